package unnamed;

public final class TextDecoder {

    static {
        Static.regClass(134);
        TextDecoder.cinitclone();
    }

    private static String[] labelsA, labelsB;
    public static int tableIndex;
    static int unusedCount;
    private static String[] table;

    // replaces a two-character suffix using the table selected by tableIndex
    public static String decode(String input) {
        if ((TextDecoder.tableIndex != 1 && TextDecoder.tableIndex != 2) || input.length() <= 0)
            return input;
        input.length();
        if (input.length() < 2)
            return input;
        String suffix = input.substring(input.length() - 2, input.length());
        for (int i = 0; i < 4 * 6; i++) {
            StringBuffer decodedPart = new StringBuffer();
            StringBuffer labelCandidate = new StringBuffer();
            if (i < 14) {
                labelCandidate.append(TextDecoder.table[0].charAt(i));
                labelCandidate.append(labelsB[TextDecoder.tableIndex - 1].charAt(i));
                if (suffix.equals(labelCandidate.toString())) {
                    decodedPart.append(TextDecoder.table[2].charAt(i));
                    String candidate = new StringBuffer(input.substring(0, input.length() - 2)).append(decodedPart.toString()).toString();
                    if (candidate.length() >= 2 && candidate.charAt(candidate.length() - 1) == '\u01A1' && candidate.charAt(candidate.length() - 2) == 'u')
                        return new StringBuffer(candidate.substring(0, candidate.length() - 2)).append(TextDecoder.table[3]).toString();
                    return candidate;
                }
            }
            for (int j = 0; j < labelsA[TextDecoder.tableIndex - 1].length(); j++) {
                StringBuffer pair = new StringBuffer();
                pair.append(TextDecoder.table[8].charAt(i));
                pair.append(labelsA[TextDecoder.tableIndex - 1].charAt(j));
                if (suffix.equals(pair.toString())) {
                    decodedPart.append(TextDecoder.table[6].charAt(i * labelsA[TextDecoder.tableIndex - 1].length() + j));
                    String candidate2 = new StringBuffer(input.substring(0, input.length() - 2)).append(decodedPart.toString()).toString();
                    return candidate2;
                }
            }
        }
        return input;
    }

    public static void clears() {
        TextDecoder.labelsA = null;
        TextDecoder.labelsB = null;
        TextDecoder.tableIndex = 0;
        TextDecoder.unusedCount = 0;
        TextDecoder.table = null;
    }

    // decodes the masked string table; each chunk's length is stored as a char before it
    public static void cinitclone() {
        String decodedStrings[] = new String[9];
        int i = 0;
        String rawData = "";
        int rawDataLen = ""
                .length();
        char lenChar = '\u000e';
        int j = -1;
        outer: while (true) {
            j++;
            String rawChunk = rawData.substring(j, j + lenChar);
            int stage = -1;
            while (true) {
                String decodedSegment = unmask(prepareChars(rawChunk));
                switch (stage) {
                    case 0:
                        decodedStrings[i++] = decodedSegment;
                        if ((j += lenChar) < rawDataLen) {
                            lenChar = rawData.charAt(j);
                            break;
                        }
                        TextDecoder.table = decodedStrings;
                        TextDecoder.labelsA = (new String[] {
                            TextDecoder.table[5], TextDecoder.table[4]
                        });
                        TextDecoder.labelsB = (new String[] {
                            TextDecoder.table[7], TextDecoder.table[1]
                        });
                        return;
                    default:
                        decodedStrings[i++] = decodedSegment;
                        if ((j += lenChar) < rawDataLen) {
                            lenChar = rawData.charAt(j);
                            continue outer;
                        }
                        rawData = "";
                        rawDataLen = ""
                                .length();
                        lenChar = '\u000e';
                        j = -1;
                        break;
                }
                j++;
                rawChunk = rawData.substring(j, j + lenChar);
                stage = 0;
            }
        }
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 43;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 34;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
