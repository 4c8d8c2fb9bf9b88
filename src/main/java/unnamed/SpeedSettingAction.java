package unnamed;

public final class SpeedSettingAction implements Action {

    static {
        Static.regClass(131);
        SpeedSettingAction.cinitclone();
    }

    public static int speed;

    public final void execute() {
        Game.ui.showInput(StringTables.promptTexts[1], new SpeedSettingSaveAction(), 1);
        Game.ui.input.setActive(true);
        Game.ui.input.setText(String.valueOf(SpeedSettingAction.speed));
    }

    public static void clears() {
        speed = 0;
    }

    public static void cinitclone() {
        SpeedSettingAction.speed = 50;
        String stored;
        if ((stored = RecordStore.load(StringTables.recordKeys[3])) != null) {
            try {
                SpeedSettingAction.speed = Integer.parseInt(stored);
            }
            catch (NumberFormatException e) {
            }
        }
    }
}
