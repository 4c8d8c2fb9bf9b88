/*
 * Draws one building on the map: a highlight, a level label, the sprite from its ItemDef, status
 * icons and, when selected, a health bar, a progress bar and a countdown. The building is selected
 * when its cell equals Delay.selectedCell or its id equals Delay.selectedId. With defId -1 only
 * the highlight and label are drawn. The timers compare elapsed against duration*60 and startTime
 * against duration*3600, both taken from the ItemDef. All offsets are multiplied by
 * MapObject.scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Building extends MapItem {

   public int cellX;
   public int cellY;
   public int defId;
   public short elapsed;
   public short id = -1;
   public long startTime;
   public boolean canUpgrade;
   public boolean canRecruit;
   public boolean canItem;
   public boolean highlighted = false;
   public byte status;
   public byte healthPercent;
   public byte variant;
   public byte level;
   public int frame;
   static {
      Static.regClass(12);
      cinitclone();
   }
   private static String labelPrefix;

   public final void draw(Graphics graphics) {
      // Only a horizontal test with a 10-pixel margin is applied; there is no vertical culling.
      if(this.x * MapObject.scale < Animator.getInstance().viewX - 10 || this.cellX * MapObject.scale > Animator.getInstance().viewX + Game.screenWidth + 10) {
         return;
      }

      if(this.highlighted) {
         graphics.drawImage(Delay.selectionImage, (this.x - 13) * MapObject.scale, (this.y - 18) * MapObject.scale, 0);
      }

      int selectedX = Delay.selectedCell.x;
      int selectedY = Delay.selectedCell.y;
      if(this.cellX == selectedX && this.cellY == selectedY) {
         // The level label appears only on the building at the selected cell.
         Game.smallFont.drawString(graphics, labelPrefix + this.level, this.x * MapObject.scale, (this.y - 44) * MapObject.scale, 2);
      }

      if(this.defId == -1) {
         return;
      }

      ItemDef def = GameDataStore.findItemDefById(this.defId);
      def.draw(graphics, this.frame, this.x * MapObject.scale, this.y * MapObject.scale, 33);
      // Example: duration 2 and bonusDuration 1 give a limit of 180.
      int limit = def.duration * 60 + def.bonusDuration * 60;
      // After the sprite, drawing stops when elapsed passes the limit (unless bonusDuration is
      // -1), when status is 100, or when elapsed is negative.
      if(this.elapsed > limit && def.bonusDuration != -1 || this.status == 100 || this.elapsed < 0) {
         return;
      }

      if(this.canItem) {
         graphics.drawImage(Delay.statusIcons[1], (this.x + 5) * MapObject.scale, (this.y - 12) * MapObject.scale, 3);
      }

      if(this.canRecruit) {
         graphics.drawImage(Delay.statusIcons[0], (this.x - 7) * MapObject.scale, this.y * MapObject.scale, 3);
      }

      // The id is tested against -1 first, so a building without an id can only be selected by its
      // cell.
      if(this.cellX == selectedX && this.cellY == selectedY || this.id != -1 && this.id == Delay.selectedId) {
         // Cells are 24 units wide. The bars are anchored to the selected cell, or to this
         // building's own cell when it was selected by id.
         int barX = selectedX * 24 * MapObject.scale;
         int barY = selectedY * 24 * MapObject.scale;
         if(this.id != -1 && this.id == Delay.selectedId) {
            barX = this.cellX * 24 * MapObject.scale;
            barY = this.cellY * 24 * MapObject.scale;
         }

         def.draw(graphics, 7, barX - 3, barY - 40 * MapObject.scale, 33);
         graphics.setColor(1);
         graphics.fillRect(barX - 4 * MapObject.scale, barY - 38 * MapObject.scale, 31 * MapObject.scale, 5 * MapObject.scale);
         graphics.setColor(65280);
         // The integer division happens before scaling. Example: healthPercent 50 gives 50*30/100
         // = 15 pixels, then times scale; the full bar is 30.
         graphics.fillRect(barX - 3 * MapObject.scale, barY - 37 * MapObject.scale, this.healthPercent * 30 / 100 * MapObject.scale, 3 * MapObject.scale);
         graphics.setColor(2512938);
         graphics.drawRect(barX - 4 * MapObject.scale, barY - 38 * MapObject.scale, 31 * MapObject.scale, 4 * MapObject.scale);
         // remaining is clamped at 0 and shown as h:m:s without zero padding. Example: 3725 shows
         // "1:2:5".
         long remaining = (long)(def.duration * 60 * 60) - this.startTime;
         long left = (long)(def.duration * 60) - (long)this.elapsed;
         String timeText = "";
         if(remaining < 0L) {
            remaining = 0L;
         }

         long hours = remaining / 60L / 60L;
         long minutes = remaining / 60L % 60L;
         long seconds = remaining % 60L;
         timeText = timeText + hours + ":" + minutes + ":" + seconds;
         // The finished label replaces the time once either counter reaches zero.
         if(left <= 0L || remaining <= 0L) {
            timeText = Texts.finishedLabel;
         }

         Game.smallFont.drawString(graphics, timeText, barX + 5 * MapObject.scale, barY - 49 * MapObject.scale, 0);
         int progress;
         // Example: duration 2 (120) and elapsed 60 give 60*100/120 = 50, then 50*30/100 = 15. The
         // value is kept between 1 and 29 while running and jumps to the full 30 only once elapsed
         // exceeds duration*60.
         if((progress = this.elapsed * 100 / (def.duration * 60) * 30 / 100) == 0) {
            progress = 1;
         }

         if(progress >= 30) {
            progress = 29;
         }

         if(def.duration * 60 - this.elapsed < 0) {
            progress = 30;
         }

         graphics.setColor(1);
         graphics.fillRect(barX - 4 * MapObject.scale, barY - 32 * MapObject.scale, 31 * MapObject.scale, 5 * MapObject.scale);
         graphics.setColor(255, 255, 0);
         graphics.fillRect(barX - 3 * MapObject.scale, barY - 31 * MapObject.scale, progress * MapObject.scale, 3 * MapObject.scale);
         graphics.setColor(2512938);
         graphics.drawRect(barX - 4 * MapObject.scale, barY - 32 * MapObject.scale, 31 * MapObject.scale, 4 * MapObject.scale);
         // With both icons shown, the item icon moves to offset 11 and the recruit icon to -2.
         // With only one, they sit at 5 and 4.
         int iconShift = 0;
         if(this.canItem) {
            iconShift = 1;
            Delay.statusSprite.drawFrameAt(1, barX + (5 + (this.canRecruit?6:0)) * MapObject.scale, barY - 22 * MapObject.scale, 0, graphics);
         }

         if(this.canRecruit) {
            Delay.statusSprite.drawFrameAt(0, barX + (4 - iconShift * 6) * MapObject.scale, barY - 22 * MapObject.scale, 0, graphics);
         }
      }
   }

   /**
    * Builds the label prefix that is joined with the level in draw.
    */
   public static void cinitclone() {
      labelPrefix = decode(toChars(""));
   }

   private static char[] toChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 21;
      }

      return chars;
   }

   /**
    * Uses the same index-modulo-7 XOR cycle as the other tables, with this class's own keys.
    */
   private static String decode(char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 7) {
         case 0:
            key = 28;
            break;
         case 1:
            key = 28;
            break;
         case 2:
            key = 99;
            break;
         case 3:
            key = 81;
            break;
         case 4:
            key = 110;
            break;
         case 5:
            key = 24;
            break;
         default:
            key = 21;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars);
   }

   /**
    * Drops the prefix; draws after this call would concatenate "null".
    */
   public static void clears() {
      labelPrefix = null;
   }
}
