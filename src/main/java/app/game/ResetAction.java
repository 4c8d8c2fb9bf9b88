/*
 * Clears RecordFormat, submits the item to the Dispatcher, then refreshes the screens.
 */
package app.game;

public final class ResetAction implements Action {
   private final Item item;

   ResetAction(Item item) {
      this.item = item;
   }

   public final void run() {
      RecordFormat.clear();
      Dispatcher.getInstance().submit(this.item);
      Screens.refresh();
   }
}
