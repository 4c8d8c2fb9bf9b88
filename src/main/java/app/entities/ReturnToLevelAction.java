/*
 * Submits the label's offset to ActionDispatcher with the id of the currently selected alert, or
 * -1 when no alert is selected.
 */
package app.entities;

public final class ReturnToLevelAction implements Action {
    private final AnimatedLabel level;

    ReturnToLevelAction(AnimatedLabel label) {
        level = label;
    }

    public final void execute() {
        if(Alerts.selected != null) {
            ActionDispatcher.getInstance().submit(level.offset, Alerts.selected.id);
        } else {
            ActionDispatcher.getInstance().submit(level.offset, -1);
        }
    }
}
