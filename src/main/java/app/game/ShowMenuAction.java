package app.game;

import java.util.Vector;

public final class ShowMenuAction implements Action {

    private final MenuItem item;

    ShowMenuAction(MenuItem menuitem) {
        item = menuitem;
    }

    public final void run() {
        Vector vector = new Vector();
        vector.addElement(item);
        for (int i = 0; i < RecordFormat.names.length; i++) {
            vector.addElement(new MenuItem(
                    RecordFormat.names[i],
                    new GameStateFlags(i)));
        }
        vector.addElement(new MenuItem(UiText.promptItemLabel, new OpenPromptAction()));
        MenuDialog.getInstance().show(vector, 0);

    }
}
