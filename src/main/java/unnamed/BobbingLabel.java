/*
 * A map label that draws a shadow, an optional indicator frame and a line of text. The frame and
 * text rise and fall by a small cycling offset so the label bobs in place. update advances that
 * offset on each call. draw returns early when a setting, an overlay or the Dispatcher screen
 * hides the label, or when the label lies outside the view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BobbingLabel extends MapItem {

   private String text;
   private byte bobOffset;

   public BobbingLabel(String text, int x, int y) {
      this.kind = 8;
      this.x = x;
      this.y = y;
      this.text = text;
      // Each label starts at a random phase, so labels created together are not forced to bob in
      // step.
      this.bobOffset = (byte)RandomUtil.nextInt(8);
   }

   public final void update() {
      // The offset cycles through 0 to 7. draw uses offset/2, so the vertical shift runs from 0 to
      // 3 pixels and each step lasts two updates.
      ++this.bobOffset;
      if(this.bobOffset >= 8) {
         this.bobOffset = 0;
      }

   }

   public final void draw(Graphics graphics) {
      if(Settings.getInstance().values[1] == 1 || Game.overlay != null) {
         return;
      }

      // Positions are scaled map coordinates compared with the Animator view. The bottom edge gets
      // 10 extra pixels so a label just below the screen is still drawn.
      if(this.x * MapObject.scale < Animator.getInstance().viewX || this.x * MapObject.scale > Animator.getInstance().viewX + Game.screenWidth || this.y * MapObject.scale < Animator.getInstance().viewY || this.y * MapObject.scale > Animator.getInstance().viewY + Game.screenHeight + 10 || Game.currentScreen == Dispatcher.getInstance()) {
         return;
      }

      graphics.drawImage(Metrics.shadowImage, this.x * MapObject.scale, this.y * MapObject.scale, 3);
      if(Context.getInstance().indicatorSprite != null) {
         Context.getInstance().indicatorSprite.drawFrame(0, this.x * MapObject.scale, this.y * MapObject.scale - 10 + this.bobOffset / 2, 0, 33, graphics);
      }

      Game.smallFont.drawString(graphics, this.text, this.x * MapObject.scale, this.y * MapObject.scale - 32 + this.bobOffset / 2, 2);
   }
}
