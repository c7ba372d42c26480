package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.BackendServer.Call;
import stubs.server.Sessions.Session;

/**
 * Part of the backend stand-in (stubs/server): the Yozhik directive service (/comm/dr/), which the
 * sync reply names (yozhik url, api key = the session's dat, frequency). Directives are queued per
 * user (private id) with the time they were queued; /comm/dr/ answers the queued directives of the
 * user whose session issued the api key ("ak" header) and who is named by "usid". The client acts
 * on a directive newer than the last one it handled of that name.
 */
final class Directives {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Seconds between two calls the service asks for. */
    static final int CALL_GAP = 60;

    private final Map<String, List<JsonObject>> queued = new ConcurrentHashMap<>();

    /** Queues a directive (op "sync", "conf", "fingerprint") for the user; returns its time. */
    String queue(String privateId, String op, boolean on) {
        String time = LocalDateTime.now().format(TIME);
        JsonObject d = new JsonObject();
        d.addProperty("op", op);
        d.addProperty("on", on);
        d.addProperty("time", time);
        List<JsonObject> list = queued.computeIfAbsent(privateId, id -> new ArrayList<>());
        synchronized (list) {
            list.add(d);
        }
        return time;
    }

    /** /comm/dr/: the directives queued for the signed-in user. */
    void answer(Call c, Sessions sessions) {
        JsonObject o = new JsonObject();
        JsonArray dr = new JsonArray();
        Session s = sessions.byDat(c.header("ak"));
        String usid = c.header("usid");
        if (s == null || usid == null || !usid.equals(userId(s))) {
            o.addProperty("error", s == null ? "unknown api key" : "usid does not match the api key's user");
        } else {
            List<JsonObject> list = queued.getOrDefault(s.account.privateId, new ArrayList<>());
            synchronized (list) {
                list.forEach(dr::add);
            }
        }
        o.addProperty("n_dr", dr.size());
        o.addProperty("cgap", CALL_GAP);
        o.add("dr", dr);
        c.json(200, o);
    }

    /** The user id the sync reply gives (user_info.id). */
    private static String userId(Session s) {
        return s.account.user != null ? Catalogue.str(s.account.user, "id") : s.account.privateId;
    }
}
