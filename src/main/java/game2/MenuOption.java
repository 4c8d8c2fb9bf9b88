/*
 * Runs one menu action chosen at construction: building the options list, toggling global flags,
 * or opening an info form. The toggles for the first two options flip their flag, rebuild the list
 * by re-running this object as action 1, and then reopen a MenuHost page. The title used for the
 * second option's label is decoded by the static initializer and released by clears.
 */
package game2;

import game2.NorveFen.MainMidlet;

import java.util.Hashtable;
import java.util.Vector;

public final class MenuOption implements Task {
    
    private MenuOwner owner;
    private int action;

    static {
        Static.regClass(86);
        cinitclone();
    }

    MenuOption(MenuOwner owner, int action) {
        this.owner = owner;
        // Codes 1, 2, 4, 5, 6 and 7 are handled; any other code does nothing.
        this.action = action;
    }

    private static void openPage(int page) {
        MenuHost.getInstance().page = page;
        MenuHost.getInstance().pending = false;
        MenuHost.getInstance().refresh();
    }
    
    public void execute() {
        Vector vector;
        switch(action) {
        case 1:
            vector = new Vector();
            // Each label is base text plus StringTable.selectByFlag of the current flag, so
            // rebuilding the list shows new values; the items carry actions 2, 5 and 4 with the
            // same owner.
            vector.addElement(new MenuItem(new StringBuffer(
                                String.valueOf(StringTable.optionLabels[1]))
                                .append(StringTable.selectByFlag(
                                MainMidlet.menu.optionEnabled)).toString(),
                                new MenuOption(owner, 2)));
            vector.addElement(new MenuItem(new StringBuffer(title)
                            .append(StringTable.selectByFlag(BaseScreen.optionEnabled))
                            .toString(),
                            new MenuOption(owner, 5)));
            vector.addElement(new MenuItem(StringTable.infoTexts[0], 
                            new MenuOption(owner, 4)));
            MenuHost.getInstance().showItems(vector, 2);
            return;

        case 2:
            MainMidlet.menu.optionEnabled = !MainMidlet.menu.optionEnabled;
            // The field stays 1 after this, so later calls on this object rebuild the list instead
            // of toggling again.
            action = 1;
            execute();
            // Page 0 follows the first option's toggle and page 1 the second's; openPage clears
            // pending before refresh.
            openPage(0);
            return;

        case 4:
            // Clears the pending entry before showing an empty table with the two info texts.
            InfoForm.pending = null;
            InfoForm.getInstance().show(new Hashtable(), StringTable.infoTexts[0],
                            StringTable.infoTexts[1], (byte)-1);
            GameCanvas.currentForm = InfoForm.getInstance();
            return;

        case 5:
            BaseScreen.optionEnabled = !BaseScreen.optionEnabled;
            action = 1;
            execute();
            openPage(1);
            return;

        case 6:
            // Codes 6 and 7 flip their flag only, with no rebuild and no page change.
            Clock.sixthOptionEnabled = !Clock.sixthOptionEnabled;
            return;

        case 7:
            Clock.seventhOptionEnabled = !Clock.seventhOptionEnabled;
            return;

        default:
            return;
        }
    }

    private static String title;
    
    public static void cinitclone() {
        title = xorDec("");
    }
    
    /**
     * In-place XOR with a key picked by position modulo 7, positions 1 and 5 sharing one key; a
     * one-character input gets an extra XOR first.
     */
    private static String xorDec(String s) {
        char ac[] = s.toCharArray();
        int i = ac.length;
        if(i < 2) {
            ac[0] = (char) (ac[0] ^ 0x5e);
        }
        int j = -1;
        while(++j < i) {
            char c = ac[j];
            char key;
            switch(j % 7) {
            case 0:
                key = 100;
                break;

            case 3:
                key = 23;
                break;

            case 1:
            case 5:
                key = 28;
                break;

            case 2:
                key = 47;
                break;

            case 4:
                key = 73;
                break;

            default:
                key = 94;
                break;
            }
            ac[j] = (char) (c ^ key);
        }
        return new String(ac);
    }

    public static void clears() {
        title = null;
    }
}
