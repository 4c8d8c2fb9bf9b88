/*
 * Loads a packed, XOR-masked image resource into memory and hands out images by name through one
 * static instance. load builds that instance from a path under GameData2.basePath(), and the
 * constructor reads the whole header and data before closing its stream. getImage appends the
 * decoded suffix to the requested name and decodes the matching byte slice. release closes and
 * drops the instance so the buffer can be collected. load must run before getImage or release,
 * because both use instance directly.
 */
package app.entities;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageArchive {
   /**
    * The single shared archive; load replaces it, and release or clears sets it to null.
    */
   static ImageArchive instance = null;
   String[] names;
   int[] offsets;
   int[] lengths;
   byte[] data;
   int count;
   /**
    * Counts the header bytes consumed: one for the entry count, plus the name length + 3 for each
    * entry.
    */
   private int cursor;
   private String path;
   private byte[] key = new byte[0];
   private int keyLength;
   private DataInputStream stream;
   private static String suffix;

   public static void release() {
      instance.closeStream();
      instance = null;
      System.gc();
   }

   // Archive layout: entry count, then per entry a name and its length, then all image bytes.
   public ImageArchive(String path) {
      this.keyLength = this.key.length;
      int offset = 0;
      int total = 0;
      this.path = path;
      this.cursor = 0;
      this.stream = new DataInputStream(this.getClass().getResourceAsStream(this.path));

      try {
         this.count = this.stream.readUnsignedByte();
         ++this.cursor;
         this.names = new String[this.count];
         this.offsets = new int[this.count];
         this.lengths = new int[this.count];

         for(int index = 0; index < this.count; ++index) {
            byte nameLength;
            // The name length is read as a signed byte, followed by the name bytes and then a
            // two-byte unsigned image length.
            byte[] nameBytes = new byte[nameLength = this.stream.readByte()];
            this.stream.readFully(nameBytes);
            this.decrypt(nameBytes);
            this.names[index] = new String(nameBytes);
            // Images are stored back to back, so each offset is the sum of the earlier lengths:
            // lengths 100 and 40 give offsets 0 and 100 and a 140-byte data array.
            this.offsets[index] = offset;
            this.lengths[index] = this.stream.readUnsignedShort();
            offset += this.lengths[index];
            total += this.lengths[index];
            // The record is one length byte, the name and two length bytes, so a 5-byte name
            // advances cursor by 8.
            this.cursor += nameLength + 3;
         }

         this.data = new byte[total];
         this.stream.readFully(this.data);
         this.decrypt(this.data);
      } catch (IOException e) {
         // On a read failure the error is only printed; the arrays keep whatever was filled, and
         // the stream is still closed below.
         e.printStackTrace();
      }

      this.closeStream();
   }

   public static Image getImage(String name) {
      // Names are stored with the suffix, so the lookup name needs it appended too.
      return instance.findImage(new StringBuffer(String.valueOf(name)).append(suffix).toString());
   }

   public static void load(String fileName) {
      instance = new ImageArchive(new StringBuffer(String.valueOf(GameData2.basePath())).append(fileName).toString());
   }

   private void decrypt(byte[] bytes) {
      int index = 0;

      // XORs in place, cycling the key by index modulo keyLength, which is fixed when the
      // constructor starts.
      for(int length = bytes.length; index < length; ++index) {
         bytes[index] = (byte)(bytes[index] ^ this.key[index % this.keyLength]);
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
      int index = 0;

      for(int total = this.count; index < total; ++index) {
         // Exact match, and the first hit wins; with no match the method returns null.
         if (this.names[index].compareTo(name) == 0) {
            // createImage decodes only this entry's slice of the shared buffer.
            return Image.createImage(this.data, this.offsets[index], this.lengths[index]);
         }
      }

      return null;
   }

   public static void cinitclone() {
      suffix = decode(toKeyChars(""));
   }

   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         // Inputs shorter than two characters get their first character XORed before decode.
         chars[0] ^= 'G';
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating seven-value key.
   private static String decode(char[] chars) {
      int length = chars.length;
      char[] result = chars;
      int index = 0;

      for(int end = length; end > index; ++index) {
         char current = result[index];
         byte mask;
         // The mask repeats every seven characters, so index 9 uses the same mask as index 2.
         switch(index % 7) {
         case 0:
            mask = 81;
            break;
         case 1:
            mask = 5;
            break;
         case 2:
            mask = 127;
            break;
         case 3:
            mask = 123;
            break;
         case 4:
            mask = 42;
            break;
         case 5:
            mask = 98;
            break;
         default:
            mask = 71;
         }

         result[index] = (char)(current ^ mask);
      }

      return new String(result);
   }

   public static void clears() {
      // After this, getImage needs a new load, and suffix stays null until cinitclone runs again.
      instance = null;
      suffix = null;
   }

   public ImageArchive() {
   }

   static {
      // Registers the class with Static under id 18, then derives suffix so that it exists before
      // any lookup.
      Static.regClass(18);
      cinitclone();
   }
}
