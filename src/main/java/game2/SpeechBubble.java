/*
 * Draws a caption over a marker image with a bubble sprite that bobs as update cycles frame from 0
 * to 7, starting at a random frame. render draws nothing while MainScreen's flags[1] is 1, while a
 * popup is open, or while the StringCodec screen is active. It also skips bubbles outside the
 * camera view, which allows 10 extra pixels below the screen.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubble extends MapObject {
    
    private String caption;
    private byte frame;

    public SpeechBubble(String text, int x, int y) {
        // Kind 8, set after the MapObject constructor has set kind 1.
        kind = 8;
        tileX = x;
        tileY = y;
        caption = text;
        // A random start frame keeps separate bubbles out of step with each other.
        frame = (byte)MathUtil.random(8);
    }

    public final void update() {
        frame++;
        if(frame >= 8) {
            frame = 0;
        }
    }

    public final void render(Graphics g) {
        if(MainScreen.getInstance().flags[1] == 1 
                || GameCanvas.popup != null
                || tileX * GameObject.tileSize < Tween.getInstance().cameraX
                || tileX * GameObject.tileSize 
                > Tween.getInstance().cameraX + GameCanvas.screenWidth
                || tileY * GameObject.tileSize < Tween.getInstance().cameraY
                || tileY * GameObject.tileSize 
                > Tween.getInstance().cameraY + GameCanvas.screenHeight + 10 
                || GameCanvas.activeScreen == StringCodec.getInstance()) 
        {
            return;
        }
        
        g.drawImage(Metrics.markerImage, 
                tileX * GameObject.tileSize, 
                tileY * GameObject.tileSize, 
                3);
        if(SaveFile.getInstance().bubbleSprite != null) {
            SaveFile.getInstance().bubbleSprite.drawFrame(0, tileX * GameObject.tileSize,
                    tileY * GameObject.tileSize - 10 + frame / 2, 0, 
                    33, g);
        }
        GameCanvas.smallFont.drawString(g, caption, tileX * GameObject.tileSize,
                tileY * GameObject.tileSize - 32 + frame / 2, 2);
    }
}
