/*
 * Holds a set of static pending flags and a timestamp that other game code reads, plus a few
 * static helpers. clearFlag maps an integer code to one flag, or to Stats.clearKeyDown, and resets
 * it; clears() resets all static state at once. An instance built with a type from 0 to 3 acts as
 * an Action: perform() walks AppContext.pending, uses the matching items through ActionDispatcher,
 * and then writes a fixed message through Codec. sortBytes and classifyBytes group byte values by
 * value/4, so for non-negative values each run of four consecutive values (0–3, 4–7, …) forms one
 * group, and they classify a sorted array into a small combination code.
 */
package game;

import game.NorveFen.AppContext;

import java.util.Vector;

/**
 * Quản lý các cờ trạng thái game.
 */
public final class GameFlags implements Action {
    /**
     * Each of these flags is reset by its own clearFlag code, except pendingG, which no clearFlag
     * case touches and only clears() resets.
     */
    public static boolean pendingA;
    public static boolean pendingB;
    public static boolean pendingC;
    public static boolean pendingD;
    public static boolean pendingE;
    public static boolean pendingF;
    public static boolean pendingG;
    public static boolean pendingH;
    private int type;

    public static long lastTime;

    static {
        // Class loading registers id 127 and then fills log; log must be non-null before clearFlag
        // runs, because most codes call log.concat.
        Static.regClass(127);
        cinitclone();
    }

    private static String log;

    public static void clearFlag(int code) {
        // Codes -97, -98, 54, 55, -80, 51, 53 and 57 skip the log step; every other code reaches
        // log.concat, so calling clearFlag with such a code after clears() has nulled log throws a
        // NullPointerException.
        if (code != -97 && code != -98 && code != 54 && code != 55 && code != -80 && code != 51 && code != 53
                && code != 57) {
            log.concat(String.valueOf(code));
        }
        // Codes with no case leave every flag unchanged; for example, 62 clears only pendingA.
        switch (code) {
            case 62:
                pendingA = false;
                break;
            case 64:
                pendingC = false;
                break;
            case 66:
                pendingB = false;
                break;
            case 73:
                pendingD = false;
                break;
            case 8:
                Stats.clearKeyDown = false;
                break;
            case -64: {
                // -64 is the only code that also records a time, taken as wall-clock milliseconds
                // before pendingF is cleared.
                Clock2.releaseTime = System.currentTimeMillis();
                pendingF = false;
                break;
            }
            case 65: {
                pendingH = false;
                break;
            }
            case 71: {
                pendingE = false;
                break;
            }
        }
    }

    /**
     * type selects the item set used in perform(); a value outside 0–3 leaves noc at 0 and ids at
     * null, so perform() then only sends the final Codec write.
     */
    GameFlags(int type) {
        this.type = type;
    }

    public final void perform() {
        int noc = 0;
        int[] ids = null;
        // Types 0, 1 and 3 pick one item id through noc, where 0 means no single id; type 2 picks
        // the three ids in ids instead.
        switch (this.type) {
            case 0: {
                noc = 2135;
                break;
            }
            case 1: {
                noc = 2136;
                break;
            }
            case 2: {
                ids = new int[] { 443, 447, 448 };
                break;
            }
            case 3: {
                noc = 2396;
                break;
            }
        }

        Vector pending = AppContext.pending;
        // Each pending entry is checked on its own, so two entries with id 2135 cause two useItem
        // calls and two counter decrements.
        for (int i = 0; i < pending.size(); ++i) {
            Item item = (Item) pending.elementAt(i);
            if (noc != 0 && item.id == noc) {
                ActionDispatcher.getInstance().useItem(noc, 1);
                if (this.type == 0) {
                    // Type 0 takes from Stats.firstItemCount first and falls back to
                    // Player.firstItemReserve only when that count is zero; counts 0 and 3 become
                    // 0 and 2. Type 3 changes no counter.
                    if (Stats.firstItemCount > 0) {
                        --Stats.firstItemCount;
                    } else if (Player.firstItemReserve > 0) {
                        --Player.firstItemReserve;
                    }
                } else if (this.type == 1 && Stats.secondItemCount > 0) {
                    --Stats.secondItemCount;
                }
            }
            if (ids != null) {
                for (int j = 0; j < ids.length; ++j) {
                    if (item.id == ids[j]) {
                        ActionDispatcher.getInstance().useItem(ids[j], 1);
                    }
                }
            }
        }

        // This write runs after the loop whether or not any item matched.
        Codec.getInstance().write(6, -1);
    }

    public static Storage newLoader() {
        return new Storage();
    }

    public static Session getSession() {
        return Session.getInstance();
    }

    public static Engine getEngine() {
        return Engine.getInstance();
    }

    /**
     * Sorts in place in ascending order with pairwise swaps, O(n²); the comparison is signed, so
     * negative bytes come first. Arrays of length 0 or 1 are left as they are.
     */
    public static void sortBytes(byte[] values) {
        for (int i = 0; i < values.length - 1; ++i) {
            for (int j = i + 1; j < values.length; ++j) {
                if (values[i] > values[j]) {
                    byte swap = values[i];
                    values[i] = values[j];
                    values[j] = swap;
                }
            }
        }
    }

    /**
     * Expects arr sorted ascending, as sortBytes leaves it, and compares groups value/4. It
     * returns 0 for any single value, 2 for a pair, 3 for a triple, 6 for four of a group, 4 for
     * three consecutive pairs, 5 for four consecutive pairs, and 1 for a run of three or more
     * consecutive groups; anything else, including an empty array, gives -1.
     */
    public static byte classifyBytes(byte[] arr) {
        if (arr.length == 1) {
            return 0;
        }
        if (arr.length == 2 && arr[0] / 4 == arr[1] / 4) {
            return 2;
        }
        if (arr.length == 3 && arr[0] / 4 == arr[1] / 4 && arr[1] / 4 == arr[2] / 4) {
            return 3;
        }
        if (arr.length == 4 && arr[0] / 4 == arr[1] / 4 && arr[1] / 4 == arr[2] / 4 && arr[2] / 4 == arr[3] / 4) {
            return 6;
        }
        boolean isDouble = false;
        if (arr.length == 6) {
            isDouble = true;
            // Odd i checks that the two members of a pair share a group; even i checks that this
            // pair's group is one above the previous pair's. For example, {0,1,4,5,8,9} has groups
            // 0,0,1,1,2,2 and returns 4.
            for (int i = 1; i < arr.length; ++i) {
                if (i % 2 == 1 && arr[i - 1] / 4 != arr[i] / 4) {
                    isDouble = false;
                    break;
                }
                if (i % 2 != 0 || arr[i - 1] / 4 == arr[i] / 4 - 1)
                    continue;
                isDouble = false;
                break;
            }
        }
        if (isDouble) {
            return 4;
        }
        boolean istreble = false;
        if (arr.length == 8) {
            istreble = true;
            for (int i = 1; i < arr.length; ++i) {
                if (i % 2 == 1 && arr[i - 1] / 4 != arr[i] / 4) {
                    istreble = false;
                    break;
                }
                if (i % 2 != 0 || arr[i - 1] / 4 == arr[i] / 4 - 1)
                    continue;
                istreble = false;
                break;
            }
        }
        if (istreble) {
            return 5;
        }
        // Every step must rise by exactly one group, so a repeated group breaks the run. {0,4,8}
        // (groups 0,1,2) gives 1, but {40,44,48} ends in group 12 and gives -1.
        boolean isRange = false;
        if (arr.length >= 3) {
            isRange = true;
            for (int i = 1; i < arr.length; ++i) {
                if (arr[i - 1] / 4 == arr[i] / 4 - 1)
                    continue;
                isRange = false;
                break;
            }
            if (arr[arr.length - 1] / 4 == 12) {
                isRange = false;
            }
        }
        if (isRange) {
            return 1;
        }
        return -1;
    }

    /**
     * Called from the static initializer so that log is set before clearFlag is used.
     */
    public static void cinitclone() {
        log = xorDecode(toXorChars(""));
    }

    /**
     * Only an input shorter than two characters gets its first char XORed with 0x70; longer inputs
     * come back unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] arr = input.toCharArray();
        if (arr.length < 2) {
            arr[0] = (char) (arr[0] ^ 0x70);
        }
        return arr;
    }

    /**
     * XORs each char in place with a key picked by position mod 7, a seven-step cycle; running the
     * same pass twice restores the input.
     */
    private static String xorDecode(char[] arr) {
        int len = arr.length;
        for (int i = 0; i < len; ++i) {
            char key;
            switch (i % 7) {
                case 0:
                    key = 0x40;
                    break;
                case 1:
                    key = 0x62;
                    break;
                case 2:
                    key = 0x20;
                    break;
                case 3:
                    key = 0x5c;
                    break;
                case 4:
                    key = 0x28;
                    break;
                case 5:
                    key = 0x47;
                    break;
                default:
                    key = 0x70;
                    break;
            }
            arr[i] = (char) (arr[i] ^ key);
        }
        return new String(arr);
    }

    /**
     * After this call log is null, so clearFlag with a logged code fails until cinitclone runs
     * again.
     */
    public static void clears() {
        pendingA = false;
        pendingB = false;
        pendingC = false;
        pendingD = false;
        pendingE = false;
        pendingF = false;
        pendingG = false;
        pendingH = false;
        lastTime = 0L;
        log = null;
    }
}
