package app.entities;

import app.entities.NorveFen.NorveFen_2;

import java.util.Random;
import java.util.Vector;

// Menu actions selected by id; id 2 also starts the background loop in run().
public final class MenuAction implements Action, Runnable {
    public static boolean ready;
    private int actionId;
    static int selectedIndex;
    static String playerName;
    static String serverName;
    static boolean running;
    static String[] entries;
    static String listTitle;
    static boolean paused;
    static int retryDelay;
    static String returnLabel;
    static boolean sorted;
    public static int[] spawnLevels;
    static int maxAttempts;
    static java.util.Vector favorites;
    private static boolean autoJoin;
    private int targetLevel = 0;
    private static String[] menuTitles;

    static {
        Static.regClass(128);
        cinitclone();
    }

    // Decodes the packed menu strings chunk by chunk.
    public static void cinitclone() {
        String[] array = new String[10];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        char chunkLength = '\r';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = s.substring(pos, pos + chunkLength);
            int st = -1;
            while (true) {
                String decoded = xorDecode(toXorChars(chunk));
                switch (st) {
                    case 0:
                        array[i++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = s.charAt(pos);
                            break;
                        }
                        menuTitles = array;
                        favorites = new Vector();
                        autoJoin = false;
                        return;
                    default:
                        array[i++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = s.charAt(pos);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = s.substring(pos, pos + chunkLength);
                st = 0;
            }
        }
    }

    MenuAction(int id) {
        actionId = id;
    }

    public final void execute() {
        switch (actionId) {
            case 2: {
                running = !running;
                if (running) {
                    new Thread(this).start();
                }
                break;
            }
            case 3: {
                Dispatcher.requestX = 300;
                Dispatcher.requestY = 100;
                Chat.getInstance().sendRequest(12, -1);
                break;
            }
            case 6: {
                autoJoin = !autoJoin;
                break;
            }
            case 1: {
                Vector items = new Vector();
                String status = StringTable.selectString(!running);
                items.addElement(new MenuItem(new StringBuffer(String.valueOf(status)).append(menuTitles[2]).toString(), new MenuAction(2)));
                String favLabel = menuTitles[6];
                items.addElement(new MenuItem(favLabel, new MenuAction(5)));
                String autoLabel = menuTitles[1];
                String autoStatus = autoJoin ? menuTitles[9] : menuTitles[4];
                items.addElement(new MenuItem(new StringBuffer(autoLabel).append(autoStatus).toString(), new MenuAction(6)));
                String spawnLabel = menuTitles[0];
                items.addElement(new MenuItem(spawnLabel, new MenuAction(3)));
                String backLabel = menuTitles[5];
                items.addElement(new MenuItem(backLabel, new MenuAction(4)));
                int pageLen = entries != null ? entries.length : 0;
                for (int i = 0; i < pageLen; i++) {
                    String line = entries[i];
                    String[] parts = StringTable.split(line, "");
                    String label = parts[0];
                    int page = Integer.parseInt(parts[1]);
                    PageSelectAction action = new PageSelectAction(page);
                    MenuItem item = new MenuItem(label, action);
                    items.addElement(item);
                }
                Menu.getInstance().showItems(items, 2);
                break;
            }
            case 5: {
                Vector items = new Vector();
                if (StringSplitter.instance == null) {
                    new StringSplitter();
                }
                String[] parts = StringSplitter.split(listTitle, "");
                for (int i = 0; i < parts.length; i++) {
                    String name = parts[i];
                    boolean isFav = false;
                    if (favorites.contains(name)) {
                        isFav = true;
                    }
                    String status = isFav ? menuTitles[8] : menuTitles[7];
                    String label = new StringBuffer(String.valueOf(name)).append(status).toString();
                    ToggleEntryAction action = new ToggleEntryAction(name);
                    MenuItem item = new MenuItem(label, action);
                    items.addElement(item);
                }
                Menu.getInstance().showItems(items, 2);
                break;
            }
            case 4: {
                if (Dispatcher.state == 0) {
                    String label = returnLabel;
                    Chat.getInstance().sendText(label);
                    break;
                } else if (NorveFen_2.limit == 9) {
                    Dispatcher.requestX = 300;
                    Dispatcher.requestY = 100;
                    Chat.getInstance().sendRequest(0, -1);
                } else {
                    ConfigReader.getInstance().counter = 0;
                    Dispatcher.requestX = 300;
                    Dispatcher.requestY = 100;
                    ActionDispatcher.getInstance().sendCommand(9);
                }
                paused = !SettingsScreen.soundEnabled;
                break;
            }
        }
    }

    public final void run() {
        int failCount = 0;
        int worldIdx = spawnLevels[new Random().nextInt(spawnLevels.length)];
        long last = 0L;
        while (running) {
            GameCanvas.sleep(100);
            if (!hasTargetInRange()) {
                if (failCount > maxAttempts) {
                    worldIdx = spawnLevels[new Random().nextInt(spawnLevels.length)];
                    failCount = 0;
                }
                if (Dispatcher.state != -1) {
                    Dispatcher.requestX = 300;
                    Dispatcher.requestY = 100;
                    Chat.getInstance().sendRequest(worldIdx, failCount);
                } else {
                    GameCanvas.sleep(2000);
                    ActionDispatcher.getInstance().sendCommand(9);
                }
                long waitStart = System.currentTimeMillis();
                FlagsAndRewards.dirty = true;
                // Wait until the flag is cleared, at most 7 seconds.
                while (FlagsAndRewards.dirty && running) {
                    GameCanvas.sleep(100);
                    if (System.currentTimeMillis() - waitStart > 7000L) {
                        FlagsAndRewards.dirty = false;
                        break;
                    }
                }
                int delay = retryDelay;
                GameCanvas.sleep(delay);
                last = 0L;
                failCount++;
                continue;
            }
            if (autoJoin) {
                ActionDispatcher.getInstance().selectTarget(targetLevel);
            }
            if (System.currentTimeMillis() - last > 30000L) {
                last = System.currentTimeMillis();
                String alert = menuTitles[3];
                Alerts.getInstance().show(alert);
            }
        }
    }

    private boolean hasTargetInRange() {
        for (int ix = 0; ix < Dispatcher.objects.size(); ix++) {
            MapObject battler = (MapObject) Dispatcher.objects.elementAt(ix);
            if (battler.kind == 0 && ((NamedObject) battler).id > 2000000000) {
                String name = ((NamedObject) battler).name.toLowerCase();
                if (favorites.contains(name)) {
                    targetLevel = ((NamedObject) battler).id;
                    return true;
                }
            }
        }
        return false;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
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

    public static void clears() {
        ready = false;
        selectedIndex = 0;
        playerName = null;
        serverName = null;
        running = false;
        entries = null;
        listTitle = null;
        paused = false;
        retryDelay = 0;
        returnLabel = null;
        sorted = false;
        spawnLevels = null;
        maxAttempts = 0;
        favorites = null;
        autoJoin = false;
        menuTitles = null;
    }
}
