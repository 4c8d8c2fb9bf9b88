/*
 * A map item that shows an image with a level label, an optional cluster of scattered icon copies
 * and a countdown. update does its work at most once per second, gated by lastTick. It decrements
 * remainingSeconds and sends request command 83 when the count reaches zero. Once the cached image
 * reports a width, it also picks random offsets for 3 to 5 icon copies. draw uses those offsets
 * and stacks the icon, level label and timer above the image height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Creature extends MapItem {

   public short level;
   public short imageId;
   public short iconId;
   public short amount;
   public int remainingSeconds;
   /**
    * A value of 0 means the spread and the offsets have not been computed yet.
    */
   private int spreadWidth = 0;
   private int spreadHeight = 0;
   public long lastTick;
   public byte[] offsetsX;
   public byte[] offsetsY;
   static {
      Static.regClass(93);
      cinitclone();
   }
   private static String labelPrefix;

   public final void update() {
      if(System.currentTimeMillis() - this.lastTick >= 1000L) {
         if(this.remainingSeconds > 0) {
            --this.remainingSeconds;
            if(this.remainingSeconds == 0) {
               // The decrement runs only while the count is above 0, so the request is sent once,
               // on the step from 1 to 0.
               Connection2 request = LoadTracker.createRequest();
               request.setCommand((byte)83);
               request.send();
            }
         }

         this.lastTick = System.currentTimeMillis();
         CacheEntry entry;
         if((entry = GameDataStore.getCachedEntry(this.imageId)).width > 0 && this.spreadWidth == 0) {
            // The shift doubles width/3. Example: an image 60 wide and 60 high gives spreadWidth
            // 40 and spreadHeight 30. This runs only once, because spreadWidth is nonzero
            // afterwards.
            this.spreadWidth = entry.width / 3 << 1;
            this.spreadHeight = entry.height / 2;
            // If amount is 0 at this moment, offsets are never created later, and draw skips the
            // copies because offsetsX stays null.
            if(this.amount > 0) {
               int count = RandomUtil.nextInt(3) + 3;
               this.offsetsX = new byte[count];
               this.offsetsY = new byte[count];

               for(int index = 0; index < count; ++index) {
                  // Subtracting half of (spread - 10) centres each random offset on the image. The
                  // result is stored as a byte.
                  this.offsetsX[index] = (byte)(RandomUtil.nextInt(this.spreadWidth - 10) - (this.spreadWidth - 10) / 2);
                  this.offsetsY[index] = (byte)(RandomUtil.nextInt(this.spreadHeight - 10) - (this.spreadHeight - 10) / 2);
               }
            }
         }
      }

   }

   public final void draw(Graphics graphics) {
      // As in MapItem.draw, only items with a negative type are culled, using the spread width.
      if(this.type < 0 && (this.x * MapObject.scale + this.spreadWidth / 2 < Animator.getInstance().viewX || this.x * MapObject.scale - this.spreadWidth / 2 > Animator.getInstance().viewX + Game.screenWidth)) {
         return;
      }

      GameDataStore.drawItemImage(graphics, this.imageId, this.x * MapObject.scale, this.y * MapObject.scale, 33);
      if(this.amount > 0 && this.offsetsX != null) {
         for(int index = 0; index < this.offsetsX.length; ++index) {
            GameDataStore.drawItemImage(graphics, this.iconId, this.x * MapObject.scale + this.offsetsX[index], this.y * MapObject.scale - (GameDataStore.getCachedEntry(this.imageId).height / 2 + 5) + this.offsetsY[index], 3);
         }
      }

      // The label sits above the image by its height plus one text line, with a further timer line
      // added while the countdown runs.
      int labelOffset = GameDataStore.getCachedEntry(this.imageId).height + Scale.textHeight;
      if(this.remainingSeconds > 0) {
         labelOffset += Scale.timerHeight;
      }

      GameDataStore.drawItemImage(graphics, this.iconId, (this.x - 8) * MapObject.scale, this.y * MapObject.scale - labelOffset, 3);
      Game.largeFont.drawString(graphics, labelPrefix + this.level, this.x * MapObject.scale, this.y * MapObject.scale - labelOffset - Scale.textHeight / 2, 0);
      if(this.remainingSeconds > 0) {
         // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, drawn as "1:2:5".
         int hours = this.remainingSeconds / 3600;
         int minutes = (this.remainingSeconds - hours * 3600) / 60;
         int seconds = this.remainingSeconds - hours * 3600 - minutes * 60;
         Game.smallFont.drawString(graphics, hours + ":" + minutes + ":" + seconds, (this.x + 3) * MapObject.scale, this.y * MapObject.scale - labelOffset + Game.largeFont.getHeight() / 2 + 2 * MapObject.scale, 2);
      }

   }

   /**
    * Builds the prefix that is joined with the level in draw.
    */
   public static void cinitclone() {
      labelPrefix = decode(toChars(""));
   }

   private static char[] toChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 68;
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
            key = 24;
            break;
         case 1:
            key = 74;
            break;
         case 2:
            key = 124;
            break;
         case 3:
            key = 67;
            break;
         case 4:
            key = 95;
            break;
         case 5:
            key = 121;
            break;
         default:
            key = 68;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars);
   }

   public static void clears() {
      labelPrefix = null;
   }
}
