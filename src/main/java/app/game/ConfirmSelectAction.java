/*
 * Confirms picking an item from a list unless the list blocks the item's type. It sends a request
 * built from the list cursor, row, column and item data through the shared Dispatcher, clears
 * selection state, applies the item and enters the selected phase.
 */
package app.game;

public final class ConfirmSelectAction implements Action {
   private ItemList list;
   private final Item item;

   ConfirmSelectAction(ItemList list, Item item) {
      this.list = list;
      this.item = item;
   }

   public final void run() {
      if(!ItemList.isBlocked(this.list, Logger.describe((int)this.item.typeId))) {
         Dispatcher.getInstance().request(ItemList.getCursor(this.list).id, ItemList.getCursor(this.list).x, ItemList.getCursor(this.list).y, ItemList.getRow(this.list), ItemList.getColumn(this.list), this.item.data);
         // The selection, hover and confirm state is cleared before apply, so the list no longer
         // counts as selecting.
         ItemList.selecting = false;
         this.list.selectedIndex = -1;
         ItemList.setHoverIndex(this.list, -1);
         ItemList.confirming = false;
         this.list.apply(this.item);
         if(ItemList.isStackable(this.item)) {
            ++this.item.count;
         }

         Phase.enter(Phase.SELECTED);
         ItemList.refresh(this.list);
      }

   }
}
