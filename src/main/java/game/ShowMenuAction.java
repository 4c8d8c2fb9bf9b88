package game;

import java.util.Vector;

public final class ShowMenuAction implements Action
{
	private final MenuItem firstItem;
	
	ShowMenuAction(final MenuItem firstItem) {
		super();
		this.firstItem = firstItem;
	}
	
	public final void execute() {
		final Vector<MenuItem> vector = new Vector<MenuItem>();
		vector.addElement(this.firstItem);
		for (int i = 0; i < RecordFormat.titles.length; ++i) {
			vector.addElement(new MenuItem(RecordFormat.titles[i], new GameFlags(i)));
		}
		vector.addElement(new MenuItem(UiText.confirmLabel, new OpenScreenAction()));
		MenuOpener.getInstance().show(vector, 0);
	}
}
