/*
 * Runs a one-shot sprite that flies in from the right of a menu target, slows to a halt, then
 * speeds off to the left. start loads the image, places the sprite 300 units right of the shared
 * target, and blocks the main screen by setting its moveState to -1 and Transition.busy. update
 * must then run every frame: it moves the sprite, changes its speed, and when the speed reaches
 * zero it moves the main screen there, unblocks it and may show a hint. draw renders the current
 * position. Direction, mode, target and the active flag are static, so every instance shares them.
 */
package game;

import game.NorveFen.AppContext;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HoverSprite
{
	private Image image;
	
	private int posX;
	
	private int posY;
	
	private int size;
	
	private int phase;
	
	private int tick;
	
	private static byte direction;
	
	private static byte mode;
	
	public static MenuCommand target;
	
	public static boolean isActive;
	
	private static boolean hasEnded;
	
	private static String imageName;
	
	static {
		// Registers the class under id 19 before cinitclone fills in the static fields.
		Static.regClass(19);
		cinitclone();
	}
	
	/**
	 * Does nothing while a sprite is already active or the main screen's moveState is already -1.
	 * target must be set before the call because its x is read. The bundle is released as soon as
	 * the image is taken, so the image must not depend on the bundle staying loaded.
	 */
	public final void start(final byte mode) {
		if (!isActive && AppContext.mainScreen.moveState != -1) {
			ImageBundle.load(UiText.effectBundle);
			this.image = ImageBundle.loadImage(HoverSprite.imageName);
			ImageBundle.release();
			HoverSprite.mode = mode;
			if (mode == 1) {
				// In mode 1 both the current and the target camera x jump to 300 units left of the
				// target's scaled x, less the left margin.
				Transition.getInstance().cameraX = (Transition.getInstance().targetCameraX = target.x * Dims.scale - Screens.leftMargin - 300);
			}
			// posY is the bottom edge of the sprite: below all phase rows, plus the banner height
			// when a banner shows, plus 20 scaled units.
			this.posY = Phase.rowCount * Phase.rowHeight + ((Screens.bannerMode != 0 ? Screens.bannerHeight : 0) / Dims.scale) + 20 * Dims.scale;
			this.posX = target.x + 300;
			// size is both the leftward step per frame and the countdown that ends the approach.
			// phase sets how fast tick fills up.
			this.phase = 15;
			this.size = 15;
			this.tick = 0;
			direction = 1;
			isActive = true;
			AppContext.mainScreen.moveState = -1;
			Transition.busy = true;
			hasEnded = false;
			if (HoverSprite.mode == 1) {
				AppContext.mainScreen.locked = true;
			}
		}
	}
	
	/**
	 * Call once per frame while isActive is true.
	 */
	public final void update() {
		if (((direction == 1 && mode == 1) || (direction == -1 && mode == -1)) && mode == -1 && !hasEnded) {
			Inventory.getInstance().trigger(8);
			AppContext.mainScreen.locked = true;
			hasEnded = true;
		}
		// With size 15 the sprite first moves 15 units per frame, then 14, and so on.
		this.posX -= this.size;
		// tick fills by Timing.step of phase minus half the size. Each time it reaches 20, size
		// changes by one step.
		this.tick += Timing.step(this.phase - this.size / 2);
		if (this.tick >= 20) {
			this.tick = 0;
			// While direction is 1 the size shrinks, 15 down to 0. After the flip to -1 it grows
			// 1, 2, 3…, so the sprite speeds up leftward again.
			this.size -= direction;
			// At zero speed the sprite halts for the turn. The main screen is moved to the
			// sprite's x and the target's y, and movement and input are handed back. phase drops
			// to 8, which changes how fast tick fills from then on.
			if (this.size == 0) {
				direction = -1;
				this.phase = 8;
				AppContext.mainScreen.moveTo(this.posX, target.y);
				AppContext.mainScreen.moveState = 0;
				Transition.busy = false;
				AppContext.mainScreen.locked = false;
				// Hints appear only when hints and Connection2 are both enabled. Phase.current and
				// mode pick which one appears.
				if (Screens.hintsEnabled && Connection2.getInstance().enabled) {
					if (Phase.current == 9) {
						(Screens.hint = new Hint()).showIntro();
					} else if (mode == 1 && Phase.current == 25) {
						(Screens.hint = new Hint()).showHero(Hero.selected);
					} else if (Phase.current == 13 && Hint.shownCount < 8) {
						(Screens.hint = new Hint()).showReminder();
					} else if (mode == 1 && Phase.current == 23) {
						(Screens.hint = new Hint()).showOutro();
					}
				}
			}
		}
		// Once the sprite's right side, posX plus 58 scaled, is left of the camera, the sprite
		// ends. In mode -1 the screens are resumed.
		if ((this.posX + 58) * Dims.scale < Transition.getInstance().cameraX) {
			HoverSprite.isActive = false;
			if (HoverSprite.mode == -1) {
				Screens.resume();
			}
		}
	}
	
	/**
	 * While size is above 1 the sprite bobs 1 unit, alternating every 3 frames. Anchor 17 is
	 * HCENTER|TOP. Because the image height is subtracted, posY marks the bottom edge.
	 */
	public final void draw(final Graphics graphics) {
		int bob = 0;
		if (this.size > 1) {
			bob = ((Screens.frame % 6 < 3) ? 1 : 0);
		}
		graphics.drawImage(this.image, this.posX * Dims.scale, (this.posY + bob) * Dims.scale - this.image.getHeight(), 17);
	}

    /**
     * For a one-character string, that single char is XORed with 20 before decodeChars runs.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 20;
        }
        return chars;
    }

    /**
     * Works in place, XORing each char with one of seven constants chosen by its index mod 7.
     * Example: index 8 uses the case-1 constant.
     */
    private static String decodeChars(char chars[]) {
        char avalue[] = chars;
        int len = chars.length;
        for(int i = 0; i < len; i++) {
            char ch = avalue[i];
            switch(i % 7){
                case 0:
                    avalue[i] = (char)(ch ^ '\006');
                    break;
                case 1:
                    avalue[i] = (char)(ch ^ '=');
                    break;
                case 2:
                    avalue[i] = (char)(ch ^ 'm');
                    break;
                case 3:
                    avalue[i] = (char)(ch ^ '[');
                    break;
                case 4:
                    avalue[i] = (char)(ch ^ '\020');
                    break;
                case 5:
                    avalue[i] = (char)(ch ^ 'i');
                    break;
                default:
                    avalue[i] = (char)(ch ^ '\024');
                    break;
            }
        }

        return new String(avalue);
    }

    /**
     * Resets all static state, including target and imageName, to defaults.
     */
    public static void clears() {
        HoverSprite.direction = 0;
        HoverSprite.mode = 0;
        HoverSprite.target = null;
        HoverSprite.isActive = false;
        HoverSprite.hasEnded = false;
        HoverSprite.imageName = null;
    }

    /**
     * Runs from the static initializer. It sets the image name used by start and clears both
     * flags.
     */
    public static void cinitclone() {
        HoverSprite.imageName = decodeChars(toXorChars(""));
        HoverSprite.isActive = false;
        HoverSprite.hasEnded = false;
    }
}
