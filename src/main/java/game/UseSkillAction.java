/*
 * Scans the screen's groups for the first one with id 120 and uses its item as a skill on the
 * target. If no such group exists, it shows a message and navigates to screen 8.
 */
package game;

public final class UseSkillAction implements Action {

   private GameScreen screen;
   private final ActorInfo target;


   UseSkillAction(GameScreen screen, ActorInfo target) {
      this.screen = screen;
      this.target = target;
   }

   public final void execute() {
      int found = 0;

      for(int index = 0; index < GameScreen.groups.size(); ++index) {
         GroupDef group = (GroupDef)GameScreen.groups.elementAt(index);
         // findItem runs for every group scanned, but only the result for the matching group is
         // passed on.
         ItemDef item = GameScreen.findItem(group.id);
         if(group.id == 120) {
            GameScreen.useSkill(this.screen, item, group.id, this.target);
            found = 1;
            // Stopping at the first match means only one skill use is issued even when several
            // groups have id 120.
            break;
         }
      }

      if(found == 0) {
         App.showMessage(Strings.noSkillTarget);
         GameScreen.getInstance().navigate(8, -1);
      }

   }
}
