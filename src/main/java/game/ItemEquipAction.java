/*
 * Posts the item id and count to the event queue with code 1, then clears the Clock busy flag.
 */
package game;

public final class ItemEquipAction implements Action {

   private final int itemId;
   private final int count;


   ItemEquipAction(int itemId, int count) {
      this.itemId = itemId;
      this.count = count;
   }

   public final void execute() {
      // The id is narrowed to short and the count to byte, so values outside those ranges wrap; a
      // count of 200 becomes -56.
      EventQueue.getInstance().post((short)this.itemId, (byte)this.count, 1);
      Clock.busy = false;
   }
}
