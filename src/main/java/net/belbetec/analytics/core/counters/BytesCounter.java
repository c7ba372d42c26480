/*
 * Keeps a running byte total and the total at the last mark, and reports the growth between them.
 * Example: newBytes(500) then onNewBytes(200) makes getBytesFromLastReset return 700 and move the
 * mark, so the next call returns 0.
 */
package net.belbetec.analytics.core.counters;

public class BytesCounter {
    private Long lastBytes = 0L;
    private Long currentBytes = 0L;

    /**
     * Replaces the total outright, while onNewBytes adds to it.
     */
    public void newBytes(Long newBytes) {
        currentBytes = newBytes;
    }

    public void onNewBytes(Long newBytes) {
        currentBytes = currentBytes + newBytes;
    }


    public Long getBytesFromLastReset() {
        Long result = currentBytes - lastBytes;
        lastBytes = currentBytes;
        return result;
    }

    public Long getBytesWithoutReset() {
        return currentBytes - lastBytes;
    }

    public void reset() {
        lastBytes = currentBytes;
    }
}
