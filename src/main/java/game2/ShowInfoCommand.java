/*
 * Task that shows the label's text through the Engine, passing the selected connection entry's id,
 * or -1 when none is selected.
 */
package game2;

public final class ShowInfoCommand implements Task
{
	private final TextLabel info;

	ShowInfoCommand(TextLabel info)
	{
		this.info = info;
	}

	public final void execute()
	{
		if (ConnectionBuffer.selected != null)
		{
			Engine.getInstance().show( info.text, ConnectionBuffer.selected.id);
			return;
		}
		Engine.getInstance().show( info.text, -1);
	}
}
