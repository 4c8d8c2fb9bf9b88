/*
 * Base of every drawable map object: a kind tag, a cooldown, a tile position and a shared tileSize
 * scale, with empty update and render hooks. tileSize is copied from Layout.scale at class
 * initialization and zeroed by clears.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject {
    public byte kind;
    public short cooldown;
    public int tileX;
    public int tileY;
    public static int tileSize;

    static {
        Static.regClass(0x59);
        cinitclone();
    }    
    
    public GameObject() {
        kind = 0;
        cooldown = 0;
    }

    public void update() {
    }

    public void render(Graphics g) {
    }

    public static void cinitclone() {
        tileSize = Layout.scale;
    }
    
    public static void clears() {
        tileSize = 0;
    }
}
