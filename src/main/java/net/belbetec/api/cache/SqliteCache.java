/*
 * Implements ResponseCache by forwarding each call to the process-wide CacheDbHelper, which owns
 * the SQLite file and both tables. getInstance returns one shared helper, so every SqliteCache
 * sees and clears the same data.
 */
package net.belbetec.api.cache;

import android.content.Context;

import java.util.List;

import net.belbetec.api.cache.db.CacheDbHelper;
import net.belbetec.api.response.common.Item;

public class SqliteCache implements ResponseCache {

    private final CacheDbHelper cacheDbHelper;

    public SqliteCache(final Context context) {
        super();
        // The helper keeps only the application context, so passing an Activity here does not tie
        // the database to that Activity.
        cacheDbHelper = CacheDbHelper.getInstance(context);
    }

    @Override
    public ResponseEntry getResponse(final String key) {
        return cacheDbHelper.getResponse(key);
    }

    @Override
    public void putResponse(final String request, final String response, long cacheTime, long timeout) {
        cacheDbHelper.putResponse(request, response, cacheTime, timeout);
    }

    @Override
    public void putItems(List<Item> items) {
        // Null or empty lists are dropped here; other lists are written in chunks of 30 with
        // pauses between them.
        if (items != null && !items.isEmpty()) {
            cacheDbHelper.putItemsByChunks(items);
        }
    }

    @Override
    public List<Item> getItems(List<Long> ids, String type) {
        return cacheDbHelper.getItems(ids, type);
    }

    @Override
    public boolean removeRequest(String request) {
        // Routes to CacheDbHelper.remove, which returns false for a null request or when no row
        // matched.
        return cacheDbHelper.remove(request);
    }

    @Override
    public void removeIfRequestContains(String filter) {
        cacheDbHelper.removeIfRequestContains(filter);
    }

    @Override
    public void removeIfResponseContains(String filter) {
        cacheDbHelper.removeIfResponseContains(filter);
    }

    @Override
    public void clear() {
        cacheDbHelper.clear();
    }

    @Override
    public void clearResponses() {
        cacheDbHelper.clearResponses();
    }

    @Override
    public void clearItems() {
        cacheDbHelper.clearItems();
    }

    @Override
    public void removeResponse(String request) {
        // Deletes by exact request like removeRequest, but through CacheDbHelper.removeResponse,
        // and the deleted-row result is discarded.
        cacheDbHelper.removeResponse(request);
    }
}
