/*
 * Loads a packed resource holding several images and returns them by name. The file begins with an
 * unsigned byte entry count. Each entry then has a name-length byte, the name bytes and an
 * unsigned-short size. After the entries comes all image data back to back. Names and data are
 * XORed with a repeating key as they are read. The static calls share one instance: load creates
 * it, loadImage reads from it and release drops it. They must run in that order, because loadImage
 * and release use the instance without checking it.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageBundle
{
	private static String suffix;
	
	/**
	 * All image bytes back to back, already decoded. offsets and sizes index into this array.
	 */
	private byte[] data;
	
	static ImageBundle instance;
	
	private String path;
	
	/**
	 * Read as an unsigned byte, so a bundle holds at most 255 images. Each size is an unsigned
	 * short, so each image is at most 65535 bytes.
	 */
	int count;
	
	String[] names; 
	
	int[] offsets;
	
	int[] sizes;
	
	private byte[] key = {};
	
	private int keyLength = key.length;
	
	private DataInputStream input;
	
	/**
	 * Counts header bytes consumed so far.
	 */
	private int pointer;
	
	public ImageBundle() 
	{
		super();
	}
	
	/**
	 * Closes the stream and drops the instance. It then asks for garbage collection so the decoded
	 * data buffer can be freed.
	 */
	public static void release() {
		instance.closeInput();
		instance = null;
		System.gc();
	}
	
	/**
	 * Example: entries "a" of 100 bytes and "b" of 50 bytes give offsets 0 and 100 and a 150-byte
	 * data array. On an IOException the stack trace is printed and the bundle stays partly filled.
	 * The stream is closed in either case.
	 */
	public ImageBundle(String path) {
		int offset = 0;
		int totalSize = 0;
		this.path = path;
		pointer = 0;
		this.input = new DataInputStream(getClass().getResourceAsStream(this.path));
		try {
			this.count = this.input.readUnsignedByte();
			pointer++;
			this.names = new String[this.count];
			this.offsets = new int[this.count];
			this.sizes = new int[this.count];
			final byte[] nameLength = new byte[1];
			for (int i = 0; i < this.count; ++i) {
				nameLength[0] = this.input.readByte();
				final byte[] nameBytes = new byte[nameLength[0]];
				this.input.readFully(nameBytes);
				decrypt(nameBytes);
				this.names[i] = new String(nameBytes);
				this.offsets[i] = offset;
				this.sizes[i] = this.input.readUnsignedShort();
				offset += this.sizes[i];
				totalSize += this.sizes[i];
				// One length byte plus two size bytes, plus the name.
				pointer += nameLength[0] + 3;
			}
			this.data = new byte[totalSize];
			this.input.readFully(this.data);
			decrypt(this.data);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			this.closeInput();
		}
	}
	
	/**
	 * Callers pass the base name; the shared suffix is appended before the lookup.
	 */
	public static Image loadImage(String name) {
		return instance.findImage(new StringBuffer(String.valueOf(name)).append(suffix).toString());
	}
	
	public static void load(String name) {
		instance = new ImageBundle(new StringBuffer(String.valueOf(UiText.getResourcePath())).append(name).toString());
	}
	
	/**
	 * Decodes in place: byte i is XORed with key[i mod keyLength].
	 */
	private void decrypt(final byte[] array) {
		for (int n = array.length, i = 0; i < n; ++i) {
			array[i] ^= this.key[i % this.keyLength];
		}
	}
	
	/**
	 * Skips a null stream, and a failure to close is ignored.
	 */
	private void closeInput() {
		try {
			if (this.input == null) {
				return;
			}
			this.input.close();
		} catch (IOException ex) {}
	}
	
	/**
	 * Linear scan for an exact name match. Each hit builds a new Image from the slice of data. An
	 * unknown name returns null.
	 */
	private Image findImage(final String name) {
		for (int i = 0; i < this.count; ++i) {
			if (this.names[i].compareTo(name) == 0) {
				return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
			}
		}
		return null;
	}

    /**
     * Sets the suffix appended by loadImage.
     */
    public static void cinitclone() {
        ImageBundle.suffix = decodeChars(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 'G';
        }
        return chars;
    }

    private static String decodeChars(char chars[]) {
        char avalue[] = chars;
        int len = chars.length;
        for(int i = 0; i < len; i++) {
            char ch = avalue[i];
            switch(i % 7){
                case 0:
                    avalue[i] = (char)(ch ^ 'Q');
                    break;
                case 1:
                    avalue[i] = (char)(ch ^ '\005');
                    break;
                case 2:
                    avalue[i] = (char)(ch ^ 0x7f);
                    break;
                case 3:
                    avalue[i] = (char)(ch ^ 0x7b);
                    break;
                case 4:
                    avalue[i] = (char)(ch ^ '*');
                    break;
                case 5:
                    avalue[i] = (char)(ch ^ 'b');
                    break;
                default:
                    avalue[i] = (char)(ch ^ 'G');
                    break;
            }
        }

        return new String(avalue);
    }

    public static void clears() {
        instance = null;
        ImageBundle.suffix = null;
    }

    static
    {
        // Registers the class under id 18, then sets the suffix.
        Static.regClass(18);
        cinitclone();
    }
}
