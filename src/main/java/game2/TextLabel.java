/*
 * Holds a label's text, duration and position, plus an elapsed counter that advance steps by one
 * and wraps.
 */
package game2;

public final class TextLabel extends MapObject {

    public String text;
    public String subtext;
    public int duration;
    private int step;
    public int elapsed;
    public int offset;

    public TextLabel() 
    {
        step = 1;
        elapsed = 0;
        offset = 0;
    }
    
    public TextLabel(String labelText, int labelDuration) {
        step = 1;
        elapsed = 0;
        offset = 0;
        text = labelText;
        duration = labelDuration;
    }

    public TextLabel(int x, int y, String labelText) {
        step = 1;
        elapsed = 0;
        offset = 0;
        this.tileX = x;
        this.tileY = y;
        text = labelText;
    }

    /**
     * Once elapsed exceeds duration minus margin it resets to -20, so 20 more calls pass before it
     * reaches 0 again. Example: duration 100 and margin 10 reset it when it reaches 91.
     */
    public final void advance(int margin) {
        elapsed += step;
        if(elapsed > duration - margin) {
            elapsed = -20;
        }
    }
}
