/*
 * Watches incoming messages: it counts those that name the player, and for certain messages it
 * fetches text over HTTP and queues it on Requests. Every URL, marker, charset and character map
 * comes from a static table built in cinitclone, and onMessage ignores messages until ready is
 * set. fetchValue and fetchLookup send a GET, rebuild the body as text, cut it after its last tag
 * and remove the markers. normalize makes words comparable across messages. currentName carries
 * over between calls, so a later lookup message uses the name from an earlier one.
 */
package game;

import game.NorveFen.AppContext;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class RemoteStrings
{
	/**
	 * fromChars and toChars form a map of the same positions: the char at position j in fromChars
	 * becomes the char at position j in toChars.
	 */
	private static String fromChars;
	
	private static String toChars;
	
	private static String currentName;

    /**
     * Incremented by onMessage for a message under one header marker that contains the player's
     * name.
     */
    static int mentionCount;

    static int otherCount;

    /**
     * Stays false until cinitclone has filled the table and maps, and clears sets it false again.
     */
    static boolean ready;
	
	private static String[] table;
	
	/**
	 * Returns null for any status other than 200 or on any exception. Each byte is appended as a
	 * char and then re-decoded with charset table[67]. The text kept starts five characters past
	 * the last '<'. With no '<', lastIndexOf gives -1, so the cut starts at index 4.
	 */
	private static String fetchValue(final String word) {
		final String url = table[52].concat(String.valueOf(word));
		HttpConnection httpConnection = null;
		InputStream in = null;
		try {
			if ((httpConnection = (HttpConnection)Connector.open(url)).getResponseCode() != 200) {
				return null;
			}
			in = httpConnection.openInputStream();
			final StringBuffer sb = new StringBuffer();
			int read;
			while ((read = in.read()) != -1) {
				sb.append((char)read);
			}
			String text = new String(sb.toString().getBytes(), table[67]);
			in.close();
			httpConnection.close();
			text = text.substring(text.lastIndexOf('<', text.length()) + 5);
			text = stripTags(text);
			return text;
		} catch (Exception ex) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (httpConnection != null) httpConnection.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Builds the URL from table[43], first, table[40] and second, and decodes the body with
	 * charset table[8]. It keeps text from two characters past the last '>'. It returns null for a
	 * status other than 200 and on error, because result is assigned only on success.
	 */
	private static String fetchLookup(final String first, final String second) {
		String result = null;
		final String url = table[43] + first + table[40] + second;
		HttpConnection httpConnection = null;
		InputStream in = null;
		try {
			if ((httpConnection = (HttpConnection)Connector.open(url)).getResponseCode() != 200) {
				return null;
			}
			in = httpConnection.openInputStream();
			final StringBuffer sb = new StringBuffer();
			int read;
			while ((read = in.read()) != -1) {
				sb.append((char)read);
			}
			String text = new String(sb.toString().getBytes(), table[8]);
			in.close();
			httpConnection.close();
			text = text.substring(text.lastIndexOf('>', text.length()) + 2);
			result = stripTags(text);
			return result;
		} catch (Exception ex) {
			return result;
		} finally {
			try {
				if (in != null) in.close();
				if (httpConnection != null) httpConnection.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Lowercases the text and removes every space, then applies the character map.
	 */
	private static String normalize(String text) {
		text = text.toLowerCase();
		while (text.indexOf(" ") != -1) {
			text = new StringBuffer(text.substring(0, text.indexOf(" "))).append(text.substring(text.indexOf(" ") + 1)).toString();
		}
		while (text.indexOf("") != -1) {
			text = new StringBuffer(text.substring(0, text.indexOf(""))).append(text.substring(text.indexOf("") + 1)).toString();
		}
		while (text.indexOf("") != -1) {
			text = new StringBuffer(text.substring(0, text.indexOf(""))).append(text.substring(text.indexOf("") + 1)).toString();
		}
		// Each match replaces that char everywhere in the text. Example: if 'x' sat at position 2
		// of fromChars and 'y' at position 2 of toChars, "axbx" would become "ayby".
		for (int i = 0; i < text.length(); ++i) {
			for (int j = 0; j < fromChars.length(); ++j) {
				if (text.charAt(i) == fromChars.charAt(j)) {
					text = text.replace(text.charAt(i), toChars.charAt(j));
				}
			}
		}
		return text;
	}
	
	/**
	 * Deletes seven markers in a fixed order. The order matters when one marker contains another.
	 */
	private static String stripTags(String text) {
		text = replaceAll(text, table[7], "");
		text = replaceAll(text, table[20], "");
		text = replaceAll(text, table[3], "");
		text = replaceAll(text, table[70], "");
		text = replaceAll(text, table[79], "");
		text = replaceAll(text, table[13], "");
		text = replaceAll(text, table[10], "");
		return text;
	}
	
	/**
	 * Replaces the first occurrence until none remain. Example: "a<b>c<b>" with target "<b>" and
	 * an empty replacement gives "ac". The replacement must not contain the target, or the loop
	 * never ends.
	 */
	private static String replaceAll(String text, final String target, final String replacement) {
		while (text.indexOf(target) != -1) {
			text = new StringBuffer(text.substring(0, text.indexOf(target))).append(replacement).append(text.substring(text.indexOf(target) + target.length())).toString();
		}
		return text;
	}
	
	/**
	 * Only messages whose header contains table[57] are handled. Any exception is swallowed. A
	 * null reply from fetchLookup, for example, throws in the trim loop, so nothing is queued.
	 */
	static void onMessage(final String header, String message) {
		if (!ready) {
			return;
		}
		try {
			if (header.indexOf(table[57]) == -1) {
				return;
			}
			// The player's name is matched without regard to case. At most one of the two counters
			// goes up per message, and the table[12] header is checked first.
			if (header.indexOf(table[12]) != -1 && message.toLowerCase().indexOf(AppContext.mainScreen.playerName.toLowerCase()) != -1) {
				++mentionCount;
			} else if (header.indexOf(table[37]) != -1 && message.toLowerCase().indexOf(AppContext.mainScreen.playerName.toLowerCase()) != -1) {
				++otherCount;
			}
			final String separator = " ";
			String lastWord;
			// Leaves the text after the last space: "go to town" gives "town", and a message with
			// no space gives the whole message.
			for (lastWord = message; lastWord.indexOf(separator) != -1; lastWord = lastWord.substring(lastWord.indexOf(separator) + 1)) {}
			lastWord = normalize(lastWord);
			final int index = message.indexOf("");
			final int lookupIndex = normalize(message).indexOf(table[9]);
			if (index != -1) {
				currentName = normalize(message.substring(0, index));
				Requests.getInstance().add(fetchValue(currentName));
			}
			// When the message contains table[44], up to its first 10 characters, normalized,
			// become currentName. A 6-character message uses all 6.
			if (message.indexOf(table[44]) != -1) {
				currentName = normalize(message.substring(0, Math.min(10, message.length())));
				Requests.getInstance().add(fetchValue(currentName));
			}
			// The lookup pairs currentName, which may be left over from an earlier message, with
			// the last word. Leading spaces are trimmed off the reply before it is queued.
			if (lookupIndex != -1) {
				String reply;
				for (reply = fetchLookup(currentName, lastWord); reply.charAt(0) == ' '; reply = reply.substring(1, reply.length())) {}
				Requests.getInstance().add(reply);
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Fills the table from two packed blocks. The first piece of a block has a fixed length, 3 in
	 * the first block and 2 in the second. Each later piece is preceded by one char giving its
	 * length. Trace: pos goes from -1 to 0 and takes [0,3), then moves to 3. If 3 is before the
	 * end, the char at 3 is the next length c, and the next piece is [4,4+c). Every piece passes
	 * through toXorChars and then decodeChars.
	 */
	public static void cinitclone() {
        String[] strings = new String[87];
        int i = 0;
        String packed = "";
        int len = "".length();
        int c = 3;
        boolean lastPart = false;
        int pos = -1;
        // two packed blocks; each entry after the first is prefixed by its length
        while (true) {
            pos++;
            strings[i++] = decodeChars(toXorChars(packed.substring(pos, pos + c)));
            if ((pos += c) < len) {
                c = packed.charAt(pos);
            } else if (!lastPart) {
                packed = "";
                len = "".length();
                c = 2;
                pos = -1;
                lastPart = true;
            } else {
                break;
            }
        }
        RemoteStrings.table = strings;

		RemoteStrings.fromChars = RemoteStrings.table[5];
		String[] padding = {"", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", " "};
		String[] reordered = {table[50], table[16], table[69], table[51], table[84], table[31], table[80], table[41],
				table[30], table[17], table[81], table[71], table[0], table[21], table[38], table[33], table[59],
				table[48], table[60], table[68], table[85], table[45], table[23], table[1], table[35], table[73],
				table[4], table[15], table[25], table[65], table[26], table[72], table[24], table[86], table[2],
				table[78], table[76], table[74], table[27], table[19], table[66], table[28], table[61], table[47],
				table[55], table[49], table[53], table[6], table[62], table[36], table[58], table[54], table[63],
				table[56], table[29], table[18], table[22], table[64], table[34], table[75], table[32], table[39],
				table[83], table[42], table[11], table[77], table[14], ""};
		RemoteStrings.toChars = RemoteStrings.table[46];
		RemoteStrings.currentName = RemoteStrings.table[82];
		// Set last, so onMessage does nothing until the table, maps and currentName are in place.
		RemoteStrings.ready = true;
    }

    /**
     * For a one-character piece, that single char is XORed with 'X' before decodeChars runs.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 'X';
        }
        return chars;
    }

    /**
     * XORs each char in place with one of seven constants chosen by its index mod 7.
     */
    private static String decodeChars(char chars[]) {
        char avalue[] = chars;
        int len = chars.length;
        for(int i = 0; i < len; i++) {
            char ch = avalue[i];
            switch(i % 7){
                case 0:
                    avalue[i] = (char)(ch ^ 'o');
                    break;
                case 1:
                    avalue[i] = (char)(ch ^ 'S');
                    break;
                case 2:
                    avalue[i] = (char)(ch ^ '5');
                    break;
                case 3:
                    avalue[i] = (char)(ch ^ '\025');
                    break;
                case 4:
                    avalue[i] = (char)(ch ^ ']');
                    break;
                case 5:
                    avalue[i] = (char)(ch ^ '\002');
                    break;
                default:
                    avalue[i] = (char)(ch ^ 'X');
                    break;
            }

        }

        return new String(avalue);
    }

    /**
     * Resets every static field. With ready false, onMessage does nothing until cinitclone runs
     * again.
     */
    public static void clears() {
        RemoteStrings.fromChars = null;
        RemoteStrings.toChars = null;
        RemoteStrings.currentName = null;
        RemoteStrings.mentionCount = 0;
        RemoteStrings.otherCount = 0;
        RemoteStrings.ready = false;
        RemoteStrings.table = null;
    }

    static
    {
        // Registers the class under id 20, then builds the table.
        Static.regClass(20);
        cinitclone();
    }
}
