/*
 * Holds global boolean flags for game features, plus an Action that uses inventory items by id.
 * resetFlag clears one flag per key code. perform() scans MidletHost.itemList, sends useItem for
 * each item whose id matches, and then calls GameScreen setState(6, -1). The remaining static
 * helpers give access to shared instances, sort a byte array, and classify a sorted byte array
 * into a pattern code.
 */
package app.game;

import app.game.NorveFen.MidletHost;

import java.util.Vector;

public final class GameStateFlags implements Action
{
	public static boolean skillReady;
	public static boolean itemReady;
	public static boolean chatReady;
	public static boolean mapReady;
	public static boolean questReady;
	public static boolean timerActive;
	public static boolean loaded;
	public static boolean shopOpen;

	/**
	 * Set by the constructor; it selects which item ids perform() uses.
	 */
	private int actionCode;
	public static long lastTick;
	
	static
	{
		Static.regClass(127);
		cinitclone();
	}

	
	public static void resetFlag(int code)
	{
		if (code != -97 && code != -98 && code != 54 && code != 55 && code != -80 && code != 51 && code != 53 && code != 57)
		{
			logPrefix.concat(String.valueOf(code));
		}

		// Each mapped code clears one flag and returns; -64 also records the current time in
		// Clock.lastKeyTime, and any other code changes nothing.
		switch (code)
		{
		default:
			return;
		case 62:
			skillReady = false;
			return;
		case 73:
			mapReady = false;
			return;
		case 71:
			questReady = false;
			return;
		case 8:
			Counters.backKeyDown = false;
			return;
		case 64:
			chatReady = false;
			return;
		case 66:
			itemReady = false;
			return;
		case 65:
			shopOpen = false;
			return;
		case -64:
			Clock.lastKeyTime = System.currentTimeMillis();
			timerActive = false;
			return;
		}
	}

	GameStateFlags(int code)
	{
		actionCode = code;
	}

	public final void perform()
	{
		int targetId = 0;
		int[] idList = null;
		// Codes 0, 1 and 3 select a single id, and code 2 selects a list of three ids; any other
		// code selects nothing but still reaches setState.
		switch (actionCode)
		{
		default:
			break;
		case 0:
			targetId = 2135;
			break;
		case 1:
			targetId = 2136;
			break;
		case 2:
			idList = new int[]
			{
				443, 447, 448
			};
			break;
		case 3:
			targetId = 2396;
			break;
		}

		Vector itemList = MidletHost.itemList;
		for (int i = 0; i < itemList.size(); i++)
		{
			Item item = (Item)itemList.elementAt(i);
			if (targetId != 0 && item.id == targetId)
			{
				Network.getInstance().useItem(targetId, 1);
				// Code 0 takes from Counters.firstItemCount first and falls back to
				// Battle.spareItemCount; code 1 decrements secondItemCount. No counter goes below
				// zero.
				if (actionCode == 0)
				{
					if (Counters.firstItemCount > 0)
					{
						Counters.firstItemCount--;
					}
					else if (Battle.spareItemCount > 0)
					{
						Battle.spareItemCount--;
					}
				}
				else if (actionCode == 1 && Counters.secondItemCount > 0)
				{
					Counters.secondItemCount--;
				}
			}
			if (idList != null)
			{
				for (int j = 0; j < idList.length; j++)
				{
					if (item.id == idList[j])
					{
						Network.getInstance().useItem(idList[j], 1);
					}
				}
			}
		}

		GameScreen.getInstance().setState(6, -1);
	}

	/**
	 * Creates a new Prefs instance.
	 */
	public static Prefs createLoader()
	{
		return new Prefs();
	}

	/**
	 * Returns the Hero instance.
	 */
	public static Hero getHero()
	{
		return Hero.getInstance();
	}

	/**
	 * Returns the Requests instance.
	 */
	public static Requests getRequests()
	{
		return Requests.getInstance();
	}

	/**
	 * Sorts a byte array in ascending order in place.
	 */
	public static void sortBytes(byte[] data)
	{
		for (int k = 0; k < data.length - 1; k++)
		{
			for (int m = k + 1; m < data.length; m++)
			{
				// Swaps whenever a later value is smaller, so after pass k, slot k holds the
				// smallest remaining value; {9,2,5} becomes {2,9,5} and then {2,5,9}.
				if (data[k] > data[m])
				{
					byte tmp = data[k];
					data[k] = data[m];
					data[m] = tmp;
				}
			}
		}
	}

	/**
	 * Classifies a sorted byte array into a pattern type, comparing values by value / 4.
	 */
	public static byte classifyPattern(byte[] compressed)
	{
		// Values are grouped by value / 4, so 0–3 form group 0, 4–7 group 1, and so on. A single
		// value returns 0, two values in one group return 2, and three values in one group return
		// 3.
		boolean allSameSingle = compressed.length == 1;
		if (allSameSingle)
		{
			return 0;
		}

		if (compressed.length == 2 && compressed[0] / 4 == compressed[1] / 4)
		{
			return 2;
		}

		if (compressed.length == 3 && compressed[0] / 4 == compressed[1] / 4 && compressed[1] / 4 == compressed[2] / 4)
		{
			return 3;
		}

		boolean alternatingPlusOneRun = false;
		// Six values must form pairs that share a group, each pair one group above the last;
		// {0,1,4,5,8,9} has groups 0,0,1,1,2,2 and returns 4.
		if (compressed.length == 6)
		{
			alternatingPlusOneRun = true;
			for (int i = 1; i < compressed.length; i++)
			{
				if (i % 2 == 1 && compressed[i - 1] / 4 != compressed[i] / 4)
				{
					alternatingPlusOneRun = false;
					break;
				}
				if (i % 2 == 0 && compressed[i - 1] / 4 != compressed[i] / 4 - 1)
				{
					alternatingPlusOneRun = false;
					break;
				}
			}
		}

		if (alternatingPlusOneRun)
		{
			return 4;
		}

		boolean pairRunLength8 = false;
		// The same pair rule applied to eight values returns 5.
		if (compressed.length == 8)
		{
			pairRunLength8 = true;
			for (int i = 1; i < compressed.length; i++)
			{
				if (i % 2 == 1 && compressed[i - 1] / 4 != compressed[i] / 4)
				{
					pairRunLength8 = false;
					break;
				}
				if (i % 2 == 0 && compressed[i - 1] / 4 != compressed[i] / 4 - 1)
				{
					pairRunLength8 = false;
					break;
				}
			}
		}

		if (pairRunLength8)
		{
			return 5;
		}

		boolean allSameQuad = false;
		if (compressed.length == 4)
		{
			allSameQuad = compressed[0] / 4 == compressed[1] / 4
						&& compressed[1] / 4 == compressed[2] / 4
						&& compressed[2] / 4 == compressed[3] / 4;
		}

		if (allSameQuad)
		{
			return 6;
		}

		boolean allSameRun = false;
		// With three or more values, each must be exactly one group above the previous one, and a
		// run ending in group 12 is refused; {0,4,8} returns 1, while {40,44,48} ends in group 12
		// and returns -1.
		if (compressed.length >= 3)
		{
			allSameRun = true;
			for (int i = 1; i < compressed.length; i++)
			{
				if (compressed[i - 1] / 4 != compressed[i] / 4 - 1)
				{
					allSameRun = false;
					break;
				}
			}
			if (compressed[compressed.length - 1] / 4 == 12)
			{
				allSameRun = false;
			}
		}

		if (allSameRun)
		{
			return 1;
		}

		// Returned when nothing matches, including for an empty array.
		return -1;
	}

	public static void cinitclone() {
	    logPrefix = xorChars(toCharsPadded(""));
	}

	private static char[] toCharsPadded(String inString) {
	    char[] chars = inString.toCharArray();
	    if (chars.length < 2)
	        chars[0] ^= 'p';
	    return chars;
	}

	private static String xorChars(char[] chars) {
	    // Same scheme as AccountScreen's helper: each char is XORed with one of seven keys picked
	    // by its position mod 7.
	    for (int len = chars.length, i = 0; i < len; i++) {
	        int mask;
	        switch (i % 7) {
	        default:
	            mask = 'p';
	            break;
	        case 0:
	            mask = '@';
	            break;
	        case 1:
	            mask = 'b';
	            break;
	        case 2:
	            mask = ' ';
	            break;
	        case 3:
	            mask = '\\';
	            break;
	        case 4:
	            mask = '(';
	            break;
	        case 5:
	            mask = 'G';
	            break;
	        case 6:
	            mask = 'p';
	            break;
	        }
	        chars[i] = (char) (chars[i] ^ mask);
	    }
	    return new String(chars);
	}

	/**
	 * Resets every flag and lastTick and drops logPrefix; resetFlag uses logPrefix for any
	 * unlisted code.
	 */
	public static void clears() {
	    skillReady = false;
	    itemReady = false;
	    chatReady = false;
	    mapReady = false;
	    questReady = false;
	    timerActive = false;
	    loaded = false;
	    shopOpen = false;
	    lastTick = 0;
	    logPrefix = null;
	}

	private static String logPrefix;
}
