/*
 * Keeps a list of saved account/password pairs for the login screen. Each entry is one string,
 * name and password joined by StringTable.separators[1], held in a static Vector shared by all
 * instances, and the whole list is stored as one Prefs record joined by separators[0]. perform()
 * reloads that record and shows either a selectable list or an empty-state form. commandAction
 * handles connect, edit, delete, new and save; after each change, saveEntries writes the whole
 * Vector back before perform() redraws. The static initializer must fill strings before the
 * constructor runs, because every command label is read from it.
 */
package app.game;

import app.game.NorveFen.MidletHost;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class AccountScreen implements Action, CommandListener
{
	private TextField		nameField;
	private TextField		valueField;
	private List	 	   		accountList;
	private Form		   		editForm;
	
	/**
	 * Passes 126 to Static.regClass, then fills strings and entries; both must exist before any
	 * instance is built or any static method is called.
	 */
	static
	{
		Static.regClass(126);
		cinitclone();
	}
	
	// Decodes the string table and loads the stored accounts.
	public static void cinitclone() {
	    String[] decoded = new String[19];
	    int count = 0;
	    String source = "";
	    int length = ""
	            .length();
	    // The source is read as length-prefixed chunks: the char right after each chunk gives the
	    // length of the next one, and each chunk is XOR-decoded into the next slot of decoded.
	    char chunkLength = '\b';
	    int index = -1;
	    outer: for (;;) {
	        index++;
	        String chunk = source.substring(index, index + chunkLength);
	        int stage = -1;
	        for (;;) {
	            String value = xorChars(toCharsPadded(chunk));
	            switch (stage) {
	            case 0:
	                decoded[count++] = value;
	                if ((index += chunkLength) < length) {
	                    chunkLength = source.charAt(index);
	                    break;
	                }
	                strings = decoded;
	                entries = new Vector();
	                String stored;
	                // Same parsing as perform(): the record under recordKeys[0] is split on
	                // separators[0], giving one Vector element per account; a missing record
	                // leaves entries empty.
	                if ((stored = Prefs.load(StringTable.recordKeys[0])) != null) {
	                    String[] parts = StringTable.splitString(stored, StringTable.separators[0]);
	                    for (int k = 0; k < parts.length; k++) {
	                        entries.addElement(parts[k]);
	                    }
	                }
	                return;
	            // When the first source runs out, the loop switches to a second source with a new
	            // starting length and sets stage to 0, so the end of that second source lands in
	            // case 0, which publishes strings and loads the entries.
	            default:
	                decoded[count++] = value;
	                if ((index += chunkLength) < length) {
	                    chunkLength = source.charAt(index);
	                    continue outer;
	                }
	                source = "";
	                length = ""
	                        .length();
	                chunkLength = '\025';
	                index = -1;
	                break;
	            }
	            index++;
	            chunk = source.substring(index, index + chunkLength);
	            stage = 0;
	        }
	    }
	}

	private Command			saveCommand;



private Command			connectCommand;



private Command			backCommand;



private Command			deleteCommand;



private Command			editCommand;



private Command			newCommand;



private Command			cancelCommand;
	/**
	 * Each element is "name + separators[1] + password", in stored order; it is shared by every
	 * instance and by addEntry.
	 */
	private static Vector  	entries;
	/**
	 * Survives between perform() calls so the list reopens on the same row; perform() overrides it
	 * with the row whose name matches the login screen's user text.
	 */
	private static int	   		selectedIndex;
	/**
	 * Tells the save branch whether to overwrite the entry at selectedIndex (true) or append a new
	 * one after a duplicate check (false).
	 */
	private static boolean 		editing;
	private static String[]		strings;

	/**
	 * Both fields accept up to 20 characters and the second masks its input; editForm is built
	 * once and reused by both the edit and new flows.
	 */
	public AccountScreen()
	{
		nameField = new TextField(Texts.accountLabel, null, 20, 0);
		valueField = new TextField(Texts.passwordLabel, null, 20, TextField.PASSWORD);

		saveCommand = new Command(strings[13], Command.OK, 1);
		connectCommand = new Command(strings[18], Command.OK, 1);
		backCommand = new Command(strings[2], Command.BACK, 2);
		deleteCommand = new Command(strings[8], Command.SCREEN, 2);
		editCommand = new Command(strings[11], Command.SCREEN, 2);
		newCommand = new Command(strings[10], Command.SCREEN, 2);
		cancelCommand = new Command(strings[5], Command.CANCEL, 2);

		editForm = new Form("");
		editForm.append(nameField);
		editForm.append(valueField);
		editForm.addCommand(saveCommand);
		editForm.addCommand(cancelCommand);
		editForm.setCommandListener(this);
	}

	private static void showScreen(Displayable screen)
	{
		Display.getDisplay(MidletHost.instance).setCurrent(screen);
	}

	/**
	 * Rebuilds entries from storage on every call, so changes written by saveEntries or addEntry
	 * show up on the next redraw.
	 */
	public final void perform()
	{
		entries.removeAllElements();

		String value;
		if ((value = Prefs.load(StringTable.recordKeys[0])) != null)
		{
			String[] parts = StringTable.splitString(value, StringTable.separators[0]);
			for (int i = 0; i < parts.length; i++)
			{
				entries.addElement(parts[i]);
			}
		}

		if (entries.size() > 0)
		{
			// List type 3 is List.IMPLICIT, so picking a row fires List.SELECT_COMMAND, which
			// commandAction treats the same as connectCommand.
			accountList = new List(strings[4], 3);
			for (int i = 0; i < entries.size(); i++)
			{
				String[] parts = StringTable.splitString((String)entries.elementAt(i), StringTable.separators[1]);
				accountList.append(parts[0], null);
				if (parts[0].equals(LoginScreen.getInstance().userInput.text))
				{
					// Chon selected index
					selectedIndex = i;
				}
			}
			accountList.addCommand(connectCommand);
			accountList.addCommand(backCommand);
			accountList.addCommand(editCommand);
			accountList.addCommand(deleteCommand);
			accountList.addCommand(newCommand);
			// If no row matches the login name, the previous selectedIndex is kept; after a delete
			// it is 0, so the first row is highlighted.
			accountList.setSelectedIndex(selectedIndex, true);
			accountList.setCommandListener(this);
			showScreen(accountList);
		}
		else
		{
			Form info = new Form(strings[14]);
			info.append(strings[3]);
			info.addCommand(backCommand);
			info.addCommand(newCommand);
			info.setCommandListener(this);
			showScreen(info);
		}
	}

	public final void commandAction(Command command, Displayable screen)
	{
		if (screen == accountList)
		{
			// Every list action reads the highlighted row first, so connect, edit and delete all
			// act on that row.
			selectedIndex = accountList.getSelectedIndex();
			if (command == connectCommand || command == List.SELECT_COMMAND)
			{
				if (Sound.playing)
				{
					Sound.getInstance().setPlaying(false);
				}
				// Log in with the selected account
				Hero.reset();
				// parts[0] is the account name and parts[1] the password; both are copied into the
				// login screen's fields before login() is called.
				String[] parts = StringTable.splitString((String)entries.elementAt(selectedIndex), StringTable.separators[1]);
				LoginScreen.getInstance().userInput.setText(parts[0]);
				LoginScreen.getInstance().passwordInput.setText(parts[1]);
				LoginScreen.getInstance().login();
				showScreen(Display2.mainScreen);
				return;
			}
			else if (command == deleteCommand)
			{
				if (entries.size() > 0)
				{
					// Removes only the element at selectedIndex; for example, with three entries
					// and row 1 highlighted, the former row 2 becomes row 1.
					for (int i = 0; i < entries.size(); i++)
					{
						if (i == selectedIndex)
						{
							entries.removeElementAt(i);
						}
					}
				}
				saveEntries();
				// Resetting to 0 makes the rebuilt list start at the first row unless a row
				// matches the login name.
				selectedIndex = 0;
				perform();
				return;
			}
			else if (command == editCommand)
			{
				editing = true;
				editForm.setTitle(strings[15]);
				String[] parts = StringTable.splitString((String)entries.elementAt(selectedIndex), StringTable.separators[1]);
				nameField.setString(parts[0]);
				valueField.setString(parts[1]);
				showScreen(editForm);
				return;
			}
		}
		else if (screen == editForm)
		{
			if (command == saveCommand)
			{
				String accountName = nameField.getString().trim(), password = valueField.getString().trim();
				// Both values are trimmed first, so an all-space name or password also triggers
				// the warning and the list is left unchanged.
				if (accountName.equals("") || password.equals(""))
				{
					Alert alertDialog = new Alert(strings[16], strings[9], null, AlertType.WARNING);
					showScreen(alertDialog);
					return;
				}

				// Names are stored lower-cased. In add mode, a name matching a stored name aborts
				// with an alert, so "Bob" is rejected when "bob" exists. In edit mode, only the
				// entry at selectedIndex is replaced and no duplicate check is made.
				if (entries.size() > 0)
				{
					for (int i = 0; i < entries.size(); i++)
					{
						String[] parts = StringTable.splitString((String)entries.elementAt(i), StringTable.separators[1]);
						if (editing)
						{
							if (selectedIndex == i)
							{
								entries.setElementAt(new StringBuffer(String.valueOf(accountName.toLowerCase())).append(StringTable.separators[1]).append(password).toString(), i);
							}
						}
						else if (accountName.toLowerCase().equals(parts[0]))
						{
							Alert alertDialog = new Alert(strings[0], strings[7], null, AlertType.WARNING);
							showScreen(alertDialog);
							return;
						}
					}
					if (!editing)
					{
						entries.addElement(new StringBuffer(String.valueOf(accountName.toLowerCase())).append(StringTable.separators[1]).append(password).toString());
					}
				}
				else
				{
					entries.addElement(new StringBuffer(String.valueOf(accountName.toLowerCase())).append(StringTable.separators[1]).append(password).toString());
				}
				saveEntries();
				perform();
				return;
			}
			else if (command == cancelCommand)
			{
				perform();
				return;
			}
		}

		// Commands not handled above fall through to here. newCommand, from either the list or the
		// empty-state form, opens a blank editForm in add mode; any other command, such as back,
		// returns to Display2.mainScreen.
		if (command == newCommand)
		{
			editing = false;
			editForm.setTitle(strings[12]);
			nameField.setString("");
			valueField.setString("");
			showScreen(editForm);
		}
		else
		{
			showScreen(Display2.mainScreen);
		}
	}

	/**
	 * Joins entries with separators[0] and no trailing separator, so three entries give a + sep +
	 * b + sep + c; an empty Vector saves an empty record instead of removing it.
	 */
	private static void saveEntries()
	{
		String allEntries = "";
		if (entries.size() > 0)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				allEntries = new StringBuffer(String.valueOf(allEntries)).append((String)entries.elementAt(i)).toString();
				if (i < entries.size() - 1)
				{
					allEntries = new StringBuffer(String.valueOf(allEntries)).append(StringTable.separators[0]).toString();
				}
			}
		}
		Prefs.save(StringTable.recordKeys[0], allEntries);
	}

	/**
	 * Static entry point that remembers an account. It reports a blank value or an already-stored
	 * name (compared lower-cased) through Display2.showMessage. Otherwise it appends the entry and
	 * saves, and it shows a confirmation only while the main screen is current.
	 */
	static void addEntry(String accountName, String password)
	{
		// Add account to list
		if (accountName.equals("") || password.equals(""))
		{
			Display2.showMessage(strings[6]);
			return;
		}
		else if (entries.size() > 0)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				String[] parts = StringTable.splitString((String)entries.elementAt(i), StringTable.separators[1]);
				if (accountName.toLowerCase().equals(parts[0]))
				{
					Display2.showMessage(strings[17]);
					return;
				}
			}
		}
		String account = accountName + "" + password;
		entries.addElement(account);
		saveEntries();
		if (MidletHost.display.getCurrent() == Display2.mainScreen)
		{
			Display2.showMessage(strings[1]);
		}
	}

	/**
	 * For input shorter than two chars, the first char is XORed with 0x22 before xorChars runs.
	 */
	private static char[] toCharsPadded(String inString)
	{
		char[] chars = inString.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x22;
		}
		return chars;
	}

	private static String xorChars(char[] input)
	{
		int n = input.length;
		// Each char is XORed with one of seven keys picked by its position mod 7; XOR is its own
		// inverse, so running this twice returns the input.
		for (int i = 0; i < n; i++)
		{
			int key;
			switch (i % 7)
			{
			case 0:
				key = 0x32;
				break;
			case 1:
				key = 0x75;
				break;
			case 2:
				key = 0x51;
				break;
			case 3:
				key = 0xa;
				break;
			case 4:
				key = 0x61;
				break;
			case 5:
				key = 0x3f;
				break;
			default:
				key = 0x22;
				break;
			}
			input[i] = (char)(input[i] ^ key);
		}
		return new String(input);
	}

	/**
	 * After this, strings and entries are null, so the constructor, perform() and addEntry cannot
	 * run until they are filled again.
	 */
	public static void clears()
	{
		entries = null;
		selectedIndex = 0;
		editing = false;
		strings = null;
	}
}
