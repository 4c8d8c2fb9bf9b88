package app.entities;

// Passes the popup text and the stored value to the recorder, then closes the popup.
public final class CommitValueAction implements Action {
    private final int value;

    CommitValueAction(int i) {
        value = i;
    }

    public final void execute() {
        Recorder rs = Recorder.getInstance();
        String s = GameCanvas2.dialog.input.text;
        rs.send(s, value, 1);
        GameCanvas2.closeDialog();
    }
}
