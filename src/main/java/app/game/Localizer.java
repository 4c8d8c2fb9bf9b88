package app.game;

public final class Localizer {
	private static String[] endings;

	private static String[] starts;

	public static int mode = 0;

	static int offset = 0;

	private static String[] table;

	static {
		Static.regClass(134);
		cinitclone();
	}

	// Unpacks the letter tables from two packed tables of length-prefixed chunks
	public static void cinitclone() {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		outer: while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String text = xorDecode(xorChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = text;
					if ((pos += chunkLength) < length) {
						chunkLength = packed.charAt(pos);
						break;
					}
					table = decoded;
					endings = new String[] { table[5], table[4] };
					starts = new String[] { table[7], table[1] };
					return;
				default:
					decoded[count++] = text;
					if ((pos += chunkLength) < length) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					length = "".length();
					chunkLength = '\u000e';
					pos = -1;
					break;
				}
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public static String transformSuffix(String word) {
		if (mode == 1 || mode == 2) {
			if (word.length() > 0) {
				word.length();
				if (word.length() < 2) {
					return word;
				}

				String suffix = word.substring(word.length() - 2, word.length());
				for (int i = 0; i < 24; i++) {
					StringBuffer strB1 = new StringBuffer();
					StringBuffer strB2 = new StringBuffer();
					if (i < 14) {
						strB2.append(table[0].charAt(i));
						strB2.append(starts[mode - 1].charAt(i));
						if (suffix.equals(strB2.toString())) {
							strB1.append(table[2].charAt(i));
							word = new StringBuffer(String.valueOf(word
									.substring(0, word.length() - 2)))
									.append(strB1.toString()).toString();
							if ((word.length() >= 2)
									&& (word.charAt(word.length() - 1) == '\u01a1')
									&& (word.charAt(word.length() - 2) == 'u')) {
								word = new StringBuffer(String.valueOf(word
										.substring(0, word.length() - 2)))
										.append(table[3]).toString();
							}
							return word;
						}
					}
					for (int j = 0; j < endings[mode - 1].length(); j++) {
						strB2 = new StringBuffer();
						strB2.append(table[8].charAt(i));
						strB2.append(endings[mode - 1].charAt(j));
						if (suffix.equals(strB2.toString())) {
							strB1.append(table[6].charAt(i
									* endings[mode - 1].length() + j));
							word = new StringBuffer(String.valueOf(word
									.substring(0, word.length() - 2))).append(
									strB1.toString()).toString();
							return word;
						}
					}
				}
			}
		}

		return word;
	}

	private static char[] xorChars(String str) {
		char[] arrayOfChar = str.toCharArray();

		if (arrayOfChar.length < 2) {
			arrayOfChar[0] = (char) (arrayOfChar[0] ^ 0x60);
		}

		return arrayOfChar;
	}

	private static String xorDecode(char[] charArray) {
		int len = charArray.length;

		for (int i = 0; len > i; i = i + 1) {
			charArray[i] = (char) (charArray[i] ^ (
				(i % 7 == 0) ? 56 :
				(i % 7 == 1) ? 1 :
				(i % 7 == 2) ? 107 :
				(i % 7 == 3) ? 43 :
				(i % 7 == 4) ? 62 :
				(i % 7 == 5) ? 34 :
				96
			));
		}

		return new String(charArray);
	}

	public static void clears() {
		endings = null;
		starts = null;
		mode = 0;
		offset = 0;
		table = null;
	}
}
