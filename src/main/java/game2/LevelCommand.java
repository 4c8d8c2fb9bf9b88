/*
 * Task that asks the Engine to select its stored level id.
 */
package game2;

public final class LevelCommand implements Task
{
	private int level;

	LevelCommand(int level)
	{
		this.level = level;
	}

	public final void execute()
	{
		Engine.getInstance().selectById(level);
	}
}
