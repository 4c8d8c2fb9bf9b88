package game2;

import java.util.Vector;

public final class StringSplitter
{
	static StringSplitter instance;

	static
	{
		Static.regClass(133);
	cinitclone();
	}

	public static String[] split(String A, String B)
	{
		final Vector V = new Vector();
		if (!A.endsWith(B))
			{
			A = new StringBuffer(String.valueOf(A)).append(B).toString();
		}
		int I = 0;
		int i = A.indexOf(B);
		while(i != -1)
		{
			V.addElement(A.substring(I, i));
			I = B.length() + i;
			i = A.indexOf(B, I);
		}
		String[] result = new String[V.size()];
		V.copyInto(result);
		return result;
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		instance = null;
	}
}
