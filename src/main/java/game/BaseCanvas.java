package game;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public class BaseCanvas extends Canvas {

   protected void PAINT(Graphics graphics) {}

   protected void onRelease(int keyCode) {}

   protected void onPress(int keyCode) {}

   protected void keyRepeated(int keyCode) {
      InputFilter.repeat(keyCode);
   }

   protected final void leyReleased(int keyCode) {
      this.onRelease(keyCode);
   }

   protected final void leyPressed(int keyCode) {
      if(!InputFilter.consume(keyCode)) {
         this.onPress(keyCode);
      }
   }
}
