package game;

import game.NorveFen.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameDataStore {
    private static byte entryCount;
    private static short[] entryVersions;
    private static int tileSetVersion;
    private static int mapVersion;

    public static TileDef[] tiles;
    public static ItemDef2[] objectDefs;
    public static javax.microedition.lcdui.Image[] images;
    private static GroupDef[] groups;
    public static java.util.Vector charDefs;
    public static java.util.Vector messages;
    public static java.util.Vector mapObjects;
    public static java.util.Hashtable valueCache;
    public static int pendingLoads;
    private static String[] strings;

    static {
        Static.regClass(44);
        cinitclone();
    }

    // Decodes the string table from length-prefixed, XOR-obfuscated chunks.
    public static void cinitclone() {
        String[] result = new String[25];
        int resultIndex = 0;
        String input = "";
        int totalLength = ""
                .length();
        char chunkSize = '\u0002';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = input.substring(pos, pos + chunkSize);
            int stage = -1;
            while (true) {
                String decoded = decodeString(prepChars(chunk));
                switch (stage) {
                    case 0:
                        result[resultIndex++] = decoded;
                        if ((pos += chunkSize) < totalLength) {
                            chunkSize = input.charAt(pos);
                            break;
                        }
                        strings = result;
                        GameDataStore.charDefs = new Vector();
                        messages = new Vector();
                        mapObjects = new Vector();
                        valueCache = new Hashtable();
                        pendingLoads = -1;
                        return;
                    default:
                        result[resultIndex++] = decoded;
                        if ((pos += chunkSize) < totalLength) {
                            chunkSize = input.charAt(pos);
                            continue outer;
                        }
                        input = "";
                        totalLength = "".length();
                        chunkSize = '\r';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = input.substring(pos, pos + chunkSize);
                stage = 0;
            }
        }
    }

    public static void resetPending() {
        pendingLoads = -1;
    }

    public static void loadConfig(byte entries, short[] versions, int tileVer, int mapVer) {
        byte[] storedVersions;
        if ((storedVersions = Storage.read(strings[22])) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(storedVersions);
            DataInputStream dis = new DataInputStream(bais);
            try {
                mapVersion = dis.readInt();
                tileSetVersion = dis.readInt();
            } catch (java.io.IOException ioEx) {
                Helper.logError(strings[22]);
            }
        }

        pendingLoads = 0;
        images = new Image[entries];

        if (!readHeader()) {
            entryCount = entries;
            entryVersions = versions;
            tileSetVersion = -1;
            mapVersion = -1;
            for (int i = 0; i < entries; i++) {
                EventQueue.getInstance().requestLoad((short) i);
                pendingLoads++;
            }
        } else if (entryCount > 0) {
            for (int i = 0; i < entryCount && i < entries; i++) {
                byte[] imageBytes = Storage.read(strings[16].concat(String.valueOf(i)));
                images[i] = Storage.decodeImage(imageBytes);
            }
        }

        for (int k = 0; k < entryCount && k < entries; k++) {
            if (versions[k] != entryVersions[k]) {
                EventQueue.getInstance().requestLoad((short) k);
                pendingLoads++;
            }
        }

        if (entries - entryCount > 0) {
            short[] oldVersions = entryVersions;
            entryVersions = new short[versions.length];
            for (int i = 0; i < oldVersions.length; i++) {
                entryVersions[i] = oldVersions[i];
            }
            for (int i = entryCount; i < entries; i++) {
                EventQueue.getInstance().requestLoad((short) i);
                pendingLoads++;
            }
            entryCount = entries;
        }

        if (!loadTilesFromStore()) {
            tileSetVersion = tileVer;
            EventQueue.getInstance().onTileSetChanged();
            pendingLoads++;
        } else if (tileSetVersion != tileVer) {
            tileSetVersion = tileVer;
            EventQueue.getInstance().onTileSetChanged();
            pendingLoads++;
        }

        if (!loadDefsFromStore()) {
            mapVersion = mapVer;
            EventQueue.getInstance().onMapChanged();
            pendingLoads++;
        } else if (mapVersion != mapVer) {
            mapVersion = mapVer;
            EventQueue.getInstance().onMapChanged();
            pendingLoads++;
        }

        if (pendingLoads == 0) {
            EventQueue.getInstance().onLoadComplete();
        }

        Storage.flush();
    }

    public static void setImage(short entryIndex, short version, byte[] imageData) {
        if (entryIndex < 0 || images == null || entryVersions == null
                || entryIndex >= images.length || entryIndex >= entryVersions.length) {
            return;
        }
        pendingLoads--;
        entryVersions[entryIndex] = version;
        images[entryIndex] = Storage.decodeImage(imageData);

        try {
            Storage.write(strings[6].concat(String.valueOf(entryIndex)), imageData);
        } catch (Exception ignored) {}

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(bOut);
        try {
            dOut.writeByte(entryCount);
            dOut.writeInt(tileSetVersion);
            dOut.writeInt(mapVersion);

            for (int i = 0; i < entryCount; i++) {
                dOut.writeShort(entryVersions[i]);
            }

            byte[] bOutData = bOut.toByteArray();
            Storage.write(strings[15], bOutData);

            dOut.close();
        } catch (Exception ignored) {}

        if (pendingLoads == 0) {
            EventQueue.getInstance().onLoadComplete();
        }
    }

    public static void saveVersions() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(mapVersion);
            dos.writeInt(tileSetVersion);
            Storage.write(strings[2], baos.toByteArray());
            dos.close();
        } catch (Exception ignored) {
        }
    }

    private static void readDefs(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        short defCount = dis.readShort();
        if (defCount < 0) {
            throw new IOException();
        }
        ItemDef2[] defs = new ItemDef2[defCount];
        for (int index = 0; index < defCount; index++) {
            ItemDef2 def = defs[index] = new ItemDef2();
            def.id = dis.readByte();
            def.name = dis.readUTF();
            def.lowerName = def.name.toLowerCase();
            def.flags = new byte[2];
            def.flags[0] = dis.readByte();
            def.flags[1] = dis.readByte();
            def.power = dis.readShort();
            def.weight = dis.readShort();
            def.range[0] = dis.readShort();
            def.cost = dis.readShort();
            def.value = dis.readShort();
            def.stats = new short[8];
            for (int j = 0; j < def.stats.length; j++) {
                def.stats[j] = dis.readShort();
            }
        }

        short groupCount = dis.readShort();
        if (groupCount < 0) {
            throw new IOException();
        }
        groups = new GroupDef[groupCount];
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            GroupDef group = groups[groupIndex] = new GroupDef();
            group.id = dis.readByte();
            group.values[0] = dis.readShort();
        }

        for (int index = 0; index < defCount; index++) {
            defs[index].range[1] = dis.readShort();
        }

        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            groups[groupIndex].values[1] = dis.readShort();
        }

        short charDefCount = dis.readShort();
        charDefs = new Vector();
        for (int charDefIndex = 0; charDefIndex < charDefCount; charDefIndex++) {
            CharDef charDef = new CharDef();

            charDef.id = dis.readByte();
            charDef.name = dis.readUTF();
            charDef.description = dis.readUTF();

            charDef.extra[0] = dis.readInt();
            charDef.extra[1] = dis.readShort();
            charDef.hp = dis.readShort();
            charDef.mp = dis.readShort();

            for (int slotIndex = 0; slotIndex < 3; slotIndex++) {
                charDef.slots[slotIndex] = dis.readShort();
            }

            charDef.kind = dis.readByte();

            for (int tableRow = 0; tableRow < 3; tableRow++) {
                for (int tableCol = 0; tableCol < 12; tableCol++) {
                    charDef.table[tableRow][tableCol] = dis.readByte();
                }
            }

            charDef.group = dis.readByte();
            charDef.spawnX = dis.readShort();
            charDef.spawnY = dis.readShort();
            charDef.sprite = dis.readShort();

            charDefs.addElement(charDef);
        }

        messages = new Vector();
        byte messageCount = dis.readByte();
        for (int messageIndex = 0; messageIndex < messageCount; messageIndex++) {
            ItemDef msg = new ItemDef();
            msg.flag = true;

            msg.id = dis.readShort();
            msg.imageId = dis.readShort();
            msg.category = dis.readByte();
            msg.sub = dis.readByte();
            msg.label = dis.readUTF();
            msg.price = dis.readShort();
            msg.count = dis.readShort();

            messages.addElement(msg);
        }

        // These entries are read to advance the stream but are not kept.
        byte itemCount = dis.readByte();
        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
            ItemDef item = new ItemDef();
            item.flag = false;

            item.id = dis.readShort();
            item.imageId = dis.readShort();
            item.label = dis.readUTF();
            item.price = dis.readShort();
            item.count = dis.readShort();
        }

        byte defCount2 = dis.readByte();
        if (defCount2 < 0) {
            throw new IOException();
        }
        ItemDef2[] defs2 = new ItemDef2[defCount2];
        for (int defIndex = 0; defIndex < defCount2; defIndex++) {
            ItemDef2 def2 = defs2[defIndex] = new ItemDef2();
            def2.isExtended = true;

            def2.id = dis.readShort();
            def2.name = dis.readUTF();
            def2.lowerName = def2.name.toLowerCase();

            def2.power = dis.readShort();
            def2.range[0] = dis.readShort();
            def2.range[1] = dis.readShort();
            def2.rarity = dis.readShort();

            def2.value = dis.readShort();
            def2.kind = dis.readByte();

            def2.stats = new short[8];
            for (int statIdx = 0; statIdx < def2.stats.length; statIdx++) {
                def2.stats[statIdx] = dis.readShort();
            }
        }

        short zoneCount = dis.readShort();
        mapObjects = new Vector();
        for (int zoneIndex = 0; zoneIndex < zoneCount; zoneIndex++) {
            MapZone zone = new MapZone();

            zone.id = dis.readShort();
            zone.name = dis.readUTF();
            zone.x = dis.readShort();
            zone.y = dis.readShort();

            short pointCount = dis.readShort();
            if (pointCount < 0) {
                throw new IOException();
            }
            zone.xs = new short[pointCount];
            zone.ys = new short[pointCount];

            for (int pointIdx = 0; pointIdx < pointCount; pointIdx++) {
                zone.xs[pointIdx] = dis.readShort();
                zone.ys[pointIdx] = dis.readShort();
            }

            mapObjects.addElement(zone);
        }

        byte msgCount2 = dis.readByte();
        for (int msgIndex2 = 0; msgIndex2 < msgCount2; msgIndex2++) {
            ItemDef msg2 = new ItemDef();
            msg2.flag = false;

            msg2.id = dis.readShort();
            msg2.imageId = dis.readShort();
            msg2.label = dis.readUTF();
            msg2.price = dis.readInt();
            msg2.count = dis.readInt();

            messages.addElement(msg2);
        }

        objectDefs = new ItemDef2[defCount + defCount2];
        for (int defIndex = 0; defIndex < defCount; defIndex++) {
            objectDefs[defIndex] = defs[defIndex];
        }
        for (int defIndex = defCount; defIndex < defCount2 + defCount; defIndex++) {
            objectDefs[defIndex] = defs2[defIndex - defCount];
        }
    }

    public static void initRuntime() {
        AppContext.state = (int) (System.currentTimeMillis() % 6L);

        Clock.restart();
        Background.rebuild();
        HudController.reset();

        String titleShifted = App.shift(GameScreen.title, 8);
        GameScreen.title = strings[10].concat(String.valueOf(titleShifted));

        Session.sessionKey = new StringBuffer(String.valueOf(GameScreen.title))
                .append(AppContext.message).append(HudController.hudTrail)
                .append(App.shift(AppContext.label, -3)).toString();

        for (int i = 0; i < AppContext.label.length() + AppContext.message.length(); i++) {
            StringBuffer buffer = new StringBuffer(String.valueOf(Session.sessionKey));
            String partKey = new StringBuffer(String.valueOf(App.shift(AppContext.label, -3)))
                    .append(App.shift(AppContext.message, 2))
                    .append(App.shift(new StringBuffer(String.valueOf(Background.seed))
                            .append(i - 7).append("").toString(), -3))
                    .toString();

            int newIntValue = i - AppContext.state;
            String combinedKey = new StringBuffer(String.valueOf(partKey))
                    .append(GameScreen.title.substring(3)).append(strings[0]).toString();

            String property;
            String valRetrieved;
            if ((property = System.getProperty(combinedKey)) == null) {
                if (newIntValue % 2 == 0) {
                    valRetrieved = new StringBuffer(String.valueOf(AppContext.message)).append(strings[11])
                            .append(AppContext.label).append(strings[1])
                            .append(AppContext.state * 82).append(strings[7])
                            .append(newIntValue).append(strings[17]).toString();
                } else if (newIntValue % 3 == 0) {
                    valRetrieved = new StringBuffer(String.valueOf(AppContext.message)).append(strings[18])
                            .append(AppContext.state).append(AppContext.label).append(strings[23])
                            .append(AppContext.state * 93).append(newIntValue).append(strings[12]).toString();
                } else {
                    valRetrieved = new StringBuffer(String.valueOf(AppContext.message)).append(strings[4])
                            .append(AppContext.label).append(AppContext.state).append(strings[21])
                            .append(AppContext.state * 121).append(strings[8]).append(newIntValue)
                            .append(strings[19]).toString();
                }
                String prevMapPart = LoginScreen.pendingText;
                LoginScreen.pendingText = new StringBuffer(String.valueOf(prevMapPart))
                        .append(AppContext.label).toString();
            } else {
                String prevMapPart = LoginScreen.pendingText;
                LoginScreen.pendingText = new StringBuffer(String.valueOf(prevMapPart))
                        .append(Background.seed).toString();
                valRetrieved = new StringBuffer(strings[24]).append(AppContext.label).append("")
                        .append(App.shift(property, AppContext.state))
                        .append(newIntValue).append(strings[5]).toString();
            }

            Session.sessionKey = buffer.append(valRetrieved).toString();

            String appendedTrail = HudController.hudTrail;
            HudController.hudTrail = new StringBuffer(String.valueOf(appendedTrail))
                    .append(Session.sessionKey.substring(0, 2)).toString();
        }

        Background.rebuild();
    }

    public static void loadRecords(byte[] recordData) throws IOException {
        pendingLoads--;
        readDefs(recordData);
        Storage.write(strings[20], recordData);
        if (pendingLoads == 0) {
            EventQueue.getInstance().onLoadComplete();
        }
    }

    private static boolean loadDefsFromStore() {
        byte[] storedData;
        if ((storedData = Storage.read(strings[9])) == null) {
            return false;
        }
        try {
            readDefs(storedData);
        } catch (Exception ex) {
            Helper.logError(strings[20]);
            return false;
        }
        return true;
    }

    private static void readTiles(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        short count = dis.readShort();
        Vector tileVector = new Vector();
        short maxId = 0;

        for (int i = 0; i < count; i++) {
            TileDef tile = new TileDef();
            tile.id = dis.readShort();
            if (tile.id < 0) {
                throw new IOException();
            }
            if (tile.id > maxId) {
                maxId = tile.id;
            }
            tile.image = dis.readShort();
            tile.tileX = dis.readByte();
            tile.tileY = dis.readByte();
            tile.width = dis.readByte();
            tile.height = dis.readByte();

            tileVector.addElement(tile);
        }

        tiles = new TileDef[maxId + 1];

        for (int i = 0; i < count; i++) {
            TileDef tile = (TileDef) tileVector.elementAt(i);
            tiles[tile.id] = tile;
        }
    }

    public static void loadTiles(byte[] data) throws IOException {
        pendingLoads--;
        readTiles(data);
        Storage.write(strings[3], data);
        if (pendingLoads == 0) {
            EventQueue.getInstance().onLoadComplete();
        }
    }

    private static boolean loadTilesFromStore() {
        byte[] tileData;
        if ((tileData = Storage.read(strings[14])) == null) {
            return false;
        }
        try {
            readTiles(tileData);
        } catch (Exception ex) {
            Helper.logError(strings[3]);
            return false;
        }
        return true;
    }

    private static boolean readHeader() {
        java.io.DataInputStream dis;
        if ((dis = Helper.openStream(strings[13])) == null) {
            return false;
        }

        try {
            entryCount = dis.readByte();
            tileSetVersion = dis.readInt();
            mapVersion = dis.readInt();
            entryVersions = new short[entryCount];

            for (int i = 0; i < entryCount; i++) {
                entryVersions[i] = dis.readShort();
            }

            dis.close();
            return true;
        } catch (java.io.IOException ioEx) {
            Helper.logError(strings[15]);
        }

        return false;
    }

    public static GroupDef getGroup(int id) {
        for (int index = 0; index < groups.length; index++) {
            if (groups[index].id == id) {
                return groups[index];
            }
        }
        return null;
    }

    public static ItemDef2 getItemById(int id) {
        for (int index = 0; index < objectDefs.length; index++) {
            if (id == objectDefs[index].id) {
                return objectDefs[index];
            }
        }
        return null;
    }

    public static CharDef getCharDef(int id) {
        int size = charDefs.size();
        for (int index = 0; index < size; index++) {
            CharDef def;
            if ((def = (CharDef) charDefs.elementAt(index)).id == id) {
                return def;
            }
        }
        return null;
    }

    public static ItemDef2 findItemById(int id) {
        for (int index = 0; index < objectDefs.length; index++) {
            if (objectDefs[index].id == id) {
                return objectDefs[index];
            }
        }
        return null;
    }

    public static void drawImage(Graphics g, int imageId, int x, int y, int anchor) {
        if (getCachedValue((short) imageId).timestamp != -1) {
            g.drawImage(getCachedValue((short) imageId).image, x, y, anchor);
        }
    }

    public static CacheEntry getCachedValue(short key) {
        CacheEntry entry;
        if ((entry = (CacheEntry) valueCache.get(String.valueOf(key))) == null) {
            entry = new CacheEntry();
            valueCache.put(String.valueOf(key), entry);
            EventQueue.getInstance().requestValue(key);
        } else if (entry.timestamp >= 0) {
            entry.timestamp = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    // Once the cache holds more than 50 entries, drops those idle longer than the timeout.
    public static void pruneCache() {
        if (valueCache.size() > 50) {
            Enumeration e = valueCache.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                CacheEntry entry;
                if ((entry = (CacheEntry) valueCache.get(key)).timestamp != -1
                        && System.currentTimeMillis() / 1000L - entry.timestamp > App.cacheTimeout) {
                    valueCache.remove(key);
                }
            }
        }
    }

    public static MapZone getMapZone(short id) {
        for (int i = 0; i < mapObjects.size(); i++) {
            MapZone zone;
            if ((zone = (MapZone) mapObjects.elementAt(i)).id == id) {
                return zone;
            }
        }
        return null;
    }

    private static char[] prepChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 27);
        }

        return chars;
    }

    private static String decodeString(char[] encodedChars) {
        for (int i = 0; i < encodedChars.length; i++) {
            int xorKey;

            switch (i % 7) {
                case 0:
                    xorKey = 45;
                    break;
                case 1:
                    xorKey = 23;
                    break;
                case 2:
                    xorKey = 125;
                    break;
                case 3:
                    xorKey = 108;
                    break;
                case 4:
                    xorKey = 103;
                    break;
                case 5:
                    xorKey = 109;
                    break;
                default:
                    xorKey = 27;
                    break;
            }

            encodedChars[i] = (char) (encodedChars[i] ^ xorKey);
        }

        return new String(encodedChars);
    }

    public static void clears() {
        entryCount = 0;
        entryVersions = null;
        tileSetVersion = 0;
        mapVersion = 0;
        tiles = null;
        objectDefs = null;
        images = null;
        groups = null;
        charDefs = null;
        messages = null;
        mapObjects = null;
        valueCache = null;
        pendingLoads = 0;
        strings = null;
    }
}
