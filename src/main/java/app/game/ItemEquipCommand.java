package app.game;

/**
 * Sends a useItem request to ItemService with the item id, the slot and mode 1, then hides the
 * item panel.
 */
public final class ItemEquipCommand implements Action {
	private final int itemId;
	private final int slot;

	ItemEquipCommand(int itemId, int slot) {
		this.itemId = itemId;
		this.slot = slot;
	}

	public final void execute() {
		ItemService.getInstance().useItem((short) this.itemId, (byte) this.slot,
				1);
		ItemPanel.visible = false;
	}

}
