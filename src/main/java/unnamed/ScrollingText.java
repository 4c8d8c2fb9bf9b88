/*
 * A text item with a scroll offset that advance moves forward by step, which is 1. Once the offset
 * passes duration minus margin it wraps to -20. Example: duration 100 and margin 10 send an offset
 * of 91 back to -20.
 */
package unnamed;

public final class ScrollingText extends MapItem {

   public String text;
   public String subText;
   public int duration;
   private int step = 1;
   public int offset = 0;
   public int ticks = 0;

   public ScrollingText() {}

   public ScrollingText(String text, int duration) {
      this.text = text;
      this.duration = duration;
   }

   public ScrollingText(int x, int y, String text) {
      this.x = x;
      this.y = y;
      this.text = text;
   }

   public final void advance(int margin) {
      this.offset += this.step;
      if(this.offset > this.duration - margin) {
         this.offset = -20;
      }

   }
}
