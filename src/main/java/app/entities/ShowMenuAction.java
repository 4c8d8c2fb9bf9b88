/*
 * Builds and shows a menu: the given item first, then one FlagsAndRewards entry for each
 * StringTable label with its index, then an exit item that opens the confirmation prompt.
 */
package app.entities;

import java.util.Vector;

public final class ShowMenuAction implements Action {
   private final MenuItem item;

   ShowMenuAction(MenuItem item) {
      this.item = item;
   }

   public final void execute() {
      Vector items = new Vector();
      items.addElement(this.item);

      for(int index = 0; index < StringTable.labels.length; ++index) {
         items.addElement(new MenuItem(StringTable.labels[index], new FlagsAndRewards(index)));
      }

      items.addElement(new MenuItem(GameData2.exitLabel, new OpenMenuAction()));
      Menu.getInstance().show(items, 0);
   }
}
