/*
 * Maps request strings to stored response bodies, which come back with their timing values as a
 * ResponseEntry. Items are kept in a separate store and fetched by numeric id and type. The
 * removal and clear methods target one store or both.
 */
package net.belbetec.api.cache;

import java.util.List;

import net.belbetec.api.response.common.Item;

public interface ResponseCache {

    ResponseEntry getResponse(String key);

    /**
     * In SqliteCache the insert time is taken from the clock.
     */
    void putResponse(String request, String response, long cacheTime, long timeout);

    List<Item> getItems(List<Long> ids, String type);

    void putItems(List<Item> items);

    boolean removeRequest(String request);

    void removeIfRequestContains(String filter);

    void removeIfResponseContains(String filter);

    void clear();

    void clearResponses();

    void clearItems();

    void removeResponse(String request);
}
