/*
 * Loads an image archive resource into memory in one pass and then serves images from it by name.
 * The constructor reads a header of entry count, per-entry name and size, and turns the sizes into
 * offsets as a running sum. It then reads all image bytes into one array and XORs them with the
 * key. load must run before getImage or unload, because both go through the shared static
 * instance. getImage appends the static suffix to the requested name before searching.
 */
package game2;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageArchive {
   static ImageArchive instance;
   String[] names;
   int[] offsets;
   int[] sizes;
   byte[] data;
   /**
    * Read as an unsigned byte, so an archive lists at most 255 entries.
    */
   int count;
   /**
    * Counts header bytes consumed: 1 for the count, plus the name length + 3 for each entry.
    */
   private int position;
   private String path;
   private byte[] key = new byte[]{};
   /**
    * Captured once from key when the object is built; decrypt cycles through the key with it.
    */
   private int keyLength = key.length;
   private DataInputStream stream;
   private static String suffix;

   static {
     Static.regClass(18);
	  cinitclone();
   }

   public ImageArchive() {
   }

   /**
    * Requires a prior load, since instance is dereferenced directly; dropping the reference lets
    * the gc call reclaim the data array.
    */
   public static void unload() {
      instance.closeStream();
      instance = null;
      System.gc();
   }

   // Archive layout: entry count, then per entry a length-prefixed name and a data size, then all image data.
   public ImageArchive(String archivePath) {
      // Offsets are relative to the start of data: sizes 100 and 40 give offsets 0 and 100 and a
      // total of 140.
      int offset = 0;
      int total = 0;
      path = archivePath;
      position = 0;
      stream = new DataInputStream(this.getClass().getResourceAsStream(path));

      try {
         count = stream.readUnsignedByte();
         ++position;
         names = new String[count];
         offsets = new int[count];
         sizes = new int[count];

         for (int index = 0; index < count; ++index) {
            byte[] nameBytes;
            // One length byte, then that many name bytes, which are XORed before becoming a
            // String.
            stream.readFully(nameBytes = new byte[stream.readByte()]);
            decrypt(nameBytes);
            names[index] = new String(nameBytes);
            offsets[index] = offset;
            sizes[index] = stream.readUnsignedShort();
            offset += sizes[index];
            total += sizes[index];
            // 3 covers the one length byte plus the two bytes of the unsigned short size.
            position += nameBytes.length + 3;
         }

         data = new byte[total];
         stream.readFully(data);
         decrypt(data);
      } catch (IOException e) {
         e.printStackTrace();
      }

      closeStream();
   }

   public static Image getImage(String name) {
      return ImageArchive.instance.findImage(name + suffix);
   }

   public static void load(String name) {
      instance = new ImageArchive(Assets.basePath() + name);
   }

   private void decrypt(byte[] bytes) {
      for (int i = 0; i < bytes.length; ++i) {
         // The key index restarts at 0 on each call, so each name and the data block begin at
         // key[0].
         bytes[i] = (byte)(bytes[i] ^ this.key[i % this.keyLength]);
      }
   }

   private void closeStream() {
      try {
         if (this.stream == null) {
            return;
         }

         this.stream.close();
      } catch (IOException e) {
      }
   }

   private Image findImage(String name) {
      for (int i = 0; i < this.count; ++i) {
         // Linear search that returns the first exact match; null when no entry matches.
         if (this.names[i].compareTo(name) == 0) {
            return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
         }
      }

      return null;
   }

    public static void cinitclone() {
        // Built once during static initialization; clears sets it to null, so cinitclone must run
        // again before getImage.
        suffix = decodeString(xorChars(""));
	}

    private static char[] xorChars(String value)
    {
        char[] c = value.toCharArray();
        if (c.length < 2) {
            // This extra XOR is applied only to first characters of strings shorter than two
            // chars, before decodeString runs.
            c[0] ^= 0x47;
        }
        return c;
    }

    // Reverses the position-dependent XOR applied to embedded strings.
    private static String decodeString(char[] s)
    {
        for (int i = 0, len = s.length, keyOffset; i < len; ++i)
        {
            // The key depends on i % 7, with index 6 using the default: index 8 gives 8 % 7 = 1,
            // so 0x5.
            switch (i % 7)
            {
                default:
                    keyOffset = 0x47;
                    break;
                case 0:
                    keyOffset = 0x51;
                    break;
                case 1:
                    keyOffset = 0x5;
                    break;
                case 2:
                    keyOffset = 0x7f;
                    break;
                case 3:
                    keyOffset = 0x7b;
                    break;
                case 4:
                    keyOffset = 0x2a;
                    break;
                case 5:
                    keyOffset = 0x62;
                    break;
            }
            s[i] = (char)(s[i] ^ keyOffset);
        }
        return new String(s);
    }

    public static void clears() {
        instance = null;
        suffix = null;
    }
}
