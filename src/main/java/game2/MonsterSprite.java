/*
 * Draws a monster sprite with a numbered label, scattered effect images and an optional countdown.
 * update runs at most once per second: it counts timeLeft down and sends command 83 when it
 * reaches zero. Once the sprite's cached size is known, it also derives the spread and effect
 * offsets a single time. render culls using spreadX, then draws the sprite, the effects, and the
 * label and timer stacked above the sprite's height.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class MonsterSprite extends MapObject {
    
    /**
     * Appended after the decoded prefix to form the label text.
     */
    public short name;
    public short spriteId;
    public short effectId;
    /**
     * Positive values turn on the scattered effect copies.
     */
    public short shakeOn;
    /**
     * Seconds left; 0 means no countdown line and no extra label height.
     */
    public int timeLeft;
    /**
     * 0 until the cache reports a width; update uses 0 to run the size setup once.
     */
    private int spreadX;
    private int spreadY;
    public long lastTick;
    public byte offsetsX[];
    public byte offsetsY[];

    static {
        Static.regClass(0x5d);
        cinitclone();
    }
    
    public MonsterSprite() {
        spreadX = 0;
        spreadY = 0;
    }

    public final void update() {
        // At most one tick per 1000 ms; lastTick moves only when a tick runs.
        if(System.currentTimeMillis() - lastTick < 1000L) {
            return;
        }
        if(timeLeft > 0) {
            timeLeft--;
            // Only the tick from 1 to 0 sends the command, so it goes out once per countdown.
            if(timeLeft == 0) {
                Message message = GameEvents.create();
                message.setCommand((byte)83);
                message.send();
            }
        }
        lastTick = System.currentTimeMillis();
        CachedEntry cachedentry;
        if((cachedentry = GameDataStore.getCachedEntry(spriteId)).width > 0
                && spreadX == 0) {
            // Example: width 30 and height 40 give spreadX 30 / 3 * 2 = 20 and spreadY 20. A
            // result of 0 lets the setup run again on the next tick.
            spreadX = cachedentry.width / 3 << 1;
            spreadY = cachedentry.height / 2;
            if(shakeOn > 0) {
                // scatter a few random effect offsets within the sprite bounds
                int count = MathUtil.random(3) + 3;
                this.offsetsX = new byte[count];
                this.offsetsY = new byte[count];
                for(int i = 0; i < count; i++) {
                    this.offsetsX[i] = (byte) 
                            (MathUtil.random(this.spreadX - 10) 
                            - (this.spreadX - 10) / 2);
                    this.offsetsY[i] = (byte) 
                            (MathUtil.random(this.spreadY - 10) 
                            - (this.spreadY - 10) / 2);
                }
            }
        }
    }

    public final void render(Graphics g) 
    {
        if(type < 0 && (tileX * GameObject.tileSize + spreadX / 2 < 
                Tween.getInstance().cameraX || tileX * GameObject.tileSize - spreadX / 2 > 
                Tween.getInstance().cameraX + GameCanvas.screenWidth)) 
        {
            return;
        }
        
        
        GameDataStore.drawSlotImage(g, spriteId, tileX * 
                GameObject.tileSize, tileY * GameObject.tileSize, 33);
        // offsetsX stays null until update has built it, so effects appear only after a tick with
        // a known size.
        if(shakeOn > 0 && offsetsX != null) {
            for(int i = 0; i < offsetsX.length; i++) {
                GameDataStore.drawSlotImage(g, effectId, 
                        tileX * GameObject.tileSize
                        + offsetsX[i], tileY * GameObject.tileSize
                        - (GameDataStore.getCachedEntry(spriteId).height / 2 + 5) + offsetsY[i], 3);
            }
        }
        // Measured up from tileY: the sprite's height plus labelHeight, and timerHeight more while
        // a countdown runs.
        int labelOffset = GameDataStore.getCachedEntry(spriteId).height + Layout.labelHeight;
        if(timeLeft > 0) {
            labelOffset += Layout.timerHeight;
        }
        GameDataStore.drawSlotImage(g, effectId, (tileX - 8) * GameObject.tileSize, tileY * GameObject.tileSize - labelOffset, 3);
        GameCanvas.largeFont.drawString(g, new StringBuffer(prefix).append(name).toString(), tileX * GameObject.tileSize, (tileY * GameObject.tileSize - labelOffset) - Layout.labelHeight / 2, 0);
        if(timeLeft > 0) {
            // Example: 3725 seconds give 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds,
            // shown as 1:2:5 with no zero padding.
            int hours = timeLeft / 3600;
            int minutes = (timeLeft - hours * 3600) / 60;
            int seconds = timeLeft - hours * 3600 - minutes * 60;
            GameCanvas.smallFont.drawString(g, hours + ":" + minutes + ":" + seconds, (tileX + 3) * GameObject.tileSize, (tileY * GameObject.tileSize - labelOffset) + GameCanvas.largeFont.getHeight() / 2 + 2 * GameObject.tileSize, 2);
        }
    }

    private static String prefix;

    public static void cinitclone() {
        prefix = xorDec("");
    }
    
    /**
     * A one-character string gets an extra XOR before xorDec's positional pass.
     */
    private static char[] toMaskedChars(String s) {
        char ac[] = s.toCharArray();
        if(ac.length < 2) {
            ac[0] ^= 0x44;
        }
        return ac;
    }

    /**
     * In-place XOR with a key picked by position modulo 7.
     */
    private static String xorDec(String s) {
        char ac[] = toMaskedChars(s);
        int i = ac.length;
        int j = -1;
        while(++j < i) {
            char c = ac[j];
            char key;
            switch(j % 7) {
            case 0:
                key = 24;
                break;

            case 1:
                key = 74;
                break;

            case 2:
                key = 124;
                break;

            case 6:
                key = 68;
                break;

            case 5:
                key = 121;
                break;

            case 4:
                key = 95;
                break;

            default:
                key = 67;
                break;
            }
            ac[j] = (char) (c ^ key);
        }
        return new String(ac);
    }

    public static void clears() {
        prefix = null;
    }
}
