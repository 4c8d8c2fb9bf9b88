/*
 * Calls Inventory close with 0, then returns to the previous screen.
 */
package app.game;

public final class BackToMenuAction implements Action {

    BackToMenuAction() {
    }

    public final void run() {
        Inventory.getInstance().close(0);
        Screens.goBack();
    }
}
