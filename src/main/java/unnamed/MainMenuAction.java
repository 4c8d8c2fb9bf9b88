package unnamed;

import NorveFen.NorveFen_2;

import java.util.Random;
import java.util.Vector;

public final class MainMenuAction implements Action, Runnable {

    static {
      Static.regClass(128);
      MainMenuAction.cinitclone();
    }

    private int targetId = 0, actionType;
    public static boolean active;
    private static boolean autoAttack;
    static String versionText, serverHost, savedNames[], rawList, pendingScreen;
    static boolean botRunning, wasPaused, hasChanged;
    static int counter, retryDelayMs;
    public static int levelIds[];
    static int maxAttempts;
    static Vector favorites;
    private static String[] strings;

    MainMenuAction(int actionType) {
        this.actionType = actionType;
    }

    public final void execute() {
        switch (this.actionType) {
            default:
                break;
            case 1:
                Vector mainMenuOptions = new Vector();
                mainMenuOptions.addElement(new MenuItem(new StringBuffer(String.valueOf(StringTables.choose(!MainMenuAction.botRunning))).append(strings[2]).toString(), new MainMenuAction(2)));
                mainMenuOptions.addElement(new MenuItem(strings[6], new MainMenuAction(5)));
                mainMenuOptions.addElement(new MenuItem(new StringBuffer(strings[1]).append(MainMenuAction.autoAttack ? strings[9] : strings[4]).toString(), new MainMenuAction(6)));
                mainMenuOptions.addElement(new MenuItem(strings[0], new MainMenuAction(3)));
                mainMenuOptions.addElement(new MenuItem(strings[5], new MainMenuAction(4)));
                // each saved entry splits into a label and a numeric id
                for (int j = 0; MainMenuAction.savedNames != null && j < MainMenuAction.savedNames.length; j++) {
                    String entryParts[] = StringTables.split(MainMenuAction.savedNames[j], "");
                    mainMenuOptions.addElement(new MenuItem(entryParts[0], new LevelSelectAction(Integer.parseInt(entryParts[1]))));
                }
                MenuManager.getInstance().show(mainMenuOptions, 2);
                break;
            case 2:
                MainMenuAction.botRunning = !MainMenuAction.botRunning;
                if (MainMenuAction.botRunning)
                    new Thread(this).start();
                break;
            case 3:
                Metrics.arrivalX = 300;
                Metrics.arrivalY = 100;
                Chat.getInstance().enterMap(12, -1);
                break;
            case 4:
                if (Metrics.mapId == 0) {
                    Chat.getInstance().enterByName(pendingScreen);
                    return;
                } else {
                    if (NorveFen_2.maxCount == 9) {
                        Metrics.arrivalX = 300;
                        Metrics.arrivalY = 100;
                        Chat.getInstance().enterMap(0, -1);
                    } else {
                        Context.getInstance().progress = 0;
                        Metrics.arrivalX = 300;
                        Metrics.arrivalY = 100;
                        ActionDispatcher.getInstance().runCommand(9);
                    }
                }
                MainMenuAction.wasPaused = !OptionsMenu.enabled;
                break;
            case 5:
                Vector favItems = new Vector();
                if (StringSplitter.instance == null) {
                    new StringSplitter();
                }
                String allNames[] = StringSplitter.split(MainMenuAction.rawList, "");
                for (int i = 0; i < allNames.length; i++) {
                    favItems.addElement(new MenuItem(new StringBuffer(String.valueOf(allNames[i])).append(MainMenuAction.favorites.contains(allNames[i]) ? MainMenuAction.strings[8] : MainMenuAction.strings[7]).toString(), new ToggleItemAction(allNames[i])));
                }
                MenuManager.getInstance().show(favItems, 2);
                break;
            case 6:
                MainMenuAction.autoAttack = !MainMenuAction.autoAttack;
                break;
        }
    }

    public final void run() {
        int loopCount = 0;
        int currentLevel = levelIds[new Random().nextInt(levelIds.length)];
        long lastAttackTime = 0L;
        while (MainMenuAction.botRunning) {
            Delay.sleep(100);
            if (!hasFavoriteTarget()) {
                if (loopCount > MainMenuAction.maxAttempts) {
                    currentLevel = levelIds[new Random().nextInt(levelIds.length)];
                    loopCount = 0;
                }
                if (Metrics.mapId != -1) {
                    Metrics.arrivalX = 300;
                    Metrics.arrivalY = 100;
                    Chat.getInstance().enterMap(currentLevel, loopCount);
                } else {
                    Delay.sleep(2000);
                    ActionDispatcher.getInstance().runCommand(9);
                }
                long startWait = System.currentTimeMillis();
                StateReset.locked = true;
                while (StateReset.locked && MainMenuAction.botRunning) {
                    Delay.sleep(100);
                    if (System.currentTimeMillis() - startWait > 7000L) {
                        StateReset.locked = false;
                        break;
                    }
                }
                Delay.sleep(MainMenuAction.retryDelayMs);
                lastAttackTime = 0L;
                loopCount++;
            } else {
                if (MainMenuAction.autoAttack) {
                    ActionDispatcher.getInstance().selectTarget(targetId);
                }
                if (System.currentTimeMillis() - lastAttackTime > 30000L) {
                    lastAttackTime = System.currentTimeMillis();
                    Signature.getInstance().say(MainMenuAction.strings[3]);
                }
            }
        }
    }

    private boolean hasFavoriteTarget() {
        for (int i = 0; i < Metrics.objects.size(); i++) {
            MapObject mapObject = (MapObject) Metrics.objects.elementAt(i);
            if (mapObject.kind == 0
                    && ((Actor) mapObject).id > 2000000000
                    && MainMenuAction.favorites.contains(((Actor) mapObject).name.toLowerCase())) {
                targetId = ((Actor) mapObject).id;
                return true;
            }
        }
        return false;
    }

    public static void clears() {
        active = false;
        counter = 0;
        serverHost = null;
        versionText = null;
        botRunning = false;
        MainMenuAction.savedNames = null;
        rawList = null;
        wasPaused = false;
        retryDelayMs = 0;
        pendingScreen = null;
        hasChanged = false;
        levelIds = null;
        maxAttempts = 0;
        favorites = null;
        autoAttack = false;
        strings = null;
    }

    // decodes the masked string table; each chunk's length is stored as a char before it
    public static void cinitclone() {
        String decodedStrings[] = new String[10];
        int i = 0;
        String rawData = "";
        int rawDataLen = ""
                .length();
        char lenChar = '\r';
        int j = -1;
        outer: while (true) {
            j++;
            String rawChunk = rawData.substring(j, j + lenChar);
            int stage = -1;
            while (true) {
                String decodedSegment = unmask(prepareChars(rawChunk));
                switch (stage) {
                    case 0:
                        decodedStrings[i++] = decodedSegment;
                        if ((j += lenChar) < rawDataLen) {
                            lenChar = rawData.charAt(j);
                            break;
                        }
                        strings = decodedStrings;
                        favorites = new Vector();
                        autoAttack = false;
                        return;
                    default:
                        decodedStrings[i++] = decodedSegment;
                        if ((j += lenChar) < rawDataLen) {
                            lenChar = rawData.charAt(j);
                            continue outer;
                        }
                        rawData = "";
                        rawDataLen = "".length();
                        lenChar = '\u0004';
                        j = -1;
                        break;
                }
                j++;
                rawChunk = rawData.substring(j, j + lenChar);
                stage = 0;
            }
        }
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 83;
                    break;
                case 4:
                    key = 51;
                    break;
                case 5:
                    key = 105;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
