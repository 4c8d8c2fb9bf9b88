/*
 * Sends a user-configured burst of chat commands aimed at one avatar. The constructor keeps the
 * four input fields and resolves the target id from the shared map-object list right away, so the
 * target is fixed when the action is built, not when it runs. execute reads the four field texts
 * as repeat counts and sends commands 9, 4, 5 and 10 through Chat in nested rounds, then closes
 * the current dialog. If any field is empty it shows a stored message instead. A two-entry static
 * string table, filled during class initialisation, supplies the name to match and that message.
 */
package unnamed;

public final class ActionScript implements Action {

   private int targetId;
   private InputField[] params;

   static {
      Static.regClass(84);
      cinitclone();
   }

   ActionScript(InputField[] params) {
      this.params = params;
      this.findTarget();
   }

   // find the avatar with an id above 2000000000 whose lower-cased name matches strings[0]
   private void findTarget() {
      // Every map object is scanned with no early exit, so if several avatars match, the last one
      // wins; if none match, targetId keeps its previous value, which is 0 on a fresh instance.
      for(int index = 0; index < Metrics.mapObjects.size(); ++index) {
         MapObject object;
         // Only objects with kind 0 are cast to Avatar and tested.
         if((object = (MapObject)Metrics.mapObjects.elementAt(index)).kind == 0) {
            // Only the avatar name is lower-cased, so a match needs strings[0] to equal the name
            // in its lower-cased form.
            if(((Avatar)object).id > 2000000000 && ((Avatar)object).name.toLowerCase().equals(strings[0])) {
               this.targetId = ((Avatar)object).id;
            }
         }
      }

   }

   // send command 9 the given number of times
   private void repeatKeyNine(int count) {
      for(int index = 0; index < count; ++index) {
         Chat.getInstance().sendCommand(this.targetId, 0, 9);
      }

   }

   // each round: command 9 three times, then command 4
   private void repeatSequence(int count) {
      for(int index = 0; index < count; ++index) {
         this.repeatKeyNine(3);
         Chat.getInstance().sendCommand(this.targetId, 0, 4);
      }

   }

   public final void execute() {
      // All four fields must be non-empty before any command is sent. Example counts 2, 1, 1, 0:
      // the first step sends 9 twice, the second sends 9, 9, 9, 4, the third sends three such
      // rounds and then 5, and the fourth sends nothing, for 19 commands in all.
      if(!this.params[0].text.equals("") && !this.params[1].text.equals("") && !this.params[2].text.equals("") && !this.params[3].text.equals("")) {
         this.repeatKeyNine(Integer.parseInt(this.params[0].text));
         this.repeatSequence(Integer.parseInt(this.params[1].text));

         // Each outer round sends 13 commands: three sequences of four, then command 5.
         int rounds = Integer.parseInt(this.params[2].text);
         for(int index = 0; index < rounds; ++index) {
            this.repeatSequence(3);
            Chat.getInstance().sendCommand(this.targetId, 0, 5);
         }

         int repeats = Integer.parseInt(this.params[3].text);
         for(int index = 0; index < repeats; ++index) {
            Chat.getInstance().sendCommand(this.targetId, 0, 10);
         }

         // The dialog is cleared only on the success path. On the empty-field path it stays open
         // so the user can fill in the missing values.
         Game.currentDialog = null;
      } else {
         Game.showMessage(strings[1]);
      }
   }

   private static String[] strings;

   // decodes the string table, chunk by chunk
   public static void cinitclone() {
      // The table has two slots. The first chunk is 12 characters long and starts at index 0. Each
      // later chunk is preceded by one character that holds its length, which is why pos is
      // advanced once more before every substring.
      String[] decoded = new String[2];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\f';
      int pos = -1;

      while(true) {
         ++pos;
         String value = decode(toChars(encoded.substring(pos, pos + chunkLength)));

         decoded[count++] = value;
         if((pos += chunkLength) >= length) {
            break;
         }

         chunkLength = encoded.charAt(pos);
      }
      strings = decoded;
   }

   /**
    * A one-character chunk is XORed here before decode applies its own key, so single characters
    * get two XOR steps.
    */
   private static char[] toChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 23;
      }

      return chars;
   }

   /**
    * Each character is XORed with a key chosen by its index modulo 7, so the key cycle repeats
    * every seven characters. Because XOR undoes itself, the same routine also produces the encoded
    * form.
    */
   private static String decode(char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 7) {
         case 0:
            key = 110;
            break;
         case 1:
            key = 126;
            break;
         case 2:
            key = 96;
            break;
         case 3:
            key = 55;
            break;
         case 4:
            key = 14;
            break;
         case 5:
            key = 109;
            break;
         default:
            key = 23;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars);
   }

   /**
    * Drops the decoded table; code that reads strings after this call sees null.
    */
   public static void clears() {
      strings = null;
   }
}
