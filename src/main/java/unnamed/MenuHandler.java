/*
 * A menu action whose behaviour is chosen by state. State 1 builds a three-item menu whose entries
 * are new handlers for states 2, 5 and 4, all sharing the same owner. States 2 and 5 flip an
 * option, rebuild the menu by re-running as state 1, then move to page 0 or 1. State 4 opens the
 * options dialog with an empty table. States 6 and 7 flip Timing flags, and any other state does
 * nothing.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.util.Hashtable;
import java.util.Vector;

public final class MenuHandler implements Action {

   private int state;
   private MenuOwner owner;
   private static String labelPrefix;

   static {
      Static.regClass(86);
      cinitclone();
   }

   MenuHandler(MenuOwner owner, int state) {
      this.owner = owner;
      this.state = state;
   }

   private static void showPage(int page) {
      MenuManager.getInstance().page = page;
      MenuManager.getInstance().visible = false;
      MenuManager.getInstance().refresh();
   }

   public final void execute() {
      Vector items;
      switch(this.state) {
      case 1:
         items = new Vector();
         // The labels include each option's current value when the menu is built, so a toggle has
         // to rebuild the menu to show the new value.
         items.addElement(new MenuItem(StringTables.toggleLabels[1] + StringTables.choose(NorveFen_2.dataStore.optionEnabled), new MenuHandler(this.owner, 2)));
         items.addElement(new MenuItem(labelPrefix + StringTables.choose(BaseScreen.altOptionEnabled), new MenuHandler(this.owner, 5)));
         items.addElement(new MenuItem(StringTables.menuLabels[0], new MenuHandler(this.owner, 4)));
         MenuManager.getInstance().show(items, 2);
         return;
      case 2:
         DataStore store = NorveFen_2.dataStore;
         store.optionEnabled = !store.optionEnabled;
         // The handler switches to state 1 and rebuilds the menu with fresh labels. It keeps state
         // 1 afterwards, so running it again rebuilds the menu rather than toggling.
         this.state = 1;
         this.execute();
         // The page is set after the rebuild, so the refresh uses the new items.
         showPage(0);
         return;
      case 3:
      default:
         return;
      case 4:
         OptionsDialog.entries = null;
         OptionsDialog.getInstance().setup(new Hashtable(), StringTables.menuLabels[0], StringTables.menuLabels[1], (byte)-1);
         Game.currentDialog = OptionsDialog.getInstance();
         return;
      case 5:
         BaseScreen.altOptionEnabled = !BaseScreen.altOptionEnabled;
         this.state = 1;
         this.execute();
         showPage(1);
         return;
      case 6:
         Timing.firstFlag = !Timing.firstFlag;
         return;
      case 7:
         Timing.secondFlag = !Timing.secondFlag;
      }
   }

   /**
    * Builds the prefix for the second menu label.
    */
   public static void cinitclone() {
      labelPrefix = decode(toChars(""));
   }

   private static char[] toChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 94;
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
            key = 100;
            break;
         case 1:
            key = 28;
            break;
         case 2:
            key = 47;
            break;
         case 3:
            key = 23;
            break;
         case 4:
            key = 73;
            break;
         case 5:
            key = 28;
            break;
         default:
            key = 94;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars);
   }

   public static void clears() {
      labelPrefix = null;
   }
}
