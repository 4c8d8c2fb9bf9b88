package app.entities;

public final class PageSelectAction implements Action {
    private int pageIndex;

    PageSelectAction(int i) {
        pageIndex = i;
    }

    public final void execute() {
        ActionDispatcher.getInstance().selectTarget(pageIndex);
    }
}
