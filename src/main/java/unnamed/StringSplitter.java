package unnamed;

import java.util.Vector;

public final class StringSplitter {

    static {
        Static.regClass(133);
        StringSplitter.cinitclone();
    }

    static StringSplitter instance;

    public static String[] split(String source, String delimiter) {
        Vector parts = new Vector();
        String token = source;
        String separator = delimiter;
        if (!token.endsWith(separator)) {
            token = new StringBuffer(String.valueOf(token)).append(separator).toString();
        }
        int fromIndex = 0;
        for (int index = token.indexOf(separator); index != -1; index = token.indexOf(separator, fromIndex)) {
            parts.addElement(token.substring(fromIndex, index));
            fromIndex = index + separator.length();
        }
        String result[] = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void clears() {
        StringSplitter.instance = null;
    }

    public static void cinitclone() {
    }
}
