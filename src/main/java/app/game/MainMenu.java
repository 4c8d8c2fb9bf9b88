package app.game;

import app.game.NorveFen.MidletHost;

import java.util.Random;
import java.util.Vector;

public final class MainMenu implements Action, Runnable {

	public static boolean enabled;

	private int kind;

	static int mode;

	static String label;

	static String hint;

	static boolean running;

	static String[] entries;

	static String listText;

	static boolean flag;

	static int delay;

	static String pageName;

	static boolean pending;

	public static int[] levels;

	static int maxIndex;

	static Vector selected;

	private static boolean autoEnabled;

	private int selectedId = 0;

	private static String[] strings;

	static {
		Static.regClass(128);
		cinitclone();
	}

	// Unpacks the menu strings from two packed tables of length-prefixed chunks
	public static void cinitclone() {
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\r';
		int pos = -1;
		outer: while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String text = xorDecode(xorChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = text;
					if ((pos += chunkLength) < length) {
						chunkLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					selected = new Vector();
					autoEnabled = false;
					return;
				default:
					decoded[count++] = text;
					if ((pos += chunkLength) < length) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					length = "".length();
					chunkLength = '\u0004';
					pos = -1;
					break;
				}
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	MainMenu(int kind) {
		this.kind = kind;
	}

	public final void execute() {
		switch (this.kind) {
		case 2:
			if (running = !running) {
				new Thread(this).start();
			}
			return;
		case 3:
			Phase.waitTime = 300;
			Phase.waitStep = 100;
			Requests.getInstance().enterZone(12, -1);
			return;
		case 4:
			if (Phase.state == 0) {
				Requests.getInstance().openPage(pageName);
				return;
			} else if (MidletHost.screenId == 9) {
				Phase.waitTime = 300;
				Phase.waitStep = 100;
				Requests.getInstance().enterZone(0, -1);
			} else {
				Scene.getInstance().step = 0;
				Phase.waitTime = 300;
				Phase.waitStep = 100;
				Inventory.getInstance().openScreen(9);
			}

			flag = !MenuAction.enabled;
			return;
		case 5: {
			Vector vector = new Vector();
			if (StringUtils.instance == null) {
				new StringUtils();
			}

			String[] split = StringUtils.split(listText, "");
			for (int j = 0; j < split.length; j++) {
				vector.addElement(new MenuItem(new StringBuffer(
						String.valueOf(split[j])).append(
						selected.contains(split[j]) ? strings[8]
								: strings[7]).toString(),
						new ToggleItemCommand(split[j])));
			}

			MenuDialog.getInstance().show(vector, 2);
			return;
		}
		case 6:
			autoEnabled = !autoEnabled;
			return;
		case 1: {

			Vector items = new Vector();
			items.addElement(new MenuItem(new StringBuffer(String
					.valueOf(StringTable.selectString(!running)))
					.append(strings[2]).toString(), new MainMenu(2)));
			items.addElement(new MenuItem(strings[6], new MainMenu(5)));
			items.addElement(new MenuItem(new StringBuffer(strings[1])
					.append(
							autoEnabled ? strings[9]
									: strings[4])
					.toString(), new MainMenu(6)));
			items.addElement(new MenuItem(strings[0], new MainMenu(3)));
			items.addElement(new MenuItem(strings[5], new MainMenu(4)));

			for (int i = 0; entries != null && i < entries.length; i++) {
				String[] split = StringTable.splitString(
						entries[i], "");
				items.addElement(new MenuItem(split[0], new IndexCommand(
						Integer.parseInt(split[1]))));
			}

			MenuDialog.getInstance().show(items, 2);
			return;
		}
		}
	}

	public final void run() {

		int attempts = 0;
		int levelIdx = levels[new Random().nextInt(levels.length)];

		long timer = 0L;

		while (running) {
			Threads.sleep(100);

			if (!hasTarget()) {
				if (attempts > maxIndex) {
					levelIdx = levels[new Random().nextInt(levels.length)];
					attempts = 0;
				}

				if (Phase.state != -1) {
					Phase.waitTime = 300;
					Phase.waitStep = 100;
					Requests.getInstance().enterZone(levelIdx, attempts);
				} else {
					Threads.sleep(2000);
					Inventory.getInstance().openScreen(9);
				}

				long startWait = System.currentTimeMillis();
				GameStateFlags.waiting = true;

				// wait until the flag clears, at most 7 seconds
				while (GameStateFlags.waiting && running) {
					Threads.sleep(100);
					if (System.currentTimeMillis() - startWait > 7000L) {
						GameStateFlags.waiting = false;
						break;
					}
				}

				Threads.sleep(delay);
				timer = 0L;
				attempts++;
				continue;
			}

			if (autoEnabled) {
				Inventory.getInstance().pickItem(selectedId);
			}

			if (System.currentTimeMillis() - timer > 30000L) {
				timer = System.currentTimeMillis();
				Hero.getInstance().sendChat(strings[3]);
			}
		}
	}

	// Finds a listed object of type 0 and remembers its id
	private boolean hasTarget() {
		int i = 0;

		while (i < Phase.objects.size()) {
			MapObject mapObject;
			if ((mapObject = (MapObject) Phase.objects.elementAt(i)).type == 0
					&& ((NamedObject) mapObject).id > 2000000000
					&& selected.contains(
							((NamedObject) mapObject).name.toLowerCase())) {
				selectedId = ((NamedObject) mapObject).id;
				return true;
			}

			i++;
		}

		return false;
	}

	private static char[] xorChars(String str) {
		char[] arrayOfChar = str.toCharArray();

		if (arrayOfChar.length < 2) {
			arrayOfChar[0] = (char) (arrayOfChar[0] ^ 0x63);
		}

		return arrayOfChar;
	}

	private static String xorDecode(char[] charArray) {
		int len = charArray.length;

		for (int i = 0; len > i; i = i + 1) {
			charArray[i] = (char) (charArray[i] ^ (
				(i % 7 == 0) ? 87 :
				(i % 7 == 1) ? 23 :
				(i % 7 == 2) ? 66 :
				(i % 7 == 3) ? 83 :
				(i % 7 == 4) ? 51 :
				(i % 7 == 5) ? 105 :
				99
			));
		}

		return new String(charArray);
	}

	public static void clears() {
		enabled = false;
		mode = 0;
		label = null;
		hint = null;
		running = false;
		entries = null;
		listText = null;
		flag = false;
		delay = 0;
		pageName = null;
		pending = false;
		levels = null;
		maxIndex = 0;
		selected = null;
		autoEnabled = false;
		strings = null;
	}
}
