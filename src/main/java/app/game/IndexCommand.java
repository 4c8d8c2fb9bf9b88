package app.game;

/**
 * Picks the item at the stored index through the Inventory singleton when executed.
 */
public final class IndexCommand implements Action {

	private int index;

	IndexCommand(int index) {
		this.index = index;
	}

	public final void execute() {
		Inventory.getInstance().pickItem(this.index);
	}

}
