package app.game;

/**
 * Sends the input field's text, the stored value and a fixed 1 through the Dispatcher. The text is
 * read before the input screen is closed.
 */
public final class SendValueCommand implements Action {

	private final int value;

	SendValueCommand(int value) {
		this.value = value;
	}

	public final void execute() {
		Dispatcher.getInstance().send(Screens.input.field.text, this.value,
				1);
		Screens.closeInput();
	}

}
