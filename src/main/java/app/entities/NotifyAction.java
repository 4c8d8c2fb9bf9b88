/*
 * Shows the held item's text as an alert when executed.
 */
package app.entities;

public final class NotifyAction implements Action {

    private final Item item;

    NotifyAction(Item item) {
        this.item = item;
    }

    @Override
    public final void execute() {
        Alerts.alert(item.text);
    }
}
