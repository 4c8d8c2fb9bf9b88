package app.game;

/**
 * Scans the shared item list for the first entry with id 120 and uses it on the target through
 * Threads.useItem. If none is held, it shows the item-missing message and switches to tab 8.
 */
public final class FindFirstCommand implements Action {

	private Threads owner;

	private final TargetEntity target;

	FindFirstCommand(Threads ele, TargetEntity target) {

		this.owner = ele;

		this.target = target;
	}

	public final void execute() {
		boolean found = false;
		int i = 0;
		while (i < Threads.items.size()) {
			ItemEntry entry = (ItemEntry) Threads.items.elementAt(i);
			ItemTemplate template = Threads.findTemplate(entry.id);
			if (entry.id == 120) {
				Threads.useItem(owner, template, entry.id, this.target);
				found = true;
				break;
			}

			i++;
		}
		if (!found) {
			Screens.showMessage(UiText.itemMissing);
			Threads.getInstance().showTab(8, -1);
		}

	}
}
