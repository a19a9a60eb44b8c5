package com.DalviRia.MakerProV4New;

/**
 * Short text about a byte array for the log: its length and first bytes in hex.
 */
public class ByteUtils {

    public static String describe(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder(data.length + " bytes:");
        for (int i = 0; i < Math.min(data.length, 8); i++) {
            text.append(String.format(" %02x", data[i]));
        }
        return text.toString();
    }
}
