/*
 * Finds the first group whose item has kind 6 and sends a weapon use of that group for the
 * selected id against the target. It then switches the screen to state 10. When no group
 * qualifies, it navigates to screen 8 and shows a message.
 */
package game;

public final class UseWeaponAction implements Action {

   private GameScreen screen;
   private final ActorInfo target;


   UseWeaponAction(GameScreen screen, ActorInfo target) {
      this.screen = screen;
      this.target = target;
   }

   public final void execute() {
      int found = 0;

      for(int index = 0; index < GameScreen.groups.size(); ++index) {
         GroupDef group = (GroupDef)GameScreen.groups.elementAt(index);
         ItemDef item = GameScreen.findItem(group.id);
         if(item.kind == 6) {
            EventQueue.getInstance().useWeapon(GameScreen.selectedId, this.target.targetId, group.id);
            found = 1;
            // The state switch happens only after the weapon use has been posted, and breaking
            // here keeps it to a single use.
            this.screen.switchState(10, -1);
            break;
         }
      }

      if(found == 0) {
         GameScreen.getInstance().navigate(8, -1);
         App.showMessage(Strings.noWeaponTarget);
      }

   }
}
