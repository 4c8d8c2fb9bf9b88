/*
 * A deferred return: the menu list selection is restored from the saved state first, and only then
 * is the stored screen shown.
 */
package game2;

public final class ReturnToScreenTask implements Task {
    private GameScreen screen;
    private final ScreenState sourceState;

    ReturnToScreenTask(GameScreen screen, ScreenState sourceState) {
        this.screen = screen;
        this.sourceState = sourceState;
    }

    public final void execute() {
        GameScreen.selectIndex(GameScreen.menuList, sourceState.selectedIndex);
        GameScreen.show(screen);
    }
}
