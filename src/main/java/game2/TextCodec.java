/*
 * Holds decoded lookup tables and, when tableIndex is 1 or 2, rewrites the last two characters of
 * a text as one replacement character. cinitclone unpacks nine strings and builds two per-index
 * source tables from them; decodeText searches these for the trailing pair. Each call takes the
 * first match found, or returns the text unchanged.
 */
package game2;

public final class TextCodec
{
	private static String[] sourceTableA;
	private static String[] sourceTableB;
	public static int tableIndex;
	static int scratch;
	private static String[] tables;

	static
	{
		Static.regClass(134);
	cinitclone();
	}

	// Unpacks the length-prefixed string chunks into the lookup tables
	public static void cinitclone()
	{
		// Nine entries; m starts at 14 as the first entry's length, and each later length is read
		// from the char that follows the previous entry.
		String[] T = new String[9];
		int i = 0;
		String A = "";
		int j = A.length();
		char m = 14;
		int B = -1;
		outer:
		while (true)
		{
			B = B + 1;
			String key = A.substring(B, B + m);
			int k = -1;
			while (true)
			{
				String value = decode(unmask(key));
				switch(k)
				{
				case 0 :
					T[i ++] = value;
					if ((B += m) < j)
					{
						m = A.charAt(B);
						break;
					}
					TextCodec.tables = T;
					// sourceTableA and sourceTableB each hold one string per tableIndex value: 1
					// picks element 0 and 2 picks element 1.
					sourceTableA = new String[]{tables[5], tables[4]};
					sourceTableB = new String[]{tables[7], tables[1]};
					return;
				default :
					T[i ++] = value;
					if ((B += m) < j)
					{
						m = A.charAt(B);
						continue outer;
					}
					A = "";
					j = A.length();
					m = 14;
					B = -1;
					break;
				}
				B = B + 1;
				key = A.substring(B, B + m);
				k = 0;
			}
		}
	}

	public static String decodeText(String text)
	{
		// Any other tableIndex, or text shorter than two chars, comes back unchanged.
		if(tableIndex == 1 || tableIndex == 2)
		{
			if(text.length() > 0)
			{
				if(text.length() >= 2)
				{
					final String key = text.substring(text.length() - 2, text.length());
					for (int i = 0; i < 24; i ++)
					{
						StringBuffer replacement = new StringBuffer();
						StringBuffer pair = new StringBuffer();
						// Only the first 14 positions check the pair of tables[0][i] and
						// sourceTableB[i]. A match swaps in tables[2][i], and if the result then
						// ends in 'u' followed by 'ơ', those two chars are replaced with
						// tables[3].
						if (i < 14)
						{
							pair.append(tables[0].charAt(i));
							pair.append(sourceTableB[tableIndex - 1].charAt(i));
							if (key.equals( pair.toString()))
							{
								replacement.append(tables[2].charAt(i));
								String s = new StringBuffer(text.substring(0, text.length() - 2)).append(replacement.toString()).toString();
								if (s.length() >= 2 && s.charAt(s.length() - 1) == 'ơ' && (s.charAt(s.length() - 2) == 'u'))
								{
									return new StringBuffer(s.substring(0, s.length() - 2)).append(tables[3]).toString();
								}
								return s;
							}
						}
						// For each i up to 23, tables[8][i] is paired with every char j of
						// sourceTableA. The replacement is tables[6] at i times that string's
						// length plus j, so with length 5, i = 2 and j = 3 it reads index 13.
						for (int j = 0; j < sourceTableA[tableIndex - 1].length(); j ++)
						{
							if (key.equals(new StringBuffer().append(tables[8].charAt(i)).append(sourceTableA[tableIndex - 1].charAt(j)).toString()))
							{
								replacement.append(tables[6].charAt(i * sourceTableA[tableIndex - 1].length() + j));
								return new StringBuffer(text.substring(0, text.length() - 2)).append(replacement.toString()).toString();
							}
						}
					}
				}
			}
		}
		return text;
	}

	private static char[] unmask(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length < 2)
		{
			cs[0] ^= 0x60;
		}
		return cs;
	}

	/**
	 * Same XOR-by-index-mod-7 scheme as the other classes, with its own key cycle.
	 */
	private static String decode(char[] cs)
	{
		int length = cs.length;
		for (int i = 0; i < length; i ++)
		{
			int key;
			switch(i % 7)
			{
			case 0 :
				key = 56;
				break;
			case 1 :
				key = 1;
				break;
			case 2 :
				key = 107;
				break;
			case 3 :
				key = 43;
				break;
			case 4 :
				key = 62;
				break;
			case 5 :
				key = 34;
				break;
			default :
				key = 96;
				break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs);
	}

	public static void clears()
	{
		// Clears the tables and sets tableIndex to 0, so decodeText returns its input unchanged
		// until the index is set again.
		sourceTableA = null;
		sourceTableB = null;
		tableIndex = 0;
		scratch = 0;
		tables = null;
	}
}
