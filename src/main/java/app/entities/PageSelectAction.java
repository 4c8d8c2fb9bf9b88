/*
 * Asks ActionDispatcher to select the stored index when this menu entry is chosen.
 */
package app.entities;

public final class PageSelectAction implements Action {
    private int pageIndex;

    PageSelectAction(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void execute() {
        ActionDispatcher.getInstance().selectTarget(pageIndex);
    }
}
