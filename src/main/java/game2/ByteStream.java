/*
 * Wraps a byte buffer tagged with a type byte that is either written or read, depending on the
 * constructor used. The one-argument constructor builds a DataOutputStream over a growing buffer;
 * the two-argument one builds a DataInputStream over the given bytes.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ByteStream {

    public byte type;
    
    ByteArrayOutputStream buffer;
    DataOutputStream writer;
    private ByteArrayInputStream source;
    DataInputStream reader;

    /**
     * Leaves every stream field null.
     */
    public ByteStream() {
    }

    public ByteStream(byte streamType) {
        type = streamType;
        buffer = new ByteArrayOutputStream();
        writer = new DataOutputStream(buffer);
    }

    public ByteStream(byte streamType, byte data[]) {
        type = streamType;
        source = new ByteArrayInputStream(data);
        reader = new DataInputStream(source);
    }

    /**
     * Null unless the data constructor was used, since only it sets the reader.
     */
    public final DataInputStream getReader() {
        return reader;
    }
}
