/*
 * Holds a table of strings decoded once when the class loads, and public groups that reuse table
 * entries picked by fixed index. It also offers small text helpers: split, replace and a digit
 * filter. The static initializer first registers the class and then runs the decoder, so the
 * groups are filled before any other static member is reached. clears drops the groups and the
 * table, while pickString reads the table directly, so it needs a build with no clear after it.
 */
package game;

import java.util.Vector;

public final class StringTable {
	/**
	 * Holds 131 decoded entries in the order their chunks were read. The groups and pickString
	 * index into it, and it is null after clears.
	 */
	private static String[] decodedTable;

	public static String[] stringGroupA;
	public static String[] stringGroupB;
	public static String[] stringGroupC;
	public static String[] stringGroupD;
	public static String[] stringGroupE;
	public static String[] stringGroupF;
	public static String[] stringGroupG;
	public static String[] stringGroupH;
	public static String[] stringGroupI;
	public static String[] stringGroupJ;
	public static String[] stringGroupK;
	public static String[] stringGroupL;
	public static String[] stringGroupM;
	public static String[] stringGroupN;
	public static String[] stringGroupO;
	public static String[] stringGroupP;
	public static String[] stringGroupQ;
	public static String[] stringGroupR;
	public static String[] stringGroupS;
	public static String[] stringGroupT;
	public static String[] stringGroupU;
	public static String[] stringGroupV;
	public static String[] stringGroupW;
	public static String[] stringGroupX;
	public static String[] stringGroupY;
	public static String[] stringGroupZ;

	static {
		Static.regClass(129);
		buildStringGroups();
	}

	/**
	 * Walks a source string as chunks, each decoded by toXorChars then xorDecode and stored in the
	 * next free slot. The length of the first chunk is given, and every later length is the char
	 * just after the previous chunk. For example, with a first length of 21 the chunk spans 0 to
	 * 20, index 21 holds the next length, and the next chunk starts at 22. When the first source
	 * runs out, a second source is read the same way; when that one ends, the groups are built.
	 */
	public static void buildStringGroups() {
		// Slots 0 to 130 are filled in chunk order across both sources, and the group arrays
		// reference indices up to 130.
		String[] decodedStrings = new String[131];
		int stringIndex = 0;
		String source = "";
		int len = "".length();
		char chunkLen = 21;
		// Starts at -1 so that the increment before each substring lands on the first chunk char.
		int pos = -1;

		// Each chunk is prefixed by its length; the first source is followed by a second one
		readChunk: while (true) {
			pos++;
			String chunk = source.substring(pos, pos + chunkLen);
			// A mode of -1 means chunks come from the first source; 0 means the second source,
			// whose end triggers the group build.
			int mode = -1;

			while (true) {
				String decoded = xorDecode(toXorChars(chunk));

				switch (mode) {
				case 0:
					decodedStrings[stringIndex++] = decoded;
					pos += chunkLen;
					// With more input left, break leaves only the switch, so control reaches the
					// increment below and the inner loop stays in mode 0.
					if (pos < len) {
						chunkLen = source.charAt(pos);
						break;
					}

					// The table is published before the groups are built, since every group reads
					// from decodedTable.
					decodedTable = decodedStrings;
					stringGroupA = new String[] { decodedTable[65], decodedTable[72], decodedTable[25], decodedTable[41], decodedTable[94] };
					stringGroupB = new String[] { decodedTable[120], decodedTable[40], decodedTable[99], decodedTable[56], decodedTable[15], decodedTable[60], decodedTable[8], decodedTable[76] };
					stringGroupC = new String[] { decodedTable[17], decodedTable[68], decodedTable[119], decodedTable[47], decodedTable[69],
							decodedTable[19], decodedTable[100], decodedTable[91], decodedTable[128], decodedTable[36], decodedTable[121] };
					stringGroupD = new String[] { decodedTable[96], decodedTable[9], decodedTable[78], decodedTable[31], decodedTable[112] };
					stringGroupE = new String[] { decodedTable[13], decodedTable[84], decodedTable[81], decodedTable[79] };
					stringGroupF = new String[] { decodedTable[66], decodedTable[67], decodedTable[20], decodedTable[10] };
					stringGroupG = new String[] { decodedTable[124], decodedTable[92], decodedTable[24], decodedTable[43], decodedTable[4],
							decodedTable[114], decodedTable[125], decodedTable[50], decodedTable[85] };
					stringGroupH = new String[] { decodedTable[89], decodedTable[103] };
					stringGroupI = new String[] { decodedTable[111], decodedTable[37], decodedTable[115], decodedTable[118] };
					stringGroupJ = new String[] { decodedTable[5], decodedTable[48], decodedTable[88] };
					// This group is made of literals only and takes nothing from the table.
					stringGroupK = new String[] { "\n", "", "", "" };
					stringGroupL = new String[] { decodedTable[14], decodedTable[45], decodedTable[87], decodedTable[21] };
					stringGroupM = new String[] { decodedTable[126], decodedTable[44], decodedTable[16], decodedTable[33] };
					// Position 13 of this group is a literal empty string, not a table entry.
					stringGroupN = new String[] { decodedTable[52], decodedTable[127], decodedTable[1], decodedTable[51], decodedTable[28],
							decodedTable[46], decodedTable[26], decodedTable[75], decodedTable[62], decodedTable[59], decodedTable[11],
							decodedTable[64], decodedTable[18], "", decodedTable[55] };
					stringGroupO = new String[] { decodedTable[93], decodedTable[82] };
					stringGroupP = new String[] { decodedTable[22], decodedTable[61], decodedTable[49] };
					stringGroupQ = new String[] { decodedTable[12], decodedTable[30] };
					// Built but never stored
					String[] unusedGroup = { decodedTable[95], decodedTable[35], decodedTable[71], decodedTable[32], decodedTable[101] };
					stringGroupR = new String[] { decodedTable[38], decodedTable[106], decodedTable[7], decodedTable[53], decodedTable[90], decodedTable[116] };
					stringGroupS = new String[] { decodedTable[83], decodedTable[42], decodedTable[3], decodedTable[98], decodedTable[97],
							decodedTable[73], decodedTable[104], decodedTable[39] };
					stringGroupT = new String[] { decodedTable[2], decodedTable[74], decodedTable[130], decodedTable[63] };
					stringGroupU = new String[] { decodedTable[102], decodedTable[107], decodedTable[54], decodedTable[80] };
					stringGroupV = new String[] { decodedTable[86], decodedTable[109], decodedTable[58], decodedTable[105], decodedTable[70] };
					stringGroupW = new String[] { decodedTable[129], decodedTable[27] };
					stringGroupX = new String[] { decodedTable[23], decodedTable[122], decodedTable[123] };
					stringGroupY = new String[] { decodedTable[57], decodedTable[34], decodedTable[110], decodedTable[108],
							decodedTable[0], decodedTable[6], decodedTable[117] };
					stringGroupZ = new String[] { decodedTable[29] };
					return;
				default:
					decodedStrings[stringIndex++] = decoded;
					pos += chunkLen;
					// continue readChunk restarts the outer loop, which resets mode to -1, so the
					// next chunk is still treated as first-source data.
					if (pos < len) {
						chunkLen = source.charAt(pos);
						continue readChunk;
					}

					// Switches to the second source, whose first chunk length is 11; pos -1 lets
					// the shared increment below land on 0.
					source = "";
					len = "".length();
					chunkLen = 11;
					pos = -1;
					break;
				}

				// Both the mode 0 break and the source switch reach this line, so the step past
				// the length char happens in one place.
				pos++;
				chunk = source.substring(pos, pos + chunkLen);
				mode = 0;
			}
		}
	}

	/**
	 * Appends delim when text lacks it at the end, so the last piece is still caught by the loop.
	 * Adjacent delimiters yield empty elements: "a,,b" with "," gives a, empty, b. An empty text
	 * becomes "," and gives one empty element.
	 */
	public static String[] splitString(String text, String delim) {
		Vector vector = new Vector();
		if (!text.endsWith(delim)) {
			text = new StringBuffer(String.valueOf(text)).append(delim).toString();
		}

		int start = 0;
		int end = text.indexOf(delim);

		while (end != -1) {
			vector.addElement(text.substring(start, end));
			start = end + delim.length();
			end = text.indexOf(delim, start);
		}

		String[] result = new String[vector.size()];
		vector.copyInto(result);
		return result;
	}

	/**
	 * Replaces matches left to right without overlap, resuming after each match. For example,
	 * "aaa" with "aa" replaced by "b" gives "ba".
	 */
	public static String replaceAll(String source, String replace, String with) {
		int pos = 0;
		StringBuffer buff = new StringBuffer();

		while (true) {
			int idx = source.indexOf(replace, pos);
			if (idx == -1) {
				break;
			}
			buff.append(source.substring(pos, idx));
			buff.append(with);
			pos = idx + replace.length();
		}

		buff.append(source.substring(pos));
		return buff.toString();
	}

	public static String pickString(boolean flag) {
		// Reads decodedTable directly, so it throws a NullPointerException after clears.
		return flag ? decodedTable[77] : decodedTable[113];
	}

	/**
	 * Keeps only the ASCII chars 0 to 9 in order, so "a1-2b3" gives "123".
	 */
	public static String extractDigits(String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	public static void initialize() {
		// Creating an instance forces class initialization if it has not run yet; a later call
		// does not decode again.
		new StringTable();
	}

	/**
	 * A one-char input is XORed with 17 before xorDecode applies its key of 101, so that char ends
	 * up XORed with 116 overall.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 17);
		}
		return chars;
	}

	// XORs each char with a repeating 7-value key
	private static String xorDecode(char[] data) {
		// Changes the array in place. Index 7 reuses the key of index 0, and because XOR undoes
		// itself, a second pass restores the input.
		for (int i = 0, len = data.length; i < len; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 112;
				break;
			case 4:
				key = 4;
				break;
			case 5:
				key = 24;
				break;
			default:
				key = 17;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data);
	}

	/**
	 * buildStringGroups is public and can rebuild the table and groups after this clear.
	 */
	public static void clears() {
		stringGroupA = null;
		stringGroupB = null;
		stringGroupC = null;
		stringGroupD = null;
		stringGroupE = null;
		stringGroupF = null;
		stringGroupG = null;
		stringGroupH = null;
		stringGroupI = null;
		stringGroupJ = null;
		stringGroupK = null;
		stringGroupL = null;
		stringGroupM = null;
		stringGroupN = null;
		stringGroupO = null;
		stringGroupP = null;
		stringGroupQ = null;
		stringGroupR = null;
		stringGroupS = null;
		stringGroupT = null;
		stringGroupU = null;
		stringGroupV = null;
		stringGroupW = null;
		stringGroupX = null;
		stringGroupY = null;
		stringGroupZ = null;

		decodedTable = null;
	}
}
