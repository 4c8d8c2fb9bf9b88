package game2;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public class BaseCanvas extends Canvas
{
	protected void PAINT(final Graphics A)
	{
	}

	protected void onKeyReleaseHook(final int A)
	{
	}

	protected void onKeyPressHook(final int A)
	{
	}

	protected void keyRepeated(final int A)
	{
		KeyDispatcher.handleRepeat(A);
	}

	protected final void leyReleased(final int A)
	{
		onKeyReleaseHook(A);
	}

	protected final void leyPressed(final int A)
	{
		if(KeyDispatcher.handlePress(A))
		{
			return;
		}
		onKeyPressHook(A);
	}
}
