/*
 * Splits text on a separator into an array of the pieces between separators.
 */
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

	public static String[] split(String text, String separator)
	{
		final Vector parts = new Vector();
		// A trailing separator is added when missing, so every piece ends at one: "a,b" with ","
		// gives "a" and "b", and "a,,b," gives "a", "" and "b".
		if (!text.endsWith(separator))
			{
			text = text + separator;
		}
		int start = 0;
		int end = text.indexOf(separator);
		while(end != -1)
		{
			parts.addElement(text.substring(start, end));
			start = separator.length() + end;
			end = text.indexOf(separator, start);
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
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
