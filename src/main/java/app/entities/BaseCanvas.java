package app.entities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas base that routes key events: repeats go to KeyInput.onRepeat, presses go first to
 * KeyInput.onPress and reach onKeyPressCode only when it returns false, and releases go straight
 * to onKeyReleaseCode.
 */
public class BaseCanvas extends Canvas {

    protected void paint(Graphics g) {
    }

    protected void keyRepeated(int keyCode) {
        KeyInput.onRepeat(keyCode);
    }

    protected void onKeyReleaseCode(int keyCode) {
    }

    protected void onKeyPressCode(int keyCode) {
    }

    protected final void keyReleased(int keyCode) {
        onKeyReleaseCode(keyCode);
    }

    protected final void keyPressed(int keyCode) {
        if(KeyInput.onPress(keyCode)) {
            return;
        } else {
            onKeyPressCode(keyCode);
            return;
        }
    }
}
