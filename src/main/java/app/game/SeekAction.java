/*
 * When run, moves Hero to the stored track's position.
 */
package app.game;

public final class SeekAction implements Action {
   private final Track track;

   SeekAction(Track track) {
      this.track = track;
   }

   public final void run() {
      Hero.jumpTo(this.track.position);
   }
}
