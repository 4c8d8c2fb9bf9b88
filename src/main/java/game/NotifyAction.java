/*
 * Action that, when run, opens the held notice by passing its id to Session.openNotice.
 */
package game;

public final class NotifyAction implements Action {
    private final Notice item;

    NotifyAction(Notice item) {
        this.item = item;
    }

    @Override
    public final void execute() {
        Session.openNotice(item.id);
    }
}
