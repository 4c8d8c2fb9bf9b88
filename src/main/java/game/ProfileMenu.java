/*
 * Manages a stored list of login profiles. Each profile is a name and a password joined by
 * StringTable.stringGroupK[1]; the profiles themselves are joined by stringGroupK[0] under the
 * storage key stringGroupM[0]. perform() reloads the profiles from Storage and shows either a List
 * of names or a Form for the empty case. commandAction handles selecting, editing, deleting and
 * creating profiles and writes changes back through saveEntries; addProfile adds a profile without
 * going through the screens. entries, selectedIndex, editing and the decoded strings are static
 * and shared by every instance, and the static initializer must fill strings before the
 * constructor reads it.
 */
package game;

import game.NorveFen.AppContext;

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

public final class ProfileMenu implements Action, CommandListener {
    private List profileList;
    private Form editForm;
    /**
     * Both fields serve adding and editing: edit fills them from the selected entry, and the
     * cancelCommand path blanks them.
     */
    private TextField nameField = new TextField(Strings.usernameLabel, null, 20, TextField.ANY);
    private TextField valueField = new TextField(Strings.passwordLabel, null, 20, TextField.PASSWORD);
    private Command saveCommand;
    private Command selectCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command editCommand;
    private Command cancelCommand;
    private Command backCommand;

    /**
     * Each element is a name and a password joined by stringGroupK[1]; the list is rebuilt from
     * storage in cinitclone and in every perform().
     */
    private static Vector entries;
    /**
     * Index into entries; perform() moves it to the entry whose name equals the LoginScreen login
     * text, and a delete resets it to 0.
     */
    private static int selectedIndex = 0;
    /**
     * When true, saving overwrites the entry at selectedIndex; when false, saving appends a new
     * entry after a duplicate-name check.
     */
    private static boolean editing = false;

    static {
        // Registers id 126 and then decodes strings and loads entries, so both exist before any
        // instance is built.
        Static.regClass(126);
        cinitclone();
    }

    private static String[] strings;

    public ProfileMenu() {
        saveCommand = new Command(strings[13], Command.OK, 1);
        selectCommand = new Command(strings[18], Command.OK, 1);
        addCommand = new Command(strings[2], Command.BACK, 2);
        deleteCommand = new Command(strings[8], Command.SCREEN, 2);
        editCommand = new Command(strings[11], Command.SCREEN, 2);
        cancelCommand = new Command(strings[10], Command.SCREEN, 2);
        backCommand = new Command(strings[5], Command.CANCEL, 2);

        // One form is built here and reused for both adding and editing; its title is set each
        // time it is shown.
        editForm = new Form("");
        editForm.append(nameField);
        editForm.append(valueField);
        editForm.addCommand(saveCommand);
        editForm.addCommand(backCommand);
        editForm.setCommandListener(this);
    }

    private static void show(Displayable form) {
        Display.getDisplay(AppContext.app).setCurrent(form);
    }

    /**
     * Decodes a packed text into up to 19 strings. Each chunk is taken at posth with length
     * decodeLength, and the char just after a chunk gives the next chunk's length. A one-char
     * chunk first gets its char XORed with 34, and every char is then XORed with a key cycling
     * over seven values. When the first source runs out, decoding switches to a second source
     * whose first chunk length is 21. The end of the second source publishes the result and loads
     * entries.
     */
    public static void cinitclone() {
        String[] result = new String[19];
        int index = 0;
        String out = "";
        int outLength = "".length();
        char decodeLength = 8;
        int posth = -1;
        outer:
        while (true) {
            ++posth;
            char[] chars = out.substring(posth, posth + decodeLength).toCharArray();
            int stage = -1;
            while (true) {
                if (chars.length < 2) {
                    chars[0] = (char) (chars[0] ^ 34);
                }
                int len = chars.length;
                for (int i = 0; i < len; ++i) {
                    char keyChar;
                    switch (i % 7) {
                        case 0: {
                            keyChar = 50;
                            break;
                        }
                        case 1: {
                            keyChar = 117;
                            break;
                        }
                        case 2: {
                            keyChar = 81;
                            break;
                        }
                        case 3: {
                            keyChar = 10;
                            break;
                        }
                        case 4: {
                            keyChar = 97;
                            break;
                        }
                        case 5: {
                            keyChar = 63;
                            break;
                        }
                        default: {
                            keyChar = 34;
                        }
                    }
                    chars[i] = (char) (chars[i] ^ keyChar);
                }
                String text = new String(chars);
                switch (stage) {
                    case 0: {
                        result[index++] = text;
                        posth += decodeLength;
                        if (posth < outLength) {
                            decodeLength = out.charAt(posth);
                            break;
                        }
                        // On the last chunk of the second source the table becomes visible and
                        // entries is filled from storage, parsed the same way perform() does it.
                        strings = result;
                        entries = new Vector<String>();
                        String str;
                        if ((str = Storage.loadString(StringTable.stringGroupM[0])) != null) {
                            String[] array = StringTable.splitString(str, StringTable.stringGroupK[0]);
                            for (int n = 0; n < array.length; ++n) {
                                entries.addElement(array[n]);
                            }
                        }
                        return;
                    }
                    default: {
                        result[index++] = text;
                        posth += decodeLength;
                        if (posth < outLength) {
                            decodeLength = out.charAt(posth);
                            continue outer;
                        }
                        // The first source is used up: the second one starts at posth -1, so the
                        // ++posth below lands on index 0, and stage 0 routes its chunks to the
                        // finishing branch.
                        out = "";
                        outLength = "".length();
                        decodeLength = 21;
                        posth = -1;
                        break;
                    }
                }
                ++posth;
                chars = out.substring(posth, posth + decodeLength).toCharArray();
                stage = 0;
            }
        }
    }

    /**
     * Rebuilds entries from storage on each call, so in-memory changes that were not saved are
     * discarded.
     */
    public final void perform() {
        entries.removeAllElements();
        String str;
        if ((str = Storage.loadString(StringTable.stringGroupM[0])) != null) {
            String[] array = StringTable.splitString(str, StringTable.stringGroupK[0]);
            for (int i = 0; i < array.length; ++i) {
                entries.addElement(array[i]);
            }
        }
        // With at least one profile, an IMPLICIT list is shown, so pressing select fires
        // List.SELECT_COMMAND. Otherwise a form is shown that offers only addCommand and
        // cancelCommand.
        if (entries.size() > 0) {
            profileList = new List(strings[4], List.IMPLICIT);
            for (int i = 0; i < entries.size(); ++i) {
                String entry = (String) entries.elementAt(i);
                String[] parts = StringTable.splitString(entry, StringTable.stringGroupK[1]);
                profileList.append(parts[0], null);
                // If no name matches the login text, selectedIndex keeps the value it had before.
                if (parts[0].equals(LoginScreen.getInstance().loginField.text)) {
                    selectedIndex = i;
                }
            }
            profileList.addCommand(selectCommand);
            profileList.addCommand(addCommand);
            profileList.addCommand(editCommand);
            profileList.addCommand(deleteCommand);
            profileList.addCommand(cancelCommand);
            profileList.setSelectedIndex(selectedIndex, true);
            profileList.setCommandListener(this);
            show(profileList);
        } else {
            Form form = new Form(strings[14]);
            form.append(strings[3]);
            form.addCommand(addCommand);
            form.addCommand(cancelCommand);
            form.setCommandListener(this);
            show(form);
        }
    }

    @Override
    public final void commandAction(Command prev, Displayable screen) {
        if (screen == profileList) {
            selectedIndex = profileList.getSelectedIndex();
            // Selecting stops sound if it is active, resets Session, copies the entry's name and
            // password into LoginScreen and returns to App.screen; the entry must contain the
            // stringGroupK[1] separator for parts[1] to exist.
            if (prev == selectCommand || prev == List.SELECT_COMMAND) {
                if (SoundManager.active) {
                    SoundManager.getInstance().setActive(false);
                }
                Session.reset();
                String entry = (String) entries.elementAt(selectedIndex);
                String[] parts = StringTable.splitString(entry, StringTable.stringGroupK[1]);
                LoginScreen.getInstance().loginField.setText(parts[0]);
                LoginScreen.getInstance().passwordField.setText(parts[1]);
                LoginScreen.getInstance().onShow();
                show(App.screen);
                return;
            }

            if (prev == deleteCommand) {
                // Removes only the entry at selectedIndex, saves, resets the selection to 0, and
                // rebuilds the screen through perform().
                if (entries.size() > 0) {
                    for (int i = 0; i < entries.size(); ++i) {
                        if (i == selectedIndex) {
                            entries.removeElementAt(i);
                        }
                    }
                }
                saveEntries();
                selectedIndex = 0;
                perform();
                return;
            }

            if (prev == editCommand) {
                editing = true;
                editForm.setTitle(strings[15]);
                String entry = (String) entries.elementAt(selectedIndex);
                String[] parts = StringTable.splitString(entry, StringTable.stringGroupK[1]);
                nameField.setString(parts[0]);
                valueField.setString(parts[1]);
                show(editForm);
                return;
            }
        }

        if (screen == editForm) {
            if (prev == saveCommand) {
                // Values are trimmed before the check, so a field holding only spaces counts as
                // empty; a warning is shown and nothing is saved.
                String username = nameField.getString().trim();
                String password = valueField.getString().trim();

                if (username.equals("") || password.equals("")) {
                    show(new Alert(strings[16], strings[9], null, AlertType.WARNING));
                    return;
                }
                // Stored names are lowercased on save, so in add mode a new name is compared in
                // lowercase; "Bob" clashes with a stored "bob". In edit mode only the slot at
                // selectedIndex is replaced.
                if (entries.size() > 0) {
                    for (int i = 0; i < entries.size(); ++i) {
                        String entry = (String) entries.elementAt(i);
                        String[] parts = StringTable.splitString(entry, StringTable.stringGroupK[1]);
                        if (editing != true) {
                            if (username.toLowerCase().equals(parts[0])) {
                                show(new Alert(strings[0], strings[7], null, AlertType.WARNING));
                                return;
                            }
                        } else {
                            if (selectedIndex == i) {
                                entries.setElementAt(username.toLowerCase() + StringTable.stringGroupK[1] + password, i);
                            }
                        }
                    }

                    // Reached only when the loop found no clash, because a clash returns early.
                    if (editing != true) {
                        entries.addElement(username.toLowerCase() + StringTable.stringGroupK[1] + password);
                    }
                } else {
                    entries.addElement(username.toLowerCase() + StringTable.stringGroupK[1] + password);
                }
                // Saves first so that perform(), which reloads from storage, shows the new state.
                saveEntries();
                perform();
                return;
            }

            // Back drops whatever was typed and returns to the list or the empty-state form.
            if (prev == backCommand) {
                perform();
                return;
            }
        }

        // cancelCommand opens the reused form in add mode: editing is false, the title is
        // strings[12] and both fields are blank.
        if (prev == cancelCommand) {
            editing = false;
            editForm.setTitle(strings[12]);
            nameField.setString("");
            valueField.setString("");
            show(editForm);
            return;
        }

        // Every other command, including addCommand, returns to App.screen.
        show(App.screen);
    }

    /**
     * Lưu entries
     */
    private static void saveEntries() {
        // Puts stringGroupK[0] between entries but not after the last one; an empty list saves an
        // empty string under the same key.
        String data = "";
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); ++i) {
                data = data + (String) entries.elementAt(i);
                if (i < entries.size() - 1) {
                    data = data + StringTable.stringGroupK[0];
                }
            }
        }
        Storage.saveString(StringTable.stringGroupM[0], data);
    }

    /**
     * Thêm profile
     */
    static void addProfile(String name, String pass) {
        // The inputs are not trimmed or lowercased. The duplicate check compares the lowercased
        // name, but the name is stored exactly as given. An empty field shows strings[6], and a
        // clash shows strings[17].
        String trimName = name;
        String trimPass = pass;

        if (trimName.equals("") || trimPass.equals("")) {
            App.showMessage(strings[6]);
            return;
        }

        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); ++i) {
                String entry = (String) entries.elementAt(i);
                String[] parts = StringTable.splitString(entry, StringTable.stringGroupK[1]);
                if (trimName.toLowerCase().equals(parts[0])) {
                    App.showMessage(strings[17]);
                    return;
                }
            }
        }

        String profile = name + StringTable.stringGroupK[1] + pass;
        entries.addElement(profile);
        saveEntries();
        // The confirmation is shown only while App.screen is the current screen.
        if (AppContext.display.getCurrent() == App.screen) {
            App.showMessage(strings[1]);
        }
    }

    /**
     * Nulls strings and entries, so building an instance or calling perform() afterwards fails
     * until cinitclone runs again.
     */
    public static void clears() {
        entries = null;
        selectedIndex = 0;
        editing = false;
        strings = null;
    }
}
