package game;

public final class ResumeAction implements Action {
    private final Entry target;

    ResumeAction(Entry entry) {
        target = entry;
    }

    @Override
    public final void execute() {
        PendingState.clear();
        Dispatcher.getInstance().resume(target);
        Screens.restore();
    }
}
