/*
 * Opens a menu with the given item first, then one entry per RecordFormat title bound to GameFlags
 * of its index, then a confirm entry. The menu opens at index 0.
 */
package game;

import java.util.Vector;

public final class ShowMenuAction implements Action
{
	private final MenuItem firstItem;
	
	ShowMenuAction(final MenuItem firstItem) {
		this.firstItem = firstItem;
	}
	
	public final void execute() {
		final Vector items = new Vector();
		items.addElement(this.firstItem);
		for (int i = 0; i < RecordFormat.titles.length; ++i) {
			items.addElement(new MenuItem(RecordFormat.titles[i], new GameFlags(i)));
		}
		items.addElement(new MenuItem(UiText.confirmLabel, new OpenScreenAction()));
		MenuOpener.getInstance().show(items, 0);
	}
}
