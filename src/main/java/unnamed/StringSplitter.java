package unnamed;

import java.util.Vector;

public final class StringSplitter {

    static {
        Static.regClass(133);
        StringSplitter.cinitclone();
    }

    static StringSplitter instance;

    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        if (!text.endsWith(separator)) {
            text = text + separator;
        }
        int fromIndex = 0;
        for (int index = text.indexOf(separator); index != -1; index = text.indexOf(separator, fromIndex)) {
            parts.addElement(text.substring(fromIndex, index));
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
