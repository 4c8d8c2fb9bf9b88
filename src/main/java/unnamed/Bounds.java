package unnamed;

public final class Bounds {
    public int x, y, width, height, extra;

    public Bounds(int height, int x, int y, int width) {
        this.height = height;
        this.x = x;
        this.y = y;
        this.width = width;
    }
}
