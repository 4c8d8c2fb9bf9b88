/*
 * Common base for map objects: a type tag, state, position and a shared tileSize scale copied from
 * Fonts.scale when the class loads. update and draw do nothing here and are overridden by
 * subclasses.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class MapObject {

  public byte type;
  public short state;
  public int x;
  public int y;
  public static int tileSize;

  static {
    Static.regClass(89);
    initTileSize();
  }

  public static void initTileSize() {
    tileSize = Fonts.scale;
  }

  public void update() {
  }

  public void draw(final Graphics graphics) {
  }

  public MapObject() {
    this.type = 0;
    this.state = 0;
  }

  /**
   * After this, every scaled position computes to 0 until initTileSize runs again.
   */
  public static void clearTileSize() {
    tileSize = 0;
  }
}
