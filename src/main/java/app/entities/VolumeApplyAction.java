/*
 * Reads the popup's text field as a volume, stores it in VolumeOptionAction.volume, saves it with
 * Physics.save under a StringTable key, and shows a label decoded once at class load. The label is
 * rebuilt by XOR-ing each character with a key picked by its position mod 7.
 */
package app.entities;

// Saves the value entered in the popup field, capped at 100.
public final class VolumeApplyAction implements Action {
    private static String volumeLabel;

    static {
        Static.regClass(132);
        cinitclone();
    }

    VolumeApplyAction() {
    }

    public final void execute() {
        try {
            String text = GameCanvas2.dialog.input.text;
            // An empty field leaves the stored volume unchanged; non-numeric text makes parseInt
            // throw, which the catch swallows, so nothing is saved or shown.
            if(text.equals("")) {
                return;
            }
            int volume = Integer.parseInt(text);
            // Negative input is made positive and then capped, so -150 becomes 150 and then 100,
            // while -40 becomes 40.
            volume = Math.abs(volume);
            if(volume > 100) {
                volume = 100;
            }
            VolumeOptionAction.volume = volume;
            Physics.save(StringTable.groupM[3], String.valueOf(volume));
            GameCanvas2.showMessage(volumeLabel);
        } catch(Exception e) {
        }
    }

    public static void cinitclone() {
        volumeLabel = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 42;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for(int i = 0; length > i; i++) {
            int key;
            switch(i % 7) {
            case 0:
                key = 118;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 14;
                break;
            case 3:
                key = 104;
                break;
            case 4:
                key = 42;
                break;
            case 5:
                key = 25;
                break;
            default:
                key = 42;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public static void clears() {
        volumeLabel = null;
    }
}
