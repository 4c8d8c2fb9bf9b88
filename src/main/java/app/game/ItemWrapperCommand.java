package app.game;

/**
 * Sends the wrapped inventory item through ItemService with a fixed argument of 1.
 */
public final class ItemWrapperCommand implements Action {

	private final InventoryItem item;

	ItemWrapperCommand(InventoryItem item) {
		this.item = item;
	}

	public final void execute() {
		ItemService.getInstance().sendItem(this.item, 1);
	}

}
