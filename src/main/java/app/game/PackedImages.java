package app.game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class PackedImages {

    static PackedImages instance;
    byte[] data;
    String[] names;
    int[] offsets;
    int[] sizes;
    int count;
    private byte[] key = {};
    private int keyLength = key.length;
    private String path;
    private int readPosition;
    private DataInputStream stream;
    private static String keyString;

    public PackedImages() {
    }

    public static void release() {
        instance.closeStream();
        instance = null;
        System.gc();
    }

    public PackedImages(String name) {
        int startReadPos;
        int startDataPos;
        int i;
        byte[] entryName;
        int enLength;
        startDataPos = 0;
        startReadPos = 0;
        path = name;
        readPosition = 0;
        stream = new DataInputStream(getClass().getResourceAsStream(path));
        try {
            count = stream.readUnsignedByte();
            readPosition++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            // Each entry: length-prefixed encrypted name followed by the image size
            for (i = 0; i < count; i++) {
                enLength = stream.readByte();
                entryName = new byte[enLength];
                stream.readFully(entryName);
                decrypt(entryName);
                names[i] = new String(entryName);
                offsets[i] = startDataPos;
                sizes[i] = stream.readUnsignedShort();
                startDataPos += sizes[i];
                startReadPos += sizes[i];
                readPosition += enLength + 3;
            }
            data = new byte[startReadPos];
            stream.readFully(data);
            decrypt(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeStream();
    }

    public static Image getImage(String name) {
        return instance.findImage(name + keyString);
    }

    public static void load(String name) {
        instance = new PackedImages(UiText.getResourceDir() + name);
    }

    private void decrypt(byte[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            data[i] ^= key[i % keyLength];
        }
    }

    private void closeStream() {
        try {
            if (stream == null) {
                return;
            }
            stream.close();
            return;
        } catch (IOException e) {
            return;
        }
    }

    private Image findImage(String name) {
        int i;
        for (i = 0; i < count; i++) {
            if (names[i].compareTo(name) == 0) {
                return Image.createImage(data, offsets[i], sizes[i]);
            }
        }
        return null;
    }

    public static void initKeyString() {
        PackedImages.keyString = decodeChars(xorChars(""));
    }

    private static char[] xorChars(String es) {
        char[] cs;
        cs = es.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 71;
        }
        return cs;
    }

    // XOR-decodes the characters with a repeating 7-character key
    private static String decodeChars(char[] chars) {
        char[] result
                = chars;
        int i = result.length;
        for (int pos = 0; pos < i; pos++) {
            result[pos] ^= (!(pos % 7 == 0) ? (!(pos % 7 == 1) ? (!(pos % 7 == 2) ? (!(pos % 7 == 3) ? (!(pos % 7 == 4) ? (
                    !(pos % 7 == 5) ? 'G' : 'b') : '*') : '{') : '\u007f') : '\u0005') : 'Q');
        }
        return new String(result);
    }

    public static void clearAll() {
        instance = null;
        keyString = null;
    }

    static {
        Static.regClass(18);
        initKeyString();
    }
}
