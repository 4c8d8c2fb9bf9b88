/*
 * Holds the current volume, loaded during class initialisation from Physics under the StringTable
 * key. It opens the popup input with that volume as editable text and wires VolumeApplyAction to
 * store the result.
 */
package app.entities;

// Opens the popup input prefilled with the stored value.
public final class VolumeOptionAction implements Action {
    public static int volume;

    static {
        Static.regClass(131);
        cinitclone();
    }

    public static void cinitclone() {
        // Defaults to 50 when nothing is stored or the stored text is not a number.
        volume = 50;
        String volumeValue = Physics.load(StringTable.groupM[3]);
        if(volumeValue != null) {
            try {
                volume = Integer.parseInt(volumeValue);
            } catch(NumberFormatException e) {
            }
        }
    }

    public final void execute() {
        GameCanvas2.dialog.open(StringTable.groupO[1], new VolumeApplyAction(), 1);
        GameCanvas2.dialog.input.setActive(true);
        GameCanvas2.dialog.input.setText(String.valueOf(volume));
    }

    public static void clears() {
        volume = 0;
    }
}
