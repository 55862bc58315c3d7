package sfs2x.client.util;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the SmartFox client byte buffer: bytes written in order.
 */
public class ByteArray {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ByteArray() {
    }

    public ByteArray(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public void writeByte(byte value) {
        buffer.write(value);
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }
}
