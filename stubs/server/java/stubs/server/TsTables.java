package stubs.server;

/**
 * Part of the backend stand-in (stubs/server): the program tables that open each HLS segment
 * (ServicesHandler's tsSegment), so a player finds the segment's one stream: a PAT naming program 1
 * with its PMT on PID 0x1000, and that PMT naming one ID3 metadata stream (stream type 0x15) on
 * PID 0x101, which the player can take without a decoder; and the clock packets of an ad file and
 * of a VOD segment.
 */
final class TsTables {

    private static final int PMT_PID = 0x1000;
    private static final int STREAM_PID = 0x101;

    private TsTables() {
    }

    /** The PAT packet (PID 0). */
    static byte[] pat() {
        return packet(0, new int[]{0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00,
                0x00, 0x01, 0xE0 | (PMT_PID >> 8), PMT_PID & 0xFF});
    }

    /** The PMT packet (PID 0x1000). */
    static byte[] pmt() {
        return packet(PMT_PID, new int[]{0x02, 0xB0, 18, 0x00, 0x01, 0xC1, 0x00, 0x00,
                0xE0 | (STREAM_PID >> 8), STREAM_PID & 0xFF, 0xF0, 0x00,
                0x15, 0xE0 | (STREAM_PID >> 8), STREAM_PID & 0xFF, 0xF0, 0x00});
    }

    /**
     * A clock packet of the stream's PID (the PMT's PCR PID): only an adaptation field that carries
     * the program clock reference, a 90 kHz base.
     */
    static byte[] pcr(int counter, long base) {
        byte[] out = new byte[188];
        java.util.Arrays.fill(out, (byte) 0xFF);
        out[0] = 0x47;
        out[1] = (byte) (STREAM_PID >> 8);
        out[2] = (byte) (STREAM_PID & 0xFF);
        out[3] = (byte) (0x20 | (counter & 0x0F));
        out[4] = (byte) 183;
        out[5] = 0x10;
        out[6] = (byte) (base >>> 25);
        out[7] = (byte) (base >>> 17);
        out[8] = (byte) (base >>> 9);
        out[9] = (byte) (base >>> 1);
        out[10] = (byte) (((base & 1) << 7) | 0x7E);
        out[11] = 0;
        return out;
    }

    /**
     * The program tables, then a clock packet for each of {@code count} seconds from second
     * {@code first} of a stream on (its counter and clock run on from the stream's start).
     */
    static byte[] clocked(long first, int count) {
        byte[] out = new byte[188 * (2 + count)];
        System.arraycopy(pat(), 0, out, 0, 188);
        System.arraycopy(pmt(), 0, out, 188, 188);
        for (int s = 0; s < count; s++) {
            System.arraycopy(pcr((int) (first + s), 90000L * (1 + first + s)), 0, out, 188 * (2 + s), 188);
        }
        return out;
    }

    /** One 188-byte packet that starts a table section: header, pointer field, section, CRC, stuffing. */
    private static byte[] packet(int pid, int[] section) {
        byte[] out = new byte[188];
        java.util.Arrays.fill(out, (byte) 0xFF);
        out[0] = 0x47;
        out[1] = (byte) (0x40 | (pid >> 8));
        out[2] = (byte) (pid & 0xFF);
        out[3] = 0x10;
        out[4] = 0x00;
        for (int i = 0; i < section.length; i++) {
            out[5 + i] = (byte) section[i];
        }
        int crc = crc32(out, 5, section.length);
        for (int i = 0; i < 4; i++) {
            out[5 + section.length + i] = (byte) (crc >>> (24 - 8 * i));
        }
        return out;
    }

    /** MPEG-2's CRC-32 (polynomial 0x04C11DB7, no reflection, initial value all ones). */
    private static int crc32(byte[] data, int from, int length) {
        int crc = 0xFFFFFFFF;
        for (int i = from; i < from + length; i++) {
            crc ^= (data[i] & 0xFF) << 24;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}
