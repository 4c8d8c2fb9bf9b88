/*
 * Adds the stored name to MenuAction.favorites when absent and removes it when present, so
 * choosing the entry twice restores the list.
 */
package app.entities;

// Toggles a name in the favorites list.
public final class ToggleEntryAction implements Action {
    private String entryName;

    public ToggleEntryAction(String entryName) {
        this.entryName = entryName;
    }

    public final void execute() {
        if (!MenuAction.favorites.contains(entryName)) {
            MenuAction.favorites.addElement(entryName);
        } else {
            MenuAction.favorites.removeElement(entryName);
        }
    }
}
