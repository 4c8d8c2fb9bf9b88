/*
 * Like the item move but with mode 2: sends the move id and slot, narrowed to short and byte, then
 * clears SessionStarter.waiting.
 */
package app.entities;

// Sends the move with mode 2.
public final class SpecialMoveAction implements Action {
    private final int moveId;
    private final int slot;

    SpecialMoveAction(int moveId, int slot) {
        this.moveId = moveId;
        this.slot = slot;
    }

    public final void execute() {
        TileUpdater.getInstance().sendMove((short) moveId, (byte) slot, 2);
        SessionStarter.waiting = false;
    }
}
