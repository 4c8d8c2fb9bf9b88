package game;

import game.NorveFen.AppContext;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Ticker;

public final class MenuAction implements Action, CommandListener {
    static boolean enabled;
    public static String text;
    public static long timestamp;
    static int counter;
    public static int value;
    private Ticker ticker;
    private TextBox textBox;
    private Command backCommand;
    private Command okCommand;
    private int kind;// number of action
    private static String[] strings;


    public MenuAction(int x) {
        kind = x;

    }

    public final void execute() {
        Vector vector;
        switch (kind) {
            case 1:
                ticker = new Ticker(Screens.main.tickerText);
                textBox = new TextBox(StringTable.stringGroupR[1], text,
                        1000, 0);
                okCommand = new Command(strings[6], 4, 0);
                backCommand = new Command(strings[2], 2, 0);
                textBox.setTicker(ticker);
                textBox.addCommand(okCommand);
                textBox.addCommand(backCommand);
                textBox.setCommandListener(this);
                Display.getDisplay(AppContext.app).setCurrent(textBox);
                return;

            case 2:
                vector = new Vector();
                vector.addElement(new MenuItem(StringTable.pickString(!enabled),
                        new MenuAction(4)));
                vector.addElement(new MenuItem(StringTable.stringGroupR[2], new MenuAction(3)));
                vector.addElement(new MenuItem(StringTable.stringGroupR[1], new MenuAction(1)));
                vector.addElement(new MenuItem(StringTable.stringGroupR[4], new MenuAction(5)));
                MenuOpener.getInstance().open(vector, 2);
                return;

            case 3:
                Screens.input.show(StringTable.stringGroupR[2] + "" + StringTable.stringGroupR[3] + "", new MenuAction(6), 1);
                Screens.input.field.setNumeric(true);
                Screens.input.field.setText(String.valueOf(value));
                break;

            case 4:
                enabled = !enabled;
                Session.getInstance().showMessage((new StringBuffer(strings[7])).append(StringTable.pickString(enabled)).append(strings[9]).toString());
                return;

            case 5:
                Screens.showMessage(StringTable.stringGroupR[5]);
                return;

            default:
                return;

            case 6:
                try {
                    if (Screens.input.field.text.equals(""))
                        return;
                    value = Math.abs(Integer.parseInt(Screens.input.field.text));
                    Session.getInstance().showMessage(strings[0]);
                    (new MenuAction(2)).execute();
                } catch (Exception _ex) {
                }
                return;
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == textBox) {
            if (command == okCommand) {
                String test = textBox.getString();
                MenuAction.text = StringTable.replaceAll(test, "", strings[3]);
                Storage.save(strings[4], text);
                Session.getInstance().showMessage(strings[5]);
                (new MenuAction(2)).execute();
            }
            Display.getDisplay(AppContext.app).setCurrent(Screens.main);
        }
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 6);
        }

        return chars;
    }

    // XORs each char with a repeating seven-value key
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char[] target = chars;
            int index = i;
            //noinspection CharUsedInArithmeticContext
            char ch = target[index];
            int key;
            switch (i % 7) {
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
                default:
                    key = 6;
            }
            //noinspection CharUsedInArithmeticContext,NumericCastThatLosesPrecision
            target[index] = (char) (ch ^ key);
            length = length;
            i++;
        }
        return new String(chars);
    }

    public static void clears() {
        enabled = false;
        text = null;
        timestamp = 0L;
        counter = 0;
        value = 0;
        strings = null;
    }

    static {
        Static.regClass(41);
        cinitclone();
    }

    // Decodes the string table, then loads the saved text if there is one
    public static void cinitclone() {
        String[] targets = new String[10];
        int j = 0;
        String s = "";
        int m = ""
                .length();
        char k = '\u000e';
        int i = -1;
        outer:
        while (true) {
            i++;
            String part = s.substring(i, i + k);
            int pass = -1;
            while (true) {
                String s2 = decodeChars(prepareChars(part));
                switch (pass) {
                    case 0:
                        targets[j++] = s2;
                        if ((i += k) < m) {
                            k = s.charAt(i);
                            break;
                        }
                        MenuAction.strings = targets;
                        value = 5;
                        MenuAction.text = MenuAction.strings[1];
                        String s1;
                        if ((s1 = Storage.load(MenuAction.strings[8])) != null) {
                            MenuAction.text = s1;
                        }
                        return;
                    default:
                        targets[j++] = s2;
                        if ((i += k) < m) {
                            k = s.charAt(i);
                            continue outer;
                        }
                        s = "";
                        m = "".length();
                        k = '\b';
                        i = -1;
                        break;
                }
                i++;
                part = s.substring(i, i + k);
                pass = 0;
            }
        }
    }
}
