/*
 * Clears all reset state, resets the recorder for the held profile, then redraws the canvas.
 */
package app.entities;

public final class ClearAction implements Action {

    private final Profile target;

    ClearAction(Profile target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        Reset.clearAll();
        Recorder.getInstance().reset(target);

        GameCanvas2.refresh();
    }
}
