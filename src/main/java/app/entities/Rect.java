/*
 * Mutable rectangle whose constructor takes width before x and y, and leaves extra at zero.
 */
package app.entities;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
    public int extra;

    public Rect(int width, int x, int y, int height) {
        this.width = width;
        this.x = x;
        this.y = y;
        this.height = height;
    }
}
