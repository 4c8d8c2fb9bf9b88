/*
 * Keeps a list of saved name and password pairs in one storage record and shows J2ME screens to
 * pick, add, edit and delete them. execute reloads the record into the shared entries vector and
 * shows either a list or an empty-state form. commandAction reacts to the commands on those
 * screens, and each change is written back through saveEntries before execute redraws. The static
 * entries, selectedIndex and editing fields carry state between screens and instances, and
 * addEntry lets other code add a pair without opening the screens. Labels come from the strings
 * table built once in the static initializer.
 */
package game2;

import game2.NorveFen.MainMidlet;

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

public final class EntryEditor implements Task, CommandListener {

    /**
     * The value field masks its input; both fields accept at most 20 characters.
     */
    private TextField nameField = new TextField(Assets.usernameLabel, null, 20, TextField.ANY);
    private TextField valueField = new TextField(Assets.passwordLabel, null, 20, TextField.PASSWORD);
    private List entryList;
    private Form editForm;

    /**
     * Each element is one stored entry: the name, then separators[1], then the value.
     */
    private static Vector entries;
    private Command saveCommand;
    private Command selectCommand;
    private Command backCommand;
    private Command deleteCommand;
    private Command editCommand;
    private Command newCommand;
    private Command cancelCommand;
    /**
     * Kept between calls to execute, so the list reopens on the last selected row unless a row
     * matches the login name.
     */
    private static int selectedIndex;
    /**
     * True while the edit form changes an existing entry and false when it creates a new one;
     * saving reads it to choose between replacing and appending.
     */
    private static boolean editing;
    private static String[] strings;

    static {
        Static.regClass(126);
        initStrings();
    }

    /**
     * Decodes the label table, then loads the stored entries once, the same way execute does again
     * later.
     */
    public static void initStrings() {
        // Two packed blocks; each entry is preceded by a char holding its length.
        String w = "";
        String[] s = new String[19];
        int l = w.length();
        // The first block's first entry is 8 chars long; after each entry, p moves to the char
        // that follows it, which gives the next length or, past the end, switches to the second
        // block.
        char d = 8;
        int p = -1;  // index into w
        int q = 0;   // index into s
        // f stays -1 for the first block and 0 marks the second, whose end stops the loop; both
        // branches fill s in order, so its 19 slots must cover both blocks.
        int f = -1;
        boolean run = true;
        while (run) {

            String z = w.substring(p += 1, p + d);
            switch (f) {
                case 0:
                    s[q++] = decodeChars(prepareChars(z));
                    if ((p += d) < l) {
                        d = w.charAt(p);
                    } else run = false;
                    break;
                default:
                    s[q++] = decodeChars(prepareChars(z));
                    if ((p += d) < l) {
                        d = w.charAt(p);
                    } else {
                        w = "";
                        l = w.length();
                        // The second block's first entry has length 21, and p restarts at -1 so
                        // the next p += 1 lands on index 0.
                        d = 21;
                        p = -1;
                        f = 0;
                    }
                    break;
            }
        }
        strings = s;
        entries = new Vector();
        String stored;
        // A missing record leaves the vector empty; otherwise the record is split into entries on
        // separators[0].
        if ((stored = MathUtil.readRecord(StringTable.storageKeys[0])) != null) {
            String[] parts = StringTable.split(stored, StringTable.separators[0]);
            for (int i = 0; i < parts.length; ++i) {
                entries.addElement(parts[i]);
            }
        }
    }

    public EntryEditor() {
        // Types 4, 2, 1 and 3 are Command.OK, BACK, SCREEN and CANCEL; the last argument is the
        // priority.
        this.saveCommand = new Command(EntryEditor.strings[13], 4, 1);
        this.selectCommand = new Command(EntryEditor.strings[18], 4, 1);
        this.backCommand = new Command(EntryEditor.strings[2], 2, 2);
        this.deleteCommand = new Command(EntryEditor.strings[8], 1, 2);
        this.editCommand = new Command(EntryEditor.strings[11], 1, 2);
        this.newCommand = new Command(EntryEditor.strings[10], 1, 2);
        this.cancelCommand = new Command(EntryEditor.strings[5], 3, 2);
        // One form serves both new and edited entries; its title and field contents are set just
        // before it is shown.
        this.editForm = new Form("");
        this.editForm.append(this.nameField);
        this.editForm.append(this.valueField);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setCommandListener(this);
    }

    private static void showScreen(final Displayable displayable) {
        Display.getDisplay(MainMidlet.instance).setCurrent(displayable);
    }

    /**
     * Rebuilds the vector from storage each time, so the screen reflects the last saved state.
     */
    public final void execute() {
        entries.removeAllElements();
        final String stored;
        if ((stored = MathUtil.readRecord(StringTable.storageKeys[0])) != null) {
            final String[] parts = StringTable.split(stored, StringTable.separators[0]);
            for (int i = 0; i < parts.length; ++i) {
                entries.addElement(parts[i]);
            }
        }
        if (entries.size() > 0) {
            // Type 3 is List.IMPLICIT, so selecting a row also fires List.SELECT_COMMAND.
            this.entryList = new List(EntryEditor.strings[4], 3);
            for (int j = 0; j < entries.size(); ++j) {
                final String[] fields = StringTable.split((String) entries.elementAt(j), StringTable.separators[1]);
                this.entryList.append(fields[0], null);
                // When several names match, the last match wins; when none matches, the previous
                // selectedIndex is kept.
                if (fields[0].equals(LoginScreen.getInstance().usernameField.text)) {
                    EntryEditor.selectedIndex = j;
                }
            }
            this.entryList.addCommand(this.selectCommand);
            this.entryList.addCommand(this.backCommand);
            this.entryList.addCommand(this.editCommand);
            this.entryList.addCommand(this.deleteCommand);
            this.entryList.addCommand(this.newCommand);
            this.entryList.setSelectedIndex(EntryEditor.selectedIndex, true);
            this.entryList.setCommandListener(this);
            showScreen(this.entryList);
        } else {
            // With no entries, only Back and New are offered.
            final Form form = new Form(strings[14]);
            form.append(strings[3]);
            form.addCommand(this.backCommand);
            form.addCommand(this.newCommand);
            form.setCommandListener(this);
            showScreen(form);
        }
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (displayable == this.entryList) {
            // Read before any command is handled, so every branch below works on the row shown as
            // selected.
            EntryEditor.selectedIndex = this.entryList.getSelectedIndex();
            if (command == this.selectCommand || command == List.SELECT_COMMAND) {
                if (Sound.playing) {
                    Sound.getInstance().setPlaying(false);
                }
                ConnectionBuffer.reset();
                // Requires the entry to contain separators[1]; element 0 fills the username and
                // element 1 the password.
                final String[] split = StringTable.split((String) EntryEditor.entries.elementAt(EntryEditor.selectedIndex), StringTable.separators[1]);
                LoginScreen.getInstance().usernameField.setText(split[0]);
                LoginScreen.getInstance().passwordField.setText(split[1]);
                LoginScreen.getInstance().onShow();
                showScreen(GameCanvas.instance);
                return;
            }
            if (command == this.deleteCommand) {
                if (EntryEditor.entries.size() > 0) {
                    // Removes only the element at selectedIndex; the list then reopens on row 0.
                    for (int i = 0; i < EntryEditor.entries.size(); ++i) {
                        if (i == EntryEditor.selectedIndex) {
                            EntryEditor.entries.removeElementAt(i);
                        }
                    }
                }
                saveEntries();
                EntryEditor.selectedIndex = 0;
                execute();
                return;
            }
            if (command == this.editCommand) {
                EntryEditor.editing = true;
                this.editForm.setTitle(EntryEditor.strings[15]);
                final String[] fields = StringTable.split((String) EntryEditor.entries.elementAt(EntryEditor.selectedIndex), StringTable.separators[1]);
                this.nameField.setString(fields[0]);
                this.valueField.setString(fields[1]);
                showScreen(this.editForm);
                return;
            }
        }
        if (displayable == this.editForm) {
            if (command == this.saveCommand) {
                final String name;
                // Both fields must be non-blank after trimming; otherwise the warning alert at the
                // end of this branch is shown and nothing is saved.
                if (!(name = this.nameField.getString().trim()).equals("") && !(this.valueField.getString().trim()).equals("")) {
                    if (EntryEditor.entries.size() > 0) {
                        for (int i = 0; i < EntryEditor.entries.size(); ++i) {
                            final String[] fields = StringTable.split((String) EntryEditor.entries.elementAt(i), StringTable.separators[1]);
                            // When editing, only the selected entry is replaced and the duplicate
                            // check is skipped; when adding, a name whose lowercase form equals a
                            // stored name aborts with an alert, so ABC and abc collide.
                            if (EntryEditor.editing) {
                                if (EntryEditor.selectedIndex == i) {
                                    EntryEditor.entries.setElementAt(new StringBuffer(name.toLowerCase()).append(StringTable.separators[1]).append(this.valueField.getString().trim()).toString(), i);
                                }
                            } else if (name.toLowerCase().equals(fields[0])) {
                                showScreen(new Alert(EntryEditor.strings[0], EntryEditor.strings[7], null, AlertType.WARNING));
                                return;
                            }
                        }
                        if (!EntryEditor.editing) {
                            EntryEditor.entries.addElement(new StringBuffer(name.toLowerCase()).append(StringTable.separators[1]).append(this.valueField.getString().trim()).toString());
                        }
                    } else {
                        // Names are stored lowercased next to the trimmed value, so ABC and x are
                        // saved as abc, separators[1], x.
                        EntryEditor.entries.addElement(new StringBuffer(name.toLowerCase()).append(StringTable.separators[1]).append(this.valueField.getString().trim()).toString());
                    }
                    saveEntries();
                    execute();
                    return;
                }
                showScreen(new Alert(EntryEditor.strings[16], EntryEditor.strings[9], null, AlertType.WARNING));
                return;
            } else if (command == this.cancelCommand) {
                execute();
                return;
            }
        }
        // Reached from the list or the empty-state form; it clears both fields and marks the form
        // as adding.
        if (command == this.newCommand) {
            EntryEditor.editing = false;
            this.editForm.setTitle(EntryEditor.strings[12]);
            this.nameField.setString("");
            this.valueField.setString("");
            showScreen(this.editForm);
            return;
        }
        // Any other command, such as Back, returns to the game canvas.
        showScreen(GameCanvas.instance);
    }

    /**
     * Joins entries with separators[0] and no trailing separator, so entries A and B give A,
     * separator, B; an empty list writes an empty record.
     */
    private static void saveEntries() {
        String s = "";
        if (EntryEditor.entries.size() > 0) {
            for (int i = 0; i < EntryEditor.entries.size(); ++i) {
                s = new StringBuffer(String.valueOf(s)).append((String) EntryEditor.entries.elementAt(i)).toString();
                if (i < EntryEditor.entries.size() - 1) {
                    s = new StringBuffer(String.valueOf(s)).append(StringTable.separators[0]).toString();
                }
            }
        }
        MathUtil.writeRecord(StringTable.storageKeys[0], s);
    }

    /**
     * Rejects an empty name or value with strings[6], and a name whose lowercase form equals a
     * stored name with strings[17]; otherwise it appends, saves, and shows strings[1] only if the
     * game canvas is current.
     */
    static void addEntry(final String name, String value) {
        if (!name.equals("") && !value.equals("")) {
            if (EntryEditor.entries.size() > 0) {
                for (int i = 0; i < EntryEditor.entries.size(); ++i) {
                    if (name.toLowerCase().equals(StringTable.split((String) EntryEditor.entries.elementAt(i), StringTable.separators[1])[0])) {
                        GameCanvas.showMessage(EntryEditor.strings[17]);
                        return;
                    }
                }
            }
            value = name + "" + value;
            EntryEditor.entries.addElement(value);
            saveEntries();
            if (MainMidlet.display.getCurrent() == GameCanvas.instance) {
                GameCanvas.showMessage(EntryEditor.strings[1]);
            }
            return;
        }
        GameCanvas.showMessage(EntryEditor.strings[6]);
    }

    /**
     * A single-char string gets an extra XOR with a fixed char before the positional pass.
     */
    private static char[] prepareChars(final String s) {
        final char[] charArray;
        if ((charArray = s.toCharArray()).length < 2) {
            charArray[0] ^= '\"';
        }
        return charArray;
    }

    /**
     * XORs each char in place with one of seven fixed keys chosen by its position mod 7, so
     * position 7 reuses the key of position 0.
     */
    private static String decodeChars(final char[] array) {
        for (int length = array.length, n = 0; length > n; ++n) {
            final char[] array2 = array;
            final int n2 = n;
            switch (n % 7) {
                case 0:
                    array[n2] ^= 50;
                    break;
                case 1:
                    array2[n2] ^= 'u';
                    break;
                case 2:
                    array2[n2] ^= 'Q';
                    break;
                case 3:
                    array2[n2] ^= '\n';
                    break;
                case 4:
                    array2[n2] ^= 'a';
                    break;
                case 5:
                    array2[n2] ^= '?';
                    break;
                default:
                    array2[n2] ^= 34;
                    break;
            }
        }
        return new String(array);
    }

    /**
     * Drops the shared state; since entries and strings become null, initStrings must run again
     * before the class is used.
     */
    public static void clears() {
        EntryEditor.entries = null;
        EntryEditor.selectedIndex = 0;
        EntryEditor.editing = false;
        EntryEditor.strings = null;
    }
}
