package app.game;

import java.util.Vector;

public final class StringTable {

    private static String[] rawStrings;
    public static String[] stringsAt65;
    public static String[] stringsAt120;
    public static String[] stringsAt17;
    public static String[] stringsAt96;
    public static String[] stringsAt13;
    public static String[] stringsAt66;
    public static String[] stringsAt124;
    public static String[] stringsAt89;
    public static String[] stringsAt111;
    public static String[] stringsAt5;
    public static String[] lineBreakStrings;
    public static String[] stringsAt14;
    public static String[] stringsAt126;
    public static String[] stringsAt52;
    public static String[] stringsAt93;
    public static String[] stringsAt22;
    public static String[] stringsAt12;
    public static String[] stringsAt38;
    public static String[] stringsAt83;
    public static String[] stringsAt2;
    public static String[] stringsAt102;
    public static String[] stringsAt86;
    public static String[] stringsAt129;
    public static String[] stringsAt23;
    public static String[] stringsAt57;
    public static String[] stringsAt29;

    static {
        Static.regClass(0x81);
        cinitclone();
    }

    /**
     * Decodes the packed string table. Each chunk is prefixed by its length;
     * the first packed source starts with chunks of 21 characters, the second one with 11.
     */
    public static void cinitclone() {
        String[] decoded = new String[131];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0015';
        int pos = -1;

        outer:
        while (true) {
            ++pos;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;

            while (true) {
                String text = xorDecode(prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        rawStrings = decoded;
                        stringsAt65 = new String[]{decoded[65], decoded[72], decoded[25], decoded[41], decoded[94]};
                        stringsAt120 = new String[]{decoded[120], decoded[40], decoded[99], decoded[56], decoded[15], decoded[60], decoded[8], decoded[76]};
                        stringsAt17 = new String[]{decoded[17], decoded[68], decoded[119], decoded[47], decoded[69], decoded[19], decoded[100], decoded[91], decoded[128], decoded[36], decoded[121]};
                        stringsAt96 = new String[]{decoded[96], decoded[9], decoded[78], decoded[31], decoded[112]};
                        stringsAt13 = new String[]{decoded[13], decoded[84], decoded[81], decoded[79]};
                        stringsAt66 = new String[]{decoded[66], decoded[67], decoded[20], decoded[10]};
                        stringsAt124 = new String[]{decoded[124], decoded[92], decoded[24], decoded[43], decoded[4], decoded[114], decoded[125], decoded[50], decoded[85]};
                        stringsAt89 = new String[]{decoded[89], decoded[103]};
                        stringsAt111 = new String[]{decoded[111], decoded[37], decoded[115], decoded[118]};
                        stringsAt5 = new String[]{decoded[5], decoded[48], decoded[88]};
                        lineBreakStrings = new String[]{"\n", "", "", ""};
                        stringsAt14 = new String[]{decoded[14], decoded[45], decoded[87], decoded[21]};
                        stringsAt126 = new String[]{decoded[126], decoded[44], decoded[16], decoded[33]};
                        stringsAt52 = new String[]{decoded[52], decoded[127], decoded[1], decoded[51], decoded[28], decoded[46], decoded[26], decoded[75], decoded[62], decoded[59], decoded[11], decoded[64], decoded[18], "", decoded[55]};
                        stringsAt93 = new String[]{decoded[93], decoded[82]};
                        stringsAt22 = new String[]{decoded[22], decoded[61], decoded[49]};
                        stringsAt12 = new String[]{decoded[12], decoded[30]};
                        String[] spareStrings = {decoded[95], decoded[35], decoded[71], decoded[32], decoded[101]};
                        stringsAt38 = new String[]{decoded[38], decoded[106], decoded[7], decoded[53], decoded[90], decoded[116]};
                        stringsAt83 = new String[]{decoded[83], decoded[42], decoded[3], decoded[98], decoded[97], decoded[73], decoded[104], decoded[39]};
                        stringsAt2 = new String[]{decoded[2], decoded[74], decoded[130], decoded[63]};
                        stringsAt102 = new String[]{decoded[102], decoded[107], decoded[54], decoded[80]};
                        stringsAt86 = new String[]{decoded[86], decoded[109], decoded[58], decoded[105], decoded[70]};
                        stringsAt129 = new String[]{decoded[129], decoded[27]};
                        stringsAt23 = new String[]{decoded[23], decoded[122], decoded[123]};
                        stringsAt57 = new String[]{decoded[57], decoded[34], decoded[110], decoded[108], decoded[0], decoded[6], decoded[117]};
                        stringsAt29 = new String[]{decoded[29]};
                        return;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        // switch over to the second packed source
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000b';
                        pos = -1;
                        break;
                }

                ++pos;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public static void init() {
        new StringTable();
    }

    public static String[] splitString(String text, String delimiter) {
        Vector parts = new Vector();
        if (!text.endsWith(delimiter)) {
            text = (new StringBuffer(String.valueOf(text))).append(delimiter).toString();
        }

        int start = 0;
        for (int index = text.indexOf(delimiter); index != -1; index = text.indexOf(delimiter, start)) {
            parts.addElement(text.substring(start, index));
            start = index + delimiter.length();
        }

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String replaceAll(String text, String target, String replacement) {
        int start = 0;
        StringBuffer buffer = new StringBuffer();
        int index;

        while ((index = text.indexOf(target, start)) != -1) {
            buffer.append(text.substring(start, index));
            buffer.append(replacement);
            start = index + target.length();
        }

        buffer.append(text.substring(start));
        return buffer.toString();
    }

    public static String selectString(boolean flag) {
        return flag ? rawStrings[77] : rawStrings[113];
    }

    public static String digitsOnly(String text) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
                buffer.append(text.charAt(i));
            }
        }

        return buffer.toString();
    }

    // Single-character chunks get an extra XOR before the regular decoding.
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 17);
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char current = chars[i];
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
            }

            chars[i] = (char)(current ^ key);
        }

        return new String(chars);
    }

    public static void clears() {
        stringsAt65 = null;
        stringsAt120 = null;
        stringsAt17 = null;
        stringsAt96 = null;
        stringsAt13 = null;
        stringsAt66 = null;
        stringsAt124 = null;
        stringsAt89 = null;
        stringsAt111 = null;
        stringsAt5 = null;
        lineBreakStrings = null;
        stringsAt14 = null;
        stringsAt126 = null;
        stringsAt52 = null;
        stringsAt93 = null;
        stringsAt22 = null;
        stringsAt12 = null;
        stringsAt38 = null;
        stringsAt83 = null;
        stringsAt2 = null;
        stringsAt102 = null;
        stringsAt86 = null;
        stringsAt129 = null;
        stringsAt23 = null;
        stringsAt57 = null;
        stringsAt29 = null;
        rawStrings = null;
    }
}
