/*
 * Runs one of six behaviours chosen by the mode passed to the constructor. Mode 2 builds a
 * settings menu whose entries are new MenuActions for modes 4, 3, 1 and 5. Mode 1 edits the user
 * name in a TextBox, whose commands come back through commandAction. Mode 3 edits the page size in
 * the shared input dialog, and mode 6 reads the result. Mode 4 toggles the enabled flag and mode 5
 * shows text. Static setup decodes the string table and loads any saved user name.
 */
package app.game;

import app.game.NorveFen.MidletHost;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Ticker;

public final class MenuAction implements Action, CommandListener {
   /**
    * This is flipped by mode 4, and the menu label is chosen from its negation.
    */
   static boolean enabled;
   public static String userName;
   public static long lastTime;
   static int counter;
   public static int pageSize;
   private Ticker ticker;
   private TextBox textBox;
   private Command cancelCommand;
   private Command okCommand;
   private int mode;
   private static String[] strings;

   static {
      Static.regClass(41);
      cinitclone();
   }

   public MenuAction(int mode) {
      this.mode = mode;
   }

   public final void run() {
      // Modes outside 1 to 6 do nothing.
      switch(this.mode) {
         case 1:
            this.ticker = new Ticker(Screens.mainCanvas.tickerText);
            this.textBox = new TextBox(StringTable.stringsR[1], userName, 1000, 0);
            // Command types 4 and 2 are the MIDP OK and BACK types, and commandAction tells them
            // apart by identity.
            this.okCommand = new Command(strings[6], 4, 0);
            this.cancelCommand = new Command(strings[2], 2, 0);
            this.textBox.setTicker(this.ticker);
            this.textBox.addCommand(this.okCommand);
            this.textBox.addCommand(this.cancelCommand);
            this.textBox.setCommandListener(this);
            Display.getDisplay(MidletHost.instance).setCurrent(this.textBox);
            return;
         case 2:
            Vector items = new Vector();
            // Menu order: toggle, page size, user name, text screen.
            items.addElement(new MenuItem(StringTable.selectString(!enabled), new MenuAction(4)));
            items.addElement(new MenuItem(StringTable.stringsR[2], new MenuAction(3)));
            items.addElement(new MenuItem(StringTable.stringsR[1], new MenuAction(1)));
            items.addElement(new MenuItem(StringTable.stringsR[4], new MenuAction(5)));
            MenuDialog.getInstance().show(items, 2);
            return;
         case 3:
            Screens.inputDialog.open(StringTable.stringsR[2] + "" + StringTable.stringsR[3] + "", new MenuAction(6), 1);
            Screens.inputDialog.field.setNumeric(true);
            Screens.inputDialog.field.setText(String.valueOf(pageSize));
            return;
         case 4:
            enabled = !enabled;
            Hero.getInstance().showMessage(new StringBuffer(strings[7]).append(StringTable.selectString(enabled)).append(strings[9]).toString());
            return;
         case 5:
            Screens.showText(StringTable.stringsR[5]);
            return;
         case 6:
            try {
               // Empty input leaves pageSize unchanged and does not reopen the menu.
               if (!Screens.inputDialog.field.text.equals("")) {
                  // Math.abs turns "-7" into 7. Non-numeric or out-of-range text throws, and the
                  // catch below leaves pageSize unchanged.
                  pageSize = Math.abs(Integer.parseInt(Screens.inputDialog.field.text));
                  Hero.getInstance().showMessage(strings[0]);
                  (new MenuAction(2)).run();
               }
               return;
            } catch (Exception ex) {
               return;
            }
         default:
      }
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Commands from any other displayable are ignored.
      if(displayable == this.textBox) {
         if(command == this.okCommand) {
            String text = this.textBox.getString();
            userName = StringTable.replaceAll(text, "", strings[3]);
            RecordStore.save(strings[4], userName);
            Hero.getInstance().showMessage(strings[5]);
            (new MenuAction(2)).run();
         }

         // This runs for both OK and cancel, so the main canvas becomes current again either way.
         Display.getDisplay(MidletHost.instance).setCurrent(Screens.mainCanvas);
      }

   }

   /**
    * A one-character string has its character XORed with 6 here, and longer strings pass through
    * unchanged to xorDecode.
    */
   private static char[] toXorChars(String s) {
      char[] result = s.toCharArray();
      if (result.length < 2) {
         result[0] = (char)(result[0] ^ 6);
      }

      return result;
   }

   /**
    * Each char is XORed in place with a key that cycles every 7 positions, so index 9 uses the
    * same key as index 2.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 7) {
         case 0:
            key = ':';
            break;
         case 1:
            key = '.';
            break;
         case 2:
            key = '\\';
            break;
         case 3:
            key = 14;
            break;
         case 4:
            key = 'J';
            break;
         case 5:
            key = 4;
            break;
         default:
            key = 6;
         }

         chars[index] = (char)(current ^ key);
      }

      return new String(chars);
   }

   // Decodes the packed string table: each chunk is preceded by its length.
   public static void cinitclone() {
      // count keeps advancing across both packed parts, filling up to 10 entries.
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = 14;
      int offset = -1;
      boolean firstPart = true;

      while(true) {
         // Starting at -1, the increment puts the first chunk at 0. Each later increment skips the
         // length char read at the end of the previous chunk.
         ++offset;
         decoded[count++] = xorDecode(toXorChars(packed.substring(offset, offset + chunkLength)));
         if((offset += chunkLength) < length) {
            chunkLength = packed.charAt(offset);
         } else if(firstPart) {
            packed = "";
            length = "".length();
            chunkLength = '\b';
            offset = -1;
            firstPart = false;
         } else {
            strings = decoded;
            // pageSize defaults to 5, and userName defaults to entry 1 unless a value is stored
            // under entry 8's key.
            pageSize = 5;
            String[] table = strings;
            userName = table[1];
            String stored;
            if((stored = RecordStore.load(table[8])) != null) {
               userName = stored;
            }

            return;
         }
      }
   }

   /**
    * strings becomes null, so cinitclone must run again before any mode that reads it.
    */
   public static void clears() {
      enabled = false;
      userName = null;
      lastTime = 0L;
      counter = 0;
      pageSize = 0;
      strings = null;
   }
}
