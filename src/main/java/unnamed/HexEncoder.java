package unnamed;

/**
 * Lower-case hexadecimal text form of message bytes.
 */
public class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0x0f undoes sign extension: byte -1 >> 4 is -1, which masks to 15, giving
            // "ff".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * An odd trailing digit is ignored; characters that are not hex digits count as 0.
     */
    public static byte[] decode(String data) {
        // Example: "abc" gives the single byte 0xab, and "zz" gives 0.
        byte[] out = new byte[data.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(data.charAt(i * 2), 16);
            int lo = Character.digit(data.charAt(i * 2 + 1), 16);
            out[i] = (byte) (((hi < 0 ? 0 : hi) << 4) | (lo < 0 ? 0 : lo));
        }
        return out;
    }
}
