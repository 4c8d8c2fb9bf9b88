/*
 * Drives a one-shot image that starts 300 units right of the player and sweeps left. It slows to a
 * stop, then speeds up until it passes the camera's left edge. start loads the image from the
 * projectile archive and sets shared static flags. update advances the motion each frame and, at
 * the stop point, moves NorveFen_2.menu there and frees the camera and input; draw renders the
 * image with a small bob. Flight state such as direction, mode and active is static, so only one
 * flight runs at a time, and player must be set before start.
 */
package app.entities;

import app.NorveFen.NorveFen_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Projectile {
   private int posX;
   private int posY;
   private int timer;
   private int target;
   private int counter;
   private static byte direction;
   private static byte mode;
   public static Player player = null;
   public static boolean active = false;
   private static boolean finished = false;
   private Image image;
   private static String label;

   public final void start(byte newMode) {
      // Starts only when idle and menu.strings isn't -1; setting it to -1 below blocks a second
      // start until update resets it to 0.
      if (!active && NorveFen_2.menu.strings != -1) {
         ImageArchive.load(GameData2.projectileArchive);
         this.image = ImageArchive.getImage(label);
         ImageArchive.release();
         mode = newMode;
         if (newMode == 1) {
            Camera.getInstance().x = Camera.getInstance().targetX = player.x * Display2.scale - GameCanvas2.viewOffset - 300;
         }

         // Only the y offset is divided by scale; baseRow*rowHeight and the 20*scale margin are
         // added as they are.
         this.posY = Dispatcher.baseRow * Dispatcher.rowHeight + (GameCanvas2.yOffsetMode != 0 ? GameCanvas2.yOffset : 0) / Display2.scale + 20 * Display2.scale;
         this.posX = player.x + 300;
         // timer is both the leftward step per frame and the countdown to the stop.
         this.target = this.timer = 15;
         this.counter = 0;
         direction = 1;
         active = true;
         NorveFen_2.menu.strings = -1;
         Camera.busy = true;
         finished = false;
         if (mode == 1) {
            NorveFen_2.menu.inputLocked = true;
         }

      }
   }

   public final void update() {
      // This reduces to direction == -1 and mode == -1: after the stop, a mode -1 flight triggers
      // action 8 once and locks input.
      if ((direction == 1 && mode == 1 || direction == -1 && mode == -1) && mode == -1 && !finished) {
         ActionDispatcher.getInstance().trigger(8);
         NorveFen_2.menu.inputLocked = true;
         finished = true;
      }

      this.posX -= this.timer;
      // Sets the slowdown rate: with timer 15 and target 15 the increment is Physics.scaled(15 -
      // 7), and each time counter reaches 20 the timer steps by one.
      this.counter += Physics.scaled(this.target - this.timer / 2);
      if (this.counter >= 20) {
         this.counter = 0;
         // With direction 1, timer shrinks toward zero; after the stop, direction -1 makes it grow
         // again, so the image speeds away.
         this.timer -= direction;
         if (this.timer == 0) {
            direction = -1;
            this.target = 8;
            NorveFen_2.menu.moveTo(this.posX, player.y);
            NorveFen_2.menu.strings = 0;
            Camera.busy = false;
            NorveFen_2.menu.inputLocked = false;
            if (GameCanvas2.hintsEnabled && SessionManager.getInstance().active) {
               // Which Level routine starts depends on the stage and, for some stages, on mode
               // being 1.
               if (Dispatcher.stage == 9) {
                  (GameCanvas2.currentLevel = new Level()).start();
               } else if (mode == 1 && Dispatcher.stage == 25) {
                  (GameCanvas2.currentLevel = new Level()).start(Alerts.impact);
               } else if (Dispatcher.stage == 13 && Level.progress < 8) {
                  (GameCanvas2.currentLevel = new Level()).resume();
               } else if (mode == 1 && Dispatcher.stage == 23) {
                  (GameCanvas2.currentLevel = new Level()).finish();
               }
            }
         }
      }

      // Ends once the image's right edge, 58 units past posX and scaled, is left of the camera x.
      if ((this.posX + 58) * Display2.scale < Camera.getInstance().x) {
         active = false;
         if (mode == -1) {
            GameCanvas2.returnToGame();
         }
      }

   }

   public final void draw(Graphics graphics) {
      int bob = 0;
      if (this.timer > 1) {
         // Bobs one unit for three frames out of every six while timer is above 1.
         bob = GameCanvas2.frameCount % 6 < 3 ? 1 : 0;
      }

      // Anchor 17 is TOP|HCENTER; subtracting the height puts the image's bottom at posY.
      graphics.drawImage(this.image, this.posX * Display2.scale, (this.posY + bob) * Display2.scale - this.image.getHeight(), 17);
   }

   public static void cinitclone() {
      label = decode(toKeyChars(""));
      active = false;
      finished = false;
   }

   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 20;
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating seven-value key.
   private static String decode(char[] chars) {
      int length = chars.length;
      char[] result = chars;
      int index = 0;

      for(int end = length; end > index; ++index) {
         char current = result[index];
         byte mask;
         switch(index % 7) {
         case 0:
            mask = 6;
            break;
         case 1:
            mask = 61;
            break;
         case 2:
            mask = 109;
            break;
         case 3:
            mask = 91;
            break;
         case 4:
            mask = 16;
            break;
         case 5:
            mask = 105;
            break;
         default:
            mask = 20;
         }

         result[index] = (char)(current ^ mask);
      }

      return new String(result);
   }

   public static void clears() {
      // Clears the shared flight state and player; label stays null until cinitclone runs again.
      direction = 0;
      mode = 0;
      player = null;
      active = false;
      finished = false;
      label = null;
   }

   static {
      // Registers the class under id 19 and decodes label before start can use it.
      Static.regClass(19);
      cinitclone();
   }
}
