package game;

public final class NotifyAction implements Action {
    private final Notice item;

    NotifyAction(Notice notice) {
        item = notice;
    }

    @Override
    public final void execute() {
        Session.openNotice(item.id);
    }
}
