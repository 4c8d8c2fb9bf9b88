package unnamed;

public final class SpeedSettingSaveAction implements Action {

    static {
        Static.regClass(132);
        SpeedSettingSaveAction.cinitclone();
    }

    private static String saveKey;

    SpeedSettingSaveAction() {
    }

    public final void execute() {
        try {
            if (Game.ui.input.text.equals(""))
                return;
            int parsed = Math.abs(Integer.parseInt(Game.ui.input.text));
            if (parsed > 100)
                parsed = 100;
            SpeedSettingAction.speed = parsed;
            RecordStore.save(StringTables.recordKeys[3], String.valueOf(parsed));
            Game.showMessage(SpeedSettingSaveAction.saveKey);
        }
        catch (Exception e) {
        }
    }

    public static void clears() {
        SpeedSettingSaveAction.saveKey = null;
    }

    public static void cinitclone() {
        SpeedSettingSaveAction.saveKey = unmask(prepareChars(""));
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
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
}
