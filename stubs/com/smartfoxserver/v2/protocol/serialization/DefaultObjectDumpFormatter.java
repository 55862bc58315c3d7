package com.smartfoxserver.v2.protocol.serialization;

/**
 * Stand-in for the SmartFox dump formatter: a byte array as hex pairs, sixteen to a line.
 */
public class DefaultObjectDumpFormatter {
    public static String prettyPrintByteArray(byte[] bytes) {
        StringBuilder buffer = new StringBuilder("Binary size: " + bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(i % 16 == 0 ? '\n' : ' ').append(String.format("%02X", bytes[i] & 0xFF));
        }
        return buffer.toString();
    }
}
