/*
 * Task that sends its item id and slot to GameEvents with action code 2, then clears Level.active.
 */
package game2;

public final class UseItemCommand implements Task
{
	private final int itemId;
	private final int slot;

	UseItemCommand(int itemId, int slot)
	{
		this.itemId = itemId;
		this.slot = slot;
	}

	public final void execute()
	{
		GameEvents.getInstance().sendItem((short)itemId, (byte)slot, 2);
		Level.active = false;
	}
}
