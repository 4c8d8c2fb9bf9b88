package game2;

public final class SubmitCommand implements Task
{
	private final int index;

	SubmitCommand(int A)
	{
		index = A;
	}

	public final void execute()
	{
		Manager.getInstance().submit( GameCanvas.input.field.text, index, 1);
		GameCanvas.closeInput();
	}
}
