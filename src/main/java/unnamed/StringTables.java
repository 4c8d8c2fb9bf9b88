/*
 * Decodes two encoded character streams into a 131-slot string table when the class is
 * initialized, then hands out fixed selections of that table through the public stringsA to
 * stringsZ arrays. Each stream is a run of length-prefixed segments, and each segment is
 * XOR-decoded with a repeating seven-value key and stored in order in one shared table. The full
 * table stays private and is read by choose. The class also offers small text helpers for
 * splitting, replacing and keeping digits. clears drops every table, so initStrings must run again
 * before the arrays or choose are used.
 */
package unnamed;

import java.util.Vector;

final public class StringTables {
	/**
	 * Each public array is assigned in initStrings as a fixed pick of table entries in a fixed
	 * order, so callers depend on positions within it; all are null after clears.
	 */
	public static String[] stringsA;
	public static String[] stringsB;
	public static String[] stringsC;
	public static String[] stringsD;
	public static String[] stringsE;
	public static String[] stringsF;
	public static String[] stringsG;
	public static String[] stringsH;
	public static String[] stringsI;
	public static String[] stringsJ;
	public static String[] stringsK;
	public static String[] stringsL;
	public static String[] stringsM;
	public static String[] stringsN;
	public static String[] stringsO;
	public static String[] stringsP;
	public static String[] stringsQ;
	public static String[] stringsR;
	public static String[] stringsS;
	public static String[] stringsT;
	public static String[] stringsU;
	public static String[] stringsV;
	public static String[] stringsW;
	public static String[] stringsX;
	public static String[] stringsY;
	public static String[] stringsZ;
	/**
	 * Holds every decoded entry in decoding order; it is set only after both passes finish, and
	 * choose reads it.
	 */
	private static String[] allStrings;

	static {
		Static.regClass(129);
		initStrings();
	}

	public static void initStrings() {
		int i = 0;
		// The local table shadows the field, so the field is published only once both passes have
		// filled it; i keeps counting across passes, so the second stream's entries follow the
		// first's.
		String[] allStrings = new String[131];
		StringBuffer sb = new StringBuffer();

		// init
		String code = "";

		int len = code.length();
		int pos = -1;
		// Length of the first segment; every later length is read from the character that follows
		// the previous segment.
		char reference = 21;

		// iterate
		do {
			pos = pos + 1;
			// Trace: pos starts at -1 and becomes 0, so the first segment covers characters 0 to
			// 20; pos then moves to 21, that character gives the next length, and the next
			// iteration steps past it to 22.
			String temp = code.substring(pos, pos + reference);
			sb.append(xorDecode(toChars(temp)));

			// when decoded
			allStrings[i++] = sb.toString();
			// Resets the shared buffer so the next entry does not carry this one's text.
			sb.setLength(0);

			pos += reference;
			if (pos < len) {
				// The char value is used directly as the next segment length.
				reference = code.charAt(pos);
			} else break;

		} while (true);

		// reset and calc again
		code = "";

		len = code.length();
		pos = -1;
		// The second stream begins with a segment of 11 characters.
		reference = 11;

		// iterate
		do {
			pos = pos + 1;
			String temp = code.substring(pos, pos + reference);
			sb.append(xorDecode(toChars(temp)));

			// when decoded
			allStrings[i++] = sb.toString();
			sb.setLength(0);

			pos += reference;
			if (pos < len) {
				reference = code.charAt(pos);
			} else break;

		} while (true);

		StringTables.allStrings = allStrings;

		stringsA = new String[]{allStrings[65], allStrings[72], allStrings[25], allStrings[41], allStrings[94]};
		stringsB = new String[]{allStrings[120], allStrings[40], allStrings[99], allStrings[56], allStrings[15], allStrings[60], allStrings[8], allStrings[76]};
		stringsC = new String[]{allStrings[17], allStrings[68], allStrings[119], allStrings[47], allStrings[69], allStrings[19], allStrings[100], allStrings[91], allStrings[128], allStrings[36], allStrings[121]};
		stringsD = new String[]{allStrings[96], allStrings[9], allStrings[78], allStrings[31], allStrings[112]};
		stringsE = new String[]{allStrings[13], allStrings[84], allStrings[81], allStrings[79]};
		stringsF = new String[]{allStrings[66], allStrings[67], allStrings[20], allStrings[10]};
		stringsG = new String[]{allStrings[124], allStrings[92], allStrings[24], allStrings[43], allStrings[4], allStrings[114], allStrings[125], allStrings[50], allStrings[85]};
		stringsH = new String[]{allStrings[89], allStrings[103]};
		stringsI = new String[]{allStrings[111], allStrings[37], allStrings[115], allStrings[118]};
		stringsJ = new String[]{allStrings[5], allStrings[48], allStrings[88]};
		// Unlike the other arrays, these entries are literals rather than table entries.
		stringsK = new String[]{"\n", "", "", ""};
		stringsL = new String[]{allStrings[14], allStrings[45], allStrings[87], allStrings[21]};
		stringsM = new String[]{allStrings[126], allStrings[44], allStrings[16], allStrings[33]};
		stringsN = new String[]{allStrings[52], allStrings[127], allStrings[1], allStrings[51], allStrings[28], allStrings[46], allStrings[26], allStrings[75], allStrings[62], allStrings[59], allStrings[11], allStrings[64], allStrings[18], "", allStrings[55]};
		stringsO = new String[]{allStrings[93], allStrings[82]};
		stringsP = new String[]{allStrings[22], allStrings[61], allStrings[49]};
		stringsQ = new String[]{allStrings[12], allStrings[30]};
		// built but never stored
		String[] unusedStrings = {allStrings[95], allStrings[35], allStrings[71], allStrings[32], allStrings[101]};
		stringsR = new String[]{allStrings[38], allStrings[106], allStrings[7], allStrings[53], allStrings[90], allStrings[116]};
		stringsS = new String[]{allStrings[83], allStrings[42], allStrings[3], allStrings[98], allStrings[97], allStrings[73], allStrings[104], allStrings[39]};
		stringsT = new String[]{allStrings[2], allStrings[74], allStrings[130], allStrings[63]};
		stringsU = new String[]{allStrings[102], allStrings[107], allStrings[54], allStrings[80]};
		stringsV = new String[]{allStrings[86], allStrings[109], allStrings[58], allStrings[105], allStrings[70]};
		stringsW = new String[]{allStrings[129], allStrings[27]};
		stringsX = new String[]{allStrings[23], allStrings[122], allStrings[123]};
		stringsY = new String[]{allStrings[57], allStrings[34], allStrings[110], allStrings[108], allStrings[0], allStrings[6], allStrings[117]};
		stringsZ = new String[]{allStrings[29]};

	}

	/**
	 * Appends the separator when it is missing so the last piece is collected, then repeatedly
	 * cuts at the first separator. For example, "a,,b" with "," gives a, an empty string and b. A
	 * trailing separator adds no empty last piece, and an empty text gives one empty piece.
	 */
	public static String[] split(String text, String separator) {
		String[] result;
		Vector parts = new Vector();
		if (!text.endsWith(separator)) {
			text = text + separator;
		}
		int i = 0;
		for (i = 0; (i = text.indexOf(separator)) != -1; text =
				text.substring(i + separator.length())) {
			parts.addElement(text.substring(0, i));
		}
		result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Scans left to right from just past the previous match, so matches never overlap. For
	 * example, replace("aaa", "aa", "b") takes the first two characters, finds no match from index
	 * 2, and returns "ba". The loop's update clause appends replaceWith after each copied gap.
	 */
	public static String replace(String wbuf, String strToReplace,
								 String replaceWith) {
		String buf = "";
		int p = 0;
		int len = strToReplace.length();
		for (int q = 0; (q = wbuf.indexOf(strToReplace, p)) != -1; buf +=
				replaceWith) {
			buf += wbuf.substring(p, q);
			p = q + len;
		}
		buf += wbuf.substring(p);
		return buf;
	}

	/**
	 * Picks one of two fixed table entries by flag; initStrings must have run since the last
	 * clears.
	 */
	public static String choose(final boolean sCheck) {
		return (sCheck) ? allStrings[77] : allStrings[113];
	}


	public static String digitsOnly(String str) {
		StringBuffer sb = new StringBuffer();
		int i;
		for (i = 0; i < str.length(); ++i) {
			// 48 and 57 are the codes of '0' and '9', so only ASCII digits survive: "a1-2b3" gives
			// "123".
			if ((str.charAt(i) >= 48) && (str.charAt(i) <= 57)) {
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Creating an instance forces class initialization, which runs the static block and decodes
	 * the tables if that has not happened yet.
	 */
	public static void create() {
		new StringTables();
	}

	private static char[] toChars(String s) {
		char[] buf = s.toCharArray();
		// A one-character segment gets an extra XOR with 17 before xorDecode applies 101 at index
		// 0, giving a combined mask of 116.
		if (buf.length < 2)
			buf[0] ^= 17;
		return buf;
	}

	private static String xorDecode(char[] buf) {
		for (int i = 0, len = buf.length; i < len; i++) {
			// The key repeats every seven positions, chosen by index mod 7. Index 9 gives 9 % 7 =
			// 2, so that character is XORed with 61. Decoding changes the given array in place.
			buf[i] ^= switch (i % 7) {
				case 0 -> 101;
				case 1 -> 17;
				case 2 -> 61;
				case 3 -> 112;
				case 4 -> 4;
				case 5 -> 24;
				default -> 17;
			};
		}
		return new String(buf);
	}

	/**
	 * Drops every table so they can be collected; the public arrays and choose stay unusable until
	 * initStrings runs again.
	 */
	public static void clears() {
		StringTables.stringsA = null;
		StringTables.stringsB = null;
		StringTables.stringsC = null;
		StringTables.stringsD = null;
		StringTables.stringsE = null;
		StringTables.stringsF = null;
		StringTables.stringsG = null;
		StringTables.stringsH = null;
		StringTables.stringsI = null;
		StringTables.stringsJ = null;
		StringTables.stringsK = null;
		StringTables.stringsL = null;
		StringTables.stringsM = null;
		StringTables.stringsN = null;
		StringTables.stringsO = null;
		StringTables.stringsP = null;
		StringTables.stringsQ = null;
		StringTables.stringsR = null;
		StringTables.stringsS = null;
		StringTables.stringsT = null;
		StringTables.stringsU = null;
		StringTables.stringsV = null;
		StringTables.stringsW = null;
		StringTables.stringsX = null;
		StringTables.stringsY = null;
		StringTables.stringsZ = null;
		StringTables.allStrings = null;
	}


}
