package unnamed;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public class KeyCanvas extends Canvas {

    protected void PAINT(Graphics g) {
    }

    protected void onKeyAction(int keyCode) {
    }

    protected void onKeyHeld(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
        KeyInput.handleRepeat(keyCode);
    }

    protected final void leyReleased(int keyCode) {
        this.onKeyAction(keyCode);
    }

    protected final void leyPressed(int keyCode) {
        if (KeyInput.handlePress(keyCode))
            return;
        this.onKeyHeld(keyCode);
    }
}
