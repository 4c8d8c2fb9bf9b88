package app.entities;

public final class ReturnToLevelAction implements Action {
    private final AnimatedLabel level;

    ReturnToLevelAction(AnimatedLabel label) {
        level = label;
    }

    public final void execute() {
        if(Alerts.selected != null) {
            ActionDispatcher dispatcher = ActionDispatcher.getInstance();
            int i = level.offset;
            int j = Alerts.selected.id;
            dispatcher.submit(i, j);
        } else {
            ActionDispatcher dispatcher = ActionDispatcher.getInstance();
            int k = level.offset;
            dispatcher.submit(k, -1);
        }
    }
}
