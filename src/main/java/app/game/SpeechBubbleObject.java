/*
 * A type-8 map icon that draws a label over a bobbing bubble. update cycles frame through 0..7,
 * starting from a random phase so bubbles do not move in step. draw uses frame / 2 as a 0..3
 * vertical offset.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubbleObject extends IconObject
{
    private String label;
    private byte frame;
    
    public SpeechBubbleObject(final String label, final int x, final int y) {
        this.type = 8;
        this.x = x;
        this.y = y;
        this.label = label;
        this.frame = (byte)Randoms.nextInt(8);
    }
    
    public final void update() {
        ++this.frame;
        if (this.frame >= 8) {
            this.frame = 0;
        }
    }
    
    public final void draw(final Graphics graphics) {
        // Draws only when AccountStore flags[1] is not 1, no overlay is shown, the point lies
        // inside the view (with 10 extra units below), and the current screen is not the Network
        // instance.
        if (AccountStore.getInstance().flags[1] != 1 && Screens.overlay == null && this.x * MapObject.tileSize >= Cursor.getInstance().x && this.x * MapObject.tileSize <= Cursor.getInstance().x + Screens.width && this.y * MapObject.tileSize >= Cursor.getInstance().y && this.y * MapObject.tileSize <= Cursor.getInstance().y + Screens.height + 10 && Screens.screen != Network.getInstance()) {
            graphics.drawImage(Metrics.shadowImage, this.x * MapObject.tileSize, this.y * MapObject.tileSize, 3);
            // The shadow is drawn even when bubbleSprite is null; only the bubble frame is
            // skipped.
            if (Scene.getInstance().bubbleSprite != null) {
                Scene.getInstance().bubbleSprite.drawFrame(0, this.x * MapObject.tileSize, this.y * MapObject.tileSize - 10 + this.frame / 2, 0, 33, graphics);
            }
            Screens.font.drawString(graphics, this.label, this.x * MapObject.tileSize, this.y * MapObject.tileSize - 32 + this.frame / 2, 2);
        }
    }
}
