/*
 * Draws a map icon for a route entry with optional badges. When its cell is selected or its
 * linkedId equals Threads.selectedId, it also draws a green health bar, a yellow progress bar and
 * an h:m:s countdown. x and y are multiplied by MapObject.tileSize. cellX and cellY are grid cells
 * compared with Threads.selectedCell and scaled by 24 per cell. Route data comes from
 * GameDataStore.findEntry(routeId); a routeId of -1 stops drawing after the marker and label.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public final class BuildingObject extends IconObject
{
  /**
   * Text drawn before count in the label shown when this object's cell is selected; set by
   * initLabelPrefix in the static initializer.
   */
  private static String labelPrefix;
  /**
   * -1 (the constructor default) means no link; otherwise a match with Threads.selectedId shows
   * the bars even when a different cell is selected.
   */
  public short linkedId;
  public int cellX;
  public int cellY;
  public int routeId;
  public int iconId;
  public short progress;
  public byte status;
  public byte count;
  public boolean hasLeftBadge;
  public boolean hasRightBadge;
  public boolean showMarker;
  public byte level;
  public byte healthPercent;
  public boolean marked;
  public long startTime;

  static {
    Static.regClass(12);
    initLabelPrefix();
  }

  public final void draw(final Graphics gc)
  {
    // Horizontal cull: drawing is skipped when x lies more than 10 pixels left of the view or
    // cellX lies more than 10 pixels right of it; there is no vertical test.
    if (this.x * MapObject.tileSize < Cursor.getInstance().x - 10 || cellX * 
      MapObject.tileSize > Cursor.getInstance().x + Screens.width + 10) {
      return;
    }
    if (showMarker) {
    	gc.drawImage(Threads.selectionImage, (this.x - 13) * MapObject.tileSize, (this.y - 18) * MapObject.tileSize, 0);
    }
    final int localX = Threads.selectedCell.x;
    final int localY = Threads.selectedCell.y;
    if (cellX == localX && this.cellY == localY) {
    	Screens.font.drawString(gc, new StringBuffer(BuildingObject.labelPrefix).append(count).toString(), this.x * MapObject.tileSize, (this.y - 44) * MapObject.tileSize, 2);
    }
    if (routeId == -1) {
      return;
    }
    final Route route = GameDataStore.findEntry(routeId);
    route.draw(gc, iconId, this.x * MapObject.tileSize, this.y * MapObject.tileSize, 33);

    // Computed as (baseTime + extraTime) * 60, so baseTime 2 and extraTime 1 give 180.
    final int duration = route.baseTime * 60 + route.extraTime * 60;
    // Badges and bars are skipped once progress passes duration (unless extraTime is -1), at level
    // 100, or when progress is negative.
    if ((progress > duration && route.extraTime != -1) || level == 100 || progress < 0) {
      return;
    }
    if (hasRightBadge) {
    	gc.drawImage(Threads.badgeImages[1], (this.x + 5) * MapObject.tileSize, (this.y - 12) * MapObject.tileSize, 3);
    }
    if (hasLeftBadge) {
    	gc.drawImage(Threads.badgeImages[0], (this.x - 7) * MapObject.tileSize, this.y * MapObject.tileSize, 3);
    }
    if ((cellX == localX && this.cellY == localY) || (linkedId != -1 && linkedId == Threads.selectedId)) {
      // The bars anchor to the selected cell; in the linked case below they anchor to this
      // object's own cell instead.
      int x = localX * 24 * MapObject.tileSize;
      int y = localY * 24 * MapObject.tileSize;
      if (linkedId != -1 && linkedId == Threads.selectedId) {
        x = cellX * 24 * MapObject.tileSize;
        y = this.cellY * 24 * MapObject.tileSize;
      }
      route.draw(gc, 7, x - 3, y - 40 * MapObject.tileSize, 33);
      gc.setColor(1);
      gc.fillRect(x - 4 * MapObject.tileSize, y - 38 * MapObject.tileSize, 31 * MapObject.tileSize, 5 * MapObject.tileSize);
      gc.setColor(65280);
      // The green width is 30 * healthPercent / 100 before scaling, so 50 gives 15 of the 30-unit
      // bar; integer division truncates.
      gc.fillRect(x - 3 * MapObject.tileSize, y - 37 * MapObject.tileSize, (30 * healthPercent) / 100 * MapObject.tileSize, 3 * MapObject.tileSize);
      gc.setColor(2512938);
      gc.drawRect(x - 4 * MapObject.tileSize, y - 38 * MapObject.tileSize, 31 * MapObject.tileSize, 4 * MapObject.tileSize);

      // remaining is baseTime * 3600 - startTime, clamped at 0, then split into h:m:s without zero
      // padding: 3725 gives 1:2:5.
      long remaining = route.baseTime * 60 * 60 - startTime;
      long progressLeft = route.baseTime * 60 - progress;
      String suffix = "";
      if (remaining < 0L) {
        remaining = 0L;
      }
      long hour = remaining / 60L / 60L;
      long min = remaining / 60L % 60L;
      long secRemain = remaining % 60L;

      suffix = suffix + hour + ":" + min + ":" + secRemain;
      // If either counter is at or below zero, UiText.doneText replaces the clock text.
      if (progressLeft <= 0L || remaining <= 0L) {
        suffix = UiText.doneText;
      }
      Screens.font.drawString(gc, suffix, x + 5 * MapObject.tileSize, y - 49 * MapObject.tileSize, 0);

      int pct;
      // The yellow width is progress as a percent of baseTime * 60, scaled to 30 and kept within
      // 1..29 while running. For example, progress 90 of 120 gives 75%, then 22. Once progress
      // exceeds baseTime * 60, the width becomes the full 30.
      if (((pct = progress * 100 / (route.baseTime * 60)) * 30) / 100 == 0) {
        pct = 1;
      }
      else {
        pct = pct * 30 / 100;
      }
      if (pct >= 30) {
        pct = 29;
      }
      if (route.baseTime * 60 - progress < 0) {
        pct = 30;
      }
      gc.setColor(1);
      gc.fillRect(x - 4 * MapObject.tileSize, y - 32 * MapObject.tileSize, 31 * MapObject.tileSize, 5 * MapObject.tileSize);
      gc.setColor(255, 255, 0);
      gc.fillRect(x - 3 * MapObject.tileSize, y - 31 * MapObject.tileSize, pct * MapObject.tileSize, 3 * MapObject.tileSize);
      gc.setColor(2512938);
      gc.drawRect(x - 4 * MapObject.tileSize, y - 32 * MapObject.tileSize, 31 * MapObject.tileSize, 4 * MapObject.tileSize);

      // pos2 becomes 1 when the right badge is drawn, which moves the left icon 6 units left; the
      // right icon moves 6 units right when both badges show.
      int pos2 = 0;
      if (hasRightBadge) {
        pos2 = 1;
        Threads.badgeIcons.drawIcon(1, x + (5 + (hasLeftBadge ? 6 : 0)) * MapObject.tileSize, y - 22 * MapObject.tileSize, 0, gc);
      }
      if (hasLeftBadge) {
        Threads.badgeIcons.drawIcon(0, x + (4 - pos2 * 6) * MapObject.tileSize, y - 22 * MapObject.tileSize, 0, gc);
      }
    }
  }

// ================= XOR String Decryption (field strings) =================
public static void initLabelPrefix() {
  // Uses this class's own prepare/decode pair, whose keys differ from those of the other classes.
  labelPrefix = decode(prepare(""));
}

/**
 * A one-char string gets an extra XOR with 0x15 first.
 */
private static char[] prepare(String s) {
  char[] chars = s.toCharArray();
  if (chars.length < 2) {
    chars[0] ^= 0x15;
  }
  return chars;
}

/**
 * Position-keyed XOR with a seven-entry key cycle; applying it twice restores the input.
 */
private static String decode(char[] chars) {
  for (int j = 0; j < chars.length; j++) {
    int key;
    switch (j % 7) {
      case 0:
        key = 28;
        break;
      case 1:
        key = 28;
        break;
      case 2:
        key = 99;
        break;
      case 3:
        key = 81;
        break;
      case 4:
        key = 110;
        break;
      case 5:
        key = 24;
        break;
      default:
        key = 21;
        break;
    }
    chars[j] = (char) (chars[j] ^ key);
  }
  return new String(chars);
}

  public static void clearLabelPrefix() {
    labelPrefix = null;
  }
  /**
   * Because linkedId starts at -1, the link test in draw cannot match until it is set, since that
   * test excludes -1.
   */
  public BuildingObject()
  {
    this.linkedId = -1;
    this.showMarker = false;
  }
}
