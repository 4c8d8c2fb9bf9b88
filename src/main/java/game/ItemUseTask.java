/*
 * Action that sends an item use to the action dispatcher by action type, then refreshes.
 */
package game;

public final class ItemUseTask implements Action {
   private final int actionType;
   private final int targetId;
   private final Item item;

   ItemUseTask(int actionType, int targetId, Item item) {
      this.actionType = actionType;
      this.targetId = targetId;
      this.item = item;
   }

   public final void execute() {
      // Types 2 and 3 dispatch with code 1 or 0 plus the target; others pass the type as a byte.
      if(this.actionType == 2) {
         ActionDispatcher.getInstance().dispatch(1, this.targetId, this.item.id);
      } else if(this.actionType == 3) {
         ActionDispatcher.getInstance().dispatch(0, this.targetId, this.item.id);
      } else {
         ActionDispatcher.getInstance().dispatch(this.item.id, (byte)this.actionType);
      }

      App.refresh();
   }
}
