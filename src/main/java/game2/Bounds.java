package game2;

public final class Bounds
{
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int margin;

	public Bounds(int A, int B, int C, int D)
	{
		bottom = A;
		left = B;
		top = C;
		right = D;
	}
}
