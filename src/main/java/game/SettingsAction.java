/*
 * Holds the item limit, which is loaded from storage at class load. It opens a dialog prefilled
 * with that limit, and confirming the dialog runs ApplyValueAction, which writes the new limit
 * back.
 */
package game;

public final class SettingsAction implements Action {

   public static int maxItems;
   static {
      Static.regClass(131);
      cinitclone();
   }

   public static void cinitclone() {
      maxItems = 50;
      // If nothing is stored, or the stored text is not a number, the default of 50 stays.
      String stored = Storage.load(StringTable.stringGroupM[3]);
      if(stored != null) {
         try {
            maxItems = Integer.parseInt(stored);
         } catch (NumberFormatException ignored) {
         }
      }
   }

   public final void execute() {
      App.dialog.show(StringTable.stringGroupO[1], new ApplyValueAction(), 1);
      // The input is enabled before its text is set, so the current limit appears ready for the
      // user to edit.
      App.dialog.input.setEnabled(true);
      App.dialog.input.setText(String.valueOf(maxItems));
   }

   public static void clears() {
      maxItems = 0;
   }
}
