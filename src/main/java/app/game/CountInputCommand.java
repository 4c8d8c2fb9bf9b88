package app.game;

/**
 * Reads the number typed into the shared input field and stores its absolute value, capped at 100,
 * in CountSetting.count. It then saves the value under the count preference key and shows a
 * confirmation message built once in the static initializer.
 */
public final class CountInputCommand implements Action {

	private static String savedMessage;

	static {
		Static.regClass(132);
		cinitclone();
	}

	CountInputCommand() {
		
	}

	public final void execute() {
		try {

			// An empty field returns early and leaves the stored count unchanged.
			if (Screens.input.field.text
					.equals(""))
				return;
			// For example, "-150" parses to -150, abs gives 150 and the cap gives 100. Non-numeric
			// text throws here, the catch swallows it, and nothing is saved or shown.
			int count = Math.abs(Integer.parseInt(Screens.input.field.text));
			CountSetting.count = count > 100 ? 100 : count;

			Prefs.save(StringTable.prefKeys[3],
					String.valueOf(CountSetting.count));
			Screens.showMessage(savedMessage);

		} catch (Exception e) {
		}
	}

	/**
	 * clears() nulls the message, so this must run again before execute is used.
	 */
	public static void cinitclone() {
		savedMessage = xorDecode(xorChars(""));
	}

	private static char[] xorChars(String str) {
		char[] arrayOfChar = str.toCharArray();

		if (arrayOfChar.length < 2) {
			arrayOfChar[0] = (char) (arrayOfChar[0] ^ 0x2A);
		}

		return arrayOfChar;
	}

	private static String xorDecode(char[] charArray) {
		int len = charArray.length;

		for (int i = 0; len > i; i = i + 1) {
			charArray[i] = (char) (charArray[i] ^ (
				(i % 7 == 0) ? 118 :
				(i % 7 == 1) ? 2 :
				(i % 7 == 2) ? 14 : 
				(i % 7 == 3) ? 104 :
				(i % 7 == 4) ? 42 :
				(i % 7 == 5) ? 25 :
				42
			));
		}

		return new String(charArray);
	}

	public static void clears() {
		savedMessage = null;
	}
}
