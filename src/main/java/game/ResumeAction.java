/*
 * Clears pending state, then resumes the held entry through the dispatcher and restores the
 * screens.
 */
package game;

public final class ResumeAction implements Action {
    private final Entry target;

    ResumeAction(Entry target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        PendingState.clear();
        Dispatcher.getInstance().resume(target);
        Screens.restore();
    }
}
