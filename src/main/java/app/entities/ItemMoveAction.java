/*
 * Sends the stored move id and slot, narrowed to short and byte, to TileUpdater with mode 1, then
 * clears SessionStarter.waiting.
 */
package app.entities;

// Sends the move with mode 1.
public final class ItemMoveAction implements Action {
    private final int moveId;
    private final int slot;

    ItemMoveAction(int moveId, int slot) {
        this.moveId = moveId;
        this.slot = slot;
    }

    public final void execute() {
        TileUpdater.getInstance().sendMove((short) moveId, (byte) slot, 1);
        SessionStarter.waiting = false;
    }
}
