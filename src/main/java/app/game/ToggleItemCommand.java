package app.game;

/**
 * Adds the item string to MainMenu.selected when it is absent and removes it when present, so each
 * run flips its membership.
 */
public final class ToggleItemCommand implements Action {

	private String item;

	public ToggleItemCommand(String item) {
		this.item = item;
	}

	public final void execute() {
		if (!MainMenu.selected.contains(this.item)) {
			MainMenu.selected.addElement(this.item);
		} else {
			MainMenu.selected.removeElement(this.item);
		}
	}
}
