/*
 * Writes the chosen group's id into one of two shared settings: ConfigHolder.mode when kind is 2,
 * and SettingsHolder.level for any other kind.
 */
package game;

public final class ModeSetAction implements Action {

   private final byte kind;
   private final GroupDef value;


   ModeSetAction(byte kind, GroupDef value) {
      this.kind = kind;
      this.value = value;
   }

   public final void execute() {
      if(this.kind == 2) {
         ConfigHolder.mode = this.value.id;
      } else {
         SettingsHolder.level = this.value.id;
      }

   }
}
