/*
 * An abstract base for map objects, holding a position, a kind tag and a param, with empty update
 * and draw methods. The shared static scale is copied from Scale.factor during class
 * initialisation. clears resets it to 0, which collapses every scaled position to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MapObject {

   public byte kind = 0;
   public short param = 0;
   static {
      Static.regClass(89);
      cinitclone();
   }
   public int x;
   public int y;
   public static int scale;

   public void update() {}

   public void draw(Graphics graphics) {}

   public static void cinitclone() {
      scale = Scale.factor;
   }

   public static void clears() {
      scale = 0;
   }
}
