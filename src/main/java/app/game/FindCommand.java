package app.game;

/**
 * Gives the first held entry whose template type is 6 to the target through ItemService, then
 * opens tab 10. If no such entry exists, it shows tab 8 and the tool-missing message.
 */
public final class FindCommand implements Action {

	private Threads owner;

	private final TargetEntity target;

	FindCommand(Threads owner, TargetEntity target) {
		this.owner = owner;
		this.target = target;
	}

	public final void execute() {
		boolean found = false;
		int i = 0;
		while (i < Threads.items.size()) {
			ItemEntry entry = (ItemEntry) Threads.items.elementAt(i);
			if (Threads.findTemplate(entry.id).type == 6) {
				ItemService.getInstance().giveItem(Threads.currentId, this.target.id,
						entry.id);
				found = true;

				// The break stops the scan, so at most one item is given per execution.
				this.owner.openTab(10, -1);
				break;
			}

			i++;
		}

		if (!found) {
			Threads.getInstance().showTab(8, -1);
			Screens.showMessage(UiText.toolMissing);
		}

	}
}
