/*
 * Builds a four-field input form and hands those same fields to a FarmTask that runs when the
 * form's confirm item is chosen. execute creates the fields and pairs each with two label strings
 * from the static table. It then shows the shared InputForm, resets the field text and makes that
 * form the current one. The table is filled once by cinitclone from the static initializer, out of
 * two packed tables, and released by clears. execute depends on it being filled.
 */
package game2;

public final class BattleStarter implements Task {

    /**
     * Seven decoded strings filled by cinitclone; execute reads indices 0 to 6, so cinitclone must
     * have run and clears must not have run since.
     */
    private static String[] strings;

    static {
        Static.regClass(85);
        cinitclone();
    }
    
    BattleStarter() {
        
    }

    public void execute() {
        InputField fields[] = new InputField[4];
        for(int i = 0; i < 4; i++) {
            fields[i] = new InputField();
            fields[i].mode = 1;
        }

        String labels[][];
        (labels = new String[4][])[0] = new String[] {strings[0], strings[4]};
        labels[1] = new String[] {strings[5], strings[1]};        
        labels[2] = new String[] {strings[5], strings[3]};
        labels[3] = new String[] {strings[5], strings[6]};

        // The one fields array is given to both the form and the FarmTask, so whatever is typed
        // into the form is exactly what the task reads when confirmed.
        InputForm.getInstance().show(
                fields, strings[2], labels, new MenuItem( Assets.confirmText, 
                new FarmTask(fields)));
        // Runs after show, on the same field objects the task holds, so the task starts from empty
        // text unless the user types.
        for(int i = 0; i < 4; i++) {
            fields[i].setText("");
        }

        GameCanvas.currentForm = InputForm.getInstance();
    }

    // decodes the length-prefixed chunks of two packed string tables
    public static void cinitclone() {
        // The array size must match the total number of chunks in both tables together, seven
        // here.
        String[] decoded = new String[7];
        int i = 0;
        String s = "";
        int j = s.length();
        char c = '\b';
        // The first chunk's length comes from the initial value of c, 8; each later chunk's length
        // is the char just before it. Example: k goes from -1 to 0, chunk is s[0,8), k += 8 gives
        // 8, c = s.charAt(8), and the next chunk starts at 9.
        int k = -1;
        outer:
        while(true) {
            k++;
            String chunk = s.substring(k, k + c);
            int phase = -1;
            while(true) {
                String text = xorDec(chunk.toCharArray());
                // Phase -1 means the first table, handled by default; phase 0 means the second
                // table, handled by case 0.
                switch(phase) {
                case 0:
                    decoded[i++] = text;
                    // Reading the next length and breaking the switch drops to the chunk read at
                    // the bottom of the inner loop, staying in phase 0.
                    if((k += c) < j) {
                        c = s.charAt(k);
                        break;
                    }
                    // Published only after the last chunk of the second table, so readers never
                    // see a partly filled array.
                    strings = decoded;
                    return;

                default:
                    decoded[i++] = text;
                    if((k += c) < j) {
                        c = s.charAt(k);
                        // Restarting the outer loop reads the next chunk and resets phase to -1,
                        // staying in the first table.
                        continue outer;
                    }
                    // continue with the second table
                    s = "";
                    j = s.length();
                    c = '\b';
                    k = -1;
                    // Breaking only the switch falls through to the k++ and substring below, which
                    // read the second table's first chunk with length 8 and switch to phase 0.
                    break;
                }
                k++;
                chunk = s.substring(k, k + c);
                phase = 0;
            }
        }
    }

    /**
     * Decodes in place by XOR, which is its own inverse; the key is picked by position modulo 7,
     * so the same key cycle repeats every seven characters. A one-character input gets one extra
     * XOR before the positional pass. The caller's array is overwritten.
     */
    private static String xorDec(char ac[]) {
        int i = ac.length;
        if(i < 2) {
            ac[0] = (char) (ac[0] ^ 0x1b);
        }
        int j = -1;
        while(++j < i) {
            char c = ac[j];
            char key;
            switch(j % 7) {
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
            ac[j] = (char) (c ^ key);
        }
        return new String(ac);
    }

    /**
     * Releases the table for collection; execute must not run again until cinitclone refills it.
     */
    public static void clears() {
        strings = null;
    }
}
