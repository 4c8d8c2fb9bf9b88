/*
 * Keeps game data (tile entries, object, item and route definitions, and one image per slot) in
 * record storage and in step with version numbers and stamps given by the caller. loadState
 * restores what is stored and asks GameEvents to fetch each part that is missing or stale,
 * counting these requests in pendingLoads. updateSlot, storeTileEntries and storeDefinitions each
 * take one reply: they parse and persist the data, decrement the counter, and fire onAllLoaded
 * when it reaches zero. Parsed results sit in shared static fields that the lookup methods search
 * linearly, so parsing has to finish before any lookup. Record names come from a string table
 * built at class load, and clears wipes all of this state.
 */
package game2;

import game2.NorveFen.MainMidlet;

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
    /**
     * Number of slots whose versions are tracked; it comes from the state record or from
     * loadState, and it bounds the loops over slotVersions.
     */
    private static byte slotCount;
    /**
     * Version last stored for each slot, compared with the caller's versions to choose which slot
     * images to fetch again; cells added when the array grows stay 0 until updateSlot fills them.
     */
    private static short[] slotVersions;
    /**
     * Stamp compared with loadState's times1 to decide whether tile entries are fetched again.
     */
    private static int savedTimeA;
    /**
     * Stamp compared with loadState's times2 to decide whether definitions are fetched again.
     */
    private static int savedTimeB;
    /**
     * Indexed directly by tile id; ids absent from the data leave null cells.
     */
    public static TileEntry[] tilesById;
    /**
     * Base objects first, then extra objects, as assembled at the end of parseDefinitions.
     */
    public static GameObject2[] objects;
    /**
     * One image per slot index, sized by loadState's count.
     */
    public static Image[] images;
    private static SlotEntry[] slots;
    public static Vector itemTypes;
    public static Vector spawnPoints;
    public static Vector routes;
    /**
     * Keyed by the decimal string of a short id and trimmed by trimCache.
     */
    public static Hashtable cache;
    /**
     * Outstanding fetch requests; -1 means no load is running, and reaching 0 (at the end of
     * loadState or after a decrement) fires onAllLoaded.
     */
    public static int pendingLoads;
    /**
     * Table of 25 decoded strings that supplies record names and key fragments.
     */
    private static String[] strings;

    static {
        Static.regClass(44);
        // Must run during class initialisation, because every record name and the containers used
        // by the other methods come from it.
        cinitclone();
    }

    // Decodes the string table: each chunk is length-prefixed and XOR-encoded.
    public static void cinitclone() {
        // Each decoded chunk fills the next index, in stream order.
        String[] strs = new String[25];
        int index = 0;
        String source = "";
        int length = "".length();
        int step = 2;
        int pos = -1;
        outer:
        while (true) {
            pos++;
            // The chunk length is step: a fixed start value for the first chunk, then the
            // character that follows each chunk.
            String chunk = source.substring(pos, pos + step);
            int i = -1;
            while (true) {
                char[] xored = toXorChars(chunk);
                String decoded = xorDecode(xored);
                // i is -1 while the first source is read and 0 while the second is read; it
                // decides whether running out of input switches sources or finishes.
                switch (i) {
                    case 0:
                        strs[index++] = decoded;
                        pos += step;
                        if (pos < length) {
                            step = source.charAt(pos);
                            break;
                        }
                        // The table is published and empty containers are created only after both
                        // sources are used up; pendingLoads starts at -1.
                        strings = strs;
                        itemTypes = new Vector();
                        spawnPoints = new Vector();
                        routes = new Vector();
                        cache = new Hashtable();
                        pendingLoads = -1;
                        return;
                    default:
                        strs[index++] = decoded;
                        pos += step;
                        if (pos < length) {
                            step = source.charAt(pos);
                            continue outer;
                        }
                        // First source used up: switch to the second source with a first chunk of
                        // length 13, then fall through to read that chunk with i set to 0.
                        source = "";
                        length = "".length();
                        step = 13;
                        pos = -1;
                        break;
                }
                pos++;
                chunk = source.substring(pos, pos + step);
                i = 0;
            }
        }
    }

    /**
     * At -1, stray replies decrement to -2 and below and never reach zero, so onAllLoaded stays
     * quiet until loadState sets the counter back to 0.
     */
    public static void resetPending() {
        pendingLoads = -1;
    }

    /**
     * Expects versions to hold at least count entries, because slots are compared index by index
     * up to count.
     */
    public static void loadState(byte count, short[] versions, int times1, int times2) {
        byte[] data;
        // The stamps are read B first, then A, the order saveTimes writes them; a read failure is
        // reported and leaves the stamps unchanged.
        if ((data = MathUtil.loadRecord(strings[22])) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                savedTimeB = dis.readInt();
                savedTimeA = dis.readInt();
            } catch (IOException e) {
                ErrorHandler.reportError(strings[22]);
            }
        }
        // Counting starts here: every request below adds one, and the matching store method takes
        // one away.
        pendingLoads = 0;
        images = new Image[count];
        // With no stored state, every slot is requested. slotVersions becomes the same array as
        // versions, so the comparison loop below finds no difference and each slot is requested
        // only once. The -1 stamps force tile entries and definitions to be fetched again unless
        // the caller's stamp is also -1.
        if (!tryLoadState()) {
            slotCount = count;
            slotVersions = versions;
            savedTimeA = -1;
            savedTimeB = -1;
            for (int i = 0; i < count; i++) {
                GameEvents.getInstance().requestSlot((short) i);
                pendingLoads++;
            }
        } else if (slotCount > 0) {
            for (int i = 0; i < slotCount && i < count; i++) {
                byte[] img = MathUtil.loadRecord(new StringBuffer(String.valueOf(strings[16])).append(i).toString());
                images[i] = MathUtil.createImage(img);
            }
        }

        // Example: stored versions {1,1,1} against the caller's {1,2,1} requests only slot 1 and
        // raises pendingLoads by one.
        for (int i = 0; i < slotCount && i < count; i++) {
            if (versions[i] != slotVersions[i]) {
                GameEvents.getInstance().requestSlot((short) i);
                pendingLoads++;
            }
        }

        // Growth example: 3 stored slots and count 5 keep the versions of slots 0 to 2, request
        // slots 3 and 4, add 2 to pendingLoads and set slotCount to 5.
        if (count - slotCount > 0) {
            short[] old = slotVersions;
            slotVersions = new short[versions.length];
            for (int i = 0; i < old.length; i++) {
                slotVersions[i] = old[i];
            }
            for (int i = slotCount; i < count; i++) {
                GameEvents.getInstance().requestSlot((short) i);
                pendingLoads++;
            }
            slotCount = count;
        }

        // The stamp is updated before the reply arrives, so the next save records the caller's
        // value.
        if (!tryLoadTileEntries()) {
            savedTimeA = times1;
            GameEvents.getInstance().requestTileEntries();
            pendingLoads++;
        } else if (savedTimeA != times1) {
            savedTimeA = times1;
            GameEvents.getInstance().requestTileEntries();
            pendingLoads++;
        }

        if (!tryLoadDefinitions()) {
            savedTimeB = times2;
            GameEvents.getInstance().requestDefinitions();
            pendingLoads++;
        } else if (savedTimeB != times2) {
            savedTimeB = times2;
            GameEvents.getInstance().requestDefinitions();
            pendingLoads++;
        }

        // When nothing had to be fetched, no reply will ever decrement the counter, so completion
        // is signalled here.
        if (pendingLoads == 0) {
            GameEvents.getInstance().onAllLoaded();
        }
        MathUtil.closeStore();
    }

    /**
     * Ids outside either array are dropped without touching pendingLoads.
     */
    public static void updateSlot(short id, short version, byte[] data) {
        if (slotVersions == null || images == null || id < 0 || id >= slotVersions.length || id >= images.length) {
            return;
        }
        pendingLoads--;
        slotVersions[id] = version;
        images[id] = MathUtil.createImage(data);
        // A failed image save is swallowed, so the state record and the completion check still
        // run.
        try {
            MathUtil.saveRecord(new StringBuffer(String.valueOf(strings[6])).append(id).toString(), data);
        } catch (Exception e) {
        }
        // State record layout: byte slot count, int stamp A, int stamp B, then one short per slot;
        // tryLoadState reads this same layout.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(slotCount);
            dos.writeInt(savedTimeA);
            dos.writeInt(savedTimeB);
            for (int i = 0; i < slotCount; i++) {
                dos.writeShort(slotVersions[i]);
            }
            byte[] state = bos.toByteArray();
            MathUtil.saveRecord(strings[15], state);
            dos.close();
        } catch (Exception e) {
        }
        if (pendingLoads == 0) {
            GameEvents.getInstance().onAllLoaded();
        }
    }

    /**
     * Writes stamp B before stamp A, matching the read order in loadState; write errors are
     * ignored.
     */
    public static void saveTimes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(savedTimeB);
            dos.writeInt(savedTimeA);
            byte[] defs = bos.toByteArray();
            MathUtil.saveRecord(strings[2], defs);
            dos.close();
        } catch (Exception e) {
        }
    }

    /**
     * The blob is read in a fixed order: base objects, slot entries, a second range value for each
     * object, a second bound for each slot, item types, visible spawn points, discarded entries,
     * extra objects, routes, and extra spawn points.
     */
    private static void parseDefinitions(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        short objectCount = dis.readShort();
        // A negative count raises IOException instead of failing when the array is allocated, and
        // tryLoadDefinitions treats this as unusable data.
        if (objectCount < 0) {
            throw new IOException();
        }
        GameObject2[] gameObjects = new GameObject2[objectCount];
        for (int i = 0; i < objectCount; i++) {
            gameObjects[i] = new GameObject2();
            gameObjects[i].id = dis.readByte();
            gameObjects[i].name = dis.readUTF();
            // The lowercase copy is computed once here, so lookups need not lower-case the name
            // again.
            gameObjects[i].nameLower = gameObjects[i].name.toLowerCase();
            gameObjects[i].typeCodes = new byte[2];
            gameObjects[i].typeCodes[0] = dis.readByte();
            gameObjects[i].typeCodes[1] = dis.readByte();
            gameObjects[i].iconId = dis.readShort();
            gameObjects[i].level = dis.readShort();
            gameObjects[i].range[0] = dis.readShort();
            gameObjects[i].cost = dis.readShort();
            gameObjects[i].cooldown = dis.readShort();
            gameObjects[i].stats = new short[8];
            for (int j = 0; j < gameObjects[i].stats.length; j++) {
                gameObjects[i].stats[j] = dis.readShort();
            }
        }

        // This local hides the static slotCount; it counts slot entries, not image slots.
        short slotCount = dis.readShort();
        if (slotCount < 0) {
            throw new IOException();
        }
        // slots, itemTypes, spawnPoints and routes are replaced as soon as their sections are
        // read, while objects is assigned only at the end, so a failure partway through leaves the
        // earlier sections already replaced.
        slots = new SlotEntry[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new SlotEntry();
            slots[i].id = dis.readByte();
            slots[i].bounds[0] = dis.readShort();
        }

        // The stream keeps all second range values after the slot entries, so this pass has to
        // come after the slot section.
        for (int i = 0; i < objectCount; i++) {
            gameObjects[i].range[1] = dis.readShort();
        }

        for (int i = 0; i < slotCount; i++) {
            slots[i].bounds[1] = dis.readShort();
        }

        // A negative item count just skips the loop; no exception is raised.
        short itemCount = dis.readShort();
        itemTypes = new Vector();
        for (int i = 0; i < itemCount; i++) {
            ItemType item = new ItemType();
            item.id = dis.readByte();
            item.name = dis.readUTF();
            item.description = dis.readUTF();
            item.prices[0] = dis.readInt();
            item.prices[1] = dis.readShort();
            item.iconId = dis.readShort();
            item.level = dis.readShort();
            for (int j = 0; j < 3; j++) {
                item.stats[j] = dis.readShort();
            }
            item.type = dis.readByte();
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 12; k++) {
                    item.attributes[j][k] = dis.readByte();
                }
            }
            item.category = dis.readByte();
            item.duration = dis.readShort();
            item.cooldown = dis.readShort();
            item.range = dis.readShort();
            itemTypes.addElement(item);
        }

        spawnPoints = new Vector();
        byte spawnCount = dis.readByte();
        for (int i = 0; i < spawnCount; i++) {
            SpawnPoint spawn = new SpawnPoint();
            spawn.visible = true;
            spawn.x = dis.readShort();
            spawn.y = dis.readShort();
            spawn.direction = dis.readByte();
            spawn.type = dis.readByte();
            spawn.name = dis.readUTF();
            spawn.targetX = dis.readShort();
            spawn.targetY = dis.readShort();
            spawnPoints.addElement(spawn);
        }

        // These entries are read to advance the stream but are not kept.
        byte hiddenCount = dis.readByte();
        for (int i = 0; i < hiddenCount; i++) {
            SpawnPoint hidden = new SpawnPoint();
            hidden.visible = false;
            hidden.x = dis.readShort();
            hidden.y = dis.readShort();
            hidden.name = dis.readUTF();
            hidden.targetX = dis.readShort();
            hidden.targetY = dis.readShort();
        }

        // The count is a signed byte, so at most 127 extra objects.
        byte extraObjectCount = dis.readByte();
        if (extraObjectCount < 0) {
            throw new IOException();
        }
        GameObject2[] extraObjects = new GameObject2[extraObjectCount];
        for (int i = 0; i < extraObjectCount; i++) {
            extraObjects[i] = new GameObject2();
            // Extra objects are flagged, and their id is read as a short, whereas base objects
            // read a byte.
            extraObjects[i].isExtra = true;
            extraObjects[i].id = dis.readShort();
            extraObjects[i].name = dis.readUTF();
            extraObjects[i].nameLower = extraObjects[i].name.toLowerCase();
            extraObjects[i].iconId = dis.readShort();
            extraObjects[i].range[0] = dis.readShort();
            extraObjects[i].range[1] = dis.readShort();
            extraObjects[i].duration = dis.readShort();
            extraObjects[i].cooldown = dis.readShort();
            extraObjects[i].category = dis.readByte();
            extraObjects[i].stats = new short[8];
            for (int j = 0; j < extraObjects[i].stats.length; j++) {
                extraObjects[i].stats[j] = dis.readShort();
            }
        }

        short routeCount = dis.readShort();
        routes = new Vector();
        for (int i = 0; i < routeCount; i++) {
            RouteEntry routeEntry = new RouteEntry();
            routeEntry.id = dis.readShort();
            routeEntry.name = dis.readUTF();
            routeEntry.x = dis.readShort();
            routeEntry.y = dis.readShort();
            short pointCount = dis.readShort();
            if (pointCount < 0) {
                throw new IOException();
            }
            routeEntry.pointsX = new short[pointCount];
            routeEntry.pointsY = new short[pointCount];
            for (int j = 0; j < pointCount; j++) {
                routeEntry.pointsX[j] = dis.readShort();
                routeEntry.pointsY[j] = dis.readShort();
            }
            routes.addElement(routeEntry);
        }

        // These entries are hidden, and their targets are stored as ints in the stream, unlike the
        // shorts in the first spawn section.
        byte extraSpawnCount = dis.readByte();
        for (int i = 0; i < extraSpawnCount; i++) {
            SpawnPoint sp = new SpawnPoint();
            sp.visible = false;
            sp.x = dis.readShort();
            sp.y = dis.readShort();
            sp.name = dis.readUTF();
            sp.targetX = dis.readInt();
            sp.targetY = dis.readInt();
            spawnPoints.addElement(sp);
        }

        // Example: 3 base and 2 extra objects give indices 0 to 2 for base objects and 3 to 4 for
        // extra ones.
        objects = new GameObject2[objectCount + extraObjectCount];
        for (int i = 0; i < objectCount; i++) {
            objects[i] = gameObjects[i];
        }
        for (int i = objectCount; i < extraObjectCount + objectCount; i++) {
            objects[i] = extraObjects[i - objectCount];
        }
    }

    // Builds the session key from device properties and scrambled client values.
    public static void buildSessionKey() {
        // The counter falls in the range 0 to 5 and later chooses suffix formats and scrambling.
        MainMidlet.counter = (int) (System.currentTimeMillis() % 6L);
        Level.prepare();
        CryptoHelper.reset();
        SaveFile.prepare();
        // Later code uses substring(3), which drops the first three characters of this rebuilt
        // session id.
        String gameId = GameCanvas.scramble(GameScreen.sessionId, 8);
        GameScreen.sessionId = new StringBuffer(strings[10]).append(gameId).toString();
        String rawKey = new StringBuffer(String.valueOf(GameScreen.sessionId))
            .append(MainMidlet.version)
            .append(SaveFile.checksum)
            .append(GameCanvas.scramble(MainMidlet.lastMessage, -3))
            .toString();
        ConnectionBuffer.sessionKey = rawKey;

        // The number of iterations is the sum of both lengths: for example, a 4-character message
        // and a 3-character version give 7 rounds.
        for (int i = 0; i < MainMidlet.lastMessage.length() + MainMidlet.version.length(); i++) {
            String suffix;
            // The property name changes with i through the seed-based part, so each round may look
            // up a different system property.
            String property = System.getProperty(new StringBuffer()
                .append(GameCanvas.scramble(MainMidlet.lastMessage, -3))
                .append(GameCanvas.scramble(MainMidlet.version, 2))
                .append(GameCanvas.scramble(new StringBuffer(String.valueOf(CryptoHelper.seed)).append(i - 7).toString(), -3))
                .append(GameScreen.sessionId.substring(3))
                .append(strings[0])
                .toString());
            // When the property is absent, offset chooses the format: even gives the first,
            // otherwise a multiple of 3 gives the second, and the rest give the third. With
            // counter 2, i=4 gives offset 2 (first), i=5 gives 3 (second) and i=3 gives 1 (third);
            // for negative offsets, -2 gives the first and -1 the third.
            int offset = i - MainMidlet.counter;
            if (property == null) {
                if (offset % 2 == 0) {
                    suffix = new StringBuffer(String.valueOf(MainMidlet.version))
                        .append(strings[11])
                        .append(MainMidlet.lastMessage)
                        .append(strings[1])
                        .append(MainMidlet.counter * 82)
                        .append(strings[7])
                        .append(offset)
                        .append(strings[17])
                        .toString();
                } else if (offset % 3 == 0) {
                    suffix = new StringBuffer(String.valueOf(MainMidlet.version))
                        .append(strings[18])
                        .append(MainMidlet.counter)
                        .append(MainMidlet.lastMessage)
                        .append(strings[23])
                        .append(MainMidlet.counter * 93)
                        .append(offset)
                        .append(strings[12])
                        .toString();
                } else {
                    suffix = new StringBuffer(String.valueOf(MainMidlet.version))
                        .append(strings[4])
                        .append(MainMidlet.lastMessage)
                        .append(MainMidlet.counter)
                        .append(strings[21])
                        .append(MainMidlet.counter * 121)
                        .append(strings[8])
                        .append(offset)
                        .append(strings[19])
                        .toString();
                }
                // The cached token grows by the message when the property is missing and by the
                // seed when it is present.
                LoginScreen.cachedToken = new StringBuffer(String.valueOf(LoginScreen.cachedToken))
                    .append(MainMidlet.lastMessage)
                    .toString();
            } else {
                LoginScreen.cachedToken = new StringBuffer(String.valueOf(LoginScreen.cachedToken))
                    .append(CryptoHelper.seed)
                    .toString();
                suffix = new StringBuffer(strings[24])
                    .append(MainMidlet.lastMessage)
                    .append("")
                    .append(GameCanvas.scramble(property, MainMidlet.counter))
                    .append(offset)
                    .append(strings[5])
                    .toString();
            }
            ConnectionBuffer.sessionKey = new StringBuffer(String.valueOf(ConnectionBuffer.sessionKey))
                .append(suffix)
                .toString();
            // The key always begins with the session id, so each round adds the same two leading
            // characters to the checksum; this needs a key of at least two characters.
            SaveFile.checksum = new StringBuffer(String.valueOf(SaveFile.checksum))
                .append(ConnectionBuffer.sessionKey.substring(0, 2))
                .toString();
        }
        CryptoHelper.reset();
    }

    /**
     * The counter is decremented before parsing; if parsing throws, the raw data is not saved and
     * the completion check is skipped.
     */
    public static void storeDefinitions(byte[] data) throws IOException {
        pendingLoads--;
        parseDefinitions(data);
        // The raw bytes are saved so that a later tryLoadDefinitions can parse them again without
        // fetching.
        MathUtil.saveRecord(strings[20], data);
        if (pendingLoads == 0) {
            GameEvents.getInstance().onAllLoaded();
        }
    }

    /**
     * Returns false when there is no record or the record fails to parse, and loadState then
     * requests fresh definitions.
     */
    private static boolean tryLoadDefinitions() {
        byte[] data;
        if ((data = MathUtil.loadRecord(strings[9])) == null) {
            return false;
        } else {
            try {
                parseDefinitions(data);
                return true;
            } catch (Exception e) {
                ErrorHandler.reportError(strings[20]);
                return false;
            }
        }
    }

    /**
     * A negative tile id raises IOException; when ids repeat, the later entry takes the array
     * cell.
     */
    private static void parseTileEntries(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        short count = dis.readShort();
        short maxId = 0;
        Vector entries = new Vector();

        for (int i = 0; i < count; i++) {
            TileEntry tile = new TileEntry();
            tile.id = dis.readShort();
            if (tile.id < 0) {
                throw new IOException();
            }
            if (tile.id > maxId) {
                maxId = tile.id;
            }
            tile.imageId = dis.readShort();
            tile.x = dis.readByte();
            tile.y = dis.readByte();
            tile.width = dis.readByte();
            tile.height = dis.readByte();
            entries.addElement(tile);
        }

        // Example: ids 2 and 5 give an array of length 6 with cells 0, 1, 3 and 4 null; a count of
        // 0 gives one null cell.
        tilesById = new TileEntry[maxId + 1];
        for (int i = 0; i < count; i++) {
            TileEntry tile = (TileEntry) entries.elementAt(i);
            tilesById[tile.id] = tile;
        }
    }

    public static void storeTileEntries(byte[] data) throws IOException {
        pendingLoads--;
        parseTileEntries(data);
        MathUtil.saveRecord(strings[3], data);
        if (pendingLoads == 0) {
            GameEvents.getInstance().onAllLoaded();
        }
    }

    /**
     * Same contract as tryLoadDefinitions: no record or a parse failure returns false, and
     * loadState then requests the tile entries.
     */
    private static boolean tryLoadTileEntries() {
        byte[] data;
        if ((data = MathUtil.loadRecord(strings[14])) == null) {
            return false;
        } else {
            try {
                parseTileEntries(data);
                return true;
            } catch (Exception e) {
                ErrorHandler.reportError(strings[3]);
                return false;
            }
        }
    }

    /**
     * Reads the layout that updateSlot writes; on success it sets slotCount, both stamps and
     * slotVersions.
     */
    private static boolean tryLoadState() {
        DataInputStream dis;
        if ((dis = ErrorHandler.openStream(strings[13])) == null) {
            return false;
        } else {
            try {
                slotCount = dis.readByte();
                savedTimeA = dis.readInt();
                savedTimeB = dis.readInt();
                slotVersions = new short[slotCount];
                for (int i = 0; i < slotCount; i++) {
                    slotVersions[i] = dis.readShort();
                }
                dis.close();
                return true;
            } catch (IOException e) {
                ErrorHandler.reportError(strings[15]);
                return false;
            }
        }
    }

    /**
     * Needs slots to have been set by parseDefinitions; returns the first match, or null.
     */
    public static SlotEntry getSlotById(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].id == id) {
                return slots[i];
            }
        }
        return null;
    }

    /**
     * Linear scan of objects, base then extra, that returns the first id match or null; objects
     * must already be set.
     */
    public static GameObject2 findObjectByKey(int id) {
        for (int i = 0; i < objects.length; i++) {
            if (id == objects[i].id) {
                return objects[i];
            }
        }
        return null;
    }

    /**
     * Returns the first item type with the id, or null.
     */
    public static ItemType getItemType(int id) {
        int count = itemTypes.size();
        for (int i = 0; i < count; i++) {
            ItemType item = (ItemType) itemTypes.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan as findObjectByKey: the first object with the id, or null.
     */
    public static GameObject2 findObjectById(int id) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].id == id) {
                return objects[i];
            }
        }
        return null;
    }

    /**
     * The first lookup may create the entry and request it; the image is drawn only when
     * lastAccess is not -1, and the second lookup refreshes the access time again.
     */
    public static void drawSlotImage(Graphics graphics, int slotId, int x, int y, int anchor) {
        if (getCachedEntry((short) slotId).lastAccess != -1) {
            graphics.drawImage(getCachedEntry((short) slotId).image, x, y, anchor);
        }
    }

    /**
     * On a miss, an entry is created, stored and requested at once; on a hit, only a non-negative
     * lastAccess is refreshed to the current second, so entries at -1 stay at -1.
     */
    public static CachedEntry getCachedEntry(short id) {
        CachedEntry entry;
        if ((entry = (CachedEntry) cache.get(String.valueOf(id))) == null) {
            entry = new CachedEntry();
            cache.put(String.valueOf(id), entry);
            GameEvents.getInstance().requestCachedEntry(id);
        } else if (entry.lastAccess >= 0) {
            entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    /**
     * Runs only above 50 entries; it removes entries older than cacheTimeout seconds and keeps
     * those at -1. Example: timeout 60 with lastAccess 1000 at second 1061 gives an age of 61, so
     * the entry is removed.
     */
    public static void trimCache() {
        if (cache.size() > 50) {
            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CachedEntry entry;
                if ((entry = (CachedEntry) cache.get(key)).lastAccess != -1 &&
                    System.currentTimeMillis() / 1000L - entry.lastAccess > GameCanvas.cacheTimeout) {
                    cache.remove(key);
                }
            }
        }
    }

    /**
     * Returns the first route with the id, or null.
     */
    public static RouteEntry getRoute(short id) {
        for (int i = 0; i < routes.size(); i++) {
            RouteEntry route = (RouteEntry) routes.elementAt(i);
            if (route.id == id) {
                return route;
            }
        }
        return null;
    }

    /**
     * Only single-character strings get this extra XOR before xorDecode; longer strings pass
     * through unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 27);
        }
        return chars;
    }

    /**
     * XORs the array in place with a key that repeats every seven characters, so index 7 uses the
     * same key as index 0.
     */
    private static String xorDecode(char[] data) {
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            int key = 0;
            switch (i % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 108;
                    break;
                case 4:
                    key = 103;
                    break;
                case 5:
                    key = 109;
                    break;
                case 6:
                    key = 27;
                    break;
            }
            data[i] = (char) (c ^ key);
        }
        return new String(data);
    }

    /**
     * The string table and cache become null too, so record loads and cache use fail until
     * cinitclone runs again; pendingLoads becomes 0 here, whereas resetPending uses -1.
     */
    public static void clears() {
        slotCount = 0;
        slotVersions = (short[]) null;
        savedTimeA = 0;
        savedTimeB = 0;
        tilesById = (TileEntry[]) null;
        objects = (GameObject2[]) null;
        images = (Image[]) null;
        slots = (SlotEntry[]) null;
        itemTypes = null;
        spawnPoints = null;
        routes = null;
        cache = null;
        pendingLoads = 0;
        strings = (String[]) null;
    }
}
