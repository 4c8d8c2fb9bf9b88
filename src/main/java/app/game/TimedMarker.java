/*
 * Runs a single animated marker image that decelerates to a stop and then speeds away while input
 * is locked. start loads the image, places it 300 units right of target, freezes the cursor and
 * sets the store state to -1. update, called repeatedly, moves it left by remaining and unlocks
 * everything at the stop. Shared static flags make start do nothing while a marker is already
 * active.
 */
package app.game;

import app.game.NorveFen.MidletHost;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedMarker {

    private static byte direction;
    private static byte side;
    public static Entity target;
    public static boolean active;
    private int x;
    private int y;
    private int remaining;
    private int timer;
    private int tick;
    private static boolean done;
    private Image image;
    private static String keyString;

    /**
     * Decodes the image name once and resets the shared flags.
     */
    public static void initStrings() {
        TimedMarker.keyString = scrambleChars(unscramble(""));
        TimedMarker.active = false;
        TimedMarker.done = false;
    }

    /**
     * Refuses to start while a marker runs or the store is already locked at state -1.
     */
    public final void start(byte newSide) {
        if ((active) || (MidletHost.store.state == -1)) {
            return;
        }
        PackedImages.load(UiText.markerPack);
        image = PackedImages.getImage(keyString);
        PackedImages.release();
        side = newSide;
        if (side == 1) {
            Cursor.getInstance().x = Cursor.getInstance().targetX = target.x * Fonts.scale - Screens.viewOffset - 300;
        }
        // y is in unscaled units: with row 3, tileSize 16, headerHeight 20 and scale 2 it is 48 +
        // 10 + 40 = 98.
        y = Phase.row * Phase.tileSize + (Screens.headerMode != 0 ? Screens.headerHeight : 0) / Fonts.scale
                + 20 * Fonts.scale;
        x = target.x + 300;
        // remaining is the leftward step per update and starts at 15.
        timer = (remaining = 15);
        tick = 0;
        direction = 1;
        active = true;
        MidletHost.store.state = -1;
        Cursor.frozen = true;
        done = false;
        // Side 1 marks the store busy at once; side -1 does so later in update.
        if (side == 1) {
            MidletHost.store.busy = true;
        }
    }

    public final void update() {
        // Holds only while direction equals side, so for side -1 it runs after the reversal,
        // opening the inventory once, guarded by done.
        if ((direction == 1) && (side == 1) || (direction == -1) && (side == -1)) {
            if ((side == -1) && (!done)) {
                Inventory.getInstance().open(8);
                MidletHost.store.busy = true;
                done = true;
            }
        }
        x -= remaining;
        tick += RecordStore.step(timer - remaining / 2);
        // Every 20 ticks remaining drops by one, 15 down to 0, then climbs again after direction
        // flips.
        if (tick >= 20) {
            tick = 0;
            remaining -= direction;
            // remaining reaches zero only once, since it then only grows, so unlocking and hints
            // happen a single time.
            if (remaining == 0) {
                direction = -1;
                timer = 8;
                MidletHost.store.moveTo(x, target.y);
                MidletHost.store.state = 0;
                Cursor.frozen = false;
                MidletHost.store.busy = false;
                if ((Screens.hintsEnabled) && (Connection2.getInstance().enabled)) {
                    if (Phase.current == 9) {
                        (Screens.activeHint = new Hint()).showFirst();
                    } else if ((side == 1) && (Phase.current == 25)) {
                        (Screens.activeHint = new Hint()).showFor(Hero.current);
                    } else if ((Phase.current == 13) && (Hint.shownCount < 8)) {
                        (Screens.activeHint = new Hint()).showNext();
                    } else if ((side == 1) && (Phase.current == 23)) {
                        (Screens.activeHint = new Hint()).showLast();
                    }
                }

            }
        }
        // Ends when the scaled right edge passes the cursor; side -1 also leaves the screen.
        if ((x + 58) * Fonts.scale < Cursor.getInstance().x) {
            active = false;
            if (side == -1) {
                Screens.goBack();
            }
        }
    }

    public final void draw(Graphics g) {
        byte offsetY = 0;
        // While moving, the image bobs one unit: three frames up, three down.
        if (remaining > 1) {
            offsetY = (byte) (Screens.frameCount % 6 < 3 ? 1 : 0);
        }
        // A TOP anchor offset by the image height puts its bottom edge at y; image must already be
        // set by start.
        g.drawImage(image, x * Fonts.scale, (y + offsetY) * Fonts.scale - image.getHeight(), Graphics.TOP | Graphics.HCENTER);
    }

    private static char[] unscramble(String es) {
        char[] cs;
        cs = es.toCharArray();
        // Only strings shorter than two characters are changed.
        if (cs.length < 2) {
            cs[0] ^= 20;
        }
        return cs;
    }

    // XOR-decodes the characters with a repeating 7-character key
    private static String scrambleChars(char[] cs) {
        char[] result;
        int i;
        result = cs;
        i = result.length;
        for (int pos = 0; pos < i; pos++) {
            result[pos] ^= (!(pos % 7 == 0) ? (!(pos % 7 == 1) ? (!(pos % 7 == 2) ? (!(pos % 7 == 3) ? (!(pos % 7 == 4) ? (
                    !(pos % 7 == 5)
                            ? '\024' : 'i') : '\020') : '[') : 'm') : '=') : '\006');
        }
        String instance;
        instance = new String(result);
        return instance;
    }

    /**
     * Resets only static state; instance fields stay as they are.
     */
    public static void clearAll() {
        direction = side = 0;
        target = null;
        active = false;
        done = false;
        keyString = null;
    }

    static {
        // Decodes keyString once when the class loads.
        Static.regClass(19);
        initStrings();
    }
}
