/*
 * Runs a batch of action requests against one actor, with the counts taken from four text fields.
 * The constructor stores the fields and scans Metrics.objects for the target id right away, so the
 * target is fixed when the object is built, not when execute runs. execute first requires all four
 * fields to be non-empty. It then sends code-9 requests, select cycles (code 4), tool rounds (code
 * 5) and finally code-10 requests, in that order, and closes the current dialog.
 */
package app.game;

public final class ActionSequence
  implements Command {
  private static String[] strings;
  private int targetId;
  private TextField2[] options;

  static {
    Static.regClass(84);
    initStrings();
  }

  ActionSequence(final TextField2[] options) {
    this.options = options;
    findTarget();
  }

  // Picks the id of the actor (type 0, id above 2000000000) whose name matches strings[0].
  private void findTarget() {
    // If several objects match, the last one in the list wins; if none matches, targetId keeps its
    // default of 0.
    for (int j = 0; j < Metrics.objects.size(); ++j) {
      if (((MapObject)Metrics.objects
        .elementAt(j)).type == 0 && ((ActorObject)Metrics.objects.elementAt(
        j)).id > 2000000000 && 
        ((ActorObject)Metrics.objects.elementAt(
        j)).name.toLowerCase().equals(
        strings[0]))
      {
        this.targetId = ((ActorObject)Metrics.objects.elementAt(
          j)).id;
      }
    }
  }

  private void sendCancel(final int count) {
    for (int j = 0; j < count; ++j)
      Requests.getInstance().sendAction(this.targetId, 0, 9);
  }

  /**
   * Each round sends three code-9 actions before one code-4 action, so a count of 2 yields 6 + 2 =
   * 8 requests.
   */
  private void sendSelect(final int count) {
    for (int j = 0; j < count; ++j) {
      sendCancel(3);
      Requests.getInstance().sendAction(this.targetId, 0, 4);
    }
  }

  public final void execute() {
    // Only emptiness is checked here; the values are turned into counts with Integer.parseInt
    // below.
    if (this.options[0].text.equals("") || 
      this.options[1].text.equals("") || 
      this.options[2].text.equals("") || 
      this.options[3].text.equals("")) {
      Screens.showMessage(strings[1]);
    }
    else {
      sendCancel(Integer.parseInt(this.options[0].text));
      sendSelect(Integer.parseInt(this.options[1].text));
      final int toolChanges = 
        Integer.parseInt(this.options[2].text);
      // Each tool round is three select cycles (12 requests) plus one code-5 request, so 13 per
      // round; a count of 2 sends 26.
      for (int j = 0; j < toolChanges; ++j) {
        sendSelect(3);
        Requests.getInstance().sendAction(this.targetId, 0, 5);
      }
      final int allowances = Integer.parseInt(
        this.options[3].text);
      for (int j = 0; j < allowances; ++j) {
        Requests.getInstance().sendAction(this.targetId, 0, 10);
      }

      // The dialog is cleared only on the sending path; the empty-field branch leaves
      // Screens.dialog unchanged here.
      Screens.dialog = null;
    }
  }

// ================= XOR String Decryption (field strings) =================
public static void initStrings() {
  // Splits the packed text into length-prefixed chunks and decodes each one into the next slot of
  // a two-element array. The first chunk has a fixed length of 12; after each chunk, the next
  // character gives the next chunk's length, and pos++ then skips that character.
  String[] decoded = new String[2];
  int count = 0;
  String packed = "";
  int length = ""
    .length();
  char chunk = '\f';
  int pos = -1;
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
 * A single-character string gets an extra XOR with 0x17 before decode; longer strings pass through
 * unchanged.
 */
private static char[] prepare(String s) {
  char[] chars = s.toCharArray();
  if (chars.length < 2) {
    chars[0] ^= 0x17;
  }
  return chars;
}

/**
 * XORs each char with a key chosen by its position modulo 7, so the key sequence repeats every
 * seven chars; since XOR is its own inverse, the same routine maps text both ways.
 */
private static String decode(char[] chars) {
  for (int j = 0; j < chars.length; j++) {
    int key;
    switch (j % 7) {
      case 0:
        key = 110;
        break;
      case 1:
        key = 126;
        break;
      case 2:
        key = 96;
        break;
      case 3:
        key = 55;
        break;
      case 4:
        key = 14;
        break;
      case 5:
        key = 109;
        break;
      default:
        key = 23;
        break;
    }
    chars[j] = (char) (chars[j] ^ key);
  }
  return new String(chars);
}

  /**
   * After this, strings[0] and strings[1] are gone until initStrings runs again.
   */
  public static void clearStrings() {
    strings = null;
  }
}
