/*
 * Handles the speed dialog opened by SpeedOption. It parses the field text, stores the absolute
 * value capped at 100 in SpeedOption.speed, saves it under StringTable.groupM[3] and shows a saved
 * message.
 */
package game2;

public final class SpeedInput implements Task
{
	private static String savedMessage;

	static
	{
		Static.regClass(132);
	cinitclone();
	}

	SpeedInput()
	{
	}

	public final void execute()
	{
		try
		{
			// Empty text leaves speed unchanged and shows nothing; non-numeric text throws in
			// parseInt and the catch swallows it.
			if (GameCanvas.input.field.text.equals(""))
			{
				return;
			}
			int speed;
			// "-250" gives abs 250, which is capped to 100; "40" stays 40.
			SpeedOption.speed = (speed = Math.abs(Integer.parseInt(GameCanvas.input.field.text))) > 100 ? 100 : speed;
			MathUtil.save(StringTable.groupM[3], String.valueOf(SpeedOption.speed));
			GameCanvas.showMessage(savedMessage);
		}catch(Exception A){}
	}

	public static void cinitclone()
	{
		savedMessage = decode(unmask(""));
	}

	private static char[] unmask(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length < 2)
		{
			cs[0] ^= 0x2a;
		}
		return cs;
	}

	/**
	 * Same XOR-by-index-mod-7 scheme as MainMenu, with its own key cycle.
	 */
	private static String decode(char[] cs)
	{
		int length = cs.length;
		for (int i = 0; i < length; i ++)
		{
			int key;
			switch(i % 7)
			{
			case 0 :
				key = 118;
				break;
			case 1 :
				key = 2;
				break;
			case 2 :
				key = 14;
				break;
			case 3 :
				key = 104;
				break;
			case 4 :
				key = 42;
				break;
			case 5 :
				key = 25;
				break;
			default :
				key = 42;
				break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs);
	}

	public static void clears()
	{
		savedMessage = null;
	}
}
