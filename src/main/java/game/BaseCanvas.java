/*
 * A canvas base that sends key events through InputFilter. A press reaches onPress only when the
 * filter does not consume it, a release always reaches onRelease, and by default a repeat goes
 * only to the filter.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {

   protected void paint(Graphics graphics) {}

   protected void onRelease(int keyCode) {}

   protected void onPress(int keyCode) {}

   protected void keyRepeated(int keyCode) {
      InputFilter.repeat(keyCode);
   }

   protected final void keyReleased(int keyCode) {
      this.onRelease(keyCode);
   }

   protected final void keyPressed(int keyCode) {
      if(!InputFilter.consume(keyCode)) {
         this.onPress(keyCode);
      }
   }
}
