package app.entities;

import java.util.Vector;

public final class StringSplitter {
    static StringSplitter instance;

    static {
        Static.regClass(133);
        cinitclone();
    }

    public static String[] split(String s, String s1) {
        Vector vector = new Vector();
        if(!s.endsWith(s1)) {
            s = new StringBuffer(String.valueOf(s)).append(s1).toString();
        }
        int i = 0;
        for(int k = s.indexOf(s1); k != -1; k = s.indexOf(s1, i)) {
            String s2 = s.substring(i, k);
            vector.addElement(s2);
            i = k + s1.length();
        }

        String as[] = new String[vector.size()];
        vector.copyInto(as);
        return as;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
