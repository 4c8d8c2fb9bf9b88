/*
 * Manages saved login profiles kept in storage under key groupM[0] as a single string. Records are
 * joined by groupK[0], and each record is a name and a value joined by groupK[1]. execute reloads
 * the static profiles vector from storage and shows either a list or an empty-state form.
 * commandAction handles use, delete, edit, new, save and back, while the static addProfile adds
 * records from elsewhere. Every change is written back in full by saveProfiles.
 */
package app.entities;

import app.NorveFen.NorveFen_2;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class ProfileMenu 
implements Action, CommandListener {

    /**
     * Shared by every instance and by the static addProfile; it is created in cinitclone and set
     * to null by clears.
     */
    private static Vector profiles;
    private TextField nameField = new TextField(UiText.nameLabel, null, 20, TextField.ANY);
    private TextField valueField = new TextField(UiText.passwordLabel, null, 20, TextField.PASSWORD);
    private List profileList;
    private Form editForm;
    private Command saveCommand;
    private Command useCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command editCommand;
    private Command newCommand;
    private Command backCommand;
    /**
     * Static, so the selection survives between instances. execute points it at the record whose
     * name equals the login name field; if none matches, the previous value stays.
     */
    private static int selectedIndex;
    /**
     * True while editForm is editing the record at selectedIndex, and false while it is adding a
     * new one.
     */
    private static boolean editing;
    private static String strings[];

    static {
        Static.regClass(126);
        cinitclone();
    }

    /**
     * Reloading from storage first means the list always shows what was last saved.
     */
    public final void execute() {
        profiles.removeAllElements();
        String temp;
        if ((temp = Physics.read(
        StringTable.groupM[0])) != null) {
            String[] spl = StringTable.split(temp, 
            StringTable.groupK[0]);
            for (int z = 0; z < spl.length; z++) {
                profiles.addElement(spl[z]);
            }
        }
        if (profiles.size() > 0) {
           // An IMPLICIT list fires SELECT_COMMAND when an entry is chosen, which commandAction
           // treats the same as useCommand.
           profileList = new List( strings[4] , Choice.IMPLICIT);
            for (int y = 0; y < profiles.size(); y++) {
                String[] fields = StringTable.split(
                (String) profiles.elementAt(y), StringTable.groupK[1]);
                this.profileList.append(fields[0], null);
                if (fields[0].equals(LoginScreen.getInstance().nameField.text)) {
                    selectedIndex = y;
                }
            }
            profileList.addCommand(useCommand);
            profileList.addCommand(addCommand);
            profileList.addCommand(editCommand);
            profileList.addCommand(deleteCommand);
            profileList.addCommand(newCommand);
            profileList.setSelectedIndex(selectedIndex, true);
            profileList.setCommandListener(this);
            show(profileList);
            return;
        }
        // With no profiles, only add and new are offered. This form is not profileList, so its
        // commands reach the tail of commandAction: new opens a blank editor and add returns to
        // the main screen.
        Form Form = new Form(strings[14]);
        Form.append(strings[3]);
        Form.addCommand(addCommand);
        Form.addCommand(newCommand);
        Form.setCommandListener(this);
        show(Form);
    }

    private static void show(Displayable disp) {
        Display.getDisplay(NorveFen_2.instance).setCurrent(disp);
    }

    /**
     * Dispatches first on the displayable and then on the command. Anything a branch does not
     * handle falls to the tail, where newCommand opens a blank editor and every other command,
     * including addCommand, shows the main screen.
     */
    public final void commandAction(Command command, Displayable disp) {
        if (disp == profileList) {
            selectedIndex = profileList.getSelectedIndex();
            if (command == useCommand || command == List.SELECT_COMMAND) {
                // Stops any playing sound and resets alerts before the stored name and value are
                // copied into the login screen.
                if (Sound.playing) Sound.getInstance().setPlaying(false);
                Alerts.reset();
                String[] profile = StringTable.split(
				(String) profiles.elementAt(selectedIndex), StringTable.groupK[1]);
                LoginScreen.getInstance().nameField.setText(profile[0]);
                LoginScreen.getInstance().passwordField.setText(profile[1]);
                LoginScreen.getInstance().prepareMenu();
                show(Screens.main);
                return;
            } else if (command == this.deleteCommand) {
                if (profiles.size() > 0) {
                    // Only the element at selectedIndex is removed, so exactly one record goes per
                    // delete.
                    for (int x = 0; x < profiles.size(); x++) {
                        if (x == selectedIndex) {
                            profiles.removeElementAt(x);
                        }
                    }
                }
                // After saving, the selection returns to the first entry and the screen is rebuilt
                // from storage.
                saveProfiles();
                selectedIndex = 0;
                execute();
                return;
            } else if (command == editCommand) {
                editing = true;
                editForm.setTitle(strings[15]);
                String[] profile = StringTable.split(
				(String) profiles.elementAt(selectedIndex), StringTable.groupK[1]);
                nameField.setString(profile[0]);
                valueField.setString(profile[1]);
                show(editForm);
                return;
            }
        } else if (disp == editForm) {
            if (command == saveCommand) {
                // Both trimmed fields must be non-empty; otherwise a warning appears and nothing
                // is saved.
                String name = nameField.getString().trim();
                String value = valueField.getString().trim();
                if (!name.equals("") && !value.equals("")) {
                    if (profiles.size() > 0) {
                        for (int x = 0; x < profiles.size(); x++) {
                            String[] profile = StringTable.split(
							(String) profiles.elementAt(x), StringTable.groupK[1]);
                            // In edit mode, the record at selectedIndex is replaced with the
                            // lowercased name and no duplicate check is made. In new mode, a
                            // lowercased name equal to a stored name shows a warning and saves
                            // nothing. Stored names are compared as stored, and addProfile stores
                            // names without lowercasing them.
                            if (editing) {
                                if (selectedIndex == x) {
                                    profiles.setElementAt(name
                                    .toLowerCase() + StringTable.groupK[1] 
                                    + value, x);
                                }
                            } else if (name.toLowerCase().equals(profile[0])) {
                                show(new Alert(strings[0],
                                strings[7], null,
                                AlertType.WARNING));
                                return;
                            }
                        }
                        if (!editing) profiles.addElement(name
                        .toLowerCase() + StringTable.groupK[1] + value);
                    } else {
                        profiles.addElement(name.toLowerCase()
                        + StringTable.groupK[1] + value);
                    }
                    saveProfiles();
                    execute();
                    return;
                } else {
                    show(new Alert(strings[16],
                    strings[9], null, AlertType.WARNING));
                    return;
                }
            } else if (command == backCommand) {
                execute();
                return;
            }
        }
        if (command == newCommand) {
            editing = false;
            editForm.setTitle(strings[12]);
            this.nameField.setString("");
            this.valueField.setString("");
            show(editForm);
        } else {
            show(Screens.main);
        }
    }

    public ProfileMenu() {
        // The MIDP command types are OK (4) for save and use, BACK (2) for add, SCREEN (1) for
        // delete, edit and new, and CANCEL (3) for back; a lower priority number ranks higher.
        saveCommand = new Command(strings[13], 4, 1);
        this.useCommand = new Command(strings[18], 4, 1);
        this.addCommand = new Command(strings[2], 2, 2);
        this.deleteCommand = new Command(strings[8], 1, 2);
        this.editCommand = new Command(strings[11], 1, 2);
        this.newCommand = new Command(strings[10], 1, 2);
        this.backCommand = new Command(strings[5], 3, 2);
        // The same form serves both edit and new; commandAction sets its title for each mode.
        this.editForm = new Form("");
        editForm.append(nameField);
        editForm.append(valueField);
        editForm.addCommand(saveCommand);
        editForm.addCommand(backCommand);
        editForm.setCommandListener(this);
    }

    /**
     * Joins the records with groupK[0] and adds no trailing separator: records A and B are saved
     * as A, separator, B, and an empty vector saves an empty string.
     */
    private static void saveProfiles() {
        String save = "";
        if (profiles.size() > 0) {
            for (int x = 0; x < profiles.size(); x++) {
                save += (String) profiles.elementAt(x);
                if (x < profiles.size() - 1) {
                    save += StringTable.groupK[0];
                }
            }
        }
        Physics.write(StringTable.groupM[0], save);
    }

    /**
     * Rejects an empty name or password with message 6 and a lowercased name already stored with
     * message 17. Otherwise it appends the name unchanged, saves, and shows message 1 only when
     * the main screen is current.
     */
    final static void addProfile(String name, String password) {
        if (!name.equals("") && !password.equals("")) {
            if (profiles.size() > 0) {
                for (int x = 0; x < profiles.size(); x++) {
                    String[] fields = StringTable.split(
					(String) profiles.elementAt(x), StringTable.groupK[1]);
                    if (name.toLowerCase().equals(fields[0])) {
                        Screens.showMessage(strings[17]);
                        return;
                    }
                }
            }
            profiles.addElement(name + StringTable.groupK[1] + password);
            saveProfiles();
            if (NorveFen_2.display.getCurrent()
            == Screens.main) {
                Screens.showMessage(strings[1]);
            }
        } else {
            Screens.showMessage(strings[6]);
        }
    }

    public static void cinitclone() {
        // Unpacks the string table chunk by chunk, then loads the stored profiles.
        String[] decoded = new String[19];
        int q = 0;
        String packed = "";
        int len = ""
                .length();
        // Each chunk's length is read from the char just after the previous chunk, and the i++ at
        // the top steps past that length char; the first chunk uses this starting length.
        char chunkLength = '\b';
        int i = -1;
        chunks: while (true) {
            i++;
            String chunk = packed.substring(i, i + chunkLength);
            int pass = -1;
            while (true) {
                String value = xorDecode(toXorChars(chunk));
                switch (pass) {
                    case 0: {
                        decoded[q++] = value;
                        if ((i += chunkLength) < len) {
                            chunkLength = packed.charAt(i);
                            break;
                        }
                        // The finished table is published before the profiles vector is created
                        // and filled from storage, the same way execute fills it.
                        strings = decoded;
                        profiles = new Vector();
                        String temp;
                        if ((temp = Physics.read(
                        StringTable.groupM[0])) != null) {
                            String[] spl = StringTable.split(temp,
                            StringTable.groupK[0]);
                            for (int z = 0; z < spl.length; z++) {
                                profiles.addElement(spl[z]);
                            }
                        }
                        return;
                    }
                    default:
                        decoded[q++] = value;
                        if ((i += chunkLength) < len) {
                            chunkLength = packed.charAt(i);
                            continue chunks;
                        }
                        // Once the first packed string is used up, decoding continues through a
                        // second one with starting length 21 and pass 0, whose end completes the
                        // table.
                        packed = "";
                        len = ""
                                .length();
                        chunkLength = '\u0015';
                        i = -1;
                        break;
                }
                i++;
                chunk = packed.substring(i, i + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * After this, profiles and strings stay null until cinitclone runs again.
     */
    public static void clears() {
        profiles = null;
        selectedIndex = 0;
        editing = false;
        strings = null;
    }

	
/**
 * Only arrays shorter than two chars get their first char XORed with 34; longer arrays pass
 * through unchanged.
 */
private static char[] toXorChars(String val) {
    char[] chars = val.toCharArray();
    if (chars.length < 2) {
    	chars[0] ^= 34;
    }
    return chars;
}

/**
 * XORs each char in place with one of seven keys cycling by index mod 7 and returns a new String;
 * the array passed in is modified.
 */
private static String xorDecode(char[] encodedChars) {
    char[] a = encodedChars;
    for (int x = 0, n = a.length; x < n; ++x) {
        switch (x % 7) {
        case 0:
            a[x] ^= '2';
            break;
        case 1:
            a[x] ^= 'u';
            break;
        case 2:
            a[x] ^= 'Q';
            break;
        case 3:
            a[x] ^= '\n';
            break;
        case 4:
            a[x] ^= 'a';
            break;
        case 5:
            a[x] ^= '?';
            break;
        default:
            a[x] ^= '"';
            break;
        }
    }
    return new String(a);
}


}
