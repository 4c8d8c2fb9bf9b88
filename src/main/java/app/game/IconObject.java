/*
 * Base drawable for fixed map icons of type 1, picking what to draw by kind. Kind 0 draws a plain
 * image. Negative kinds draw area markers, a follower sprite, an overlay shadow, task or event
 * status frames, or a flag. Only negative kinds are culled against the visible width. Subclasses
 * override draw and reuse the x/y scaling by MapObject.tileSize.
 */
package app.game;

import app.game.NorveFen.MidletHost;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class IconObject
  extends MapObject
{
  public int kind;
  public short iconSize;

  public IconObject() {
    this.type = 1;
  }

  public IconObject(final int kind, final int x, final int y, final int iconSize) {
    this.type = 1;
    this.kind = kind;
    this.x = x;
    this.y = y;
    this.iconSize = (short)iconSize;
  }

  public void draw(final Graphics gc) {
    // The cull allows half of iconSize on each side; kind 0 and positive kinds skip this test.
    if (this.kind < 0) {
      if (this.x * MapObject.tileSize + this.iconSize / 2 < Cursor.getInstance().x || this.x * MapObject.tileSize - this.iconSize / 2 > 
        Cursor.getInstance().x + Screens.width) {
        return;
      }
    }
    final int x = this.x * MapObject.tileSize;
    final int y = this.y * MapObject.tileSize;
    switch (this.kind) {
    case 0: {
      Logger.drawImage(gc, 243, x, y, 33);
      break;
    }
    case -8: {
      drawMarkers(gc, x, y, Threads.primaryAreas);
      break;
    }
    case -7: {
      drawMarkers(gc, x, y, Threads.secondaryAreas);
      break;
    }
    case -2: {
      if (Threads.followerId != -1) {
        // The frame is mirrored (transform 2) when the stored direction equals
        // ActorObject.leftDirection.
        Threads.followerSprite.drawFrame(Threads.followerFrame, x, y, (MidletHost.store.direction == ActorObject.leftDirection) ? 2 : 0, 3, gc);
        break;
      }
      break;
    }
    case -9: {
      if (Screens.overlay != null) {
        gc.drawImage(Metrics.shadowImage, x, y, 3);
        // The image moves with Screens.overlay.offsetY and sits 10 units above it.
        Logger.drawImage(gc, 900, x, y + Screens.overlay.offsetY - 10, 33);
        break;
      }
      break;
    }
    case -5: {
      // Frame 0 is drawn every time; frame 2 is layered on top while TaskTracker.activeTask is not
      // -1.
      Threads.statusSprite.drawFrame(0, x, y, 0, 3, gc);
      if (TaskTracker.activeTask != -1) {
        Threads.statusSprite.drawFrame(2, x, y, 0, 3, gc);
        break;
      }
      break;
    }
    case -6: {
      Threads.eventSprite.drawFrame(0, x, y, 0, 3, gc);
      if (EventTracker.activeEvent != -1) {
        Threads.eventSprite.drawFrame(1, x, y, 0, 3, gc);
        break;
      }
      break;
    }
    case -3:
    case -10: {
      gc.drawImage(Threads.flagImage, x, y, 40);
      break;
    }
    }
  }

  // Draws the icon of the area at (x, y), switching to its active icon while a matching NPC is alive.
  private static void drawMarkers(final Graphics gc, final int x, final int y, final Vector v) {
    // Areas are matched by scaled position, so several areas on one tile can all draw, but the
    // return after the first live NPC ends the whole scan.
    for (int i = 0; i < v.size(); ++i) {
      final NpcArea npcArea;
      if ((npcArea = (NpcArea)v.elementAt(i)).x * MapObject.tileSize == x && npcArea.y * MapObject.tileSize == y) {
        final NpcTemplate npcData = GameDataStore.findItem(npcArea.templateId);
        if (npcData.iconId != -1) {
          Logger.drawImage(gc, npcData.iconId, x, y, 3);
        }
        int j;
        for (j = 0; j < Threads.npcs.size(); ++j) {
          final NpcObject npc;
          // Only an NPC with the same templateId and hp above 0 adds activeIconId on top of the
          // base icon.
          if ((npc = (NpcObject)Threads.npcs.elementAt(j)).templateId == npcArea.templateId && npc.hp > 0) {
            Logger.drawImage(gc, npcData.activeIconId, x, y, 3);
            return;
          }
        }
      }
    }
  }
}
