package app.game;

public final class IndexCommand implements Action {

	private int index;

	IndexCommand(int i) {
		this.index = i;
	}

	public final void execute() {
		Inventory.getInstance().pickItem(this.index);
	}

}
