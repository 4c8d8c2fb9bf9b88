package app.game;

/**
 * Asks Inventory to move to the target object's id, passing the hero's current target id, or -1
 * when the hero has no target.
 */
public final class NavigateCommand implements Action {
	private final LabelObject target;

	NavigateCommand(LabelObject target) {
		this.target = target;
	}

	public final void execute() {
		if (Hero.target != null) {
			Inventory.getInstance().moveTo(this.target.id, Hero.target.id);
		} else {
			Inventory.getInstance().moveTo(this.target.id, -1);
		}
	}

}
