/*
 * Task that shows a confirmation prompt with ReturnToMenuAction as its action.
 */
package game2;

public final class ShowDialogAction implements Task {
   ShowDialogAction() {
   }

   public final void execute() {
      GameCanvas.showConfirm(Assets.quitPrompt, new ReturnToMenuAction());
   }
}
