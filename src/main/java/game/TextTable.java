package game;

public final class TextTable {

   private static String[] leftTable;
   private static String[] suffixTable;
   public static int mode = 0;
   static int reserved;
   private static String[] table;

   static {
      Static.regClass(134);
      cinitclone();
   }

   // Decodes the packed character tables: two packed parts, each chunk after the first prefixed by its length.
   public static void cinitclone() {
      String[] decoded = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000e';
      int pos = -1;
      boolean lastPart = false;

      while(true) {
         ++pos;
         decoded[count++] = decodeChars(toXorChars(packed.substring(pos, pos + chunkLength)));
         if((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
         } else {
            if(lastPart) {
               break;
            }

            packed = "";
            packedLength = "".length();
            chunkLength = '\u000e';
            pos = -1;
            lastPart = true;
         }
      }

      table = decoded;
      leftTable = new String[]{table[5], table[4]};
      suffixTable = new String[]{table[7], table[1]};
   }

   // Replaces a two-character typed ending with the combined character it stands for.
   public static String decodeText(String text) {
      if(mode != 1 && mode != 2 || text.length() <= 0) {
         return text;
      } else if(text.length() < 2) {
         return text;
      } else {
         String ending = text.substring(text.length() - 2, text.length());

         for(int row = 0; row < 24; ++row) {
            StringBuffer replacement = new StringBuffer();
            if(row < 14) {
               StringBuffer pair = new StringBuffer();
               pair.append(table[0].charAt(row));
               pair.append(suffixTable[mode - 1].charAt(row));
               if(ending.equals(pair.toString())) {
                  replacement.append(table[2].charAt(row));
                  String result = (new StringBuffer(text.substring(0, text.length() - 2))).append(replacement.toString()).toString();
                  if(result.length() >= 2 && result.charAt(result.length() - 1) == '\u01a1' && result.charAt(result.length() - 2) == 'u') {
                     result = (new StringBuffer(result.substring(0, result.length() - 2))).append(table[3]).toString();
                  }

                  return result;
               }
            }

            for(int column = 0; column < leftTable[mode - 1].length(); ++column) {
               StringBuffer pair = new StringBuffer();
               pair.append(table[8].charAt(row));
               pair.append(leftTable[mode - 1].charAt(column));
               if(ending.equals(pair.toString())) {
                  replacement.append(table[6].charAt(row * leftTable[mode - 1].length() + column));
                  return (new StringBuffer(text.substring(0, text.length() - 2))).append(replacement.toString()).toString();
               }
            }
         }

         return text;
      }
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= '`';
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      for(int index = 0; chars.length > index; ++index) {
         char key;
         switch(index % 7) {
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
            key = '>';
            break;
         case 5:
            key = '\"';
            break;
         default:
            key = '`';
            break;
         }

         chars[index] ^= key;
      }

      return new String(chars);
   }

   public static void clears() {
      leftTable = null;
      suffixTable = null;
      mode = 0;
      reserved = 0;
      table = null;
   }
}
