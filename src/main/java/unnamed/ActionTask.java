/*
 * Deferred menu action bound to a target and an item. Running it sends either a transfer or a
 * generic action for the item through ActionDispatcher, then closes the menu.
 */
package unnamed;

public final class ActionTask implements Action {

    private final int mode;
    private final int targetId;
    private final ItemRef item;

    ActionTask(int mode, int targetId, ItemRef item) {
        this.mode = mode;
        this.targetId = targetId;
        this.item = item;
    }

    @Override
    public final void execute() {
        // Mode 2 sends a transfer with first argument 1 and mode 3 sends one with 0. Any other
        // mode is passed on as a byte, so values outside -128 to 127 wrap; for example, 300
        // becomes 44.
        if (mode == 2) {
            ActionDispatcher.getInstance().sendTransfer(1, targetId, item.id);
        } else if (mode == 3) {
            ActionDispatcher.getInstance().sendTransfer(0, targetId, item.id);
        } else {
            ActionDispatcher.getInstance().sendAction(item.id, (byte)mode);
        }
        Game.closeMenu();
    }
}
