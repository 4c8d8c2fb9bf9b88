/*
 * Dispatches its stored page index through the shared ActionDispatcher; MainMenu builds these from
 * the numbers parsed out of its menu entries.
 */
package game;

public final class SelectPageAction implements Action {

   private int pageIndex;


   SelectPageAction(int pageIndex) {
      this.pageIndex = pageIndex;
   }

   public final void execute() {
      ActionDispatcher.getInstance().dispatch(this.pageIndex);
   }
}
