package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in (stubs/server): the sessions the AMS stand-in issues on login and
 * checks on every call (header "sid"), and what it keeps per signed-in user (favourites, recent
 * items with positions, last played episodes, PDPA consent, inbox state, preview time).
 */
public class Sessions {

    /** What the server keeps for one user (a private id), across that user's sessions. */
    public static final class Account {
        public final String privateId;
        public final JsonObject user;   // catalogue user, or null for a guest / device
        public final boolean guest;
        /** item id -> itype, newest last */
        public final Map<String, String> favorites = new LinkedHashMap<>();
        /** item id -> position in seconds, newest last */
        public final Map<String, Long> recent = new LinkedHashMap<>();
        /** series id -> "season:episode:position" */
        public final Map<String, String> seriesInfo = new LinkedHashMap<>();
        /** document type -> agreed version */
        public final Map<String, String> consent = new LinkedHashMap<>();
        public final Set<String> inboxRead = new LinkedHashSet<>();
        public final Set<String> inboxDeleted = new LinkedHashSet<>();
        /** item id -> seconds of preview watched today */
        public final Map<String, Long> previewSeconds = new LinkedHashMap<>();
        /** ugc: liked / disliked videos, followed creators */
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> dislikes = new LinkedHashSet<>();
        public final Set<String> following = new LinkedHashSet<>();
        /** devices playing now (concurrency) */
        public final Set<String> playingDevices = new LinkedHashSet<>();

        Account(String privateId, JsonObject user, boolean guest) {
            this.privateId = privateId;
            this.user = user;
            this.guest = guest;
        }

        public List<String> products() {
            List<String> out = new ArrayList<>();
            if (user != null && user.has("products")) {
                user.getAsJsonArray("products").forEach(e -> out.add(e.getAsString()));
            }
            return out;
        }
    }

    /** One issued session. */
    public static final class Session {
        public final String sid;
        public final String dat;
        public final Account account;
        public final long created = System.currentTimeMillis();

        Session(String sid, String dat, Account account) {
            this.sid = sid;
            this.dat = dat;
            this.account = account;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    /** Issues a new session for the private id, reusing what is kept for that user. */
    public synchronized Session issue(String privateId, JsonObject user, boolean guest) {
        Account account = accounts.computeIfAbsent(privateId, id -> new Account(id, user, guest));
        Session s = new Session("sid-" + UUID.randomUUID(), "dat-" + UUID.randomUUID(), account);
        sessions.put(s.sid, s);
        return s;
    }

    /** The session for a sid header, or null when the sid was never issued or has ended. */
    public Session find(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /** The session that was issued this dat (the api key the sync hands to the directive service). */
    public Session byDat(String dat) {
        return dat == null ? null : sessions.values().stream().filter(s -> s.dat.equals(dat)).findFirst().orElse(null);
    }

    public boolean end(String sid) {
        return sid != null && sessions.remove(sid) != null;
    }

    public Account account(String privateId) {
        return privateId == null ? null : accounts.get(privateId);
    }

    public int count() {
        return sessions.size();
    }
}
