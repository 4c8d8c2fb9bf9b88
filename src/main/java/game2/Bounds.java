/*
 * Mutable rectangle of four edges plus a margin; the constructor takes bottom first, then left,
 * top and right, and leaves margin at 0.
 */
package game2;

public final class Bounds
{
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int margin;

	public Bounds(int bottom, int left, int top, int right)
	{
		this.bottom = bottom;
		this.left = left;
		this.top = top;
		this.right = right;
	}
}
