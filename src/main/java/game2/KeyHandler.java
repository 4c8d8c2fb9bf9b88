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

    KeyHandler(final int type) {
        this.type = type;
    }

    public final void execute() {
        int n = 0;
        int[] ids = null;
        switch (this.type) {
            case 0: {
                n = 2135;
                break;
            }
            case 1: {
                n = 2136;
                break;
            }
            case 2: {
                ids = new int[]{443, 447, 448};
                break;
            }
            case 3: {
                n = 2396;
                break;
            }
        }
        final Vector items = MainMidlet.items;
        for (int m = 0; m < items.size(); ++m) {
            final Item item = (Item) items.elementAt(m);
            if (n != 0 && item.id == n) {
                Engine.getInstance().useItem(n, 1);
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

    public static void sortBytes(final byte[] array) {
        for (int n = 0; n < array.length - 1; ++n) {
            for (int i = n + 1; i < array.length; ++i) {
                if (array[n] > array[i]) {
                    final byte b = array[n];
                    array[n] = array[i];
                    array[i] = b;
                }
            }
        }
    }

    public static byte classifyPattern(final byte[] array) {
        boolean b = false;
        if (array.length == 1) {
            b = true;
        }
        byte b2;
        if (b) {
            b2 = 0;
        } else {
            boolean b3 = false;
            if (array.length == 2 && array[0] / 4 == array[1] / 4) {
                b3 = true;
            }
            if (b3) {
                b2 = 2;
            } else {
                boolean b4 = false;
                if (array.length == 3 && array[0] / 4 == array[1] / 4 && array[1] / 4 == array[2] / 4) {
                    b4 = true;
                }
                if (b4) {
                    b2 = 3;
                } else {
                    boolean b6;
                    if (array.length == 6) {
                        boolean b5 = true;
                        int n = 1;
                        while (true) {
                            if (n >= array.length) {
                                b5 = true;
                                break;
                            }
                            if (n % 2 == 1 && array[n - 1] / 4 != array[n] / 4) {
                                b5 = false;
                                break;
                            }
                            if (n % 2 == 0 && array[n - 1] / 4 != array[n] / 4 - 1) {
                                b5 = false;
                                break;
                            }
                            ++n;
                        }
                        b6 = b5;
                    } else {
                        b6 = false;
                    }
                    if (b6) {
                        b2 = 4;
                    } else {
                        boolean b8;
                        if (array.length == 8) {
                            boolean b7 = true;
                            int n2 = 1;
                            while (true) {
                                if (n2 >= array.length) {
                                    b7 = true;
                                    break;
                                }
                                if (n2 % 2 == 1 && array[n2 - 1] / 4 != array[n2] / 4) {
                                    b7 = false;
                                    break;
                                }
                                if (n2 % 2 == 0 && array[n2 - 1] / 4 != array[n2] / 4 - 1) {
                                    b7 = false;
                                    break;
                                }
                                ++n2;
                            }
                            b8 = b7;
                        } else {
                            b8 = false;
                        }
                        if (b8) {
                            b2 = 5;
                        } else {
                            boolean b9 = false;
                            if (array.length == 4 && array[0] / 4 == array[1] / 4 && array[1] / 4 == array[2] / 4 && array[2] / 4 == array[3] / 4) {
                                b9 = true;
                            }
                            if (b9) {
                                b2 = 6;
                            } else {
                                boolean b10 = false;
                                if (array.length >= 3) {
                                    b10 = true;
                                    int n3 = 1;
                                    while (true) {
                                        if (n3 >= array.length) {
                                            b10 = (array[array.length - 1] / 4 != 12);
                                            break;
                                        }
                                        if (array[n3 - 1] / 4 != array[n3] / 4 - 1) {
                                            b10 = false;
                                            break;
                                        }
                                        ++n3;
                                    }
                                }
                                if (b10) {
                                    b2 = 1;
                                } else {
                                    b2 = -1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return b2;
    }

    public static void initStrings() {
        debugLog = decodeChars(prepareChars(""));
    }

    private static char[] prepareChars(final String s) {
        final char[] charArray;
        if ((charArray = s.toCharArray()).length < 2) {
            charArray[0] ^= 'p';
        }
        return charArray;
    }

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
