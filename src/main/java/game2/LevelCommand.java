package game2;

public final class LevelCommand implements Task
{
	private int level;

	LevelCommand(int i)
	{
		level = i;
	}

	public final void execute()
	{
		Engine.getInstance().selectById(level);
	}
}
