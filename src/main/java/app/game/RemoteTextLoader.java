package app.game;

import app.game.NorveFen.MidletHost;

import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public final class RemoteTextLoader {

    private static String fromChars;
    private static String toChars;
    private static String lastValue;
    static int hitCount;
    static int otherCount;
    static boolean ready;
    private static String[] strings;

    public static void initStrings() {
        String[] tempStrings = new String[87];
        int count = 0;
        String source = "";
        int len = ""
                .length();
        char chunkLength = '\u0003';
        int pos = -1;
        // Decodes the string table; each chunk's length is stored in the character before it
        nextChunk: while (true) {
            pos++;
            String chunk = source.substring(pos, pos + chunkLength);
            int block = -1;
            while (true) {
                String decoded = decodeChars(xorChars(chunk));
                switch (block) {
                    case 0:
                        {
                            tempStrings[count++] = decoded;
                            if ((pos += chunkLength) < len) {
                                chunkLength = source.charAt(pos);
                                break;
                            }
                            RemoteTextLoader.strings = tempStrings;
                            String[] table = RemoteTextLoader.strings;
                            RemoteTextLoader.fromChars = table[5];
                            String[] blankEntries = {"", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", "", "",
                                    "", "", "", "", " "};
                            String[] orderedEntries = {table[50], table[16], table[69], table[51], table[84],
                                    table[31], table[80], table[41], table[30], table[17], table[81], table[71],
                                    table[0], table[21], table[38], table[33], table[59], table[48], table[60],
                                    table[68], table[85], table[45], table[23], table[1], table[35], table[73],
                                    table[4], table[15], table[25], table[65], table[26], table[72], table[24],
                                    table[86], table[2], table[78], table[76], table[74], table[27], table[19],
                                    table[66], table[28], table[61], table[47], table[55], table[49], table[53],
                                    table[6], table[62], table[36], table[58], table[54], table[63], table[56],
                                    table[29], table[18], table[22], table[64], table[34], table[75], table[32],
                                    table[39], table[83], table[42], table[11], table[77], table[14], ""};
                            RemoteTextLoader.toChars = table[46];
                            RemoteTextLoader.lastValue = table[82];
                            RemoteTextLoader.ready = true;
                            return;
                        }
                    default:
                        tempStrings[count++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = source.charAt(pos);
                            continue nextChunk;
                        }
                        source = "";
                        len = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = source.substring(pos, pos + chunkLength);
                block = 0;
            }
        }
    }

    private static String fetchValue(String word) {
        String url, text;
        int i;
        Connection con = null;
        InputStream input = null;
        url = strings[52].concat(String.valueOf(word));
        try {
            con = (HttpConnection) Connector.open(url);
            if ((i = ((HttpConnection) con).getResponseCode()) != 200) {
                return null;
            }
            input = ((InputConnection) con).openInputStream();
            StringBuffer buffer = new StringBuffer();
            while ((i = input.read()) != -1) {
                buffer.append((char) i);
            }
            text = new String(buffer.toString().getBytes(), strings[67]);
            input.close();
            con.close();
            return cleanResult(text.substring(text.lastIndexOf('<', text.length()) + 5));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (input != null) input.close();
                if (con != null) con.close();
            } catch (Exception e) {
            }
        }
    }

    private static String fetchQuery(String name, String query) {
        String url, text;
        int i;
        Connection con = null;
        InputStream input = null;
        url = new StringBuffer(strings[43]).append(name).append(strings[40]).append(query).toString();
        try {
            con = (HttpConnection) Connector.open(url);
            if ((i = ((HttpConnection) con).getResponseCode()) != 200) {
                return null;
            }
            input = ((InputConnection) con).openInputStream();
            StringBuffer buffer = new StringBuffer();
            while ((i = input.read()) != -1) {
                buffer.append((char) i);
            }
            text = new String(buffer.toString().getBytes(), strings[8]);
            input.close();
            con.close();
            return cleanResult(text.substring(text.lastIndexOf('>', text.length()) + 2));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (input != null) input.close();
                if (con != null) con.close();
            } catch (Exception e) {
            }
        }
    }

    private static String normalize(String text) {
        String result;
        int i, j;
        result = text.toLowerCase();
        while (result.indexOf(" ") != -1) {
            result = new StringBuffer(result.substring(
                    0,
                    result.indexOf(" "))).append(
                            result.substring(result.indexOf(" ") + 1)).toString();
        }
        while (result.indexOf("") != -1) {
            result = new StringBuffer(result.substring(0, result.indexOf(""))).append(
                    result.substring(
                            result.indexOf("") + 1)).toString();
        }
        while (result.indexOf("") != -1) {
            result = new StringBuffer(result.substring(0, result.indexOf(""))).append(
                    result.substring(
                            result.indexOf("") + 1)).toString();
        }
        // Map each character found in fromChars to the character at the same index in toChars
        for (i = 0; i < result.length(); i++) {
            for (j = 0; j < RemoteTextLoader.fromChars.length(); j++) {
                if (result.charAt(i) == RemoteTextLoader.fromChars.charAt(j)) {
                    result = result.replace(result.charAt(i), RemoteTextLoader.toChars.charAt(j));
                }
            }
        }
        return result;
    }

    private static String cleanResult(String text) {
        text = replaceAll(text, RemoteTextLoader.strings[7], "");
        text = replaceAll(text, RemoteTextLoader.strings[20], "");
        text = replaceAll(text, RemoteTextLoader.strings[3], "");
        text = replaceAll(text, RemoteTextLoader.strings[70], "");
        text = replaceAll(text, RemoteTextLoader.strings[79], "");
        text = replaceAll(text, RemoteTextLoader.strings[13], "");
        return replaceAll(text, RemoteTextLoader.strings[10], "");
    }

    private static String replaceAll(String text, String target, String replacement) {
        while (true) {
            if (text.indexOf(target) != -1) {
                text = new StringBuffer(text.substring(
                        0,
                        text.indexOf(target))).append(
                                replacement).append(
                                        text.substring(text.indexOf(target) + target.length())).toString();
            } else {
                return text;
            }
        }
    }

    static void handleMessage(String header, String message) {
        String lastWord;
        int markerPos, queryPos;
        String answer;
        if (!RemoteTextLoader.ready) {
            return;
        }
        try {
            if (header.indexOf(strings[57]) != -1) {
                if ((header.indexOf(strings[12]) != -1)
                        && (message.toLowerCase()).indexOf(((MidletHost.store.playerName).toLowerCase())) != -1) {
                    RemoteTextLoader.hitCount++;
                } else if ((header.indexOf(strings[37]) != -1)
                        && (message.toLowerCase()).indexOf(((MidletHost.store.playerName).toLowerCase())) != -1) {
                    RemoteTextLoader.otherCount++;
                }
                String separator;
                // Keep only the text after the last space
                for (lastWord = message, separator = " "; lastWord.indexOf(separator) != -1; lastWord = lastWord.substring(lastWord.indexOf(separator) + 1)) {
                }
                lastWord = normalize(lastWord);
                markerPos = message.indexOf("");
                queryPos = (normalize(message)).indexOf(strings[9]);
                if (markerPos != -1) {
                    RemoteTextLoader.lastValue = normalize(message.substring(0, markerPos));
                    Requests.getInstance().add(fetchValue(RemoteTextLoader.lastValue));
                }
                if (message.indexOf(strings[44]) != -1) {
                    RemoteTextLoader.lastValue = normalize(message.substring(0, Math.min(10, message.length())));
                    Requests.getInstance().add(fetchValue(RemoteTextLoader.lastValue));
                }
                if (queryPos != -1) {
                    for (answer = fetchQuery(RemoteTextLoader.lastValue, lastWord); answer.charAt(0) == ' '; answer = answer.substring(1, answer.length())) {
                    }
                    Requests.getInstance().add(answer);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    private static char[] xorChars(String es) {
        char[] cs;
        cs = es.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 88;
        }
        return cs;
    }

    // XOR-decodes the characters with a repeating 7-character key
    private static String decodeChars(char[] chars) {
        char[] result;
        int i, length;
        result = chars;
        length = (i = result.length);
        for (int pos = 0; pos < length; pos++) {
            result[pos] ^= (!(pos % 7 == 0) ? (!(pos % 7 == 1) ? (!(pos % 7 == 2) ? (!(pos % 7 == 3) ? (!(pos % 7 == 4) ? (
                    !(pos % 7 == 5) ? 'X' : '\u0002') : ']') : '\025') : '5') : 'S') : 'o');
        }
        return new String(result);
    }

    public static void clearAll() {
        fromChars = null;
        toChars = null;
        lastValue = null;
        hitCount = otherCount = 0;
        ready = false;
        strings = null;
    }

    static {
        Static.regClass(20);
        initStrings();
    }
}
