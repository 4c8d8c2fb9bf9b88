/*
 * Task that resets the engine with 0, then leaves the current screen.
 */
package game2;

public final class ReturnToMenuAction implements Task {
   ReturnToMenuAction() {
   }

   public final void execute() {
      Engine.getInstance().reset(0);
      GameCanvas.leaveScreen();
   }
}
