/*
 * Holds the speed setting, loaded at class init from the store under StringTable.groupM[3], with
 * 50 as the default when nothing is stored or the value does not parse. execute opens a numeric
 * input prefilled with it, and SpeedInput handles the result.
 */
package game2;

public final class SpeedOption implements Task
{
	public static int speed;

	static
	{
		Static.regClass(131);
	cinitclone();
	}

	public static void cinitclone()
	{
		speed = 50;
		String stored;
		if((stored = MathUtil.load(StringTable.groupM[3])) != null)
		{
			try
			{
				speed = Integer.parseInt(stored);
			}
			catch(NumberFormatException e){}
		}
	}

	public final void execute()
	{
		GameCanvas.input.open( StringTable.groupO[1],  new SpeedInput(), 1);
		GameCanvas.input.field.setNumeric( true);
		GameCanvas.input.field.setText( String.valueOf( speed));
	}

	public static void clears()
	{
		speed = 0;
	}
}
