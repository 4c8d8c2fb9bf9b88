/*
 * A deferred use of one item: the id, narrowed to short, goes to GameEvents, then the canvas
 * refreshes.
 */
package game2;

public final class UseItemTask implements Task {
    private final int itemId;

    UseItemTask(int itemId) {
        this.itemId = itemId;
    }

    public final void execute() {
        GameEvents.getInstance().useItem((short) itemId);
        GameCanvas.refresh();
    }
}
