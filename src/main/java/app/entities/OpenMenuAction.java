/*
 * Asks for confirmation with the exit prompt; confirming runs MenuReturnAction.
 */
package app.entities;

public final class OpenMenuAction implements Action {
   OpenMenuAction() {
   }

   public final void execute() {
      GameCanvas2.showConfirm(GameData2.exitPrompt, new MenuReturnAction());
   }
}
