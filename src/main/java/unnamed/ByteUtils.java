package unnamed;

/**
 * Printable form of key bytes for the logs: hex digits, or an empty string for null.
 */
public class ByteUtils {

    public static String bytesToString(byte[] bytes) {
        // Null gives "", so HexEncoder never sees null.
        return bytes == null ? "" : HexEncoder.encode(bytes);
    }
}
