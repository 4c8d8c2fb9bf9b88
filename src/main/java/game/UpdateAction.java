/*
 * Submits the held entry for the screen's current target and offsets unless its item is blocked,
 * then clears busy, selection, cursor and confirmation state and applies the entry locally.
 */
package game;

public final class UpdateAction implements Action {
    private ItemScreen screen;
    private final Entry entry;

    UpdateAction(ItemScreen screen, Entry entry) {
        this.screen = screen;
        this.entry = entry;
    }

    @Override
    public final void execute() {
        // Returning here skips both the submit and every reset below.
        if (ItemScreen.isBlocked(screen, Helper.lookup((int) entry.itemId)))
            return;
        Dispatcher.getInstance().submit(ItemScreen.getTarget(screen).targetId, ItemScreen.getTarget(screen).posX,
                ItemScreen.getTarget(screen).posY, ItemScreen.getOffsetX(screen),
                ItemScreen.getOffsetY(screen), entry.extra);
        ItemScreen.busy = false;
        screen.selectedIndex = -1;
        ItemScreen.setCursor(screen, -1);
        ItemScreen.confirming = false;
        screen.apply(entry);
        // Stackable entries gain one count after being applied.
        if (ItemScreen.isStackable(entry))
            entry.count++;
        DisplayMetrics.apply(DisplayMetrics.standard);
        ItemScreen.refresh(screen);
    }
}
