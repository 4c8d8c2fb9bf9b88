package app.game;

/**
 * Works like the equip command but passes mode 2 to useItem, then hides the item panel.
 */
public final class ItemUseCommand implements Action {
	private final int itemId;
	private final int slot;

	ItemUseCommand(int itemId, int slot) {
		this.itemId = itemId;
		this.slot = slot;
	}

	public final void execute() {
		ItemService.getInstance().useItem((short) this.itemId, (byte) this.slot,
				2);
		ItemPanel.visible = false;
	}

}
