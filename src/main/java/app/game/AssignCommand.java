package app.game;

/**
 * Copies the source entry's id into the main slot screen's selection when kind is 2, and into the
 * side slot screen's selection for any other kind.
 */
public final class AssignCommand implements Action {
	private final byte kind;
	private final ItemEntry source;

	AssignCommand(byte kind, ItemEntry source) {
		this.kind = kind;
		this.source = source;
	}

	public final void execute() {
		if (kind == 2) {
			MainSlotScreen.selectedItem = source.id;
		} else {
			SideSlotScreen.selectedItem = source.id;
		}
	}
}
