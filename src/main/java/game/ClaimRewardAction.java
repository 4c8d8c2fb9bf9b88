/*
 * When run, posts the stored reward to the shared event queue with the value 1.
 */
package game;

public final class ClaimRewardAction implements Action {

   private final CharDef reward;


   ClaimRewardAction(CharDef reward) {
      this.reward = reward;
   }

   public final void execute() {
      EventQueue.getInstance().post(this.reward, 1);
   }
}
