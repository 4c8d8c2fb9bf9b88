/*
 * Drives a small settings menu, each instance doing one job chosen by its mode. Mode 2 lists new
 * instances in modes 4, 3, 1 and 5; mode 4 toggles sound, mode 3 opens a numeric dialog whose
 * confirm runs mode 6 to store retryCount, mode 1 opens a text box whose OK command, handled in
 * commandAction, saves lastInput, and mode 5 shows text. Settings are static fields shared by
 * every instance, and the string table is filled only by cinitclone at class load.
 */
package app.entities;

import app.entities.NorveFen.NorveFen_2;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Ticker;

public final class SettingsScreen
		implements Action, CommandListener
{
	/**
	 * Runs once at class load, so the string table and the saved input exist before any instance
	 * executes.
	 */
	static
	{
		Static.regClass(41);
		
		cinitclone();
	}
	public static String lastInput;
	public static long lastTime;
	static boolean soundEnabled;
	static int counter;
	public static int retryCount;

    private Ticker ticker;
    private TextBox inputBox;
    private Command backCommand;
    private Command okCommand;
    private int mode;

    private static String[] strings;

    public SettingsScreen(int mode)
    {
        this.mode = mode;
    }

	// Decodes the XOR-encoded string table, then restores the saved input if there is one.
	public static void cinitclone() {
		// Walks the source in chunks, decoding each into the next slot; the character just after a
		// chunk gives the length of the next one.
		String[] decoded = new String[10];
		int i = 0;
		String s;
		int length = (s = "").length();
		int chunkLength = 14;
		int pos = -1;
		String chunk;
		outer:
		for(;;) {
			pos++;
			chunk = s.substring(pos, pos + chunkLength);
			int phase = -1;
			for(;;) {
				String value = xorDecode(decodeChars(chunk));
				if (phase == 0) {
					decoded[i++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = s.charAt(pos);
					} else {
						// Only once the second source is used up is the table published,
						// retryCount set to 5, and lastInput taken from the stored value when one
						// loads, else the default entry.
						strings = decoded;
						retryCount = 5;
						lastInput = strings[1];
						String stored;
						if((stored = Physics.load(strings[8])) != null)
							lastInput = stored;
						return;
					}
				} else {
					decoded[i++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = s.charAt(pos);
						continue outer;
					}
					// When the first source runs out, the same walk restarts on a second source
					// with a first chunk length of 8; phase 0 marks that pass.
					s = "";
					length = s.length();
					chunkLength = 8;
					pos = -1;
				}
				pos++;
				chunk = s.substring(pos, pos + chunkLength);
				phase = 0;
			}
		}
	}

    public final void execute()
    {
        switch(mode)
        {
        default:
            return;

        case 2:
            Vector menuItems = new Vector();
            menuItems.addElement(new MenuItem(StringTable.selectString(!soundEnabled), new SettingsScreen(4)));
            menuItems.addElement(new MenuItem(StringTable.groupR[2], new SettingsScreen(3)));
            menuItems.addElement(new MenuItem(StringTable.groupR[1], new SettingsScreen(1)));
            menuItems.addElement(new MenuItem(StringTable.groupR[4], new SettingsScreen(5)));
            Menu.getInstance().show(menuItems, 2);
            return;

        case 1:
            ticker = new Ticker(GameCanvas2.screen.tickerText);

            // Prefilled with lastInput, up to 1000 characters, and constraint 0, which in MIDP
            // allows any text.
            inputBox = new TextBox(StringTable.groupR[1], lastInput, 1000, 0);
            okCommand = new Command(strings[6], 4, 0);

            backCommand = new Command(strings[2], 2, 0);

            inputBox.setTicker(ticker);
            inputBox.addCommand(okCommand);
            inputBox.addCommand(backCommand);
            inputBox.setCommandListener(this);
            Display.getDisplay(NorveFen_2.instance).setCurrent(inputBox);
            return;

        case 6:
            try
            {
                if(GameCanvas2.inputDialog.textField.text.equals(""))
                    return;
                // The sign is dropped, so entering -3 stores 3; text that fails to parse throws,
                // is caught, and leaves the switch with nothing changed.
                retryCount = Math.abs(Integer.parseInt(GameCanvas2.inputDialog.textField.text));
                Alerts.getInstance().showMessage(strings[0]);
                (new SettingsScreen(2)).execute();
                return;
            }
            catch(Exception exception)
            {
                break;
            }

        case 4:
        	soundEnabled = !soundEnabled;
            Alerts.getInstance().showMessage(new StringBuffer(strings[7]).append(StringTable.selectString(soundEnabled)).append(strings[9]).toString());
            return;

        case 5:
            GameCanvas2.showText(StringTable.groupR[5]);
            return;

        case 3:
            GameCanvas2.inputDialog.show(StringTable.groupR[2] + "" + StringTable.groupR[3] + "", new SettingsScreen(6), 1);
            GameCanvas2.inputDialog.textField.setNumeric(true);
            GameCanvas2.inputDialog.textField.setText(String.valueOf(retryCount));

            return;
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Only events from this instance's own text box are handled; any command there, OK or
        // BACK, ends by returning the display to the game screen.
        if(displayable == inputBox)
        {
            if(command == okCommand)
            {
                String s = inputBox.getString();
                // The entry is passed through replaceAll, kept in memory and saved under a key
                // from the string table, then the menu is shown again.
                lastInput = StringTable.replaceAll(s, "", strings[3]);
                Physics.save(strings[4], lastInput);
                Alerts.getInstance().showMessage(strings[5]);
                (new SettingsScreen(2)).execute();
            }
            Display.getDisplay(NorveFen_2.instance).setCurrent(GameCanvas2.screen);
        }
    }

    private static char[] decodeChars(String s)
    {
        char chars[];
        // Only single-character chunks get this extra step on their first character, before the
        // per-position pass in xorDecode.
        if((chars = s.toCharArray()).length < 2)
            chars[0] = (char)(chars[0] ^ 6);
        return chars;
    }

    private static String xorDecode(char chars[])
    {
        int length = chars.length;
        char result[] = chars;
        // Changes the given array in place, the key repeating every 7 positions; position 6 of
        // each cycle takes the default key.
        for(int i = 0; (length = length) - i > 0; i++)
        {
            char buffer[];
            int key;
            switch(i % 7)
            {
            default:
                key = 6;
                break;

            case 0:
                key = 58;
                break;

            case 1:
                key = 46;
                break;

            case 2:
                key = 92;
                break;

            case 3:
                key = 14;
                break;

            case 4:
                key = 74;
                break;

            case 5:
                key = 4;
                break;
            }
            buffer = result;
            int index;
            buffer[index = i] = (char)(buffer[index] ^ key);
        }

        return new String(result);
    }

    public static void clears() {
        // Returns every static setting to its zero value, including the string table, which only
        // cinitclone fills.
        soundEnabled = false;

        lastInput = null;

        lastTime = 0L;
        counter = 0;
        retryCount = 0;

        strings = null;
    }
}
