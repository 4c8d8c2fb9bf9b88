package game2;

import game2.NorveFen.MainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Ticker;

public final class MenuAction implements Task, CommandListener {
  static boolean enabled = false;
  public static String text = null;
  private TextBox textBox;
  private Command saveCommand;
  private Command okCommand;
  private int action;
  private Ticker ticker;
  public static long lastTime = 0;
  static int counter = 0;
  public static int pageCount = 0;

  static {
    Static.regClass(41);
    initStrings();

  }

  private static String[] strings;

  public static void initStrings() {
    // Decodes the packed string table: each chunk starts with its length
    String bl[] = new String[9 + 1];
    int xi = 0;
    String key = "";
    int xl = "".length();
    char xshift = '\u000e';
    int offset = -1;
    outer:
    while (true) {
      offset++;
      String part = key.substring(offset, offset + xshift);
      int pass = -1;
      while (true) {
        String s = xorDecode(toXorChars(part));
        switch (pass) {
          case 0:
            bl[xi++] = s;
            if ((offset += xshift) < xl) {
              xshift = key.charAt(offset);
              break;
            }
            // Strings are properly loaded only after this lines
            strings = bl;
            pageCount = 5;
            text = MenuAction.strings[1];
            String stored = Settings.load((MenuAction.strings[8]));
            if (stored != null) {
              text = stored;
            }
            return;
          default:
            bl[xi++] = s;
            if ((offset += xshift) < xl) {
              xshift = key.charAt(offset);
              continue outer;
            }
            key = "";
            xl = "".length();
            xshift = '\b';
            offset = -1;
            break;
        }
        offset++;
        part = key.substring(offset, offset + xshift);
        pass = 0;
      }
    }
  }

  public MenuAction(int action) {
    this.action = action;
  }

  public final void perform() {
    Vector vector;
    switch (action) {
      case 2:
        vector = new Vector();
        vector.addElement(new MenuItem(StringTable.selectByFlag(!enabled), new MenuAction(4)));
        vector.addElement(new MenuItem(StringTable.groupR[2], new MenuAction(3)));
        vector.addElement(new MenuItem(StringTable.groupR[1], new MenuAction(1)));
        vector.addElement(new MenuItem(StringTable.groupR[4], new MenuAction(5)));
        MenuHost.getInstance().showMenu(vector, 2);
        break;
      case 3:
        GameCanvas.inputDialog.open((new StringBuffer(String.valueOf(StringTable.groupR[2]))).append("")
                .append(StringTable.groupR[3]).append("").toString(), new MenuAction(6), 1);
        GameCanvas.inputDialog.field.setNumeric(true);
        GameCanvas.inputDialog.field.setText(String.valueOf(pageCount));
        break;
      case 4:
        enabled = !enabled;
        ConnectionBuffer.getInstance().sendCommand((new StringBuffer(strings[7])).append(StringTable.selectByFlag(enabled))
                .append(strings[9]).toString());
        break;
      case 1:
        ticker = new Ticker(GameCanvas.instance.tickerText);
        textBox = new TextBox(StringTable.groupR[1], text, 1000, 0);
        textBox.setTicker(ticker);
        saveCommand = new Command(strings[6], Command.OK, 0);
        okCommand = new Command(strings[2], Command.BACK, 0);
        textBox.addCommand(saveCommand);
        textBox.addCommand(okCommand);
        textBox.setCommandListener(this);
        Display.getDisplay(MainMidlet.instance).setCurrent(textBox);
        break;
      case 5:
        GameCanvas.showMessage(StringTable.groupR[5]);
        break;
      case 6:
        try {
          if (GameCanvas.inputDialog.field.text.equals("")) {
            return;
          }
          pageCount = Math.abs(Integer.parseInt(GameCanvas.inputDialog.field.text));
          ConnectionBuffer.getInstance().sendCommand(strings[0]);
          (new MenuAction(2)).perform();
        } catch (Exception e) {
        }
        break;
    }
  }


  public final void commandAction(Command command, Displayable displayable) {
    if (displayable == textBox) {
      if (command == saveCommand) {
        String st = textBox.getString();
        text = StringTable.replaceAll(st,
                "", strings[3]);
        Settings.save(strings[4], text);
        ConnectionBuffer.getInstance().sendCommand(strings[5]);
        (new MenuAction(2)).perform();
      }
      Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.instance);
    }
  }

  private static char[] toXorChars(String s) {
    char[] cs = s.toCharArray();
    if (cs.length < 2) {
      cs[0] ^= 6;
    }
    return cs;
  }

  private static String xorDecode(char[] data)
  {
    int xi = 0;
    int xl = data.length;
    for (char[] xd = data; xi < xl; xi++)
      xd[xi] = (char)(xd[xi] ^ ":.\\\u000eJ\u0004\u0006".charAt(xi % 7));
    return new String(data);

  }

  public static void clears() {
    enabled = false;
    text = null;
    lastTime = 0;
    counter = 0;
    pageCount = 0;
    strings = null;
  }
}
