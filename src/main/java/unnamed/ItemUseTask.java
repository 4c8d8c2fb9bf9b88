/*
 * Deferred action that asks LoadTracker to use the stored item id, narrowed to a short, then
 * closes the menu.
 */
package unnamed;

public final class ItemUseTask implements Action {

    private final int itemId;

    ItemUseTask(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public final void execute() {
        LoadTracker.getInstance().useItem((short) itemId);
        Game.closeMenu();
    }
}
