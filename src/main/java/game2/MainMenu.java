/*
 * Builds a menu of options and runs a background loop that searches for chosen actors. execute
 * dispatches on mode: mode 1 builds the menu, whose items carry new MainMenu instances with modes
 * 2 to 6 as their actions. Mode 2 toggles running and starts run() on a thread, modes 3 and 4
 * request levels, mode 5 lists names for selection, and mode 6 flips autoMode. While running,
 * run() polls Metrics.objects every 100 ms. With no match it requests a random level from levelIds
 * and waits. With a match, in auto mode it selects that actor and sends labels[3] at most every 30
 * s. All of this state is shared through static fields.
 */
package game2;

import game.NorveFen.MainMidlet;

import java.util.Random;
import java.util.Vector;

public final class MainMenu implements Task, Runnable
{
	public static boolean initialized;
	private int mode;
	static int counter;
	static String label;
	static String statusText;
	static boolean running;
	static String[] extraItems;
	static String listText;
	static boolean paused;
	static int delay;
	static String levelName;
	static boolean sessionActive;
	/**
	 * Pool that run() picks level ids from at random; it must be non-empty before the loop starts,
	 * because nextInt needs a positive bound.
	 */
	public static int[] levelIds;
	/**
	 * Number of attempts allowed on one level id before a new one is drawn; with 2, requests go
	 * out with attempts 0, 1 and 2, and at 3 the id is redrawn.
	 */
	static int maxAttempts;
	/**
	 * Names ticked in the mode-5 list; hasSelectedTarget compares lowercased actor names against
	 * it, so only lower-case entries can match.
	 */
	static Vector selected;
	private static boolean autoMode;
	/**
	 * Id of the last matching actor found by hasSelectedTarget; run() passes it to
	 * Engine.selectById in auto mode.
	 */
	private int pendingLevel = 0;
	private static String[] labels;

	static
	{
		Static.regClass(128);
	cinitclone();
	}

	// Unpacks the length-prefixed string chunks into the label table
	public static void cinitclone()
	{
		// Each entry is one length char followed by that many encoded chars; esc holds the current
		// length and starts at 13 for the first entry.
		String[] A = new String[10];
		int B = 0;
		String chunk = "";
		int n = chunk.length();
		char esc = 13;
		int I = -1;
		outer:
		while (true)
		{
			I = I + 1;
			String key = chunk.substring(I, I + esc);
			int k = -1;
			while (true)
			{
				String value = decode(unmask(key));
				switch(k)
				{
				case 0 :
					A[B ++] = value;
					if ((I += esc) < n)
					{
						esc = chunk.charAt(I);
						break;
					}
					labels = A;
					selected = new Vector();
					autoMode = false;
					return;
				default :
					A[B ++] = value;
					if ((I += esc) < n)
					{
						esc = chunk.charAt(I);
						continue outer;
					}
					chunk = "";
					n = chunk.length();
					esc = 4;
					I = -1;
					break;
				}
				I = I + 1;
				key = chunk.substring(I, I + esc);
				k = 0;
			}
		}
	}

	MainMenu(int mode)
	{
		this.mode = mode;
	}

	public final void execute()
	{
		switch(mode)
		{
		default :
			
	break;
		case 1 :
		{
			Vector items = new Vector();
			// The prefix comes from StringTable.selectByFlag on the negated running flag, so the
			// label follows whether the loop is running.
			StringBuffer toggleLabel = new StringBuffer(String.valueOf(StringTable.selectByFlag(!running)));
			items.addElement(new MenuItem(toggleLabel.append(labels[2]).toString(), new MainMenu(2)));
			items.addElement(new MenuItem(labels[6], new MainMenu(5)));
			items.addElement(new MenuItem(new StringBuffer(labels[1]).append(autoMode ? labels[9] : MainMenu.labels[4]).toString(), new MainMenu(6)));
			{
				items.addElement(new MenuItem(labels[0], new MainMenu(3)));
				items.addElement(new MenuItem(labels[5], new MainMenu(4)));
				for (int i = 0;
				extraItems != null && i < extraItems.length; i ++)
				{
					// Each extra entry holds a display name and a level id; parseInt needs the
					// second part to be a number.
					String[] split = StringTable.split(extraItems[i], "");
					items.addElement(new MenuItem(split[0], new LevelCommand(Integer.parseInt(split[1]))));
				}
			}MenuHost.getInstance().show(items, 2);
	break;
		}
		case 2 :
			// The assignment flips running. Only the off-to-on change starts a thread; the
			// on-to-off change lets the running loop exit at its next check.
			if( running = !running)
			{
				new Thread(this).start();
			}
			break;
		case 3 :
			Metrics.targetX = 300;
			Metrics.targetY = 100;
			Requests.getInstance().requestLevel(12, -1);
	break;
		case 4 :
			{
				// State 0 requests the level by name and returns early, leaving paused unchanged.
				// The other branches request level 0 or switch the engine to 9, then set paused
				// from MenuAction.enabled.
				if (Metrics.state == 0)
				{
					Requests.getInstance().requestLevel(levelName);
					return;
				}
				else if (MainMidlet.pageCount == 9)
				{
					Metrics.targetX = 300;
					Metrics.targetY = 100;
					Requests.getInstance().requestLevel(0, -1);
				}
				else
				{
					SaveFile.getInstance().step = 0;
					Metrics.targetX = 300;
					Metrics.targetY = 100;
					Engine.getInstance().switchTo(9);
				}paused = !MenuAction.enabled;
			}
			break;
		case 5 :
		{
			Vector a = new Vector();
			if (StringSplitter.instance == null)
			{
				new StringSplitter();
			}
			String[] split = StringSplitter.split(listText, "");
			for (int i1_2 = 0; i1_2 < split.length; i1_2 ++)
			{
				// Each name gets labels[8] appended if it is already selected and labels[7] if
				// not; choosing it toggles its membership through ToggleItemCommand.
				a.addElement(new MenuItem(new StringBuffer(String.valueOf(split[i1_2])).append(MainMenu.selected.contains(split[i1_2]) ? MainMenu.labels[8] : MainMenu.labels[7]).toString(), new ToggleItemCommand(split[i1_2])));
			}
			MenuHost.getInstance().show(a, 2);
		}
		break;
		case 6 :
			autoMode = !autoMode;
			break;
		}
	}

	public final void run()
	{
		int attempts = 0;
		int levelId = MainMenu.levelIds[new Random().nextInt(MainMenu.levelIds.length)];
		long lastSent = 0L;
		do
		{
			if( MainMenu.running)
			{
				GameScreen.sleep(100);
				// No matching actor: request a level, wait, and count the attempt.
				if (!hasSelectedTarget())
				{
					if (attempts > maxAttempts)
					{
						levelId = MainMenu.levelIds[new Random().nextInt(MainMenu.levelIds.length)];
						attempts = 0;
					}
					// When Metrics.state is -1, no request is sent; the loop waits 2000 ms and
					// switches the engine to 9 instead.
					if (Metrics.state != -1)
					{
						Metrics.targetX = 300;
						Metrics.targetY = 100;
						Requests.getInstance().requestLevel(levelId, attempts);
					}
					else
					{
						GameScreen.sleep(2000);
						Engine.getInstance().switchTo(9);
					}final long time = System.currentTimeMillis();
					// The flag is set before waiting. The loop below waits in 100 ms steps until
					// something clears the flag, running goes false, or 7000 ms pass, in which
					// case it clears the flag itself.
					KeyHandler.eventFlagG = true;
					// Wait for the flag to clear, at most 7 seconds
					do
					{
						if( KeyHandler.eventFlagG &&  MainMenu.running)
						{
							GameScreen.sleep(100);
							if( System.currentTimeMillis() - time <= 7000L)
							{
								continue;
							}
							KeyHandler.eventFlagG = false;
						}
						break;
					}while(true);
					GameScreen.sleep(MainMenu.delay);
					// Resetting lastSent makes the next found target send labels[3] at once.
					lastSent = 0L;
					attempts ++;
					continue;
				}
				if( MainMenu.autoMode)
				{
					Engine.getInstance().selectById(pendingLevel);
				}
				// Sends at most once per 30000 ms while a target stays found.
				if( System.currentTimeMillis() - lastSent > 30000L)
				{
					lastSent = System.currentTimeMillis();
					ConnectionBuffer.getInstance().send(labels[3]);
				}
				continue;
			}
			break;
		}
		while(true);
	}

	private boolean hasSelectedTarget()
	{
		// Returns on the first match, so pendingLevel is the earliest qualifying actor in the
		// list; only objects of kind 0 are cast to Actor.
		for (int i = 0; i < Metrics.objects.size(); i ++)
		{
			GameObject obj;
			if ((obj = (GameObject)Metrics.objects.elementAt(i)).kind == 0 && ((Actor)obj).id > 2000000000 && MainMenu.selected.contains(((Actor)obj).name.toLowerCase()))
			{
				pendingLevel = ((Actor)obj).id;
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a one-char string is XORed here; longer arrays pass through unchanged to decode.
	 */
	private static char[] unmask(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length < 2)
		{
			cs[0] ^= 0x63;
		}
		return cs;
	}

	/**
	 * XORs each char in place with a key chosen by its index mod 7 from a repeating seven-value
	 * cycle, then returns the array as a string.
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
				key = 87;
				break;
			case 1 :
				key = 23;
				break;
			case 2 :
				key = 66;
				break;
			case 3 :
				key = 83;
				break;
			case 4 :
				key = 51;
				break;
			case 5 :
				key = 105;
				break;
			default :
				key = 99;
				break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs);
	}

	/**
	 * Resets every static field, labels and selected included, so cinitclone must run again before
	 * execute or run uses them; clearing running also ends an active loop.
	 */
	public static void clears()
	{
		initialized = false;
		counter = 0;
		label = null;
		statusText = null;
		running = false;
		extraItems = null;
		listText = null;
		paused = false;
		delay = 0;
		levelName = null;
		sessionActive = false;
		levelIds = null;
		maxAttempts = 0;
		selected = null;
		autoMode = false;
		labels = null;
	}
}
