/*
 * A deferred item command: kind 2 sends an item request with flag 1, kind 3 with flag 0, and any
 * other kind goes out as a byte action code; the canvas is then refreshed.
 */
package game2;

public final class ItemActionTask implements Task {
    private final int kind;
    private final int argument;
    private final Item item;

    ItemActionTask(int kind, int argument, Item item) {
        this.kind = kind;
        this.argument = argument;
        this.item = item;
    }

    public final void execute() {
        if (kind == 2) {
            Engine.getInstance().sendItemRequest(1, argument, item.id);
        } else if (kind == 3) {
            Engine.getInstance().sendItemRequest(0, argument, item.id);
        } else {
            Engine.getInstance().sendItemAction(item.id, (byte) kind);
        }
        GameCanvas.refresh();
    }
}
