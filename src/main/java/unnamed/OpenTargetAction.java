package unnamed;

public final class OpenTargetAction implements Action {

    private final ScrollingText target;

    OpenTargetAction(ScrollingText target) {
        this.target = target;
    }

    public final void execute() {
        if (Signature.focused != null) {
            ActionDispatcher.getInstance().openFor(this.target.delay, Signature.focused.id);
        } else {
            ActionDispatcher.getInstance().openFor(this.target.delay, -1);
        }
    }
}
