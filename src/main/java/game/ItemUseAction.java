/*
 * Posts the item id and count to the event queue with code 2, then clears the Clock busy flag.
 */
package game;

public final class ItemUseAction implements Action {

   private final int itemId;
   private final int count;


   ItemUseAction(int itemId, int count) {
      this.itemId = itemId;
      this.count = count;
   }

   public final void execute() {
      // The narrowing casts wrap large values; an id of 40000 becomes -25536.
      EventQueue.getInstance().post((short)this.itemId, (byte)this.count, 2);
      Clock.busy = false;
   }
}
