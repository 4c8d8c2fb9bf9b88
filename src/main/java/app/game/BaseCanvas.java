package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A key press goes to KeyInput.handlePress first and reaches onKeyDown only when that returns
 * false, while releases always go to onKeyUp and repeats to KeyInput.handleRepeat.
 */
public class BaseCanvas extends Canvas {

	protected void paint(Graphics graphics) {
	}

	protected void onKeyUp(int key) {

	}

	protected void onKeyDown(int key) {

	}

	protected void keyRepeated(int key) {
		KeyInput.handleRepeat(key);
	}

	/**
	 * Final, so subclasses react through onKeyUp and onKeyDown rather than replacing this routing.
	 */
	protected final void keyReleased(int key) {
		onKeyUp(key);
	}

	protected final void keyPressed(int key) {
		if (KeyInput.handlePress(key))
			return;

		onKeyDown(key);
	}

}
