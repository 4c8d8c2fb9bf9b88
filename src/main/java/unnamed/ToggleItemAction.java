package unnamed;

public final class ToggleItemAction implements Action {

    private String itemName;

    public ToggleItemAction(String itemName) {
        this.itemName = itemName;
    }

    public final void execute() {
        if (!MainMenuAction.favorites.contains(this.itemName)) {
            MainMenuAction.favorites.addElement(this.itemName);
        } else {
            MainMenuAction.favorites.removeElement(this.itemName);
        }
    }
}
