/*
 * Holds static flags shared with other classes, together with a few helpers. resetFlag clears one
 * flag chosen by a code. execute performs actions for pending items that match the kind given at
 * construction and then sends code 6 through Dispatcher. classifyPattern places a byte group in a
 * numbered category by comparing the values divided by 4. Its run checks match only ascending
 * input, which sortBytes produces. The static initializer registers the class and builds tag, and
 * clears returns every static field to its default.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.util.Vector;

public final class StateReset implements Action {
    public static boolean busy;
    public static boolean sent;
    public static boolean connected;
    public static boolean ready;
    public static boolean pending;
    public static boolean flushed;
    public static boolean locked;
    public static boolean closing;
    private int kind;
    public static long lastTime;

    static {
        Static.regClass(127);
        cinitclone();
    }

    public static void resetFlag(int flag) {
        if (flag != -97 && flag != -98 && flag != 54 && flag != 55 && flag != -80 && flag != 51 && flag != 53 && flag != 57) {
            tag.concat(String.valueOf(flag));
        }

        // Each listed code clears one field and returns. Code -64 also restarts Timing.startTime,
        // and code 8 unpauses Counters. Codes not listed change nothing, and no code touches
        // locked.
        switch(flag) {
            case -64:
                Timing.startTime = System.currentTimeMillis();
                flushed = false;
                return;
            case 8:
                Counters.paused = false;
                return;
            case 62:
                busy = false;
                return;
            case 64:
                connected = false;
                return;
            case 65:
                closing = false;
                return;
            case 66:
                sent = false;
                return;
            case 71:
                pending = false;
                return;
            case 73:
                ready = false;
                return;
            default:
        }
    }

    StateReset(int varType) {
        this.kind = varType;
    }

    public final void execute() {
        int itemId = 0;
        int[] otherIds = null;
        // Kinds 0, 1 and 3 each match one item id. Kind 2 matches any of three ids, and any other
        // kind matches nothing.
        switch(kind) {
            case 0:
                itemId = 2135;
                break;
            case 1:
                itemId = 2136;
                break;
            case 2:
                otherIds = new int[]{443, 447, 448};
                break;
            case 3:
                itemId = 2396;
        }

        Vector items = NorveFen_2.pendingItems;
        for (int i = 0; i < items.size(); ++i) {
            ItemRef item = (ItemRef)items.elementAt(i);
            // Each matching pending item triggers one perform, so several items with the same id
            // perform it several times.
            if (itemId != 0 && item.id == itemId) {
                ActionDispatcher.get().perform(itemId, 1);
                // Kind 0 uses up Counters.primary first and falls back to PlayerData.tokens once
                // primary is zero. Kind 1 lowers Counters.secondary while it is positive. None of
                // these counters drops below zero.
                if (kind == 0) {
                    if (Counters.primary > 0) {
                        --Counters.primary;
                    } else if (PlayerData.tokens > 0) {
                        --PlayerData.tokens;
                    }
                } else if (kind == 1 && Counters.secondary > 0) {
                    --Counters.secondary;
                }
            }

            if (otherIds != null) {
                for(int j = 0; j < otherIds.length; ++j) {
                    if (item.id == otherIds[j]) {
                        ActionDispatcher.get().perform(otherIds[j], 1);
                    }
                }
            }
        }

        // This is sent after the loop even when no item matched.
        Dispatcher.get().send(6, -1);
    }

    public static RecordStorage newHandler() {
        return new RecordStorage();
    }

    public static Signature getSignature() {
        return Signature.get();
    }

    public static Chat getChat() {
        return Chat.get();
    }

    /**
     * Sorts the array in place in ascending signed order by exchange. Arrays shorter than 2 are
     * left unchanged.
     */
    public static void sortBytes(byte[] args) {
        for(int i = 0; i < args.length - 1; ++i) {
            for(int j = i + 1; j < args.length; ++j) {
                if (args[i] > args[j]) {
                    byte b = args[i];
                    args[i] = args[j];
                    args[j] = b;
                }
            }
        }

    }

    // Values are compared by value / 4.
    public static byte classifyPattern(byte[] bytes) {
        // The result is 0 for one value, 2 or 3 for two or three equal values, and 6 for four. It
        // is 4 or 5 for three or four pairs with consecutive quotients, 1 for a run of three or
        // more consecutive values, and -1 otherwise. For example, {0,3,4,7,8,11} gives quotients
        // 0,0,1,1,2,2 and returns 4. Division truncates toward zero, so -3 and 3 share quotient 0.
        if (bytes.length == 1) {
            return 0;
        } else if (bytes.length == 2 && bytes[0] / 4 == bytes[1] / 4) {
            return 2;
        } else if (bytes.length == 3 && bytes[0] / 4 == bytes[1] / 4 && bytes[1] / 4 == bytes[2] / 4) {
            return 3;
        } else {
            boolean isThreePairSeq;
            int i;
            if (bytes.length == 6) {
                isThreePairSeq = true;

                for(i = 1; i < bytes.length; ++i) {
                    if (i % 2 == 1 && bytes[i - 1] / 4 != bytes[i] / 4) {
                        isThreePairSeq = false;
                        break;
                    }

                    if (i % 2 == 0 && bytes[i - 1] / 4 != bytes[i] / 4 - 1) {
                        isThreePairSeq = false;
                        break;
                    }
                }
            } else {
                isThreePairSeq = false;
            }

            if (isThreePairSeq) {
                return 4;
            } else {
                if (bytes.length == 8) {
                    isThreePairSeq = true;

                    for(i = 1; i < bytes.length; ++i) {
                        if (i % 2 == 1 && bytes[i - 1] / 4 != bytes[i] / 4) {
                            isThreePairSeq = false;
                            break;
                        }

                        if (i % 2 == 0 && bytes[i - 1] / 4 != bytes[i] / 4 - 1) {
                            isThreePairSeq = false;
                            break;
                        }
                    }
                } else {
                    isThreePairSeq = false;
                }

                if (isThreePairSeq) {
                    return 5;
                } else {
                    byte result;
                    if (bytes.length == 4 && bytes[0] / 4 == bytes[1] / 4 && bytes[1] / 4 == bytes[2] / 4 && bytes[2] / 4 == bytes[3] / 4) {
                        return 6;
                    } else if (bytes.length >= 3) {
                        isThreePairSeq = true;

                        for(i = 1; i < bytes.length; ++i) {
                            if (bytes[i - 1] / 4 != bytes[i] / 4 - 1) {
                                isThreePairSeq = false;
                                break;
                            }
                        }

                        // A run that ends at quotient 12 is rejected. For example, {40,44,48}
                        // gives quotients 10, 11, 12 and returns -1, not 1.
                        if (isThreePairSeq && bytes[bytes.length - 1] / 4 == 12) {
                            isThreePairSeq = false;
                        }
                    } else {
                        isThreePairSeq = false;
                    }

                    if (isThreePairSeq) {
                        result = 1;
                    } else {
                        result = -1;
                    }

                    return result;
                }
            }
        }
    }

    private static String tag;

    public static void cinitclone() {
        // resetFlag reads tag, so it has to be built at class load.
        tag = xorDecode(toXorChars(""));
    }

    /**
     * A string shorter than two chars gets an extra XOR with 112 before xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] original = s.toCharArray();
        if (original.length < 2) {
            original[0] ^= 112;
        }

        return original;
    }

    /**
     * Uses the same in-place scheme as EntryListScreen but with a different 7-value key.
     */
    private static String xorDecode(char[] chars) {
        int b = chars.length;
        int off = 0;

        for(; off < b; off++) {
            char c = chars[off];
            chars[off] = (char)(c ^ (off % 7 == 0 ? '@' : (off % 7 == 1 ? 'b' : (off % 7 == 2 ? ' ' : (off % 7 == 3 ? '\\' : (off % 7 == 4 ? '(' : (off % 7 == 5 ? 'G' : 'p')))))));
        }

        return new String(chars);
    }

    /**
     * The instance field kind is not affected.
     */
    public static void clears() {
        busy = false;
        sent = false;
        connected = false;
        ready = false;
        pending = false;
        flushed = false;
        locked = false;
        closing = false;
        lastTime = 0L;
        tag = null;
    }
}
