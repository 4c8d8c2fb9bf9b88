/*
 * Task that submits the input field's text with its index to Manager, then closes the input.
 */
package game2;

public final class SubmitCommand implements Task
{
	private final int index;

	SubmitCommand(int index)
	{
		this.index = index;
	}

	public final void execute()
	{
		Manager.getInstance().submit( GameCanvas.input.field.text, index, 1);
		GameCanvas.closeInput();
	}
}
