/*
 * Holds static session flags that clearFlagFor clears one at a time by message code and that
 * clears resets all at once. As an Action, it uses the items from NorveFen_2.items that its type
 * selects and then posts (6, -1). It also provides byte-array helpers that sort tiles and classify
 * a sorted group by rank, taking value / 4 as the rank, plus small accessors for shared
 * singletons.
 */
package app.entities;

import app.NorveFen.NorveFen_2;

import java.util.Vector;

public final class FlagsAndRewards 
implements Action {

    /**
     * Each of these flags except dirty is cleared by one case of clearFlagFor; dirty and timestamp
     * are reset only by clears.
     */
    public static boolean syncPending;
    public static boolean retryPending;
    public static boolean loginPending;
    public static boolean busy;
    public static boolean inGame;
    public static boolean reconnecting;
    public static boolean dirty;
    public static boolean paused;
    /**
     * Selects the items used by execute: 0, 1 and 3 each pick one id, 2 picks a set of three, and
     * any other value uses nothing.
     */
    private int type;
    public static long timestamp;

    static {
        Static.regClass(127);
        cinitclone();
    }

    /**
     * Each inventory entry whose id matches triggers one useItem call, so duplicate entries cause
     * repeated uses. For type 0, each use takes one from primaryCount, or from reserveCount once
     * primaryCount is 0. For type 1, it takes one from secondaryCount. Neither count goes below
     * zero.
     */
    public final void execute() {
        int itemId = 0;
        int itemIds[] = null;
        switch (type) {
            case 0:
                itemId = 2135;
                break;
            case 1:
                itemId = 2136;
                break;
            case 2:
                itemIds = new int[]{443, 447, 448};
                break;
            case 3:
                itemId = 2396;
                break;
        }
        Vector items = NorveFen_2.items;
        for (int x = 0; x < items.size(); x++) {
            ItemInfo item = (ItemInfo)
            items.elementAt(x);
            if (itemId != 0 && item.id == itemId) {
                ActionDispatcher.getInstance().useItem(itemId, 1);
                if (type == 0) {
                    if (Counters.primaryCount > 0) {
                        Counters.primaryCount--;
                    } else if (Battle.reserveCount > 0) {
                        Battle.reserveCount--;
                    }
                } else if (type == 1) {
                    if (Counters.secondaryCount > 0) {
                        Counters.secondaryCount--;
                    }
                }
            }
            if (itemIds != null) {
                for (int n = 0; n < itemIds.length; n++) {
                    if (item.id == itemIds[n]) {
                        ActionDispatcher.getInstance().useItem(itemIds[n], 1);
                    }
                }
            }
        }
        // The post is sent even when no matching item was found.
        StringCipher.getInstance().post(6, -1);
    }

    FlagsAndRewards(int type) {
        this.type = type;
    }

    /**
     * Maps a message code to the flag it clears; code -64 also stamps Clock.lastUpdate with the
     * current time, and unlisted codes leave every flag unchanged.
     */
    public static void clearFlagFor(int type) {
        if (type != -97 && type != -98
        && type != 54 && type != 55 && type != -80
        && type != 51 && type != 53 && type != 57) {
            logTag.concat(String.valueOf(type));
        }
        switch (type) {
            case 8:
                Counters.pending = false;
                break;
            case 64:
                loginPending = false;
                break;
            case -64:
                Clock.lastUpdate = System.currentTimeMillis();
                reconnecting = false;
                break;
            case 71:
                inGame = false;
                break;
            case 62:
                syncPending = false;
                break;
            case 65:
                paused = false;
                break;
            case 66:
                retryPending = false;
                break;
            case 73:
                busy = false;
                break;
        }
    }

    public static Physics createSession() {
        return new Physics();
    }

    public static Alerts getAlerts() {
        return Alerts.getInstance();
    }

    public static Chat getManager() {
        return Chat.getInstance();
    }

    /**
     * Sorts in place in ascending signed order by swapping each later smaller element forward,
     * which takes O(n²) comparisons; arrays of length 0 or 1 are left unchanged.
     */
    public static void sortBytes(byte[] values) {
        for (int i = 0; i < values.length - 1; i++) {
            for (int j = i + 1; j < values.length; j++) {
                if (values[i] > values[j]) {
                    byte swap = values[i];
                    values[i] = values[j];
                    values[j] = swap;
                }
            }
        }
    }

    /**
     * Expects the bytes sorted ascending. Results: one tile gives 0, two of a rank give 2, three
     * give 3, four give 6. Six or eight tiles forming consecutive-rank pairs give 4 or 5, and a
     * run of three or more consecutive ranks gives 1. Anything else gives -1. For example,
     * {0,1,4,5,8,9} has ranks 0,0,1,1,2,2 and returns 4.
     */
    public static byte classifyTiles(byte[] a) {
        boolean pair = a.length == 1;
        if (pair) {
            return 0;
        }
        pair = a.length == 2 && a[0] / 4 == a[1] / 4;
        if (pair) {
            return 2;
        }
        boolean tri = a.length == 3 && a[0] / 4 == a[1] / 4
        && a[1] / 4 == a[2] / 4;
        if (tri) {
            return 3;
        }
        boolean seq6 = a.length == 6;
        if (seq6) {
            for (int j = 1; j < a.length; j++) {
                // Odd positions must repeat the previous rank, and even positions must be exactly
                // one rank higher, so the tiles form adjacent pairs.
                if (j % 2 == 1 && a[j - 1] / 4
                != a[j] / 4) {
                    seq6 = false;
                    break;
                }
                if (j % 2 == 0 && a[j - 1] / 4
                != a[j] / 4 - 1) {
                    seq6 = false;
                    break;
                }
            }
        }
        if (seq6) {
            return 4;
        }
        boolean seq8 = a.length == 8;
        if (seq8) {
            for (int j = 1; j < a.length; j++) {
                if (j % 2 == 1 && a[j - 1] / 4
                != a[j] / 4) {
                    seq8 = false;
                    break;
                }
                if (j % 2 == 0 && a[j - 1] / 4
                != a[j] / 4 - 1) {
                    seq8 = false;
                    break;
                }
            }
        }
        if (seq8) {
            return 5;
        }
        tri = a.length == 4 && a[0] / 4 == a[1] / 4
        && a[1] / 4 == a[2] / 4
        && a[2] / 4 == a[3] / 4;
        if (tri) {
            return 6;
        }
        boolean stair = false;
        if (a.length >= 3) {
            // A run whose last rank is 12 is rejected: {36,40,44} has ranks 9,10,11 and gives 1,
            // but {40,44,48} ends at rank 12 and gives -1.
            stair = a[a.length - 1] / 4 == 12 ? false : true;
            for (int j = 1; j < a.length; j++) {
                if (a[j - 1] / 4 != a[j] / 4 - 1) {
                    stair = false;
                    break;
                }
            }
        }
        if (stair) {
            return 1;
        }
        return -1;
    }
    public static void cinitclone() {
        logTag = xorDecode(toXorChars(""));
    }
    private static String logTag;
	
/**
 * Only arrays shorter than two chars get their first char XORed with 112; longer arrays pass
 * through unchanged.
 */
private static char[] toXorChars(String val) {
    char[] chars = val.toCharArray();
    if (chars.length < 2) {
    	chars[0] ^= 112;
    }
    return chars;
}

/**
 * XORs each char in place with one of seven keys chosen by its index mod 7, then builds a new
 * String; the caller's array is modified.
 */
private static String xorDecode(char[] encodedChars) {
    char[] a = encodedChars;
    for (int x = 0, n = a.length; x < n; ++x) {
        switch (x % 7) {
        case 0:
            a[x] ^= '@';
            break;
        case 1:
            a[x] ^= 'b';
            break;
        case 2:
            a[x] ^= ' ';
            break;
        case 3:
            a[x] ^= '\\';
            break;
        case 4:
            a[x] ^= '(';
            break;
        case 5:
            a[x] ^= 'G';
            break;
        default:
            a[x] ^= 'p';
            break;
        }
    }
    return new String(a);
}

    /**
     * Resets every static flag and the timestamp and drops logTag; the instance field type is not
     * touched.
     */
    public static void clears() {
        syncPending = false;
        retryPending = false;
        loginPending = false;
        busy = false;
        inGame = false;
        reconnecting = false;
        dirty = false;
        paused = false;
        timestamp = 0L;
        logTag = null;
    }
}
