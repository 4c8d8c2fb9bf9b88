package app.game;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public class BaseCanvas extends Canvas {

	protected void PAINT(Graphics graphics) {
	}

	protected void onKeyUp(int key) {

	}

	protected void onKeyDown(int key) {

	}

	protected void keyRepeated(int key) {
		KeyInput.handleRepeat(key);
	}

	protected final void leyReleased(int key) {
		onKeyUp(key);
	}

	protected final void leyPressed(int key) {
		if (KeyInput.handlePress(key))
			return;

		onKeyDown(key);
	}

}
