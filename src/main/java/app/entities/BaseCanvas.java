package app.entities;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public class BaseCanvas extends Canvas {

    protected void PAINT(Graphics g) {
    }

    protected void keyRepeated(int i) {
        KeyInput.onRepeat(i);
    }

    protected void onKeyReleaseCode(int i) {
    }

    protected void onKeyPressCode(int i) {
    }

    protected final void leyReleased(int i) {
        onKeyReleaseCode(i);
    }

    protected final void leyPressed(int i) {
        if(KeyInput.onPress(i)) {
            return;
        } else {
            onKeyPressCode(i);
            return;
        }
    }
}
