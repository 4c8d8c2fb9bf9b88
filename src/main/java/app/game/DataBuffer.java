/*
 * Wraps either an in-memory output stream pair or an input stream over a given byte array, tagged
 * with a mode byte. The one-argument constructor sets up writing through outData into outBytes,
 * and the two-argument one sets up reading through inData. The no-argument constructor leaves
 * every stream null.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DataBuffer
{

  public DataBuffer() {
  }

  public DataBuffer(final byte mode) {
    this.mode = mode;
    this.outBytes = new ByteArrayOutputStream();
    this.outData = new DataOutputStream(this.outBytes);
  }

  public DataBuffer(final byte mode, final byte[] bytes) {
    this.mode = mode;
    this.inBytes = new ByteArrayInputStream(bytes);
    this.inData = new DataInputStream(this.inBytes);
  }

  public final DataInputStream getInputStream() {
    return this.inData;
  }

  public byte mode;

  ByteArrayOutputStream outBytes = null;

  DataOutputStream outData = null;

  private ByteArrayInputStream inBytes = null;
  DataInputStream inData = null;
}
