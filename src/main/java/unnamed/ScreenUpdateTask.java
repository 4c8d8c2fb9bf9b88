/*
 * Deferred action that first moves Delay.menu to the stored position's index and then opens the
 * stored screen, so the screen opens with the menu already updated.
 */
package unnamed;

public final class ScreenUpdateTask implements Action {

    private Delay screen;
    private final Position position;

    ScreenUpdateTask(Delay screen, Position position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public final void perform() {
        Delay.updateMenu(Delay.menu, position.index);
        Delay.open(screen);
    }
}
