/*
 * Task that stores the slot entry's id as the selected id, in SlotPanel for mode 2 and in
 * AltSlotPanel for any other mode.
 */
package game2;

public final class SetModeCommand implements Task
{
	private final byte mode;
	private final SlotEntry value;

	SetModeCommand(byte mode, SlotEntry value)
	{
		this.mode = mode;
		this.value = value;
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
