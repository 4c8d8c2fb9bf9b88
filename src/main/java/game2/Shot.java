/*
 * A shot sprite that starts 300 units right of the target and always moves left, slowing to a stop
 * and then speeding up again. activate loads the sprite through ImageArchive, places the shot, and
 * locks the menu and tween. update runs once per frame: when lifetime reaches zero it turns
 * direction to -1, moves the menu to the shot, unlocks input and may show a hint. direction, side,
 * active and hit are static, so they are shared by every Shot.
 */
package game2;

import game2.NorveFen.MainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shot {
   private int x;
   private int y;
   private int lifetime;
   private int speed;
   private int tick;
   /**
    * 1 while the shot slows down, -1 after it has stopped; it is added to or subtracted from
    * lifetime.
    */
   private static byte direction;
   private static byte side;
   public static ScreenState target;
   public static boolean active;
   private static boolean hit;
   private Image sprite;
   private static String spriteName;

   static {
     Static.regClass(19);
	  cinitclone();
   }

   public static void cinitclone() {
      spriteName = decodeString(xorChars(""));
      active = false;
      hit = false;
}

   public final void activate(byte newSide) {
      // Setting menu.strings to -1 below blocks any further activation until update sets it back
      // to 0 when the shot stops.
      if (!active && MainMidlet.menu.strings != -1) {
         ImageArchive.load(Assets.shotArchive);
         this.sprite = ImageArchive.getImage(spriteName);
         ImageArchive.unload();
         side = newSide;
         if (newSide == 1) {
            // With side 1, the camera tween jumps so its x sits 300 left of the target's scaled
            // position, less the view offset.
            Tween.getInstance().x = Tween.getInstance().targetX = target.x * Layout.scale - GameCanvas.viewOffsetX - 300;
         }

         // Only the top-bar term is divided by scale; the bar height counts only when topBarMode
         // is nonzero.
         this.y = Metrics.groundRow * Metrics.tileHeight + (GameCanvas.topBarMode != 0 ? GameCanvas.topBarHeight : 0) / Layout.scale + 20 * Layout.scale;
         this.x = target.x + 300;
         this.speed = 15;
         this.lifetime = 15;
         this.tick = 0;
         direction = 1;
         active = true;
         MainMidlet.menu.strings = -1;
         Tween.locked = true;
         hit = false;
         if (side == 1) {
            MainMidlet.menu.inputLocked = true;
         }

      }
   }

   public final void update() {
      // In effect this fires only when side is -1 and the shot has stopped (direction -1); hit
      // makes trigger(8) run once.
      if (direction == 1 && side == 1 || direction == -1 && side == -1) {
         if (side == -1 && !hit) {
            Engine.getInstance().trigger(8);
            MainMidlet.menu.inputLocked = true;
            hit = true;
         }
      }

      // lifetime is the per-frame step, never negative, so x only decreases.
      this.x -= this.lifetime;
      // Slowing at first, |15 - 15/2| = 8 per frame, so lifetime drops every 3 frames; at lifetime
      // 2 the step is 14, every 2 frames.
      this.tick += MathUtil.abs(this.speed - this.lifetime / 2);
      if (this.tick >= 20) {
         this.tick = 0;
         this.lifetime -= direction;
         // After this, direction -1 makes lifetime grow again from 0, so the shot accelerates
         // left; with speed 8 the first increase takes 3 frames.
         if (this.lifetime == 0) {
            direction = -1;
            this.speed = 8;
            MainMidlet.menu.moveTo(this.x, target.y);
            MainMidlet.menu.strings = 0;
            Tween.locked = false;
            MainMidlet.menu.inputLocked = false;
            if (GameCanvas.hintsAllowed && Profile.getInstance().showHints) {
               if (Metrics.level == 9) {
                  GameCanvas.hint = new Hint();
                  GameCanvas.hint.showFirst();
               } else if (side == 1 && Metrics.level == 25) {
                  GameCanvas.hint = new Hint();
                  GameCanvas.hint.show(ConnectionBuffer.pendingHint);
               } else if (Metrics.level == 13 && Hint.shownCount < 8) {
                  GameCanvas.hint = new Hint();
                  GameCanvas.hint.showRepeat();
               } else if (side == 1 && Metrics.level == 23) {
                  GameCanvas.hint = new Hint();
                  GameCanvas.hint.showLast();
               }
            }
         }
      }

      // Ends the shot once x + 58, scaled, falls left of the tween's x.
      if ((this.x + 58) * Layout.scale < Tween.getInstance().x) {
         active = false;
         if (side == -1) {
            GameCanvas.leaveScreen();
         }
      }
   }

   public final void render(Graphics graphics) {
      int bob = 0;
      if (this.lifetime > 1) {
         // Alternates 1 for three frames and 0 for three; it stops when lifetime is 1 or 0, near
         // the halt.
         bob = GameCanvas.frameCount % 6 < 3 ? 1 : 0;
      }

      // Anchor 17 is HCENTER | TOP; subtracting the height puts the sprite's bottom at the scaled
      // y.
      graphics.drawImage(this.sprite, this.x * Layout.scale, (this.y + bob) * Layout.scale - this.sprite.getHeight(), 17);
   }

    private static char[] xorChars(String value)
    {
        char[] c = value.toCharArray();
        if (c.length < 2) {
            // Applied only to the first character of strings shorter than two chars, before
            // decodeString.
            c[0] ^= 0x14;
        }
        return c;
    }

    // Reverses the position-dependent XOR applied to embedded strings.
    private static String decodeString(char[] s)
    {
        for (int i = 0, len = s.length, keyOffset; i < len; ++i)
        {
            // The key is chosen by i % 7; index 6 falls to the default 0x14.
            switch (i % 7)
            {
                default:
                    keyOffset = 0x14;
                    break;
                case 0:
                    keyOffset = 0x6;
                    break;
                case 1:
                    keyOffset = 0x3d;
                    break;
                case 2:
                    keyOffset = 0x6d;
                    break;
                case 3:
                    keyOffset = 0x5b;
                    break;
                case 4:
                    keyOffset = 0x10;
                    break;
                case 5:
                    keyOffset = 0x69;
                    break;
            }
            s[i] = (char)(s[i] ^ keyOffset);
        }
        return new String(s);
    }

    /**
     * Resets all static state; spriteName must be rebuilt by cinitclone before the next activate.
     */
    public static void clears() {
        direction = 0;
        side = 0;
        target = null;
        active = false;
        hit = false;
        spriteName = null;
    }
}
