/*
 * One command per menu entry, with action choosing the effect. Action 1 builds a three-item
 * settings page whose items are new commands for actions 2, 5 and 4. Actions 2 and 5 flip a flag,
 * rebuild the page by rerunning as action 1, then reselect their own row. Action 4 opens
 * InfoDialog, and 6 and 7 flip Clock flags. Any other value does nothing.
 */
package app.game;

import app.game.NorveFen.MidletHost;

import java.util.Hashtable;
import java.util.Vector;

public final class MenuCommand implements Command {
	private SettingsScreen owner;
	private int action;
	private static String label;

	static {
		Static.regClass(86);
		initLabel();
	}

	MenuCommand(final SettingsScreen owner, final int action) {
		this.owner = owner;
		this.action = action;
	}

	private static void openPage(int index) {
		MenuDialog.getInstance().selectedIndex = index;
		MenuDialog.getInstance().closing = false;
		MenuDialog.getInstance().refresh();
	}

	public final void execute() {
		switch (action) {
			case 1: {
				final Vector items = new Vector();
				// Each label appends the on/off text of its current flag, so rebuilding after a
				// toggle shows the new state.
				items.addElement(new MenuItem(new StringBuffer(String.valueOf(RecordFormat.optionLabels[1])).append(RecordFormat.onOffText(MidletHost.store.optionEnabled)).toString(), new MenuCommand(owner, 2)));
				items.addElement(new MenuItem(new StringBuffer(label).append(RecordFormat.onOffText(BaseScreen.optionEnabled)).toString(), new MenuCommand(owner, 5)));
				items.addElement(new MenuItem(RecordFormat.menuLabels[0], new MenuCommand(owner, 4)));
				MenuDialog.getInstance().setItems(items, 2);
				return;
			}
			case 2: {
				MidletHost.store.optionEnabled = !MidletHost.store.optionEnabled;
				// This turns the instance into a page builder for the recursive call; later
				// execute calls on it rebuild the page instead of toggling again.
				action = 1;
				execute();
				// openPage runs after setItems, so row 0 is selected in the rebuilt list.
				openPage(0);
				return;
			}
			case 4: {
				// InfoDialog.data is cleared before show, and the dialog becomes Screens.dialog
				// only after show has run.
				InfoDialog.data = null;
				InfoDialog.getInstance().show(new Hashtable(), RecordFormat.menuLabels[0],
						RecordFormat.menuLabels[1], (byte) -1);
				Screens.dialog = InfoDialog.getInstance();
				return;
			}
			case 5: {
				BaseScreen.optionEnabled = !BaseScreen.optionEnabled;
				action = 1;
				execute();
				// Reselects row 1, the entry for BaseScreen.optionEnabled, after the rebuild.
				openPage(1);
				return;
			}
			case 6: {
				Clock.visible = !Clock.visible;
				return;
			}
			case 7: {
				Clock.paused = !Clock.paused;
				return;
			}
		}
	}

	// ================= XOR String Decryption (field strings) =================
	public static void initLabel() {
		label = decode(prepare(""));
	}

	/**
	 * A single-char string gets an extra XOR with 0x5e.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5e;
		}
		return chars;
	}

	/**
	 * Position-keyed XOR with a seven-entry key cycle; applying it twice restores the input.
	 */
	private static String decode(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 7) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 23;
					break;
				case 4:
					key = 73;
					break;
				case 5:
					key = 28;
					break;
				default:
					key = 94;
					break;
			}
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars);
	}

	public static void clearLabel() {
		label = null;
	}
}
