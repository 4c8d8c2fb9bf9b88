/*
 * Clears the session, has the manager load the stored page, then refreshes the canvas.
 */
package game2;

public final class ReloadAction implements Task {
   private final Page target;

   ReloadAction(Page target) {
      this.target = target;
   }

   public final void perform() {
      Session.clear();
      Manager.getInstance().load(this.target);
      GameCanvas.refresh();
   }
}
