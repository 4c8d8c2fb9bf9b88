package app.entities;

public final class Point4 {
    public int x;
    public int y;
    public int width;
    public int height;
    public int extra;

    public Point4(int width, int x, int y, int height) {
        this.width = width;
        this.x = x;
        this.y = y;
        this.height = height;
    }
}
