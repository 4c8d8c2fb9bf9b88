/*
 * Resets ActionDispatcher state to 0, then returns play to the game canvas.
 */
package app.entities;

public final class MenuReturnAction implements Action {
   MenuReturnAction() {
   }

   public final void execute() {
      ActionDispatcher.getInstance().setState(0);
      GameCanvas2.returnToGame();
   }
}
