/*
 * Builds and shows a menu: the given item first, then one item per StringTable label with a
 * KeyHandler for its index, then a quit item that opens the confirmation.
 */
package game2;

import java.util.Vector;

public final class ShowMenuAction implements Task {
   private final MenuItem menuItem;

   ShowMenuAction(MenuItem item) {
      this.menuItem = item;
   }

   public final void execute() {
      Vector items = new Vector();
      items.addElement(this.menuItem);

      for(int i = 0; i < StringTable.labels.length; ++i) {
         items.addElement(new MenuItem(StringTable.labels[i], new KeyHandler(i)));
      }

      items.addElement(new MenuItem(Assets.quitLabel, new ShowDialogAction()));
      // Passes 0 as the second argument.
      MenuHost.getInstance().show(items, 0);
   }
}
