package game2;

public final class UseSkillCommand implements Task
{
	private final ItemType skill;

	UseSkillCommand(ItemType A)
	{
		skill = A;
	}

	public final void execute()
	{
		GameEvents.getInstance().sendSkill( skill, 1);
	}
}
