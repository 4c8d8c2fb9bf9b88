package app.entities;

// Passes the popup text and the stored value to the recorder, then closes the popup.
public final class CommitValueAction implements Action {
    private final int value;

    CommitValueAction(int value) {
        this.value = value;
    }

    public final void execute() {
        Recorder.getInstance().send(GameCanvas2.dialog.input.text, value, 1);
        GameCanvas2.closeDialog();
    }
}
