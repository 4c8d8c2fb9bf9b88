/*
 * Keeps a stored list of name and password pairs on LCDUI screens and logs in with a chosen pair.
 * The static entries Vector holds each pair as one string joined by separators[1]. saveEntries
 * joins all pairs with separators[0] into one record, and execute re-reads that record and shows
 * either a list of names or a form saying there are none. commandAction handles both screens.
 * Select fills LoginScreen and logs in. Delete and save rewrite the record, then rerun execute.
 * Add and edit open the shared form, and the static editMode decides whether saving replaces the
 * selected pair or appends one. The static initializer builds strings and loads entries before any
 * instance exists.
 */
package unnamed;

import NorveFen.NorveFen_2;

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

public final class EntryListScreen implements Action, CommandListener {
    private static Vector entries;
    /**
     * Constraint 65536 is TextField.PASSWORD, which masks the input.
     */
    private TextField nameField = new TextField(Texts.nameLabel, null, 20, TextField.ANY);
    private TextField passwordField = new TextField(Texts.passwordLabel, null, 20, 65536);
    private List accountList;
    private Form editForm;
    private Command addCommand;
    private Command backCommand;
    private Command deleteCommand;
    /**
     * True means saving the form replaces the entry at selectedIndex. False means it appends a new
     * entry after a duplicate-name check.
     */
    private static boolean editMode;

    private Command cancelCommand;

    private Command editCommand;
    /**
     * Command type 4 is Command.OK. These initializers run at construction, after the static
     * initializer has filled strings.
     */
    private Command saveCommand = new Command(strings[13], 4, 1);
    private Command selectCommand = new Command(strings[18], 4, 1);
    /**
     * This field is static, so the selection carries over between execute calls and instances.
     */
    private static int selectedIndex = 0;

    public EntryListScreen() {
        this.setupCommandsAndListeners();
    }

    private static void showScreen(Displayable screen) {
        Display.getDisplay(NorveFen_2.instance).setCurrent(screen);
    }

    private void setupCommandsAndListeners() {
        // Types 2, 1 and 3 are Command.BACK, Command.SCREEN and Command.CANCEL.
        this.backCommand = new Command(strings[2], 2, 2);
        this.deleteCommand = new Command(strings[8], 1, 2);
        this.editCommand = new Command(strings[11], 1, 2);
        this.addCommand = new Command(strings[10], 1, 2);
        this.cancelCommand = new Command(strings[5], 3, 2);
        this.editForm = new Form("");
        this.editForm.append(this.nameField);
        this.editForm.append(this.passwordField);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setCommandListener(this);
    }

    public final void execute() {
        // The list is rebuilt from the stored record each time, so it shows what was last written.
        // A missing record leaves it empty.
        entries.removeAllElements();
        String allEntries;
        if ((allEntries = RecordStorage.read(StringTables.recordNames[0])) != null) {
            String[] entryArray = StringTables.split(allEntries, StringTables.separators[0]);

            for(int i = 0; i < entryArray.length; ++i) {
                entries.addElement(entryArray[i]);
            }
        }

        if (entries.size() > 0) {
            // List type 3 is List.IMPLICIT, so choosing a row fires List.SELECT_COMMAND, which
            // commandAction treats like selectCommand.
            this.accountList = new List(strings[4], 3);

            for(int i = 0; i < entries.size(); ++i) {
                String[] entryParts = StringTables.split((String)entries.elementAt(i), StringTables.separators[1]);
                this.accountList.append(entryParts[0], null);
                // The row whose name matches the login screen's current username becomes selected.
                // With several matches the last one wins, and with none selectedIndex keeps its
                // earlier value.
                if (entryParts[0].equals(LoginScreen.getInstance().username.text)) {
                    selectedIndex = i;
                }
            }

            this.accountList.addCommand(this.selectCommand);
            this.accountList.addCommand(this.backCommand);
            this.accountList.addCommand(this.editCommand);
            this.accountList.addCommand(this.deleteCommand);
            this.accountList.addCommand(this.addCommand);
            this.accountList.setSelectedIndex(selectedIndex, true);
            this.accountList.setCommandListener(this);
            showScreen(this.accountList);
        } else {
            Form noEntriesForm = new Form(strings[14]);
            noEntriesForm.append(strings[3]);
            noEntriesForm.addCommand(this.backCommand);
            noEntriesForm.addCommand(this.addCommand);
            noEntriesForm.setCommandListener(this);
            showScreen(noEntriesForm);
        }

    }

    public final void commandAction(Command command, Displayable screen) {
        if (screen == this.accountList) {
            // The index is read before dispatch so that select, edit and delete all act on the
            // highlighted row.
            selectedIndex = this.accountList.getSelectedIndex();
            if (command == this.selectCommand || command == List.SELECT_COMMAND) {
                if (MusicPlayer.enabled) {
                    MusicPlayer.get().setEnabled(false);
                }

                Signature.reset();
                // Part 0 is the name and part 1 the password.
                String[] account = StringTables.split((String)entries.elementAt(selectedIndex), StringTables.separators[1]);
                LoginScreen.getInstance().username.setText(account[0]);
                LoginScreen.getInstance().password.setText(account[1]);
                LoginScreen.getInstance().login();
                showScreen(Game.mainScreen);
                return;
            }

            if (command == this.deleteCommand) {
                if (entries.size() > 0) {
                    // Only the element at selectedIndex is removed. After the removal i moves past
                    // selectedIndex, so no later index matches.
                    for(int i = 0; i < entries.size(); ++i) {
                        if (i == selectedIndex) {
                            entries.removeElementAt(i);
                        }
                    }
                }

                // The record must be written before execute, because execute reloads entries from
                // it. Resetting selectedIndex to 0 keeps the selection at the top of the shorter
                // list.
                saveEntries();
                selectedIndex = 0;
                this.execute();
                return;
            }

            if (command == this.editCommand) {
                editMode = true;
                this.editForm.setTitle(strings[15]);
                String[] account = StringTables.split((String)entries.elementAt(selectedIndex), StringTables.separators[1]);
                this.nameField.setString(account[0]);
                this.passwordField.setString(account[1]);
                showScreen(this.editForm);
                return;
            }
        }

        if (screen == this.editForm) {
            if (command == this.saveCommand) {
                String username = this.nameField.getString().trim();
                String password = this.passwordField.getString().trim();
                // Trimmed input that is empty shows a warning and leaves the form open.
                if (username.equals("") || password.equals("")) {
                    showScreen(new Alert(strings[16], strings[9], null, AlertType.WARNING));
                    return;
                }

                // Names are stored in lower case. When adding, input "Bob" therefore matches a
                // stored "bob" and is rejected. In edit mode there is no duplicate check, and only
                // the entry at selectedIndex is replaced.
                if (entries.size() > 0) {
                    for(int i = 0; i < entries.size(); ++i) {
                        String[] account = StringTables.split((String)entries.elementAt(i), StringTables.separators[1]);
                        if (editMode) {
                            if (selectedIndex == i) {
                                entries.setElementAt(username.toLowerCase() + StringTables.separators[1] + password, i);
                            }
                        } else if (username.toLowerCase().equals(account[0])) {
                            showScreen(new Alert(strings[0], strings[7], null, AlertType.WARNING));
                            return;
                        }
                    }

                    if (!editMode) {
                        entries.addElement(username.toLowerCase() + StringTables.separators[1] + password);
                    }
                } else {
                    entries.addElement(username.toLowerCase() + StringTables.separators[1] + password);
                }

                saveEntries();
                this.execute();
                return;
            }

            if (command == this.cancelCommand) {
                this.execute();
                return;
            }
        }

        // Add is reachable from the list and from the empty-state form. Any other command that
        // reaches this point, such as back, returns to Game.mainScreen.
        if (command == this.addCommand) {
            editMode = false;
            this.editForm.setTitle(strings[12]);
            this.nameField.setString("");
            this.passwordField.setString("");
            showScreen(this.editForm);
        } else {
            showScreen(Game.mainScreen);
        }
    }

    /**
     * For example, entries "a" and "b" are written as "a", separators[0], "b". An empty Vector
     * writes an empty string.
     */
    private static void saveEntries() {
        String allEntries = "";
        if (entries.size() > 0) {
            for(int i = 0; i < entries.size(); ++i) {
                allEntries = allEntries + (String)entries.elementAt(i);
                if (i < entries.size() - 1) {
                    allEntries = allEntries + StringTables.separators[0];
                }
            }
        }

        RecordStorage.write(StringTables.recordNames[0], allEntries);
    }

    /**
     * An empty name or password, or a name already stored (compared in lower case), shows a
     * message and saves nothing. The confirmation after saving appears only while the main screen
     * is shown.
     */
    static void addEntry(String username, String password) {
        if (!username.equals("") && !password.equals("")) {
            if (entries.size() > 0) {
                for(int i = 0; i < entries.size(); ++i) {
                    String[] account = StringTables.split((String)entries.elementAt(i), StringTables.separators[1]);
                    if (username.toLowerCase().equals(account[0])) {
                        Game.showMessage(strings[17]);
                        return;
                    }
                }
            }

            String newEntry = username + "" + password;
            entries.addElement(newEntry);
            saveEntries();
            if (NorveFen_2.display.getCurrent() == Game.mainScreen) {
                Game.showMessage(strings[1]);
            }
        } else {
            Game.showMessage(strings[6]);
        }
    }

    private static String[] strings;

    static {
        // The class is registered with Static under 126, and then cinitclone runs once when the
        // class loads.
        Static.regClass(126);
        cinitclone();
    }

    // Decodes the packed string table in two passes, then loads the saved accounts.
    public static void cinitclone() {
        // The text is read as chunks. The first chunk's length is set directly, and each later
        // chunk is preceded by one char that gives its length. Each chunk is decoded into the next
        // of the 19 slots.
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\b';
        int offset = -1;
        outer: while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 handles the first table in the default branch. When that table is used up,
            // packed, its length and the first chunk length are switched to the second table, and
            // stage 0 fills the remaining slots before strings is published and entries is loaded.
            int stage = -1;
            while (true) {
                String value = xorDecode(toXorChars(chunk));
                switch (stage) {
                    case 0:
                        {
                            decoded[count++] = value;
                            if ((offset += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(offset);
                                break;
                            }
                            strings = decoded;
                            entries = new Vector();
                            String entryRecords;
                            // This is the same load as in execute, so addEntry has the stored
                            // pairs before any screen has been shown.
                            if ((entryRecords = RecordStorage.read(StringTables.recordNames[0])) != null) {
                                String[] entryArray = StringTables.split(entryRecords, StringTables.separators[0]);

                                for(int i = 0; i < entryArray.length; ++i) {
                                    entries.addElement(entryArray[i]);
                                }
                                return;
                            }
                            return;
                        }
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\u0015';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * A string shorter than two chars gets an extra XOR with 0x22 on its first char before
     * xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] original = s.toCharArray();
        if (original.length < 2) {
            original[0] ^= 0x22;
        }

        return original;
    }

    /**
     * Each char is XORed in place with a 7-value key chosen by its position modulo 7. Applying the
     * function twice gives back the input.
     */
    private static String xorDecode(char[] chars) {
        int b = chars.length;
        int off = 0;

        for(; off < b; off++) {
            char c = chars[off];
            chars[off] = (char)(c ^ (off % 7 == 0 ? 50 : (off % 7 == 1 ? 117 : (off % 7 == 2 ? 81 : (off % 7 == 3 ? 10 : (off % 7 == 4 ? 97 : (off % 7 == 5 ? 63 : 34)))))));
        }

        return new String(chars);
    }

    /**
     * Once strings and entries are null, cinitclone must run again before they can be used.
     */
    public static void clears() {
        entries = null;
        selectedIndex = 0;
        editMode = false;
        strings = null;
    }
}
