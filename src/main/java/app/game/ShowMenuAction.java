/*
 * Builds a menu list with the given item first, then one GameStateFlags item per RecordFormat name
 * (indexed from zero), then a prompt item, and shows it through MenuDialog starting at index 0.
 */
package app.game;

import java.util.Vector;

public final class ShowMenuAction implements Action {

    private final MenuItem item;

    ShowMenuAction(MenuItem item) {
        this.item = item;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(item);
        for (int i = 0; i < RecordFormat.names.length; i++) {
            items.addElement(new MenuItem(
                    RecordFormat.names[i],
                    new GameStateFlags(i)));
        }
        items.addElement(new MenuItem(UiText.promptItemLabel, new OpenPromptAction()));
        MenuDialog.getInstance().show(items, 0);

    }
}
