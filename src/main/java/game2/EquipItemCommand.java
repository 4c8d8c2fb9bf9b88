package game2;

public final class EquipItemCommand implements Task
{
	private final int itemId;
	private final int slot;

	EquipItemCommand(int A, int B)
	{
		itemId = A;
		slot = B;
	}

	public final void execute()
	{
		GameEvents.getInstance().sendItem((short)itemId, (byte)slot, 1);
		Level.active = false;
	}
}
