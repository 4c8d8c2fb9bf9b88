package app.entities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {

    protected void paint(Graphics g) {
    }

    protected void keyRepeated(int i) {
        KeyInput.onRepeat(i);
    }

    protected void onKeyReleaseCode(int i) {
    }

    protected void onKeyPressCode(int i) {
    }

    protected final void keyReleased(int i) {
        onKeyReleaseCode(i);
    }

    protected final void keyPressed(int i) {
        if(KeyInput.onPress(i)) {
            return;
        } else {
            onKeyPressCode(i);
            return;
        }
    }
}
