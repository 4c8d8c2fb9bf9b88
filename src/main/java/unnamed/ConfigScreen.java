/*
 * Opens a four-field input dialog whose OK item runs an ActionScript built over the same field
 * array. The labels come from a seven-entry static string table. Because ActionScript resolves its
 * target in its constructor, the target avatar is looked up when this dialog opens, not when OK is
 * pressed.
 */
package unnamed;

public final class ConfigScreen implements Action {

   private static String[] strings;

   static {
      Static.regClass(85);
      cinitclone();
   }

   private ConfigScreen(byte marker) {
   }

   public final void execute() {
      InputField[] fields = new InputField[4];
      for(int index = 0; index < 4; ++index) {
         fields[index] = new InputField();
         fields[index].inputType = 1;
      }

      // Each field gets a pair of labels. Fields 1 to 3 share texts[5] as their first label, while
      // field 0 uses texts[0] and texts[4].
      String[][] labels = new String[4][];
      String[] firstLabels = new String[2];
      String[] texts = strings;
      firstLabels[0] = texts[0];
      firstLabels[1] = texts[4];
      labels[0] = firstLabels;
      labels[1] = new String[]{texts[5], texts[1]};
      labels[2] = new String[]{texts[5], texts[3]};
      labels[3] = new String[]{texts[5], texts[6]};
      InputDialog.getInstance().setup(fields, texts[2], labels, new MenuItem(Texts.okLabel, new ActionScript(fields)));

      // The texts are cleared after setup. ActionScript holds this same array, so at execute time
      // it reads whatever the user typed into these emptied fields.
      for(int index = 0; index < 4; ++index) {
         fields[index].setText("");
      }

      Game.currentDialog = InputDialog.getInstance();
   }

   ConfigScreen() {
      this((byte)0);
   }

   // decodes the string table in two passes over the encoded data
   public static void cinitclone() {
      // The table has seven slots. The default branch walks the chunks of the first source, with a
      // first chunk length of 8 and a length character before each later chunk. When that source
      // runs out, encoded, length, chunkLength and pos are reset to a second source. Case 0 then
      // walks that source and stores the table once it is exhausted.
      String[] decoded = new String[7];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\b';
      int pos = -1;

      nextChunk:
      while(true) {
         ++pos;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int pass = -1;

         while(true) {
            String value = decode(toChars(chunk));
            switch(pass) {
            case 0:
               decoded[count++] = value;
               if((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }

               strings = decoded;
               return;
            default:
               decoded[count++] = value;
               if((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  continue nextChunk;
               }

               encoded = "";
               length = "".length();
               chunkLength = '\b';
               pos = -1;
               break;
            }

            ++pos;
            chunk = encoded.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }

   /**
    * A one-character chunk gets an extra XOR before decode.
    */
   private static char[] toChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 27;
      }

      return chars;
   }

   /**
    * Uses the same index-modulo-7 XOR cycle as the other tables, with this class's own keys.
    */
   private static String decode(char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 7) {
         case 0:
            key = 47;
            break;
         case 1:
            key = 5;
            break;
         case 2:
            key = 41;
            break;
         case 3:
            key = 78;
            break;
         case 4:
            key = 79;
            break;
         case 5:
            key = 78;
            break;
         default:
            key = 27;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars);
   }

   public static void clears() {
      strings = null;
   }
}
