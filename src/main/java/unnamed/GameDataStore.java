/*
 * Holds the game's static reference data and keeps it in step with persisted records and server
 * replies. initStrings runs from the static initializer, and it must come before everything else
 * because every record key comes from its table. applyConfig compares the stored item states and
 * two version numbers with the values passed in. It loads whatever is current from the store, asks
 * LoadTracker for the rest and counts each request in pendingLoads. updateItem, loadEntries and
 * loadRecords each settle one request and persist it, and the one that brings the count to zero
 * fires onLoadComplete.
 */
package unnamed;

import NorveFen.NorveFen_2;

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

    static {Static.regClass(44);initStrings();}

    /**
     * Number of items whose state is tracked. As a byte it holds at most 127, the same range as
     * the count passed to applyConfig.
     */
    private static byte itemCount;

    /**
     * Per-item version values, compared index by index with the states given to applyConfig to
     * decide which item images must be requested again.
     */
    private static short[] itemStates;

    /**
     * headerA is compared with the entries argument of applyConfig and headerB with its records
     * argument, so each holds the version of the matching cached data.
     */
    private static int headerA, headerB;

    /**
     * Entries indexed directly by their id, as built by parseEntries; any slot with no matching id
     * is null.
     */
    public static EntryDef[] entryById;

    /**
     * Main item definitions followed by the extended ones, in that order.
     */
    public static ItemDef[] itemDefs;

    /**
     * Item images by item index, sized to the count given to applyConfig.
     */
    public static Image[] images;

    private static SlotDef[] slots;

    /**
     * Unit definitions, replaced as a whole each time records are parsed.
     */
    public static Vector units;

    public static Vector events;

    public static Vector groups;

    /**
     * Icon cache keyed by the decimal text of a short key; see getCachedEntry and pruneCache.
     */
    public static java.util.Hashtable cache;

    /**
     * Count of outstanding load requests. -1 means applyConfig has not started a round, and
     * reaching zero triggers onLoadComplete.
     */
    public static int pendingLoads;

    /**
     * Decoded table of 25 strings, used as record names and text fragments throughout the class.
     */
    private static String[] strings;

    // Decodes the packed string table, then sets up the shared containers.
    public static void initStrings() {
        // Twenty-five slots. index advances once per decoded segment across both encoded sources.
        String[] table = new String[25];
        int index = 0, pos = -1, cnt;

        String enc = "", s;
        char lk;
        int state;

        // cnt bounds the scan and lk is the length of the next segment. After each segment, the
        // character that follows gives the length of the next one.
        cnt = enc.length();
        lk = (char)2;

        outer:
        while (true) {
            pos += 1;
            s = enc.substring(pos, pos + lk);
            state = -1;
            // state -1 marks the first encoded source and state 0 the second. The switch decides
            // whether running past the end moves on to the next source or finishes.
            while (true) {
                String decoded = decodeChars(toMaskedChars(s));
                switch (state) {
                    case 0:
                        table[index++] = decoded;
                        pos += lk;
                        if (pos < cnt) {
                            lk = enc.charAt(pos);
                            break;
                        }
                        // The table and the shared containers are published only once every
                        // segment is decoded, and pendingLoads stays -1 until applyConfig runs.
                        strings = table;
                        units = new Vector();
                        events = new Vector();
                        groups = new Vector();
                        cache = new java.util.Hashtable();
                        pendingLoads = -1;
                        return;
                    // End of the first source: the second is loaded, pos and lk are reset, and
                    // control falls out of the switch to read its first segment with state 0.
                    default:
                        table[index++] = decoded;
                        pos += lk;
                        if (pos < cnt) {
                            lk = enc.charAt(pos);
                            continue outer;
                        }
                        enc = "";
                        cnt = enc.length();
                        lk = (char)13;
                        pos = -1;
                        break;
                }
                pos += 1;
                s = enc.substring(pos, pos + lk);
                state = 0;
            }
        }
    }

    /**
     * Marks no load round as active, the same value initStrings leaves.
     */
    public static void resetPending() { pendingLoads = -1; }

    /**
     * Starts a load round: it restores cached data, requests whatever is missing or out of date,
     * and counts those requests in pendingLoads. count and states describe the current items;
     * entries and records are the current versions of the two data sets. states must be at least
     * as long as count and as any stored state list, because it is both indexed and copied into.
     */
    public static void applyConfig(byte count, short[] states, int entries, int records) {
        // The two versions are read in the order saveState writes them. A record that cannot be
        // read is deleted.
        byte[] header = RecordStore.read(strings[22]);
        if (header != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(header);
            DataInputStream dis = new DataInputStream(bis);
            try {
                headerB = dis.readInt();
                headerA = dis.readInt();
            } catch (IOException e) {
                Dialogs.deleteRecord(strings[22]);
            }
        }

        // Counting starts here, and each request below adds one.
        pendingLoads = 0;
        images = new Image[count];
        // When loadHeader succeeds, it replaces itemCount, itemStates, headerA and headerB,
        // overriding the values just read.
        boolean hasHeader = loadHeader();

        if (hasHeader) {
            if (itemCount > 0) {
                // Only indices present in both the stored list and the new count get a cached
                // image.
                for (int i = 0; i < itemCount && i < count; i++) {
                    byte[] data = RecordStore.read(strings[16] + i);
                    images[i] = RecordStore.createImage(data);
                }
            }
        } else {
            // With no stored state, the new states are adopted and every image is requested.
            // Because itemStates is now states and itemCount equals count, the comparison loop
            // finds no differences and the growth step is skipped.
            itemCount = count;
            itemStates = states;
            headerA = -1;
            headerB = -1;
            for (int i = 0; i < count; i++) {
                LoadTracker.getInstance().requestItem((short) i);
                ++pendingLoads;
            }
        }

        // An item whose stored state differs from the new one is requested again; for example,
        // stored 4 and new 5 at index 2 requests item 2.
        for (int i = 0; i < itemCount && i < count; i++) {
            if (states[i] != itemStates[i]) {
                LoadTracker.getInstance().requestItem((short) i);
                ++pendingLoads;
            }
        }

        // When there are more items than were stored, itemStates grows, keeps its old values, and
        // only the new indices are requested. With itemCount 3 and count 5, items 3 and 4 are
        // requested and itemCount becomes 5; the new slots stay 0 until updateItem fills them.
        if (count - itemCount > 0) {
            short[] old = itemStates;
            itemStates = new short[states.length];
            System.arraycopy(old, 0, itemStates, 0, old.length);
            for (int i = itemCount; i < count; i++) {
                LoadTracker.getInstance().requestItem((short) i);
                ++pendingLoads;
            }
            itemCount = count;
        }

        // Entries are requested when no cached copy parses or when its version differs from
        // entries. The new version is recorded before the reply arrives.
        boolean hasEntries = tryLoadEntries();
        if (!hasEntries) {
            headerA = entries;
            LoadTracker.getInstance().requestEntries();
            ++pendingLoads;
        } else {
            if (headerA != entries) {
                headerA = entries;
                LoadTracker.getInstance().requestEntries();
                ++pendingLoads;
            }
        }

        // Records follow the same rule as entries, tracked in headerB.
        boolean hasRecords = tryLoadRecords();
        if (!hasRecords) {
            headerB = records;
            LoadTracker.getInstance().requestRecords();
            ++pendingLoads;
        } else {
            if (headerB != records) {
                headerB = records;
                LoadTracker.getInstance().requestRecords();
                ++pendingLoads;
            }
        }

        // If everything was already current, no reply will come, so completion is signalled here.
        if (pendingLoads == 0) LoadTracker.getInstance().onLoadComplete();

        RecordStore.close();
    }

    /**
     * Settles one item request: it stores the state and the image, persists both, and signals
     * completion if this was the last outstanding request.
     */
    public static void updateItem(short idx, short state, byte[] imgData) {
        // An index outside either array is dropped before pendingLoads changes, so it does not
        // count as a settled request.
        if (itemStates == null || images == null || idx < 0 || idx >= itemStates.length || idx >= images.length) {
            return;
        }
        --pendingLoads;
        itemStates[idx] = state;
        images[idx] = RecordStore.createImage(imgData);
        // A failed write is ignored, and the image stays in memory for this session.
        try {RecordStore.write(strings[6] + idx, imgData);} catch (Exception e) { }
        // Rewrites the whole state list so that the next applyConfig sees this item as current.
        storeItemStates();
        if (pendingLoads == 0) LoadTracker.getInstance().onLoadComplete();
    }

    /**
     * Persists the two data versions, headerB first, which is the order applyConfig reads them
     * back in. Write failures are swallowed.
     */
    public static void saveState() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(headerB);
            dos.writeInt(headerA);
            RecordStore.write(strings[2], bos.toByteArray());
            dos.close();
        } catch (Exception e) { }
    }

    /**
     * Writes itemCount, headerA, headerB and then one short per item, the same layout loadHeader
     * reads.
     */
    private static void storeItemStates() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(itemCount);
            dos.writeInt(headerA);
            dos.writeInt(headerB);
            for (int i = 0; i < itemCount; i++) {
                dos.writeShort(itemStates[i]);
            }
            byte[] out = bos.toByteArray();
            RecordStore.write(strings[15], out);
            dos.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * pendingLoads is decremented before parsing. A reply that throws still counts as settled, but
     * it is neither stored nor followed by the completion check.
     */
    public static void loadRecords(byte[] data) throws IOException {
        --pendingLoads;
        parseRecords(data);
        RecordStore.write(strings[20], data);
        if (pendingLoads == 0) LoadTracker.getInstance().onLoadComplete();
    }

    /**
     * Reads the records format in a fixed order: main items, slots, a second value for each item
     * and slot, units, two event blocks, extended items, groups, a third event block, and finally
     * builds itemDefs. Reading any field out of order shifts every later read. A negative count of
     * items, slots, extended items or group members throws IOException.
     */
    private static void parseRecords(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        short itemDefCount = dis.readShort();
        if (itemDefCount < 0) throw new IOException();
        ItemDef[] itemArr = new ItemDef[itemDefCount];
        for (int i = 0; i < itemDefCount; i++) {
            itemArr[i] = new ItemDef();
            // Main items use a byte id, while extended items use a short id.
            itemArr[i].id = dis.readByte();
            itemArr[i].name = dis.readUTF();
            itemArr[i].lowerName = itemArr[i].name.toLowerCase();
            itemArr[i].flags = new byte[2];
            itemArr[i].flags[0] = dis.readByte();
            itemArr[i].flags[1] = dis.readByte();
            itemArr[i].iconId = dis.readShort();
            itemArr[i].level = dis.readShort();
            // values[0] is read here; values[1] for every item comes later, after the slot list.
            itemArr[i].values[0] = dis.readShort();
            itemArr[i].duration = dis.readShort();
            itemArr[i].weight = dis.readShort();
            itemArr[i].stats = new short[8];
            for (int j = 0; j < itemArr[i].stats.length; j++) {
                itemArr[i].stats[j] = dis.readShort();
            }
        }

        short slotCount = dis.readShort();
        if (slotCount < 0) throw new IOException();
        slots = new SlotDef[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new SlotDef();
            slots[i].id = dis.readByte();
            slots[i].bounds[0] = dis.readShort();
        }
        // Second pass: one short per main item, then one per slot, in the same order as the first
        // pass.
        for (int i = 0; i < itemDefCount; i++) itemArr[i].values[1] = dis.readShort();
        for (int i = 0; i < slotCount; i++) slots[i].bounds[1] = dis.readShort();

        short unitCount = dis.readShort();
        // units is replaced, so a reparse drops earlier entries. A negative unitCount reads no
        // units.
        units = new Vector();
        for (int i = 0; i < unitCount; i++) {
            UnitDef u = new UnitDef();
            u.id = dis.readByte();
            u.name = dis.readUTF();
            u.description = dis.readUTF();
            u.costs[0] = dis.readInt();
            u.costs[1] = dis.readShort();
            u.iconId = dis.readShort();
            u.level = dis.readShort();
            for (int j = 0; j < 3; j++) {
                u.skills[j] = dis.readShort();
            }
            u.type = dis.readByte();
            // The grid is 3 rows of 12 bytes, read row by row.
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 12; k++) {
                    u.grid[j][k] = dis.readByte();
                }
            }
            u.category = dis.readByte();
            u.attack = dis.readShort();
            u.defense = dis.readShort();
            u.speed = dis.readShort();
            units.addElement(u);
        }

        // events is rebuilt on every parse.
        events = new Vector();

        // Event block counts are signed bytes, so a negative count reads nothing.
        byte evCount = dis.readByte();
        for (int i = 0; i < evCount; i++) {
            EventDef ev = new EventDef();
            ev.primary = true;
            ev.id = dis.readShort();
            ev.targetId = dis.readShort();
            ev.type = dis.readByte();
            ev.subType = dis.readByte();
            ev.text = dis.readUTF();
            ev.start = dis.readShort();
            ev.end = dis.readShort();
            events.addElement(ev);
        }

        // This block has no type or subtype fields.
        byte evCount2 = dis.readByte();
        for (int i = 0; i < evCount2; i++) {
            EventDef ev = new EventDef();
            ev.primary = false;
            ev.id = dis.readShort();
            ev.targetId = dis.readShort();
            ev.text = dis.readUTF();
            ev.start = dis.readShort();
            ev.end = dis.readShort();
        }

        byte rawCount = dis.readByte();
        if (rawCount < 0) throw new IOException();
        ItemDef[] rawItems = new ItemDef[rawCount];
        for (int i = 0; i < rawCount; i++) {
            rawItems[i] = new ItemDef();
            // Extended items carry a short id, two values read together, a cooldown and a type.
            rawItems[i].extended = true;
            rawItems[i].id = dis.readShort();
            rawItems[i].name = dis.readUTF();
            rawItems[i].lowerName = rawItems[i].name.toLowerCase();
            rawItems[i].iconId = dis.readShort();
            rawItems[i].values[0] = dis.readShort();
            rawItems[i].values[1] = dis.readShort();
            rawItems[i].cooldown = dis.readShort();
            rawItems[i].weight = dis.readShort();
            rawItems[i].type = dis.readByte();
            rawItems[i].stats = new short[8];
            for (int j = 0; j < rawItems[i].stats.length; j++) {
                rawItems[i].stats[j] = dis.readShort();
            }
        }

        short gCount = dis.readShort();
        groups = new Vector();
        for (int i = 0; i < gCount; i++) {
            GroupDef g = new GroupDef();
            g.id = dis.readShort();
            g.name = dis.readUTF();
            g.iconId = dis.readShort();
            g.type = dis.readShort();
            short subCount = dis.readShort();
            if (subCount < 0) throw new IOException();
            g.itemIds = new short[subCount];
            g.amounts = new short[subCount];
            for (int j = 0; j < subCount; j++) {
                g.itemIds[j] = dis.readShort();
                g.amounts[j] = dis.readShort();
            }
            groups.addElement(g);
        }

        // The third block stores start and end as ints rather than shorts.
        byte evCount3 = dis.readByte();
        for (int i = 0; i < evCount3; i++) {
            EventDef ev = new EventDef();
            ev.primary = false;
            ev.id = dis.readShort();
            ev.targetId = dis.readShort();
            ev.text = dis.readUTF();
            ev.start = dis.readInt();
            ev.end = dis.readInt();
            events.addElement(ev);
        }

        // Main items come first, then extended ones. With 4 main and 2 extended, indices 4 and 5
        // hold extended items 0 and 1.
        itemDefs = new ItemDef[itemDefCount + rawCount];
        for (int i = 0; i < itemDefCount; i++) itemDefs[i] = itemArr[i];
        for (int i = itemDefCount; i < itemDefCount + rawCount; i++) {
            itemDefs[i] = rawItems[i - itemDefCount];
        }
    }

    /**
     * Builds Signature.value and Context.trail from Delay.token, the two NorveFen_2 texts,
     * EnvProbe.deviceInfo and system properties, and appends to LoginScreen.lastMessage.
     * NorveFen_2.counter is set first to a value from 0 to 5 taken from the clock, and it offsets
     * every index below.
     */
    public static void checkEnvironment() {
        NorveFen_2.counter = (int)(System.currentTimeMillis() % 6);
        Bootstrap.prepare();
        EnvProbe.refresh();
        Context.init();
        // Delay.token is rebuilt as a table prefix plus a scrambled form of itself, and the
        // signature starts from it.
        String p = Game.scramble(Delay.token, 8);
        Delay.token = strings[10] + p;
        Signature.value = Delay.token + NorveFen_2.lastText + Context.trail + Game.scramble(NorveFen_2.currentText,-3);
        // One pass per character of the two texts combined.
        for (int i = 0; i < NorveFen_2.currentText.length() + NorveFen_2.lastText.length(); i++) {
            // arrayIdx can be negative, and Java's % keeps the sign. With counter 4, i = 1 gives
            // -3, which is odd but divisible by 3, so it takes the second branch.
            int arrayIdx = i - NorveFen_2.counter;
            String key = new StringBuffer(String.valueOf(Game.scramble(NorveFen_2.currentText,-3))).append(Game.scramble(NorveFen_2.lastText,2)).append(Game.scramble(new StringBuffer(String.valueOf(EnvProbe.deviceInfo)).append(i-7).append("").toString(),-3)).append(Delay.token.substring(3)).toString();
            // The composed name is looked up as a system property. If there is no such property
            // the result is null, which selects one of the three formats below.
            key = System.getProperty(key + strings[0]);
            String partialKey;

            if (key == null) {
                // Even arrayIdx, including 0 and negative values, takes this branch first, so the
                // divisible-by-3 branch only sees odd values such as 3 or -3.
                if (arrayIdx % 2 == 0) {
                    partialKey = NorveFen_2.lastText + strings[11] + NorveFen_2.currentText +
                        strings[1] + (NorveFen_2.counter * 82) + strings[7] + arrayIdx + strings[17];
                }
                else if (arrayIdx % 3 == 0) {
                    partialKey = NorveFen_2.lastText + strings[18] + NorveFen_2.counter +
                        NorveFen_2.currentText + strings[23] + (NorveFen_2.counter * 93) + arrayIdx + strings[12];
                }
                else
                {
                    partialKey = NorveFen_2.lastText + strings[4] + NorveFen_2.currentText +
                        NorveFen_2.counter + strings[21] + (NorveFen_2.counter * 121) + strings[8] + arrayIdx + strings[19];
                }
                LoginScreen.lastMessage += NorveFen_2.currentText;
            }
            else
            {
                // When the property is set, its scrambled value goes into the fragment instead.
                LoginScreen.lastMessage += EnvProbe.deviceInfo;
                partialKey = strings[24] + NorveFen_2.currentText +
                    "" + Game.scramble(key,NorveFen_2.counter) + arrayIdx + strings[5];
            }
            Signature.value += partialKey;
            // Signature.value only grows by appending, so these are the same two characters on
            // every pass, and the trail gains that pair once per iteration.
            p = Signature.value.substring(0, 2);
            
            partialKey = Context.trail + p;
            Context.trail = partialKey;
        }
        // EnvProbe is refreshed again after the loop.
        EnvProbe.refresh();
    }

    /**
     * Restores records from the store. It returns false when none are stored or parsing fails, and
     * applyConfig then requests a fresh copy.
     */
    private static boolean tryLoadRecords() {
        byte[] d = RecordStore.read(strings[9]);
        if (d == null) return false;
        // A failed parse also deletes a stored record before reporting false.
        try {parseRecords(d);} catch (Exception e) {Dialogs.deleteRecord(strings[20]); return false;}
        return true;
    }

    /**
     * Reads a count followed by fixed-size entries and indexes them by id in an array sized to the
     * largest id plus one. For example, ids 3 and 7 give length 8 with the other slots null, and
     * zero entries give length 1. A negative count or id throws IOException, and with duplicate
     * ids the later entry wins.
     */
    private static void parseEntries(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        short entryCount = dis.readShort();
        if (entryCount < 0) throw new IOException();
        Vector tempList = new Vector();
        short maxId = 0;
        for (int i = 0; i < entryCount; i++) {
            EntryDef e = new EntryDef();
            e.id = dis.readShort();
            if (e.id < 0) throw new IOException();
            if (e.id > maxId) maxId = e.id;
            e.imageId = dis.readShort();
            e.x = dis.readByte();
            e.y = dis.readByte();
            e.width = dis.readByte();
            e.height = dis.readByte();
            tempList.addElement(e);
        }

        entryById = new EntryDef[maxId + 1];
        for (int i = 0; i < entryCount; i++) {
            EntryDef entry = (EntryDef) tempList.elementAt(i);
            entryById[entry.id] = entry;
        }
    }

    /**
     * Counts the same way as loadRecords: a parse failure throws after the decrement and skips
     * both the write and the completion check.
     */
    public static void loadEntries(byte[] data) throws IOException {
        --pendingLoads;
        parseEntries(data);
        RecordStore.write(strings[3], data);
        if (pendingLoads == 0) LoadTracker.getInstance().onLoadComplete();
    }

    /**
     * Restores entries from the store. It returns false when none are stored or parsing fails.
     */
    private static boolean tryLoadEntries() {
        byte[] data = RecordStore.read(strings[14]);
        if (data == null) return false;
        try {parseEntries(data);} catch (Exception e) {Dialogs.deleteRecord(strings[3]); return false;}
        return true;
    }

    /**
     * Reads the item list in the layout storeItemStates writes. It returns false when there is no
     * stream, and also when reading fails, in which case the record is deleted.
     */
    private static boolean loadHeader() {
        DataInputStream dis = Dialogs.openStream(strings[13]);
        if (dis == null) {
            return false;
        }
        try {
            itemCount = dis.readByte();
            headerA = dis.readInt();
            headerB = dis.readInt();
            // itemStates is sized to the stored count, so indexing up to itemCount stays within
            // it.
            itemStates = new short[itemCount];
            for (int i = 0; i < itemCount; i++) {
                itemStates[i] = dis.readShort();
            }
            dis.close();
        } catch (IOException e) {
            Dialogs.deleteRecord(strings[15]);
            return false;
        }
        return true;
    }

    /**
     * Linear scan that returns the first slot with this id, or null. parseRecords must have filled
     * slots first.
     */
    public static SlotDef findSlot(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].id == id) return slots[i];
        }
        return null;
    }

    /**
     * Linear scan over main and then extended items, returning the first with this id, or null.
     */
    public static ItemDef findItemDefById(int id) {
        for (int i = 0; i < itemDefs.length; i++) {
            if (id == itemDefs[i].id) return itemDefs[i];
        }
        return null;
    }

    /**
     * Linear scan of units, returning the first match or null.
     */
    public static UnitDef findUnit(int id) {
        int sz = units.size();
        for (int i = 0; i < sz; i++) {
            UnitDef u = (UnitDef) units.elementAt(i);
            if (u.id == id) return u;
        }
        return null;
    }

    /**
     * Same scan and match as findItemDefById.
     */
    public static ItemDef findItemDefByCode(int code) {
        for (int i = 0; i < itemDefs.length; i++) {
            if (itemDefs[i].id == code) return itemDefs[i];
        }
        return null;
    }

    /**
     * Draws only entries whose lastUsed is not -1. The first lookup creates the entry and requests
     * its icon on a miss, and the second returns that same entry.
     */
    public static void drawItemImage(Graphics g, int idx, int x, int y, int align) {
        if (getCachedEntry((short) idx).lastUsed != -1) {
            g.drawImage(getCachedEntry((short) idx).image, x, y, align);
        }
    }

    /**
     * Keys are the decimal text of the short; for example, 12 becomes "12". A miss stores a new
     * entry and asks LoadTracker for the icon once, since later calls find the entry. A hit
     * refreshes lastUsed in seconds only when it is not negative, so negative markers are kept.
     */
    public static CacheEntry getCachedEntry(short key) {
        CacheEntry e = (CacheEntry)cache.get(String.valueOf(key));
        if (e == null) {
            e = new CacheEntry();
            cache.put(String.valueOf(key), e);
            LoadTracker.getInstance().requestIcon(key);
        } else if (e.lastUsed >= 0) {
            e.lastUsed = (int)(System.currentTimeMillis() / 1000);
        }
        return e;
    }

    /**
     * Runs only when there are more than 50 entries, and removes those idle longer than
     * Game.cacheTimeout seconds. With a timeout of 300, lastUsed 1000 and now 1400, the gap of 400
     * evicts the entry. Entries at -1 are never evicted.
     */
    public static void pruneCache() {
        if (cache.size() > 50) {
            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {
                String k = (String)keys.nextElement();
                CacheEntry ce = (CacheEntry)cache.get(k);
                if (ce.lastUsed != -1 && System.currentTimeMillis() / 1000 - ce.lastUsed > Game.cacheTimeout) {
                    cache.remove(k);
                }
            }
        }
    }

    /**
     * Linear scan of groups, returning the first with this id, or null.
     */
    public static GroupDef findGroup(short id) {
        for (int i = 0; i < groups.size(); i++) {
            GroupDef g = (GroupDef) groups.elementAt(i);
            if (g.id == id) return g;
        }
        return null;
    }

    /**
     * A single-character segment gets one extra XOR with 27 before the positional masks; longer
     * segments pass through unchanged.
     */
    private static char[] toMaskedChars(String s) {
        char[] b = s.toCharArray();
        if (b.length < 2) b[0] ^= 27;
        return b;
    }

    /**
     * XORs each character in place with a mask chosen by its position modulo 7, so positions 0 and
     * 7 share a mask. XOR is its own inverse, so applying the same masks again restores the input.
     */
    private static String decodeChars(char[] d) {
        int mask;
        for (int i = 0, l = d.length; i < l; i++) {
            switch (i % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 27;
                    break;
            }
            d[i] = (char)(d[i] ^ mask);
        }
        return new String(d);
    }

    /**
     * Drops every reference and resets the counters. Afterwards the string table and containers
     * are null, and pendingLoads is 0 rather than the -1 that initStrings and resetPending set.
     */
    public static void clears() {
        itemCount = 0;
        itemStates = null;
        headerA = 0;
        headerB = 0;
        entryById = null;
        itemDefs = null;
        images = null;
        slots = null;
        units = null;
        events = null;
        groups = null;
        cache = null;
        pendingLoads = 0;
        strings = null;
    }
}
