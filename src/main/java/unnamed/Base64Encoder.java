/*
 * Wraps Android's Base64 with single-line encoding and with decoding that throws a checked
 * exception.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text form of message bytes, without line breaks.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
