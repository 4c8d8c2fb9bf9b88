/*
 * Navigates to the target label's pad. It passes the current session's id as the second argument,
 * or -1 when there is no current session.
 */
package game;

public final class OpenStageAction implements Action {

   private final ScrollingLabel target;


   OpenStageAction(ScrollingLabel target) {
      this.target = target;
   }

   public final void execute() {
      if(Session.current != null) {
         ActionDispatcher.getInstance().navigate(this.target.pad, Session.current.id);
      } else {
         ActionDispatcher.getInstance().navigate(this.target.pad, -1);
      }

   }
}
