package app.entities;

// Replaces the last two characters of a string with a single character
// looked up in the decoded tables.
// Works in two modes (1 or 2) with different key sets.
public final class TextDecoder {

    private static String[] keysA;           // Used with table[8] and table[6]
    private static String[] keysB;           // Used with table[0] and table[2]
    public static int mode;                  // 1 or 2 — selects which key set to use
    static int unused;
    private static String[] table;

    static {
        Static.regClass(134);
        cinitclone();
    }

    // Decodes the packed string table chunk by chunk.
    public static void cinitclone() {
        String[] array = new String[9];
        int i = 0;
        String s = "";
        int length = s.length();
        char rightForNonLast = 14;
        int pos = -1;
        outer:
        while (true) {
            pos = pos + 1;
            String s1 = s.substring(pos, pos + rightForNonLast);
            int st = -1;
            while (true) {
                String s2 = xorDecode(toXorChars(s1));
                switch (st) {
                    case 0:
                        array[i++] = s2;
                        pos = pos + rightForNonLast;
                        if (pos < length) {
                            rightForNonLast = s.charAt(pos);
                            break;
                        }
                        table = array;
                        keysA = new String[]{table[5], table[4]};
                        keysB = new String[]{table[7], table[1]};
                        return;
                    default:
                        array[i++] = s2;
                        pos = pos + rightForNonLast;
                        if (pos < length) {
                            rightForNonLast = s.charAt(pos);
                            continue outer;
                        }
                        s = "";
                        length = s.length();
                        rightForNonLast = 14;
                        pos = -1;
                        break;
                }
                pos++;
                s1 = s.substring(pos, pos + rightForNonLast);
                st = 0;
            }
        }
    }

    // decode — if the last two characters match a known pair, replaces them with the mapped character.
    // If no match, returns the string unchanged.
    public static String decode(String s) {
        if ((mode != 1 && mode != 2) || s.length() <= 0) {
            return s;
        }
        int len = s.length();
        if (len < 2) {
            return s;
        }
        String s1 = s.substring(s.length() - 2, s.length());
        for (int i = 0; i < 24; i++) {
            StringBuilder result = new StringBuilder();
            StringBuilder check = new StringBuilder();
            // Branch 1: for the first 14 positions, match table[0] + keysB and replace from table[2]
            if (i < 14) {
                check.append(table[0].charAt(i));
                check.append(keysB[mode - 1].charAt(i));
                if (s1.equals(check.toString())) {
                    result.append(table[2].charAt(i));
                    String newStr = s.substring(0, s.length() - 2);
                    String candidate = new StringBuilder(newStr).append(result.toString()).toString();
                    if (candidate.length() >= 2
                            && candidate.charAt(candidate.length() - 1) == 'ơ'
                            && candidate.charAt(candidate.length() - 2) == 'u') {
                        String stripped = candidate.substring(0, candidate.length() - 2);
                        return new StringBuilder(stripped).append(table[3]).toString();
                    }
                    return candidate;
                }
            }
            // Branch 2: for all 24 positions, check against table[8] + keysA[j]
            // (loop over keysA length positions)
            for (int j = 0; j < keysA[mode - 1].length(); j++) {
                check = new StringBuilder();
                check.append(table[8].charAt(i));
                check.append(keysA[mode - 1].charAt(j));
                if (s1.equals(check.toString())) {
                    // Result uses table[6] at a scaled index
                    result.append(table[6].charAt(i * keysA[mode - 1].length() + j));
                    return new StringBuilder(s.substring(0, s.length() - 2)).append(result.toString()).toString();
                }
            }
        }
        return s;
    }

    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] = (char) (result[0] ^ 96);
        }
        return result;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 62;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars);
    }

    public static void clears() {
        keysA = null;
        keysB = null;
        mode = 0;
        unused = 0;
        table = null;
    }
}
