/*
 * Applies a profile to a game session unless the session reports it blocked: the current selection
 * and target go to the recorder, the busy, pending, selection and state values are cleared, the
 * profile is applied and its count raised when active, then a refresh event is dispatched and the
 * session finished.
 */
package app.entities;

public final class ApplyAction implements Action {

    private Game session;

    private final Profile profile;

    ApplyAction(Game session, Profile profile) {
        this.session = session;

        this.profile = profile;
    }

    @Override
    public final void execute() {
        if (Game.isBlocked(session, ErrorHandler.lookup((int) profile.id))) {
            return;
        }

        Recorder.getInstance().record(Game.getSelection(session).type, Game.getSelection(session).x, Game.getSelection(session).y, Game.getTargetX(session), Game.getTargetY(session), profile.value);

        Game.busy = false;

        session.selectedIndex = -1;

        Game.setState(session, -1);

        Game.pending = false;

        session.apply(profile);

        if (Game.isActive(profile)) {
            profile.count++;
        }

        Dispatcher.dispatch(Dispatcher.refreshEvent);

        Game.finish(session);
    }
}
