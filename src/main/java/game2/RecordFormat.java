/*
 * Builds a string table when the class loads by XOR-unmasking length-prefixed chunks from two
 * blocks, then exposes subsets of that table through the public group arrays. It also offers plain
 * string helpers (splitting on a delimiter, literal replacement, keeping only digits) and a
 * flag-based pick from the same table. The static initializer runs initTables once. The groups and
 * selectByFlag are only valid after initTables has run. clears nulls them all, so selectByFlag
 * then throws until initTables runs again.
 */
package game2;

import java.util.Vector;

public final class RecordFormat {
	public static String[] groupA,groupB,groupC,groupD,groupE;
	public static String[] groupF,groupG,groupH,groupI,groupJ;
	public static String[] groupK,groupL,groupM,groupN,groupO;
	public static String[] groupP,groupQ,groupR,groupS,groupT;
	public static String[] groupU,groupV,groupW,groupX,groupY,groupZ;
	/**
	 * The full decoded table: each group copies references from it, and selectByFlag reads it
	 * directly.
	 */
	private static String[] decodedTable;

	static { Static.regClass(129); initTables(); }

	// Decodes the string table from two length-prefixed blocks, then fills the groups from it.
	public static void initTables() {
		// Sized 131 because the groups index up to entry 130, so both blocks together must fill at
		// least that many slots.
		String[] strings = new String[131];
		int count = 0;
		String obfData = "";
		// bound marks the end of the block being read, and encLen is the length of its first
		// chunk. Each later length is the char right after the previous chunk.
		int bound = "".length();
		int encLen = 21;
		// Starting at -1 lets the i++ below land on 0. After each chunk, i += encLen points at the
		// next length char, and the following i++ skips past it. For example, with length 21 the
		// chunk is 0..20, the length sits at 21, and the next chunk starts at 22.
		int i = -1;

		outer:
		while (true) {
			i++;
			String chunk = obfData.substring(i, i + encLen);
			int j = -1;
			while (true) {
				String decoded = xorDecode(toXoredChars(chunk));

				// j is -1 while reading the first block (default branch) and 0 for the second
				// block (case 0), so the same decode loop serves both.
				switch (j) {
				case 0:
					strings[count++] = decoded;
					if ((i += encLen) < bound) {
						// Breaking here falls through to the i++ below, which steps over the
						// length char exactly as continue outer does, but keeps j at 0.
						encLen = obfData.charAt(i);
						break;
					}
					// Reached only when the second block is used up: the table is published and
					// every group is built from it.
					decodedTable = strings;
					groupA = new String[] { decodedTable[65], decodedTable[72], decodedTable[25], decodedTable[41], decodedTable[94] };
					groupB = new String[] { decodedTable[120], decodedTable[40], decodedTable[99], decodedTable[56], decodedTable[15], decodedTable[60], decodedTable[8], decodedTable[76] };
					groupC = new String[] { decodedTable[17], decodedTable[68], decodedTable[119], decodedTable[47], decodedTable[69], decodedTable[19], decodedTable[100], decodedTable[91], decodedTable[128], decodedTable[36], decodedTable[121] };
					groupD = new String[] { decodedTable[96], decodedTable[9], decodedTable[78], decodedTable[31], decodedTable[112] };
					groupE = new String[] { decodedTable[13], decodedTable[84], decodedTable[81], decodedTable[79] };
					groupF = new String[] { decodedTable[66], decodedTable[67], decodedTable[20], decodedTable[10] };
					groupG = new String[] { decodedTable[124], decodedTable[92], decodedTable[24], decodedTable[43], decodedTable[4], decodedTable[114], decodedTable[125], decodedTable[50], decodedTable[85] };
					groupH = new String[] { decodedTable[89], decodedTable[103] };
					groupI = new String[] { decodedTable[111], decodedTable[37], decodedTable[115], decodedTable[118] };
					groupJ = new String[] { decodedTable[5], decodedTable[48], decodedTable[88] };
					// groupK and groupN hold some literal entries instead of table entries.
					groupK = new String[] { "\n", "", "", "" };
					groupL = new String[] { decodedTable[14], decodedTable[45], decodedTable[87], decodedTable[21] };
					groupM = new String[] { decodedTable[126], decodedTable[44], decodedTable[16], decodedTable[33] };
					groupN = new String[] { decodedTable[52], decodedTable[127], decodedTable[1], decodedTable[51], decodedTable[28], decodedTable[46], decodedTable[26], decodedTable[75], decodedTable[62], decodedTable[59], decodedTable[11], decodedTable[64], decodedTable[18], "", decodedTable[55] };
					groupO = new String[] { decodedTable[93], decodedTable[82] };
					groupP = new String[] { decodedTable[22], decodedTable[61], decodedTable[49] };
					groupQ = new String[] { decodedTable[12], decodedTable[30] };
					String[] spareGroup = { decodedTable[95], decodedTable[35], decodedTable[71], decodedTable[32], decodedTable[101] };
					groupR = new String[] { decodedTable[38], decodedTable[106], decodedTable[7], decodedTable[53], decodedTable[90], decodedTable[116] };
					groupS = new String[] { decodedTable[83], decodedTable[42], decodedTable[3], decodedTable[98], decodedTable[97], decodedTable[73], decodedTable[104], decodedTable[39] };
					groupT = new String[] { decodedTable[2], decodedTable[74], decodedTable[130], decodedTable[63] };
					groupU = new String[] { decodedTable[102], decodedTable[107], decodedTable[54], decodedTable[80] };
					groupV = new String[] { decodedTable[86], decodedTable[109], decodedTable[58], decodedTable[105], decodedTable[70] };
					groupW = new String[] { decodedTable[129], decodedTable[27] };
					groupX = new String[] { decodedTable[23], decodedTable[122], decodedTable[123] };
					groupY = new String[] { decodedTable[57], decodedTable[34], decodedTable[110], decodedTable[108], decodedTable[0], decodedTable[6], decodedTable[117] };
					groupZ = new String[] { decodedTable[29] };
					return;
				default:
					strings[count++] = decoded;
					if ((i += encLen) < bound) {
						encLen = obfData.charAt(i);
						continue outer;
					}
					// Switches to the second block, whose first chunk length is 11; i is reset so
					// the shared i++ below starts it at 0.
					obfData = "";
					bound = "".length();
					encLen = 11;
					i = -1;
					break;
				}
				i++;
				chunk = obfData.substring(i, i + encLen);
				j = 0;
			}
		}
	}

	/**
	 * Appends needle when missing so the final piece is also terminated and collected. Empty
	 * pieces are kept: "a,,b" split on "," gives ["a","","b"], and "" gives [""].
	 */
	public static String[] split(String str, String needle) {
		Vector parts = new Vector();
		if (!str.endsWith(needle)) str = str + needle;
		int startIdx = 0;

		for (int pos = str.indexOf(needle); pos != -1; pos = str.indexOf(needle, startIdx)) {
			parts.addElement(str.substring(startIdx, pos));
			startIdx = pos + needle.length();
		}

		String[] arr = new String[parts.size()];
		parts.copyInto(arr);
		return arr;
	}

	/**
	 * Literal, non-overlapping replacement scanning left to right: replaceAll("aaa","aa","b")
	 * yields "ba", because the search resumes after each match.
	 */
	public static String replaceAll(String src, String target, String repl) {
		int idx = 0;
		StringBuffer sb = new StringBuffer();
		int pos;

		while ((pos = src.indexOf(target, idx)) != -1) {
			sb.append(src.substring(idx, pos));
			sb.append(repl);
			idx = pos + target.length();
		}

		sb.append(src.substring(idx));
		return sb.toString();
	}

	/**
	 * Picks entry 77 when flag is true, else entry 113; the table must already be loaded.
	 */
	public static String selectByFlag(boolean flag) {
		return flag ? decodedTable[77] : decodedTable[113];
	}

	/**
	 * Keeps only ASCII '0'..'9' in order, so "a1-2" becomes "12".
	 */
	public static String digitsOnly(String str) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < str.length(); ++i) {
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9') result.append(str.charAt(i));
		}

		return result.toString();
	}

	public static void instantiate() {
		new RecordFormat();
	}

	/**
	 * A one-char input gets an extra XOR with 17 before the cyclic pass in xorDecode.
	 */
	private static char[] toXoredChars(String s) {
		char[] chars = s.toCharArray();

		if (chars.length < 2) chars[0] ^= 17;
		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by its position mod 7, so the key pattern repeats
	 * every seven chars.
	 */
	private static String xorDecode(char[] data) {
		for (int idx = 0, len = data.length; len > idx; ++idx) {
			switch (idx % 7) {
			case 0:
				data[idx] ^= 101;
				break;
			case 1:
				data[idx] ^= 17;
				break;
			case 2:
				data[idx] ^= 61;
				break;
			case 3:
				data[idx] ^= 112;
				break;
			case 4:
				data[idx] ^= 4;
				break;
			case 5:
				data[idx] ^= 24;
				break;
			default:
				data[idx] ^= 17;
			}
		}

		return new String(data);
	}

	/**
	 * Drops every group and the table; the next use of the table needs initTables again.
	 */
	public static void clears() {
		groupA = null;
		groupB = null;
		groupC = null;
		groupD = null;
		groupE = null;
		groupF = null;
		groupG = null;
		groupH = null;
		groupI = null;
		groupJ = null;
		groupK = null;
		groupL = null;
		groupM = null;
		groupN = null;
		groupO = null;
		groupP = null;
		groupQ = null;
		groupR = null;
		groupS = null;
		groupT = null;
		groupU = null;
		groupV = null;
		groupW = null;
		groupX = null;
		groupY = null;
		groupZ = null;
		decodedTable = null;
	}
}
