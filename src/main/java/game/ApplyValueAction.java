/*
 * Reads the number typed into the app dialog and stores it as the item limit that SettingsAction
 * shares. It then saves that limit and shows a message. The class registers itself and builds that
 * message once, when it is first loaded, and clears resets the message to null.
 */
package game;

public final class ApplyValueAction implements Action {

   private static String errorMessage;

   static {
      Static.regClass(132);
      cinitclone();
   }

   ApplyValueAction() {}

   public final void execute() {
      try {
         // With empty input the method returns before parsing, so the limit and the stored value
         // stay unchanged.
         if(App.dialog.input.text.equals("")) {
            return;
         }

         // Negative input is made positive and anything above 100 is capped, so "-250" becomes 250
         // and then 100. Text that is not a number throws, and the catch below swallows it, so
         // nothing is saved or shown.
         int value = Math.abs(Integer.parseInt(App.dialog.input.text));
         SettingsAction.maxItems = value > 100?100:value;
         // The value is saved after the cap, so the stored text holds the same number as maxItems.
         Storage.save(StringTable.stringGroupM[3], String.valueOf(SettingsAction.maxItems));
         App.showMessage(errorMessage);
      } catch (Exception ignored) {
      }

   }

   public static void cinitclone() {
      errorMessage = decodeChars(toXorChars(""));
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= '*';
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      // Each character is XORed with a key chosen by its position modulo 7, so the key sequence
      // repeats every seven characters.
      for(int index = 0; chars.length > index; ++index) {
         char key;
         switch(index % 7) {
         case 0:
            key = 118;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 104;
            break;
         case 4:
            key = 42;
            break;
         case 5:
            key = 25;
            break;
         default:
            key = 42;
            break;
         }

         chars[index] ^= key;
      }

      return new String(chars);
   }

   public static void clears() {
      errorMessage = null;
   }
}
