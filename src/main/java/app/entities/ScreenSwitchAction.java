package app.entities;

// Stores the trigger id on one of two views, depending on the kind.
public final class ScreenSwitchAction implements Action {
    private final byte kind;
    private final Trigger target;

    ScreenSwitchAction(byte kind, Trigger trigger) {
        this.kind = kind;
        target = trigger;
    }

    public final void execute() {
        if(kind == 2) {
            PrimaryView.selectedId = target.id;
        } else {
            SecondaryView.selectedId = target.id;
        }
    }
}
