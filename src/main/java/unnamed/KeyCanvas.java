package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class KeyCanvas extends Canvas {

    protected void paint(Graphics g) {
    }

    protected void onKeyAction(int keyCode) {
    }

    protected void onKeyHeld(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
        KeyInput.handleRepeat(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        this.onKeyAction(keyCode);
    }

    protected final void keyPressed(int keyCode) {
        if (KeyInput.handlePress(keyCode))
            return;
        this.onKeyHeld(keyCode);
    }
}
