/*
 * Opens an input form of four text fields whose confirm item runs an ActionSequence bound to the
 * same field array, so it reads the typed text at execute time. The constraints of each field are
 * set to 1. Their texts are cleared after setup, and the form becomes Screens.dialog last.
 */
package app.game;

public final class MenuScreenFactory
  implements Command {
  private static String[] strings;

  static {
    Static.regClass(85);
    initStrings();
  }

  private MenuScreenFactory(byte unused) {
  }

  MenuScreenFactory() {
    this((byte) 0);
  }

  public final void execute() {
    final TextField2[] fields = new TextField2[4];
    for (byte j = 0; j < 4; j++)
      (fields[j] = new TextField2())
        .constraints = 1;
    // Each field gets a pair of captions from the decoded table; strings[2] is the title, and
    // strings[5] is shared by the last three rows.
    InputFormDialog.getInstance().setup(fields, strings[2], new String[][] {
      new String[] {
      strings[0], strings[4]
      }
      , 
        new String[] {
        strings[5], strings[1]
        }
      , 
        new String[] {
        strings[5], strings[3]
        }
      , 
        new String[] {
        strings[5], strings[6]
        }
      }, new MenuItem(UiText.confirmText, 
        new ActionSequence(fields)));
    // Texts are reset after setup; until all four are filled, confirming shows ActionSequence's
    // message instead of sending.
    for (byte j = 0; j < 4; j++)
      fields[j].setText("");
    Screens.dialog = 
      InputFormDialog.getInstance();
  }

// ================= XOR String Decryption (field strings) =================
public static void initStrings() {
  // Fills seven slots from two packed blocks, each split into length-prefixed chunks whose first
  // length is fixed at 8; count carries across both blocks, so the second block's chunks follow
  // the first's.
  String[] decoded = new String[7];
  int count = 0;
  String packed = "";
  int length = "".length();
  char chunk = '\b';
  int pos = -1;
  // first packed block
  while (true) {
    pos++;
    decoded[count++] = decode(prepare(packed.substring(pos, pos + chunk)));
    if ((pos += chunk) >= length) {
      break;
    }
    chunk = packed.charAt(pos);
  }
  // second packed block
  packed = "";
  length = "".length();
  chunk = '\b';
  pos = -1;
  while (true) {
    pos++;
    decoded[count++] = decode(prepare(packed.substring(pos, pos + chunk)));
    if ((pos += chunk) >= length) {
      break;
    }
    chunk = packed.charAt(pos);
  }
  strings = decoded;
}

/**
 * A one-char string gets an extra XOR with 0x1b.
 */
private static char[] prepare(String s) {
  char[] chars = s.toCharArray();
  if (chars.length < 2) {
    chars[0] ^= 0x1b;
  }
  return chars;
}

/**
 * Position-keyed XOR with a seven-entry key cycle, so the same routine maps text both ways.
 */
private static String decode(char[] chars) {
  for (int j = 0; j < chars.length; j++) {
    int key;
    switch (j % 7) {
      case 0:
        key = 47;
        break;
      case 1:
        key = 5;
        break;
      case 2:
        key = 41;
        break;
      case 3:
        key = 78;
        break;
      case 4:
        key = 79;
        break;
      case 5:
        key = 78;
        break;
      default:
        key = 27;
        break;
    }
    chars[j] = (char) (chars[j] ^ key);
  }
  return new String(chars);
}

  public static void clearStrings() {
    strings = null;
  }
}
