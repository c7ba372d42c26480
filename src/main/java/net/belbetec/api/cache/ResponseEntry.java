/*
 * Immutable holder for one cached response row: the request key, the body and three long timing
 * values. ResponseEntryContract.fromCursor builds it on reads, and its toContentValues takes it on
 * writes.
 */
package net.belbetec.api.cache;

public class ResponseEntry {

    private final String request;
    private final String body;
    /**
     * When written through CacheDbHelper.putResponse, this is System.currentTimeMillis at storage
     * time.
     */
    private final long insertTime;
    private final long cacheTime;
    private final long timeout;

    public ResponseEntry(String request, String body, long insertTime, long cacheTime, long timeout) {
        this.request = request;
        this.body = body;
        this.insertTime = insertTime;
        this.cacheTime = cacheTime;
        this.timeout = timeout;
    }

    public String getRequest() {
        return request;
    }

    public String getBody() {
        return body;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getTimeout() {
        return timeout;
    }
}
