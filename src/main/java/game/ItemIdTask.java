/*
 * Action that has the event queue use a stored item id, then refreshes.
 */
package game;

public final class ItemIdTask implements Action {
   private final int itemId;

   ItemIdTask(int itemId) {
      this.itemId = itemId;
   }

   public final void execute() {
      EventQueue.getInstance().useItem((short)this.itemId);
      App.refresh();
   }
}
