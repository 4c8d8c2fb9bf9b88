package app.game;

public final class FindCommand implements Action {

	private Threads owner;

	private final TargetEntity target;

	FindCommand(Threads ele, TargetEntity target) {
		this.owner = ele;
		this.target = target;
	}

	public final void execute() {
		boolean flag = false;
		int i = 0;
		while (i < Threads.items.size()) {
			ItemEntry entry = (ItemEntry) Threads.items.elementAt(i);
			if (Threads.findTemplate(entry.id).type == 6) {
				ItemService.getInstance().giveItem(Threads.currentId, this.target.id,
						entry.id);
				flag = true;

				this.owner.openTab(10, -1);
				break;
			}

			i++;
		}

		if (!flag) {
			Threads.getInstance().showTab(8, -1);
			Screens.showMessage(UiText.toolMissing);
		}

	}
}
