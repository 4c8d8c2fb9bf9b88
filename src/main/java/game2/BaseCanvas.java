/*
 * Base canvas that routes key events: presses go to KeyDispatcher first and reach onKeyPressHook
 * only if it does not consume them, releases go straight to the release hook, and repeats go to
 * the dispatcher.
 */
package game2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas
{
	protected void paint(final Graphics graphics)
	{
	}

	protected void onKeyReleaseHook(final int keyCode)
	{
	}

	protected void onKeyPressHook(final int keyCode)
	{
	}

	protected void keyRepeated(final int keyCode)
	{
		KeyDispatcher.handleRepeat(keyCode);
	}

	protected final void keyReleased(final int keyCode)
	{
		onKeyReleaseHook(keyCode);
	}

	protected final void keyPressed(final int keyCode)
	{
		if(KeyDispatcher.handlePress(keyCode))
		{
			return;
		}
		onKeyPressHook(keyCode);
	}
}
