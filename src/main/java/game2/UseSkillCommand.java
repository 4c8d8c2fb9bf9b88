/*
 * Task that sends its skill to GameEvents with action code 1.
 */
package game2;

public final class UseSkillCommand implements Task
{
	private final ItemType skill;

	UseSkillCommand(ItemType skill)
	{
		this.skill = skill;
	}

	public final void execute()
	{
		GameEvents.getInstance().sendSkill( skill, 1);
	}
}
