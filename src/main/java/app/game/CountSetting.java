package app.game;

/**
 * Holds the count setting, which defaults to 50 and is loaded from the count preference at class
 * init. Executing opens a numeric input prompt prefilled with the current value, and its
 * CountInputCommand writes the new value back.
 */
public final class CountSetting implements Action {

	public static int count;

	static {
		Static.regClass(131);
		cinitclone();
	}

	public static void cinitclone() {
		count = 50;
		String num;
		if ((num = Prefs.load(StringTable.prefKeys[3])) != null) {
			try {

				// A stored value that is not a number leaves the default 50 in place.
				count = Integer.parseInt(num);

			} catch (NumberFormatException nfe) {
				// keep the default
			}
		}
	}

	public final void execute() {
		Screens.input
				.show(StringTable.promptTitles[1], new CountInputCommand(), 1);
		Screens.input.field.setNumeric(true);
		Screens.input.field.setText(String.valueOf(count));
	}

	public static void clears() {
		count = 0;
	}

}
