/*
 * Groups several game helpers under one task: clearing per-key flags on release, using inventory
 * items chosen by a type code, and classifying a set of card values into a pattern code. execute
 * walks MainMidlet.items, calls Engine.useItem for each match, adjusts the counters in Counters
 * and Battle, and then notifies StringCodec. classifyPattern works on values grouped by value / 4
 * and relies on ascending order, which sortBytes provides. The eight public event flags are only
 * cleared here, one at a time by clearFlag or all at once by clears.
 */
package game2;

import game2.NorveFen.MainMidlet;

import java.util.Vector;

public final class KeyHandler implements Task {

    public static boolean eventFlagA;
    public static boolean eventFlagB;
    public static boolean eventFlagC;
    public static boolean eventFlagD;
    public static boolean eventFlagE;
    public static boolean eventFlagF;
    public static boolean eventFlagG;
    public static boolean eventFlagH;
    private int type;
    public static long lastTime;
    private static String debugLog;

    static {
        Static.regClass(127);
        initStrings();
    }

    /**
     * Each code listed in the switch clears one flag; code -64 also records the release time in
     * Clock, and code 8 clears Counters.clearKeyHeld instead of a local flag, while all other
     * codes change no flag.
     */
    public static void clearFlag(int index) {
        if (index != -97
                && index != -98
                && index != 54
                && index != 55
                && index != -80
                && index != 51
                && index != 53
                && index != 57) {
            // The debug text is built but not printed.
            debugLog.concat(String.valueOf(index));
        }
        switch (index) {
            case -64:
                Clock.keyReleaseTime = System.currentTimeMillis();
                eventFlagF = false;
                break;
            case 8:
                Counters.clearKeyHeld = false;
                break;
            case 62:
                eventFlagA = false;
                break;
            case 64:
                eventFlagC = false;
                break;
            case 65:
                eventFlagH = false;
                break;
            case 66:
                eventFlagB = false;
                break;
            case 71:
                eventFlagE = false;
                break;
            case 73:
                eventFlagD = false;
                break;
        }
    }

    /**
     * type selects the item action in execute: types 0, 1 and 3 use one item id each, and type 2
     * uses a set of three ids.
     */
    KeyHandler(final int type) {
        this.type = type;
    }

    public final void execute() {
        // itemId 0 and ids null mean no item can match, which is what an unknown type gets;
        // StringCodec is still updated afterwards.
        int itemId = 0;
        int[] ids = null;
        switch (this.type) {
            case 0: {
                itemId = 2135;
                break;
            }
            case 1: {
                itemId = 2136;
                break;
            }
            case 2: {
                ids = new int[]{443, 447, 448};
                break;
            }
            case 3: {
                itemId = 2396;
                break;
            }
        }
        final Vector items = MainMidlet.items;
        // Every matching element is used, so two inventory entries with the same id trigger two
        // uses and two counter decrements.
        for (int i = 0; i < items.size(); ++i) {
            final Item item = (Item) items.elementAt(i);
            if (itemId != 0 && item.id == itemId) {
                Engine.getInstance().useItem(itemId, 1);
                // Type 0 draws from primaryCount first and falls back to spareCount; neither
                // counter goes below zero.
                if (this.type == 0) {
                    if (Counters.primaryCount > 0) {
                        --Counters.primaryCount;
                    } else if (Battle.spareCount > 0) {
                        --Battle.spareCount;
                    }
                } else if (this.type == 1 && Counters.secondaryCount > 0) {
                    --Counters.secondaryCount;
                }
            }
            if (ids != null) {
                for (int k = 0; k < ids.length; ++k) {
                    if (item.id == ids[k]) {
                        Engine.getInstance().useItem(ids[k], 1);
                    }
                }
            }
        }
        // Runs after the scan whether or not any item was used.
        StringCodec.getInstance().update(6, -1);
    }

    public static MathUtil newStorage() {
        return new MathUtil();
    }

    public static ConnectionBuffer currentConnection() {
        return ConnectionBuffer.getInstance();
    }

    public static Requests currentRequests() {
        return Requests.getInstance();
    }

    /**
     * Sorts in place into ascending signed order by swapping each later, smaller value forward;
     * arrays of length 0 or 1 are left unchanged, and {9, 4, 6} becomes {4, 9, 6} and then {4, 6,
     * 9}.
     */
    public static void sortBytes(final byte[] values) {
        for (int i = 0; i < values.length - 1; ++i) {
            for (int j = i + 1; j < values.length; ++j) {
                if (values[i] > values[j]) {
                    final byte swap = values[i];
                    values[i] = values[j];
                    values[j] = swap;
                }
            }
        }
    }

    /**
     * Returns 0 for one value, 2 for a pair, 3 for a triple, 4 and 5 for three or four consecutive
     * pairs, 6 for four of a kind, 1 for a run and -1 otherwise, where values with equal value / 4
     * share a group. Checks run in that order, so three equal-group values give 3 and never reach
     * the run test, and empty input gives -1.
     */
    public static byte classifyPattern(final byte[] cards) {
        boolean single = false;
        if (cards.length == 1) {
            single = true;
        }
        byte pattern;
        if (single) {
            pattern = 0;
        } else {
            boolean pair = false;
            if (cards.length == 2 && cards[0] / 4 == cards[1] / 4) {
                pair = true;
            }
            if (pair) {
                pattern = 2;
            } else {
                boolean triple = false;
                if (cards.length == 3 && cards[0] / 4 == cards[1] / 4 && cards[1] / 4 == cards[2] / 4) {
                    triple = true;
                }
                if (triple) {
                    pattern = 3;
                } else {
                    boolean pairRunOf3;
                    // Odd positions must match their left neighbour's group and even positions
                    // must be exactly one group higher, so {0,1,4,5,8,9}, with groups 0,0,1,1,2,2,
                    // yields 4.
                    if (cards.length == 6) {
                        boolean matches = true;
                        int i = 1;
                        while (true) {
                            if (i >= cards.length) {
                                matches = true;
                                break;
                            }
                            if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) {
                                matches = false;
                                break;
                            }
                            if (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1) {
                                matches = false;
                                break;
                            }
                            ++i;
                        }
                        pairRunOf3 = matches;
                    } else {
                        pairRunOf3 = false;
                    }
                    if (pairRunOf3) {
                        pattern = 4;
                    } else {
                        boolean pairRunOf4;
                        // The same neighbour check over eight values, so groups 0,0,1,1,2,2,3,3
                        // yield 5.
                        if (cards.length == 8) {
                            boolean matches = true;
                            int i = 1;
                            while (true) {
                                if (i >= cards.length) {
                                    matches = true;
                                    break;
                                }
                                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) {
                                    matches = false;
                                    break;
                                }
                                if (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1) {
                                    matches = false;
                                    break;
                                }
                                ++i;
                            }
                            pairRunOf4 = matches;
                        } else {
                            pairRunOf4 = false;
                        }
                        if (pairRunOf4) {
                            pattern = 5;
                        } else {
                            boolean fourOfAKind = false;
                            if (cards.length == 4 && cards[0] / 4 == cards[1] / 4 && cards[1] / 4 == cards[2] / 4 && cards[2] / 4 == cards[3] / 4) {
                                fourOfAKind = true;
                            }
                            if (fourOfAKind) {
                                pattern = 6;
                            } else {
                                // A run needs at least three values whose groups rise by exactly
                                // one each, and the last group may not be 12: {4,8,13} (groups
                                // 1,2,3) gives 1, but {40,44,48} (groups 10,11,12) gives -1, and
                                // unsorted {8,4,13} fails the neighbour test.
                                boolean run = false;
                                if (cards.length >= 3) {
                                    run = true;
                                    int i = 1;
                                    while (true) {
                                        if (i >= cards.length) {
                                            run = (cards[cards.length - 1] / 4 != 12);
                                            break;
                                        }
                                        if (cards[i - 1] / 4 != cards[i] / 4 - 1) {
                                            run = false;
                                            break;
                                        }
                                        ++i;
                                    }
                                }
                                if (run) {
                                    pattern = 1;
                                } else {
                                    pattern = -1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return pattern;
    }

    public static void initStrings() {
        debugLog = decodeChars(prepareChars(""));
    }

    /**
     * A single-char string gets an extra XOR with a fixed char before the positional pass.
     */
    private static char[] prepareChars(final String s) {
        final char[] charArray;
        if ((charArray = s.toCharArray()).length < 2) {
            charArray[0] ^= 'p';
        }
        return charArray;
    }

    /**
     * XORs each char in place with one of seven fixed keys chosen by its position mod 7.
     */
    private static String decodeChars(final char[] array) {
        for (int length = array.length, n = 0; length > n; ++n) {
            final char[] array2 = array;
            final int n2 = n;
            switch (n % 7) {
                case 0:
                    array[n2] ^= '@';
                    break;
                case 1:
                    array2[n2] ^= 'b';
                    break;
                case 2:
                    array2[n2] ^= ' ';
                    break;
                case 3:
                    array2[n2] ^= '\\';
                    break;
                case 4:
                    array2[n2] ^= '(';
                    break;
                case 5:
                    array2[n2] ^= 'G';
                    break;
                default:
                    array2[n2] ^= 112;
                    break;
            }
        }
        return new String(array);
    }

    /**
     * Resets every flag, the timestamp and debugLog; because clearFlag calls concat on debugLog
     * for most codes, initStrings must run again before clearFlag is used.
     */
    public static void clears() {
        KeyHandler.eventFlagA = false;
        KeyHandler.eventFlagB = false;
        KeyHandler.eventFlagC = false;
        KeyHandler.eventFlagD = false;
        KeyHandler.eventFlagE = false;
        KeyHandler.eventFlagF = false;
        KeyHandler.eventFlagG = false;
        KeyHandler.eventFlagH = false;
        KeyHandler.lastTime = 0L;
        KeyHandler.debugLog = null;
    }
}
