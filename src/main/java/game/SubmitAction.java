/*
 * Submits the dialog's input text with the stored level id and flag 1 to the dispatcher, then
 * refreshes the app.
 */
package game;

public final class SubmitAction implements Action {

   private final int levelId;


   SubmitAction(int levelId) {
      this.levelId = levelId;
   }

   public final void execute() {
      Dispatcher.getInstance().submit(App.dialog.input.text, this.levelId, 1);
      App.refresh();
   }
}
