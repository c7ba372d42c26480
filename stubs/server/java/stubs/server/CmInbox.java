package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.Catalogue.str;

/**
 * Part of the backend stand-in (stubs/server): the CM SDK's inbox service (JSON-RPC "Inbox.py",
 * com/elveto InboxManager + InboxCommManager). The messages are the catalogue's "inbox" list; each
 * gets the id of its place in the list (1, 2, ...) and a delivery time "minutes_ago" before this
 * server started. Read marks and deletions are kept per device.
 * <ul>
 * <li>Read: {order desc|asc, last_received_time?, limit} -> result_items (id, title, subtitle, body,
 *     delivery_time, is_new "true"/"false"), is_last_page and new_flag ("true"/"false");</li>
 * <li>Update: {notification_ids, statuses [{status: is_new, value: 0|1}]} marks read or new;</li>
 * <li>Delete: {notification_ids} removes them for the device;</li>
 * <li>Open: the inbox was opened (nothing to change).</li>
 * </ul>
 */
class CmInbox {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
            .withZone(ZoneOffset.UTC);

    private final Catalogue catalogue;
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Set<Long>> read = new ConcurrentHashMap<>();
    private final Map<String, Set<Long>> deleted = new ConcurrentHashMap<>();

    CmInbox(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** Fills data for one Inbox.py call; returns false for a method the service does not have. */
    boolean answer(String method, String device, JsonObject desc, JsonObject data) {
        Set<Long> readIds = read.computeIfAbsent(device, k -> Collections.synchronizedSet(new HashSet<>()));
        Set<Long> deletedIds = deleted.computeIfAbsent(device, k -> Collections.synchronizedSet(new HashSet<>()));
        switch (method) {
            case "Read":
                read(desc, readIds, deletedIds, data);
                return true;
            case "Update":
                for (JsonElement s : array(desc, "statuses")) {
                    JsonObject status = s.getAsJsonObject();
                    if ("is_new".equals(str(status, "status"))) {
                        for (JsonElement id : array(desc, "notification_ids")) {
                            if (status.get("value").getAsInt() == 0) {
                                readIds.add(id.getAsLong());
                            } else {
                                readIds.remove(id.getAsLong());
                            }
                        }
                    }
                }
                return true;
            case "Delete":
                for (JsonElement id : array(desc, "notification_ids")) {
                    deletedIds.add(id.getAsLong());
                }
                return true;
            case "Open":
                return true;
            default:
                return false;
        }
    }

    /** A page of the device's messages, newest first (desc) or oldest first (asc) from the given time. */
    private void read(JsonObject desc, Set<Long> readIds, Set<Long> deletedIds, JsonObject data) {
        boolean ascending = "asc".equals(str(desc, "order"));
        String from = str(desc, "last_received_time");
        long fromSeconds = from == null ? -1 : Instant.from(TIME.parse(from)).getEpochSecond();
        int limit = desc.has("limit") ? desc.get("limit").getAsInt() : Integer.MAX_VALUE;

        List<JsonObject> messages = new ArrayList<>();
        boolean anyNew = false;
        List<JsonObject> all = catalogue.list("inbox");
        for (int i = 0; i < all.size(); i++) {
            long id = i + 1;
            if (deletedIds.contains(id)) {
                continue;
            }
            JsonObject m = all.get(i);
            long delivered = startSeconds - m.get("minutes_ago").getAsLong() * 60;
            boolean isNew = !readIds.contains(id);
            anyNew |= isNew;
            // the boundary itself is part of the page (the SDK moves it by a second)
            if (fromSeconds >= 0 && (ascending ? delivered < fromSeconds : delivered > fromSeconds)) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", id);
            e.addProperty("title", str(m, "title"));
            e.addProperty("subtitle", str(m, "subtitle"));
            e.addProperty("body", str(m, "text"));
            e.addProperty("delivery_time", TIME.format(Instant.ofEpochSecond(delivered)));
            e.addProperty("is_new", String.valueOf(isNew));
            e.addProperty("seconds", delivered);
            messages.add(e);
        }
        messages.sort((a, b) -> Long.compare(a.get("seconds").getAsLong(), b.get("seconds").getAsLong())
                * (ascending ? 1 : -1));
        JsonArray items = new JsonArray();
        for (JsonObject e : messages.subList(0, Math.min(limit, messages.size()))) {
            e.remove("seconds");
            items.add(e);
        }
        data.add("result_items", items);
        data.addProperty("is_last_page", String.valueOf(messages.size() <= limit));
        data.addProperty("new_flag", String.valueOf(anyNew));
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }
}
