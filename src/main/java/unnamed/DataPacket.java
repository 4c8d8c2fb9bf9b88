/*
 * Holds a packet type together with either a writable buffer or a readable stream over received
 * bytes, depending on which constructor is used. The type-only constructor prepares dataOut so an
 * outgoing payload can be written into byteOut. The type-and-bytes constructor wraps the data so
 * it can be read through getDataIn. The no-argument constructor leaves every stream null, so
 * getDataIn then returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DataPacket {

   public byte type;
   ByteArrayOutputStream byteOut = null;
   DataOutputStream dataOut = null;
   private ByteArrayInputStream byteIn = null;
   DataInputStream dataIn = null;


   public DataPacket() {}

   public DataPacket(byte type) {
      this.type = type;
      this.byteOut = new ByteArrayOutputStream();
      this.dataOut = new DataOutputStream(this.byteOut);
   }

   public DataPacket(byte type, byte[] data) {
      this.type = type;
      this.byteIn = new ByteArrayInputStream(data);
      this.dataIn = new DataInputStream(this.byteIn);
   }

   public final DataInputStream getDataIn() {
      return this.dataIn;
   }
}
