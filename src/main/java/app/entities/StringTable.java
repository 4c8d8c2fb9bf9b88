/*
 * Turns two packed character sources into 131 strings held in a private table, then copies chosen
 * entries into the public group arrays that callers index. Each packed entry is a length character
 * followed by that many encoded characters; each run is unmasked by XOR before storing. Decoding
 * runs once from the static initializer, and clears drops every reference. The remaining methods
 * are small text helpers that use neither the table nor the groups, except selectString, which
 * reads the table.
 */
package app.entities;

import java.util.Vector;

public final class StringTable {
  /**
   * Like every group below, this is null until decodeTable finishes and again after clears.
   */
  public static String groupA[];

  public static String groupB[];

  public static String groupC[];

  public static String groupD[];

  public static String groupE[];

  public static String groupF[];

  public static String groupG[];

  public static String groupH[];

  public static String groupI[];

  public static String groupJ[];

  public static String groupK[];

  public static String groupL[];

  public static String groupM[];

  public static String groupN[];

  public static String groupO[];

  public static String groupP[];

  public static String groupQ[];

  public static String groupR[];

  public static String groupS[];

  public static String groupT[];

  public static String groupU[];

  public static String groupV[];

  public static String groupW[];

  public static String groupX[];

  public static String groupY[];

  public static String groupZ[];

  /**
   * Holds the 131 decoded entries in decode order; group arrays and selectString index into it.
   */
  private static String table[];

  static {
    // Runs before decodeTable, so the groups and table are still null while it executes.
    Static.regClass(129);
    decodeTable();
  }

  /**
   * Decodes the packed string data into the lookup table. Each entry is prefixed by
   * its length; the data is read in two passes, after which the groups are filled.
   */
  public static void decodeTable() {
    // Sized to the exact entry count; the group indexes below reach at most 130.
    String[] dataTable = new String[131];
    int indexValue = 0;
    String decompressedData = "";
    int dataLength = "".length();
    // Length of the first entry only; every later length is read from the data itself.
    char separator = 21;
    int position = -1;

    outer:
    while (true) {
      // Steps past the length character; starting at minus one makes the first entry begin at
      // offset zero.
      position++;
      // With position 0 and length 21 this takes characters 0 to 20; adding 21 then lands on the
      // length character of the next entry.
      String tempStr2 = decompressedData.substring(position, position + separator);
      int status = -1;
      while (true) {
        String currentToken = decodeChars(toCharArray(tempStr2));
        // Status minus one handles the first source; the default branch switches to the second
        // source, and status 0 decodes it to the end.
        switch (status) {
          case 0 -> {
            dataTable[indexValue++] = currentToken;
            if ((position += separator) < dataLength) {
              separator = decompressedData.charAt(position);
              break;
            }

            // Groups are filled only after both sources are fully stored, since they index entries
            // from either pass.
            table = dataTable;
            groupA = new String[]{table[65], table[72], table[25], table[41], table[94]};
            groupB = new String[]{table[120], table[40], table[99], table[56], table[15], table[60], table[8], table[76]};
            groupC = new String[]{table[17], table[68], table[119], table[47], table[69], table[19], table[100], table[91], table[128], table[36], table[121]};
            groupD = new String[]{table[96], table[9], table[78], table[31], table[112]};
            groupE = new String[]{table[13], table[84], table[81], table[79]};
            groupF = new String[]{table[66], table[67], table[20], table[10]};
            groupG = new String[]{table[124], table[92], table[24], table[43], table[4], table[114], table[125], table[50], table[85]};
            groupH = new String[]{table[89], table[103]};
            groupI = new String[]{table[111], table[37], table[115], table[118]};
            groupJ = new String[]{table[5], table[48], table[88]};
            groupK = new String[]{"\n", "", "", ""};
            groupL = new String[]{table[14], table[45], table[87], table[21]};
            groupM = new String[]{table[126], table[44], table[16], table[33]};
            groupN = new String[]{table[52], table[127], table[1], table[51], table[28], table[46], table[26], table[75], table[62], table[59], table[11], table[64], table[18], "", table[55]};
            groupO = new String[]{table[93], table[82]};
            groupP = new String[]{table[22], table[61], table[49]};
            groupQ = new String[]{table[12], table[30]};
            String[] extraGroup = {table[95], table[35], table[71], table[32], table[101]};
            groupR = new String[]{table[38], table[106], table[7], table[53], table[90], table[116]};
            groupS = new String[]{table[83], table[42], table[3], table[98], table[97], table[73], table[104], table[39]};
            groupT = new String[]{table[2], table[74], table[130], table[63]};
            groupU = new String[]{table[102], table[107], table[54], table[80]};
            groupV = new String[]{table[86], table[109], table[58], table[105], table[70]};
            groupW = new String[]{table[129], table[27]};
            groupX = new String[]{table[23], table[122], table[123]};
            groupY = new String[]{table[57], table[34], table[110], table[108], table[0], table[6], table[117]};
            groupZ = new String[]{table[29]};
            return;
          }
          default -> {
            dataTable[indexValue++] = currentToken;
            if ((position += separator) < dataLength) {
              separator = decompressedData.charAt(position);
              continue outer;
            }

            // First source is exhausted: the state is reset so the next entry starts at offset
            // zero of the second source with length 11.
            decompressedData = "";
            dataLength = "".length();
            separator = 11;
            position = -1;
          }
        }
        position++;
        tempStr2 = decompressedData.substring(position, position + separator);
        status = 0;
      }
    }
  }

  /**
   * Copies text between matches and emits the replacement for each match, resuming after the
   * match. Example: "a-b-c" with "-" and "+" gives "a+b+c".
   */
  public static String replaceAll(String text, String target, String replacement) {
    int i = 0;
    StringBuffer result = new StringBuffer();
    int index;
    for (; (index = text.indexOf(target, i)) != -1; i = index + target.length()) {
      result.append(text.substring(i, index));
      result.append(replacement);
    }

    result.append(text.substring(i));
    return result.toString();
  }


  /**
   * A missing trailing token is appended so the last piece is still emitted, which means a
   * trailing token yields no empty last element. Example: "a,,b" gives "a", "", "b"; "a,b," gives
   * "a", "b"; "" gives one empty string.
   */
  public static String[] split(String str, String token) {
    Vector parts = new Vector();
    if (!str.endsWith(token)) {
      str = str + token;
    }
    int start = 0;
    for (int end = str.indexOf(token); end != -1; ) {
      parts.addElement(str.substring(start, end));
      start = end + token.length();
      end = str.indexOf(token, start);
    }


    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  /**
   * Keeps only ASCII digits 0 to 9, so "a1-2" returns "12"; other Unicode digits are dropped.
   */
  public static String digitsOnly(String text) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) >= '0' && text.charAt(i) <= '9')
        buffer.append(text.charAt(i));
    }
    return buffer.toString();
  }

  public static String selectString(boolean flag) {
    // Reads the table directly, so this fails once clears has run unless decodeTable is called
    // again.
    return flag ? table[77] : table[113];
  }

  public static void initialize() {
    // Creating an instance forces class initialization, which decodes the table; later calls do
    // nothing more because static initialization runs only once.
    new StringTable();
  }

  private static char[] toCharArray(String essential) {
    char[] result = essential.toCharArray();
    // A one-character run gets an extra XOR with 0x11 on top of the cycle applied by decodeChars.
    if (result.length < 2) {
      result[0] ^= 0x11;
    }
    return result;
  }

  /**
   * Overwrites the given array in place with a seven-step XOR key repeating by index; steps 1 and
   * 6 share key 17. Example: index 8 maps to step 1, so that character is XORed with 17.
   */
  private static String decodeChars(char[] inString) {
    char[] selectedString = inString;
    int size = inString.length;
    for (int i = 0; size > i; i++) {
      switch (i % 7) {
        case 0:
          selectedString[i] ^= 101;
          break;
        case 1:
          selectedString[i] ^= 17;
          break;
        case 2:
          selectedString[i] ^= 61;
          break;
        case 3:
          selectedString[i] ^= 112;
          break;
        case 4:
          selectedString[i] ^= 4;
          break;
        case 5:
          selectedString[i] ^= 24;
          break;
        default:
          selectedString[i] ^= 17;
          break;
      }
    }
    return new String(selectedString);
  }

  /**
   * The only way to fill these fields again is to call decodeTable directly, since initialize will
   * not repeat the static initializer.
   */
  public static void clears() {
    groupA = null;
    groupB = null;
    groupC = null;
    groupD = null;
    groupE = null;
    groupF = null;
    groupG = null;
    groupH = null;
    groupI = null;
    groupJ = null;
    groupK = null;
    groupL = null;
    groupM = null;
    groupN = null;
    groupO = null;
    groupP = null;
    groupQ = null;
    groupR = null;
    groupS = null;
    groupT = null;
    groupU = null;
    groupV = null;
    groupW = null;
    groupX = null;
    groupY = null;
    groupZ = null;
    table = null;
  }
}
