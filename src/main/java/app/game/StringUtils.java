package app.game;

import java.util.Vector;

/**
 * Splits strings on a literal separator and returns the pieces as an array.
 */
public final class StringUtils {
	static StringUtils instance;

	static {
		Static.regClass(133);
		cinitclone();
	}

	/**
	 * Appends the separator when it is missing so that the last piece is also emitted. For
	 * example, split("a,b", ",") becomes "a,b," and yields {"a", "b"}, while "a,," yields {"a",
	 * ""}.
	 */
	public static String[] split(String original, String separator) {
		Vector vector = new Vector();
		if (!original.endsWith(separator))
			original = original + separator;

		int index = 0;
		for (int i = original.indexOf(separator); i != -1; i = original
				.indexOf(separator, index)) {
			vector.addElement(original.substring(index, i));
			index = i + separator.length();
		}

		String[] result = new String[vector.size()];
		vector.copyInto(result);
		return result;
	}

	public static void cinitclone() {
	}

	public static void clears() {
		instance = null;
	}
}
