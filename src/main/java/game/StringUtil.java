/*
 * Splits a string into an array of the pieces between occurrences of a separator. The class also
 * registers itself when it loads.
 */
package game;

import java.util.Vector;

public final class StringUtil {

   static StringUtil instance;

   static {
      Static.regClass(133);
      cinitclone();
   }

   public static String[] splitString(String text, String separator) {
      Vector parts = new Vector();
      // Appending a trailing separator lets the loop collect the last piece too. For example,
      // "a,b" with "," becomes "a,b," and yields {"a","b"}, while "a,,b" yields {"a","","b"}.
      if(!text.endsWith(separator)) {
         text = text + separator;
      }

      int start = 0;

      for(int end = text.indexOf(separator); end != -1; end = text.indexOf(separator, start)) {
         parts.addElement(text.substring(start, end));
         // Moving start past the whole separator means multi-character separators are skipped in
         // full.
         start = end + separator.length();
      }

      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }

   public static void cinitclone() {}

   public static void clears() {
      instance = null;
   }
}
