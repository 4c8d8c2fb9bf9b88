/*
 * Task that sends its item id and slot to GameEvents with action code 1, then clears Level.active.
 */
package game2;

public final class EquipItemCommand implements Task
{
	private final int itemId;
	private final int slot;

	EquipItemCommand(int itemId, int slot)
	{
		this.itemId = itemId;
		this.slot = slot;
	}

	public final void execute()
	{
		GameEvents.getInstance().sendItem((short)itemId, (byte)slot, 1);
		Level.active = false;
	}
}
