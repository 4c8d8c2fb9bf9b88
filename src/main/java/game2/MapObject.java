/*
 * Draws static map objects whose look is picked by a numeric type: fixed images, sprites from
 * GameScreen with frames set by global state, and item markers. Negative types are first culled
 * horizontally against the camera using size. render then switches on type, and types with no case
 * draw nothing. drawMarkers matches markers to this object by pixel position, adding an overlay
 * when the inventory holds that item.
 */
package game2;

import game2.NorveFen.MainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapObject extends GameObject {
    
    public MapObject() {
        kind = 1;
    }

    public void render(Graphics g) {
        // Only negative types are culled, using half of size on each side; type 0 is drawn
        // wherever it is.
        if(type < 0 && (tileX * GameObject.tileSize + size / 2 < Tween.getInstance().cameraX
                || tileX * GameObject.tileSize - size / 2 > Tween.getInstance().cameraX
                + GameCanvas.screenWidth)) {
            return;
        }
        int xPos;
        int yPos;
        xPos = tileX * GameObject.tileSize;
        yPos = tileY * GameObject.tileSize;
        
        switch(type) {
        default:
            return;
            
        case 0:
            ErrorHandler.drawImage(g, 243, tileX * GameObject.tileSize, tileY * GameObject.tileSize, 33);
            return;

        case -2:
            if(GameScreen.decorId != -1) {
                GameScreen.decorSprite.drawFrame(GameScreen.decorFrame, xPos, yPos,
                                MainMidlet.menu.ownerId == Actor.selfId 
                                ? 2 : 0, 3, g);
            }
            return;

        case -5:
            GameScreen.facilitySprite.drawFrame(0, xPos, yPos, 0, 3, g);
            // A second frame is layered on while a facility is active; Station works the same way
            // below.
            if(Facility.activeId != -1) {
                GameScreen.facilitySprite.drawFrame(2, xPos, yPos, 0, 3, g);
            }
            return;

        case -6:
            GameScreen.stationSprite.drawFrame(0, xPos, yPos, 0, 3, g);
            if(Station.activeId != -1) {
                GameScreen.stationSprite.drawFrame(1, xPos, yPos, 0, 3, g);
            }
            return;

        case -9:
            if(GameCanvas.popup != null) {
                g.drawImage(Metrics.markerImage, xPos, yPos, 3);
                // Draws only while a popup exists, shifted by its offsetY minus 10.
                ErrorHandler.drawImage(g, 900, xPos, yPos + GameCanvas.popup.offsetY - 10, 
                        33);
            }
            return;

        case -10: 
        case -3: 
            g.drawImage(GameScreen.plotImage, xPos, yPos, 40);
            return;
            
        case -8: 
            drawMarkers(g, xPos, yPos, GameScreen.itemMarkers);
            return;
            
        case -7: 
            drawMarkers(g, xPos, yPos, GameScreen.extraItemMarkers);
            return;              
        }        
    }
    
    /**
     * Marker positions are compared as scaled pixels with the given point. The first marker found
     * with a held item gets its overlay and ends the method, so later markers at the same point
     * are not drawn. Markers without a held item still get their base image when it is not -1.
     */
    private static void drawMarkers(Graphics g, int xPos, int yPos, Vector v) {        
        for(int i = 0; i < v.size(); i++) {
            PlacedItem marker = (PlacedItem) v.elementAt(i);
            int itemId;
            if(marker.tileX * GameObject.tileSize == xPos && marker.tileY * GameObject.tileSize == yPos) {
                ItemType it = GameDataStore.getItemType(itemId = marker.itemId);
                if(it.baseImage != -1) {
                    ErrorHandler.drawImage(g, it.baseImage, xPos, yPos, 3);
                }
                for(int j = 0; j < GameScreen.inventory.size(); j++) {
                    InventoryItem item = (InventoryItem) GameScreen.inventory.elementAt(j);
                    if(item.itemId == itemId && item.quantity > 0) {
                        ErrorHandler.drawImage(g, it.overlayImage, xPos, yPos, 3);
                        return;
                    }
                }
            }
        }        
    }

    public int type;
    public short size;

    /**
     * Sets kind 1 like the default constructor; objectSize is narrowed to short.
     */
    public MapObject(int objectType, int x, int y, int objectSize) {
        kind = 1;
        type = objectType;
        tileX = x;
        tileY = y;
        size = (short) objectSize;
    }
}
