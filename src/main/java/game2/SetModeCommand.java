package game2;

public final class SetModeCommand implements Task
{
	private final byte mode;
	private final SlotEntry value;

	SetModeCommand(byte A, SlotEntry B)
	{
		mode = A;
		value = B;
	}

	public final void execute()
	{
		if(mode == 2)
		{
			SlotPanel.selectedId = value.id;
			return;
		}
		AltSlotPanel.selectedId = value.id;
	}
}
