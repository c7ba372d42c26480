package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Call;
import stubs.server.Sessions.Account;
import stubs.server.Sessions.Session;

import static stubs.server.Catalogue.array;
import static stubs.server.Catalogue.str;
import static stubs.server.Catalogue.strings;

/**
 * Part of the backend stand-in (stubs/server): the AMS API the app calls on the address /distro/
 * hands out (http://127.0.0.1:PORT/ams). Paths, parameters and shapes follow the app's request
 * classes (net/belbetec/api/request/**, stock, inbox, domain, play365) and response classes.
 * Every answer carries the common "op" and "st" blocks; a failed call carries "error" and a
 * non-zero "st" code (401 for a missing or unknown session).
 */
class AmsHandler {

    private final BackendServer server;
    private final Catalogue cat;

    AmsHandler(BackendServer server) {
        this.server = server;
        this.cat = server.catalogue;
    }

    void handle(Call c) {
        String p = c.path;
        // calls that need no session
        if (p.equals("/distro/healthcheck/")) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "ok");
            c.json(200, o);
            return;
        }
        if (p.equals("/conf/")) {
            conf(c);
            return;
        }
        if (p.equals("/accounts/login/") || p.equals("/device/login/")) {
            login(c, p.equals("/device/login/"));
            return;
        }
        if (p.equals("/docs_version/")) {
            docsVersion(c);
            return;
        }
        if (p.startsWith("/get_doc/")) {
            getDoc(c, segment(p, 1));
            return;
        }
        if (p.equals("/get_version/")) {
            JsonObject o = envelope();
            o.add("head", cat.obj("app_version"));
            c.json(200, o);
            return;
        }
        if (p.equals("/about/") || p.startsWith("/get_message/")) {
            message(c, p);
            return;
        }
        if (p.equals("/comm/dr/")) {
            directives(c);
            return;
        }
        if (p.equals("/accounts/gen_reset/") || p.equals("/accounts/register/")) {
            // account creation and password reset belong to the operator's sign-in: refused here
            fail(c, 403, "Not available on this server");
            return;
        }

        Session s = server.sessions.find(c.header("sid"));
        if (s == null) {
            fail(c, 401, "Session is missing or expired");
            return;
        }
        // one user's calls run one at a time: what is kept per user is plain collections
        synchronized (s.account) {
            handleSigned(c, s);
        }
    }

    private void handleSigned(Call c, Session s) {
        String p = c.path;
        Account a = s.account;

        if (p.equals("/accounts/sync/")) {
            sync(c, s);
        } else if (p.equals("/accounts/logout/")) {
            server.sessions.end(s.sid);
            JsonObject o = envelope();
            o.add("info", msg("Logged out"));
            c.json(200, o);
        } else if (p.equals("/accounts/info/")) {
            JsonObject o = envelope();
            o.add("head", userInfo(a));
            o.add("info", userInfo(a));
            c.json(200, o);
        } else if (p.equals("/accounts/doc/")) {
            agree(c, a);
        } else if (p.equals("/accounts/confirm/")) {
            confirmPurchase(c, a);
        } else if (p.startsWith("/accounts/app/")) {
            fail(c, 404, "No application " + segment(p, 2));
        } else if (p.equals("/screen/main/")) {
            mainScreen(c);
        } else if (p.startsWith("/screen/") || p.startsWith("/category/")) {
            screen(c, a, segment(p, 1), p.endsWith("/cats/"));
        } else if (p.startsWith("/section/") || p.startsWith("/get_section/")) {
            section(c, a, segment(p, 1));
        } else if (p.startsWith("/get_item/")) {
            getItem(c, a, segment(p, 1));
        } else if (p.startsWith("/play/") || p.startsWith("/playnext/")) {
            play(c, a, segment(p, 1), p.startsWith("/playnext/"));
        } else if (p.equals("/playtemplate/")) {
            playTemplate(c);
        } else if (p.equals("/autoplay_info/")) {
            autoplayInfo(c);
        } else if (p.equals("/epg/") || p.startsWith("/epg/")) {
            epg(c, p.equals("/epg/") ? null : segment(p, 1));
        } else if (p.equals("/search/")) {
            search(c, c.param("term"));
        } else if (p.startsWith("/filter/")) {
            filter(c, segment(p, 1));
        } else if (p.equals("/get_channels/") || p.startsWith("/nav/to/")) {
            channels(c, a);
        } else if (p.equals("/get_channels_genre/")) {
            channelGenres(c);
        } else if (p.startsWith("/related/")) {
            related(c, segment(p, 1));
        } else if (p.startsWith("/recommend/")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : cat.byGenre(segment(p, 1))) {
                out.add(itemFor(c, a, i));
            }
            itemsAnswer(c, "Recommended", "section_vod", out);
        } else if (p.equals("/foryou/") && "rank".equals(c.param("fmt"))) {
            rank(c, a);
        } else if (p.equals("/promo/")) {
            promo(c, a);
        } else if (p.startsWith("/locate/item/")) {
            locate(c, segment(p, 2));
        } else if (p.startsWith("/get_products/")) {
            products(c, a, segment(p, 1));
        } else if (p.equals("/event/")) {
            JsonObject o = envelope();
            o.add("head", msg("event " + c.param("n") + " stored"));
            c.json(200, o);
        } else if (p.startsWith("/stk/")) {
            stock(c, a, p);
        } else if (p.equals("/get_favorites/") || p.startsWith("/set_favorite/")) {
            legacyFavorites(c, a, p);
        } else if (p.equals("/get_recent/")) {
            itemsAnswer(c, "Recent", "section_special_recent", recentItems(c, a, c.param("type")));
        } else if (p.startsWith("/ugc/")) {
            ugc(c, a, p);
        } else if (p.equals("/concurrency/")) {
            concurrency(c, a);
        } else if (p.startsWith("/extv/")) {
            exclusiveChannels(c, a, segment(p, 1));
        } else {
            fail(c, 404, "Unknown call " + p);
        }
    }

    // ---- common shapes ----

    static JsonObject envelope() {
        JsonObject o = new JsonObject();
        JsonObject op = new JsonObject();
        op.addProperty("timeout", 30);
        op.addProperty("cache_time", 0);
        op.add("cmd", JsonNull.INSTANCE);
        op.addProperty("cmd_time", 0);
        o.add("op", op);
        JsonObject st = new JsonObject();
        st.addProperty("code", 0);
        st.addProperty("msg", "OK");
        o.add("st", st);
        return o;
    }

    static void fail(Call c, int code, String message) {
        JsonObject o = envelope();
        o.getAsJsonObject("st").addProperty("code", code);
        o.getAsJsonObject("st").addProperty("msg", message);
        o.addProperty("error", message);
        c.json(200, o);
    }

    static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    /** The n-th path segment: segment("/get_item/mov-1/", 1) is "mov-1". */
    static String segment(String path, int n) {
        String[] parts = path.split("/");
        return parts.length > n + 1 ? parts[n + 1] : (parts.length > n ? parts[n] : "");
    }

    private JsonObject head(String id, String title, String itype, String link) {
        JsonObject h = new JsonObject();
        h.addProperty("id", id);
        h.addProperty("title", title);
        h.addProperty("itype", itype);
        h.addProperty("link", link);
        h.addProperty("slug", id);
        return cat.thai(h, id);
    }

    private JsonObject itemFor(Call c, Account a, JsonObject src) {
        JsonObject o = cat.itemJson(src, c.base());
        String id = str(src, "id");
        o.addProperty("is_favorite", a != null && a.favorites.containsKey(id));
        o.addProperty("exclusive", exclusiveScreenOf(id) != null);
        o.addProperty("can_watch", canWatch(a, id));
        if (a != null && a.recent.containsKey(id)) {
            o.addProperty("position", a.recent.get(id));
        }
        return o;
    }

    private boolean canWatch(Account a, String id) {
        List<String> needed = cat.productsOf(id);
        if (needed.isEmpty()) {
            return true;
        }
        if (a == null) {
            return false;
        }
        for (String p : needed) {
            if (a.products().contains(p)) {
                return true;
            }
        }
        return false;
    }

    private void itemsAnswer(Call c, String title, String itype, List<JsonObject> items) {
        JsonObject o = envelope();
        JsonObject h = head(itype, title, itype, c.path);
        h.addProperty("count", items.size());
        o.add("head", h);
        o.add("items", array(items));
        c.json(200, o);
    }

    // ---- config and accounts ----

    private void conf(Call c) {
        if (server.confMode == BackendServer.ConfMode.MISSING) {
            c.notFound();
            return;
        }
        if (server.confMode == BackendServer.ConfMode.EMPTY) {
            c.text(200, "application/json", "");
            return;
        }
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.add("app_version", cat.obj("app_version"));
        o.add("head", head);
        JsonObject conf = new JsonObject();
        JsonObject appConf = new JsonObject();
        JsonObject gog = new JsonObject();
        gog.addProperty("guest_mode", cat.root.get("guest_mode").getAsBoolean());
        gog.addProperty("fingerprint", false);
        appConf.add("GOG", gog);
        appConf.add("STB", gog.deepCopy());
        conf.add("app_conf", appConf);
        conf.add("languages", cat.obj("languages"));
        conf.add("buh", buh(c));
        conf.add("ads", ads(c));
        o.add("conf", conf);
        c.json(200, o);
    }

    /** Analytics settings: events go to this server's /buh/ endpoint. */
    private JsonObject buh(Call c) {
        JsonObject b = new JsonObject();
        b.addProperty("ep", c.base() + "/buh/");
        b.addProperty("nstk", true);
        b.addProperty("stkwrite", true);
        b.addProperty("chugap", 60);
        b.addProperty("olsy", false);
        b.addProperty("egap", 30);
        b.addProperty("buhsy", true);
        b.addProperty("package", false);
        b.addProperty("sysegap", 60);
        return b;
    }

    /**
     * Ad zones, as the catalogue's ad_zones name them (home, vod, live, aditem): each points at this
     * server's VAST stand-in and carries the zone's rules for every ad level a user holds (a guest: l1).
     */
    private JsonObject ads(Call c) {
        JsonObject ads = new JsonObject();
        JsonObject zones = new JsonObject();
        JsonObject rules = cat.obj("ad_zones");
        for (String zone : rules.keySet()) {
            JsonObject z = new JsonObject();
            z.addProperty("title", zone);
            z.addProperty("type", "vast");
            z.addProperty("creative_id", c.base() + "/vast/?zone=" + zone);
            z.addProperty("creative_id_mid", c.base() + "/vast/?zone=" + zone + "&pos=mid");
            z.addProperty("timeout", 5000);
            z.addProperty("media_timeout", 5.0);
            z.addProperty("metadata_timeout", 5.0);
            for (String level : adLevels()) {
                JsonObject l = rules.getAsJsonObject(zone).deepCopy();
                l.addProperty("id", level);
                l.addProperty("title", zone + " " + level);
                z.add(level, l);
            }
            zones.add(zone, z);
        }
        ads.add("zones", zones);
        JsonObject settings = new JsonObject();
        JsonArray types = new JsonArray();
        types.add("default");
        settings.add("conf_types", types);
        JsonObject def = new JsonObject();
        def.addProperty("timeout", 5000);
        def.addProperty("media_timeout", 5000);
        def.addProperty("metadata_timeout", 5000);
        def.addProperty("title", "default");
        def.addProperty("type", "vast");
        settings.add("default", def);
        ads.add("settings", settings);
        return ads;
    }

    /** The ad levels users hold: the catalogue users' adlevel, and l1 for a guest (as userInfo gives it). */
    private List<String> adLevels() {
        List<String> levels = new ArrayList<>(List.of("l1"));
        for (JsonObject u : cat.list("users")) {
            if (!levels.contains(str(u, "adlevel"))) {
                levels.add(str(u, "adlevel"));
            }
        }
        return levels;
    }

    /** A screen's head advert (the catalogue screen's "ads" zone), as the app's screens read it. */
    private static void adEntry(JsonObject head, JsonObject screen) {
        if (screen.has("ads")) {
            JsonObject ad = new JsonObject();
            ad.addProperty("name", str(screen, "title"));
            ad.addProperty("zonename", str(screen, "ads"));
            head.add("ads", ad);
        }
    }

    /**
     * POST /accounts/login/ (User/Pass headers or user/pass form fields) and /device/login/
     * (User or PrivateID header: a device's private id; gst=1 for a guest "guestMd..." id, only while /conf/
     * enables guest mode). Issues a session.
     */
    private void login(Call c, boolean device) {
        // a device login names the device by the PrivateID header that every request carries
        String user = firstNonEmpty(c.header("User"), c.param("user"), device ? c.header("PrivateID") : null);
        String pass = firstNonEmpty(c.header("Pass"), c.param("pass"));
        boolean guest = "1".equals(c.param("gst"));
        Session s;
        if (device && guest) {
            if (!cat.root.get("guest_mode").getAsBoolean()) {
                loginRefused(c, user, "Guest mode is off");
                return;
            }
            if (user == null || !user.startsWith("guestMd")) {
                loginRefused(c, user, "Not a guest device id");
                return;
            }
            s = server.sessions.issue(user, null, true);
        } else if (device) {
            // a device login renews the session of a private id this server knows
            Account known = server.sessions.account(user);
            if (known == null) {
                loginRefused(c, user, "Unknown device");
                return;
            }
            s = server.sessions.issue(user, known.user, known.guest);
        } else {
            JsonObject u = cat.user(user);
            if (u == null || pass == null || !pass.equals(str(u, "password"))) {
                loginRefused(c, user, "Wrong user name or password");
                return;
            }
            s = server.sessions.issue(user, u, false);
        }
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("username", s.account.privateId);
        head.addProperty("itype", "login");
        head.addProperty("title", "Login");
        o.add("head", head);
        o.add("info", loginInfo(c, s));
        c.json(200, o);
    }

    private void loginRefused(Call c, String user, String message) {
        JsonObject o = envelope();
        o.getAsJsonObject("st").addProperty("code", 403);
        o.getAsJsonObject("st").addProperty("msg", message);
        o.addProperty("error", message);
        JsonObject head = new JsonObject();
        head.addProperty("username", user);
        o.add("head", head);
        JsonObject info = new JsonObject();
        info.addProperty("status", 60403);
        info.addProperty("msg", message);
        o.add("info", info);
        c.json(200, o);
    }

    private JsonObject loginInfo(Call c, Session s) {
        Account a = s.account;
        JsonObject info = new JsonObject();
        info.addProperty("sid", s.sid);
        info.addProperty("dat", s.dat);
        info.addProperty("status", 0);
        info.addProperty("msg", "OK");
        info.addProperty("domain", c.base() + "/ams");
        info.addProperty("operator_id", a.guest ? "guest" : "local");
        info.add("user_info", userInfo(a));
        info.add("prodcuts_list", ownedProducts(a));
        info.add("offers_list", offers(a));
        JsonArray classes = new JsonArray();
        classes.add(a.guest ? "guest" : "member");
        info.add("classes", classes);
        info.add("buh", buh(c));
        List<String> missing = missingConsent(a);
        info.addProperty("consent", missing.isEmpty());
        info.add("consent_dtypes", array(toJson(missing)));
        JsonObject preview = cat.obj("preview");
        info.add("preview_info", preview);
        return info;
    }

    private JsonObject userInfo(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.user != null ? str(a.user, "id") : a.privateId);
        u.addProperty("customer_id", a.user != null ? str(a.user, "customer_id") : a.privateId);
        u.addProperty("username", a.privateId);
        u.addProperty("is_active", true);
        u.addProperty("itype", a.guest ? "guest" : "user");
        u.addProperty("main", true);
        u.addProperty("adlevel", a.user != null ? str(a.user, "adlevel") : "l1");
        u.addProperty("in_sync", true);
        JsonObject adSetup = new JsonObject();
        adSetup.addProperty("ads_in_hour", cat.root.get("ads_in_hour").getAsInt());
        adSetup.addProperty("ads_in_hour_hi", cat.root.get("ads_in_hour").getAsString());
        u.add("adsetup", adSetup);
        u.add("tags", new JsonArray());
        return u;
    }

    /** Products the user holds: id -> {title, expired_at}. Nothing is ever bought here. */
    private JsonObject ownedProducts(Account a) {
        JsonObject o = new JsonObject();
        for (String id : a.products()) {
            JsonObject p = cat.product(id);
            JsonObject e = new JsonObject();
            e.addProperty("id", id);
            e.addProperty("name", p != null ? str(p, "title") : id);
            e.addProperty("remote_id", id);
            e.addProperty("expired_at", expiry(p));
            e.addProperty("adlevel", str(a.user, "adlevel"));
            o.add(id, e);
        }
        return o;
    }

    /** Offers: the catalogue products the user does not hold. */
    private JsonObject offers(Account a) {
        JsonObject o = new JsonObject();
        for (JsonObject p : cat.list("products")) {
            if (!a.products().contains(str(p, "id"))) {
                JsonObject e = new JsonObject();
                e.addProperty("id", str(p, "id"));
                e.addProperty("name", str(p, "title"));
                e.addProperty("expired_at", expiry(p));
                o.add(str(p, "id"), e);
            }
        }
        return o;
    }

    /** A product's end: its number of days from today. */
    private static String expiry(JsonObject p) {
        int days = p != null && p.has("days") ? p.get("days").getAsInt() : 30;
        return LocalDate.now().plusDays(days).atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private List<String> missingConsent(Account a) {
        List<String> out = new ArrayList<>();
        JsonObject docs = cat.obj("docs");
        JsonObject valid = docs.getAsJsonObject("valid");
        for (String t : strings(docs, "required")) {
            String agreed = a.consent.get(t);
            if (agreed == null || !strings(valid, t).contains(agreed)) {
                out.add(t);
            }
        }
        return out;
    }

    private static List<JsonElement> toJson(List<String> in) {
        List<JsonElement> out = new ArrayList<>();
        in.forEach(s -> out.add(new com.google.gson.JsonPrimitive(s)));
        return out;
    }

    /** /accounts/sync/: the state of the session's user, as login gives it. */
    private void sync(Call c, Session s) {
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("username", s.account.privateId);
        head.addProperty("itype", "sync");
        o.add("head", head);
        JsonObject info = loginInfo(c, s);
        JsonObject params = new JsonObject();
        params.addProperty("optoken", s.dat);
        o.add("params", params);
        JsonObject yozhik = new JsonObject();
        yozhik.addProperty("url", c.base() + "/ams");
        yozhik.addProperty("api_key", s.dat);
        yozhik.addProperty("frequency", 60);
        info.add("yozhik", yozhik);
        JsonObject concurrency = new JsonObject();
        concurrency.addProperty("url", c.base() + "/ams/concurrency/");
        concurrency.addProperty("call_gap", 60);
        info.add("concurrency", concurrency);
        if ("true".equals(c.param("confirm"))) {
            info.addProperty("msg", "Sync confirmed");
        }
        o.add("info", info);
        c.json(200, o);
    }

    private void docsVersion(Call c) {
        JsonObject docs = cat.obj("docs");
        JsonObject o = envelope();
        JsonObject info = new JsonObject();
        info.add("required_dtypes", docs.get("required"));
        info.add("active", docs.get("active"));
        info.add("terms", docs.getAsJsonObject("valid").get("terms"));
        info.add("privacy", docs.getAsJsonObject("valid").get("privacy"));
        o.add("info", info);
        c.json(200, o);
    }

    private void getDoc(Call c, String type) {
        JsonObject docs = cat.obj("docs");
        String text = str(docs.getAsJsonObject("texts"), type);
        if (text == null) {
            fail(c, 404, "No document " + type);
            return;
        }
        JsonObject o = envelope();
        JsonObject head = head(type, type.substring(0, 1).toUpperCase() + type.substring(1), "doc", "/get_doc/" + type + "/");
        head.addProperty("dtype", type);
        head.addProperty("version", str(docs.getAsJsonObject("active"), type));
        head.addProperty("full_version", str(docs.getAsJsonObject("active"), type));
        // the document's html, where the app's PDPA screen reads it
        head.addProperty("content", "<html><body><p>" + text + "</p></body></html>");
        o.add("head", head);
        JsonObject info = new JsonObject();
        info.addProperty("dtype", type);
        info.addProperty("version", str(docs.getAsJsonObject("active"), type));
        info.addProperty("text", text);
        info.addProperty("html", "<html><body><p>" + text + "</p></body></html>");
        o.add("info", info);
        c.json(200, o);
    }

    /** /accounts/doc/?dtype=terms,privacy&act=agree: records the agreement to the active version of each document named. */
    private void agree(Call c, Account a) {
        String types = c.param("dtype");
        JsonObject active = cat.obj("docs").getAsJsonObject("active");
        List<String> named = types == null ? new ArrayList<>() : Arrays.asList(types.split(","));
        if (named.isEmpty() || named.stream().anyMatch(t -> str(active, t) == null) || !"agree".equals(c.param("act"))) {
            fail(c, 400, "Unknown document or action");
            return;
        }
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        JsonArray list = new JsonArray();
        for (String type : named) {
            String version = str(active, type);
            a.consent.put(type, version);
            JsonObject doc = new JsonObject();
            doc.addProperty("dtype", type);
            doc.addProperty("full_version", version);
            doc.addProperty("version", version);
            list.add(doc);
        }
        head.add("docs", list);
        head.addProperty("consent", missingConsent(a).isEmpty());
        o.add("head", head);
        c.json(200, o);
    }

    /** Payment stand-in: nothing is ever paid, so every confirmation answers unpaid. */
    private void confirmPurchase(Call c, Account a) {
        JsonObject o = envelope();
        o.getAsJsonObject("st").addProperty("code", 402);
        o.getAsJsonObject("st").addProperty("msg", "Payment not received");
        o.addProperty("error", "Payment not received");
        JsonObject info = new JsonObject();
        info.addProperty("product_id", c.param("product_id"));
        info.addProperty("purchase_id", c.param("purchase_id"));
        info.addProperty("paid", false);
        info.addProperty("status", "unpaid");
        o.add("info", info);
        c.json(200, o);
    }

    private void message(Call c, String p) {
        JsonObject o = envelope();
        JsonObject head = head(segment(p, 1), "Message", "message", p);
        o.add("head", head);
        JsonObject info = new JsonObject();
        String text = p.contains("tos") ? str(cat.obj("docs").getAsJsonObject("texts"), "terms")
                : p.contains("contactus") ? "Contact: the local stand-in server on " + c.base()
                : "Local catalogue served by the backend stand-in.";
        info.addProperty("text", text);
        info.addProperty("msg", text);
        o.add("info", info);
        c.json(200, o);
    }

    /** /comm/dr/: the directives queued for the user of the api key (Directives). */
    private void directives(Call c) {
        server.directives.answer(c, server.sessions);
    }

    // ---- screens, sections, items ----

    private JsonObject screenEntry(JsonObject menu) {
        JsonObject src = menu.has("screen") ? cat.screen(str(menu, "screen")) : menu;
        JsonObject e = new JsonObject();
        String id = str(src, "id");
        e.addProperty("id", id);
        e.addProperty("title", str(src, "title"));
        e.addProperty("itype", str(src, "itype"));
        e.addProperty("slug", id);
        e.addProperty("link", src.has("link") ? str(src, "link") : "/screen/" + id + "/");
        e.addProperty("sort_by", "default");
        cat.thai(e, id);
        if ("screen_tv".equals(str(src, "itype"))) {
            e.addProperty("channels", "/get_channels/");
        }
        adEntry(e, src);
        return e;
    }

    private void mainScreen(Call c) {
        JsonObject o = envelope();
        JsonObject head = head("main", "Main", "screen", "/screen/main/");
        head.add("media", new JsonArray());
        o.add("head", head);
        JsonArray items = new JsonArray();
        for (JsonObject m : cat.list("menu")) {
            items.add(screenEntry(m));
        }
        o.add("items", items);
        c.json(200, o);
    }

    /** A screen's sections, each with its items (grid), or its categories (cats). */
    private void screen(Call c, Account a, String id, boolean cats) {
        JsonObject series = cat.item(id);
        if (series != null && "item_mov_series".equals(str(series, "itype"))) {
            seasons(c, a, series);
            return;
        }
        JsonObject screen = cat.screen(id);
        if (screen == null && cat.section(id) != null) {
            // a category grid of one section
            JsonObject sec = cat.section(id);
            screen = new JsonObject();
            screen.addProperty("id", id);
            screen.addProperty("title", str(sec, "title"));
            JsonArray one = new JsonArray();
            one.add(id);
            screen.add("sections", one);
        }
        if (screen == null) {
            fail(c, 404, "No screen " + id);
            return;
        }
        JsonObject o = envelope();
        JsonObject head = head(id, str(screen, "title"), "screen", "/screen/" + id + "/");
        List<String> sections = strings(screen, "sections");
        head.addProperty("count", sections.size());
        head.add("media", new JsonArray());
        adEntry(head, screen);
        o.add("head", head);
        JsonArray items = new JsonArray();
        for (String sid : sections) {
            JsonObject sec = cat.section(sid);
            if (sec == null) {
                continue;
            }
            JsonObject e = head(sid, str(sec, "title"), str(sec, "itype"), "/get_section/" + sid + "/");
            layout(e, sec);
            // the screen's categories carry the banner group's items (the header's pager)
            if (!cats || "banner_group".equals(str(sec, "itype"))) {
                List<JsonObject> its = sectionItems(c, a, sec);
                e.addProperty("count", its.size());
                e.add("items", array(its));
            }
            items.add(e);
        }
        o.add("items", items);
        c.json(200, o);
    }

    /** /category/SERIES/grid/: the series as head, a section per season with its episodes. */
    private void seasons(Call c, Account a, JsonObject series) {
        Map<String, JsonObject> seasons = new LinkedHashMap<>();
        for (JsonObject e : cat.episodes(str(series, "id"))) {
            JsonObject season = seasons.computeIfAbsent(str(e, "season_pk"), sid -> {
                JsonObject s = head(sid, "Season " + e.get("season").getAsInt(), "section_season", "/section/" + sid + "/");
                s.add("items", new JsonArray());
                return s;
            });
            season.getAsJsonArray("items").add(itemFor(c, a, e));
        }
        JsonObject o = envelope();
        JsonObject head = itemFor(c, a, series);
        head.addProperty("count", seasons.size());
        o.add("head", head);
        o.add("items", array(new ArrayList<>(seasons.values())));
        c.json(200, o);
    }

    /** Picture shape and columns of a section: wide for channels, posters for titles. */
    private static void layout(JsonObject e, JsonObject sec) {
        boolean live = "channels".equals(str(sec, "source"));
        e.addProperty("aspect_ratio", live ? "16x9" : "27x40");
        e.addProperty("n_col", live ? "2" : "3");
    }

    private List<JsonObject> sectionItems(Call c, Account a, JsonObject sec) {
        String source = str(sec, "source");
        if (sec.has("sections")) {
            // a category lists its sub-categories (sections), each to be opened by its link
            List<JsonObject> subs = new ArrayList<>();
            for (String sid : strings(sec, "sections")) {
                JsonObject sub = cat.section(sid);
                JsonObject e = head(sid, str(sub, "title"), str(sub, "itype"), "/get_section/" + sid + "/");
                layout(e, sub);
                // a row of titles under the section's name (not a promoted banner row)
                e.addProperty("dtype", "carousel");
                subs.add(e);
            }
            return subs;
        }
        if ("favorites".equals(source)) {
            return favoriteItems(c, a, null);
        }
        if ("recent".equals(source)) {
            return recentItems(c, a, null);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : cat.sectionSource(sec)) {
            out.add(itemFor(c, a, i));
        }
        // the catalogue's ads that name this section stand in it as ad cards (an ad zone item)
        for (JsonObject ad : cat.list("ads")) {
            if (strings(ad, "sections").contains(str(sec, "id"))) {
                JsonObject e = head(str(ad, "id"), str(ad, "title"), "item_adzone", str(ad, "click"));
                e.addProperty("backdrop", c.base() + "/img/" + str(ad, "id") + ".png");
                e.addProperty("poster", c.base() + "/img/" + str(ad, "id") + ".png");
                out.add(e);
            }
        }
        return out;
    }

    private void section(Call c, Account a, String id) {
        JsonObject sec = cat.section(id);
        if (sec == null) {
            fail(c, 404, "No section " + id);
            return;
        }
        List<JsonObject> items = sectionItems(c, a, sec);
        int limit = intParam(c, "count", intParam(c, "limit", items.size()));
        JsonObject o = envelope();
        JsonObject head = head(id, str(sec, "title"), str(sec, "itype"), "/get_section/" + id + "/");
        head.addProperty("count", items.size());
        head.addProperty("playmode", "default");
        layout(head, sec);
        o.add("head", head);
        o.add("items", array(items.subList(0, Math.min(limit, items.size()))));
        c.json(200, o);
    }

    /** /get_item/ID/: the item as head; a series lists its episodes as items. */
    private void getItem(Call c, Account a, String id) {
        JsonObject src = cat.any(id);
        if (src == null) {
            // EPG programmes are items too: CHANNEL-yyyyMMdd-HHmm
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.+)-(\\d{8})-\\d{4}$").matcher(id);
            if (m.matches() && cat.channel(m.group(1)) != null) {
                LocalDate day = LocalDate.parse(m.group(2), DateTimeFormatter.BASIC_ISO_DATE);
                for (JsonObject prog : cat.programmes(m.group(1), day, c.base())) {
                    if (id.equals(str(prog, "id"))) {
                        JsonObject o = envelope();
                        o.add("head", prog);
                        o.add("items", new JsonArray());
                        c.json(200, o);
                        return;
                    }
                }
            }
            fail(c, 404, "No item " + id);
            return;
        }
        JsonObject o = envelope();
        JsonObject head = itemFor(c, a, src);
        head.addProperty("playmode", "default");
        o.add("head", head);
        List<JsonObject> items = new ArrayList<>();
        if ("item_mov_series".equals(str(src, "itype"))) {
            for (JsonObject e : cat.episodes(id)) {
                items.add(itemFor(c, a, e));
            }
        }
        o.add("items", array(items));
        c.json(200, o);
    }

    /** /play/ID/: the stream of an item the user may watch; paid items need a held product. */
    private void play(Call c, Account a, String id, boolean next) {
        JsonObject src = cat.any(id);
        if (next && src != null && str(src, "series_pk") != null) {
            List<JsonObject> eps = cat.episodes(str(src, "series_pk"));
            int i = eps.indexOf(src);
            src = i >= 0 && i + 1 < eps.size() ? eps.get(i + 1) : null;
        }
        if (src == null) {
            fail(c, 404, "Nothing to play for " + id);
            return;
        }
        String playId = str(src, "id");
        if (!canWatch(a, playId) && src.has("preview_info")) {
            // an item offering a preview: its preview part, played from the preview link
            JsonObject o = envelope();
            o.add("head", itemFor(c, a, src));
            JsonObject m = new JsonObject();
            m.addProperty("itype", "video");
            JsonObject preview = src.getAsJsonObject("preview_info").deepCopy();
            preview.addProperty("link", c.base() + "/hls/" + playId + "/metadata.xml");
            m.add("preview_info", preview);
            JsonArray media = new JsonArray();
            media.add(m);
            o.add("media", media);
            c.json(200, o);
            return;
        }
        if (!canWatch(a, playId)) {
            JsonObject o = envelope();
            o.getAsJsonObject("st").addProperty("code", 402);
            o.getAsJsonObject("st").addProperty("msg", "This title needs a package you do not have");
            o.addProperty("error", "not entitled");
            JsonObject head = itemFor(c, a, src);
            head.add("products", array(toJson(cat.productsOf(playId))));
            o.add("head", head);
            o.add("media", new JsonArray());
            c.json(200, o);
            return;
        }
        boolean live = src.has("chid");
        JsonObject o = envelope();
        o.add("head", itemFor(c, a, src));
        JsonObject m = new JsonObject();
        // the player takes the media entry whose itype is "video"; its metadata.xml names the HLS list
        m.addProperty("itype", "video");
        long position = a.recent.getOrDefault(playId, 0L);
        // a YouTube item ("mplayer": "youtube") plays YouTube's video of its id, from the position reached
        m.addProperty("link", src.has("youtube") ? str(src, "youtube") + (position > 0 ? "?start=" + position : "")
                : c.base() + "/hls/" + playId + "/metadata.xml");
        m.addProperty("npvr", false);
        m.addProperty("pause", !live);
        m.addProperty("start", live ? 0 : position);
        m.addProperty("start_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.add("drm", JsonNull.INSTANCE);
        JsonArray media = new JsonArray();
        media.add(m);
        o.add("media", media);
        c.json(200, o);
    }

    /**
     * /autoplay_info/: the catalogue's items that carry a preview (autoplay_info: delay, duration,
     * pre-cache priority), each with the HLS list its preview is pre-cached from (zip_template with
     * {MID} for media_zip).
     */
    private void autoplayInfo(Call c) {
        JsonArray items = new JsonArray();
        for (JsonObject i : cat.items()) {
            if (!i.has("autoplay_info")) {
                continue;
            }
            String id = str(i, "id");
            JsonObject info = i.getAsJsonObject("autoplay_info").deepCopy();
            info.add("pre_cache", info.remove("precache"));
            items.add(autoplayItem(c, id, str(i, "itype"), str(i, "title"), info));
        }
        JsonObject o = envelope();
        o.add("items", items);
        c.json(200, o);
    }

    private void playTemplate(Call c) {
        JsonObject o = envelope();
        o.add("head", head("playtemplate", "Play template", "playtemplate", "/playtemplate/"));
        JsonObject info = new JsonObject();
        info.addProperty("live", c.base() + "/hls/{MID}/index.m3u8");
        info.addProperty("vod", c.base() + "/hls/{MID}/index.m3u8");
        info.addProperty("ugc", c.base() + "/hls/{MID}/metadata.xml");
        info.addProperty("tpbk", "");
        info.addProperty("tt", "");
        o.add("info", info);
        c.json(200, o);
    }

    /**
     * /epg/?start_date=&end_date=&items=ID[,ID][&start_time=&end_time=][&title=] and /epg/ID/:
     * the programmes of the channels on the days asked, within the time window, matching the title.
     */
    private void epg(Call c, String pathChannel) {
        LocalDate from = dateParam(c, "start_date", LocalDate.now());
        LocalDate to = dateParam(c, "end_date", from);
        List<String> channels = new ArrayList<>();
        String ids = pathChannel != null ? pathChannel : c.param("items");
        if (ids == null || ids.isEmpty()) {
            cat.channels().forEach(ch -> channels.add(str(ch, "id")));
        } else {
            for (String id : ids.split("[,;]")) {
                JsonObject ch = cat.channel(id.trim());
                if (ch != null) {
                    channels.add(str(ch, "id"));
                }
            }
        }
        LocalDateTime winFrom = from.atStartOfDay();
        LocalDateTime winTo = to.plusDays(1).atStartOfDay();
        if (c.param("start_time") != null) {
            winFrom = from.atTime(LocalTime.parse(padTime(c.param("start_time"))));
        }
        if (c.param("end_time") != null) {
            winTo = to.atTime(LocalTime.parse(padTime(c.param("end_time"))));
        }
        String title = c.param("title");
        List<JsonObject> out = new ArrayList<>();
        for (String ch : channels) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                for (JsonObject p : cat.programmes(ch, d, c.base())) {
                    if (!Catalogue.overlaps(p, winFrom, winTo)) {
                        continue;
                    }
                    if (title != null && !str(p, "title").toLowerCase().contains(title.toLowerCase())) {
                        continue;
                    }
                    out.add(p);
                }
            }
        }
        JsonObject o = envelope();
        JsonObject head = head("epg", "EPG", "section_epg", c.path);
        head.addProperty("count", out.size());
        head.addProperty("start_date", from.toString());
        head.addProperty("end_date", to.toString());
        head.add("channels", array(toJson(channels)));
        o.add("head", head);
        o.add("items", array(out));
        c.json(200, o);
    }

    private static String padTime(String t) {
        String[] p = t.split(":");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String v = i < p.length ? p[i] : "00";
            b.append(i > 0 ? ":" : "").append(v.length() < 2 ? "0" + v : v);
        }
        return b.toString();
    }

    private void search(Call c, String term) {
        List<JsonObject> out = new ArrayList<>();
        Session s = server.sessions.find(c.header("sid"));
        for (JsonObject i : cat.search(term)) {
            out.add(itemFor(c, s.account, i));
        }
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("title", "Search: " + term);
        JsonArray link = new JsonArray();
        link.add("/search/?term=" + term);
        head.add("link", link);
        head.addProperty("itype", "search");
        head.addProperty("count", out.size());
        o.add("head", head);
        o.add("items", searchGroups(out));
        c.json(200, o);
    }

    /** Search results come in one section (a tab) per kind: channels, movies, series, episodes, the rest. */
    private static JsonArray searchGroups(List<JsonObject> found) {
        String[][] kinds = {{"item_live", "Channels", "section_live"}, {"item_mov_vod", "Movies", "section_vod"},
                {"category_series", "Series", "section_tvshow"}, {"item_mov_episode", "Episodes", "section_vod"},
                {null, "More", "section_vod"}};
        List<String> named = Arrays.asList("item_live", "item_mov_vod", "category_series", "item_mov_episode");
        JsonArray groups = new JsonArray();
        for (String[] kind : kinds) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject i : found) {
                String itype = str(i, "itype");
                if (kind[0] == null ? !named.contains(itype) : kind[0].equals(itype)) {
                    items.add(i);
                }
            }
            if (!items.isEmpty()) {
                JsonObject g = new JsonObject();
                g.addProperty("id", "search-" + kind[1].toLowerCase());
                g.addProperty("title", kind[1]);
                g.addProperty("itype", kind[2]);
                g.addProperty("count", items.size());
                g.add("items", array(items));
                groups.add(g);
            }
        }
        return groups;
    }

    /** /filter/TYPE/?filters=genre:X | title__icontains:X [&sort=-views&limit=N&cat=...] */
    private void filter(Call c, String type) {
        String filters = c.param("filters");
        List<JsonObject> src;
        if (filters != null && filters.startsWith("genre:")) {
            src = cat.byGenre(filters.substring(6));
        } else if (filters != null && filters.startsWith("title__icontains:")) {
            src = cat.search(filters.substring(17));
        } else {
            src = new ArrayList<>(cat.items());
        }
        Session s = server.sessions.find(c.header("sid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : src) {
            boolean channel = i.has("chid");
            String it = str(i, "itype");
            boolean match = "live".equals(type) || "channels".equals(type) ? channel
                    : "series".equals(type) ? "item_mov_series".equals(it)
                    : "movies".equals(type) || "vod".equals(type) ? "item_mov_vod".equals(it)
                    : !"item_mov_episode".equals(it);
            // cat=promoted lists the premium titles; other lists take every match
            boolean premium = !cat.productsOf(str(i, "id")).isEmpty();
            if (match && (!"promoted".equals(c.param("cat")) || premium)) {
                out.add(itemFor(c, s.account, i));
            }
        }
        int limit = intParam(c, "limit", out.size());
        itemsAnswer(c, type, "section_filter", out.subList(0, Math.min(limit, out.size())));
    }

    private void channels(Call c, Account a) {
        List<JsonObject> out = new ArrayList<>();
        String genre = c.param("genre");
        boolean favOnly = "favorites".equals(c.param("filter"));
        for (JsonObject ch : cat.channels()) {
            if (genre != null && !strings(ch, "genre").contains(genre)) {
                continue;
            }
            if (favOnly && !a.favorites.containsKey(str(ch, "id"))) {
                continue;
            }
            JsonObject i = itemFor(c, a, ch);
            List<JsonObject> now = cat.programmes(str(ch, "id"), LocalDate.now(), c.base());
            LocalDateTime t = LocalDateTime.now();
            for (JsonObject p : now) {
                if (Catalogue.overlaps(p, t, t.plusSeconds(1))) {
                    i.add("epg", p);
                    i.addProperty("program", str(p, "title"));
                }
            }
            out.add(i);
        }
        JsonObject o = envelope();
        JsonObject head = head("channels", "Live TV", "section_channels", c.path);
        head.add("media", new JsonArray());
        head.addProperty("count", out.size());
        o.add("head", head);
        o.add("items", array(out));
        c.json(200, o);
    }

    private void channelGenres(Call c) {
        Map<String, Integer> genres = new LinkedHashMap<>();
        for (JsonObject ch : cat.channels()) {
            for (String g : strings(ch, "genre")) {
                genres.putIfAbsent(g, ch.get("chid").getAsInt());
            }
        }
        JsonArray items = new JsonArray();
        genres.forEach((g, chid) -> {
            JsonObject e = new JsonObject();
            e.addProperty("id", g);
            e.addProperty("name", g);
            e.addProperty("itype", "genre");
            e.addProperty("start_chid", chid);
            items.add(e);
        });
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("itype", "genres");
        o.add("head", head);
        o.add("items", items);
        c.json(200, o);
    }

    /** /promo/?count=N&section=ID: the section's titles as posters, premium ones first. */
    private void promo(Call c, Account a) {
        JsonObject sec = cat.section(c.param("section"));
        List<JsonObject> src = sec != null ? cat.sectionSource(sec) : cat.items();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : src) {
            if (!cat.productsOf(str(i, "id")).isEmpty()) {
                out.add(itemFor(c, a, i));
            }
        }
        for (JsonObject i : src) {
            if (cat.productsOf(str(i, "id")).isEmpty() && !"item_mov_episode".equals(str(i, "itype"))) {
                out.add(itemFor(c, a, i));
            }
        }
        int count = intParam(c, "count", out.size());
        itemsAnswer(c, "Promoted", "section", out.subList(0, Math.min(count, out.size())));
    }

    /**
     * /foryou/?fmt=rank: every title's rank for the user, the share of the genres of what they
     * watched and keep (recent, favourites) that the title holds.
     */
    private void rank(Call c, Account a) {
        List<String> liked = new ArrayList<>();
        List<String> kept = new ArrayList<>(a.recent.keySet());
        kept.addAll(a.favorites.keySet());
        for (String id : kept) {
            if (cat.any(id) != null) {
                liked.addAll(strings(cat.any(id), "genre"));
            }
        }
        List<JsonObject> all = new ArrayList<>(cat.channels());
        all.addAll(cat.items());
        JsonObject items = new JsonObject();
        for (JsonObject i : all) {
            List<String> genres = strings(i, "genre");
            long shared = liked.stream().filter(genres::contains).count();
            JsonObject r = new JsonObject();
            r.addProperty("itype", i.has("chid") ? "item_live" : str(i, "itype"));
            r.addProperty("rank", liked.isEmpty() ? 0.0 : (double) shared / liked.size());
            items.add(str(i, "id"), r);
        }
        JsonObject o = envelope();
        o.add("head", head("foryou", "For you", "section_foryou", "/foryou/"));
        o.add("items", items);
        c.json(200, o);
    }

    /** Related: other titles sharing a genre with the item. */
    private void related(Call c, String id) {
        JsonObject src = cat.any(id);
        Session s = server.sessions.find(c.header("sid"));
        List<JsonObject> out = new ArrayList<>();
        if (src != null) {
            for (String g : strings(src, "genre")) {
                for (JsonObject i : cat.byGenre(g)) {
                    JsonObject j = itemFor(c, s.account, i);
                    if (!id.equals(str(i, "id")) && !out.contains(j)) {
                        out.add(j);
                    }
                }
            }
        }
        itemsAnswer(c, "Related", "section_vod", out);
    }

    private void locate(Call c, String id) {
        JsonObject src = cat.any(id);
        if (src == null) {
            fail(c, 404, "No item " + id);
            return;
        }
        String screen = src.has("chid") ? "home" : "movies";
        JsonObject o = envelope();
        JsonObject head = head(id, str(src, "title"), str(src, "itype"), "/get_item/" + id + "/");
        head.addProperty("screen", "/screen/" + screen + "/");
        o.add("head", head);
        // a channel of an exclusive TV screen is located on that screen: its channel list, grid and slug
        JsonObject exclusive = exclusiveScreenOf(id);
        if (exclusive != null) {
            JsonObject at = new JsonObject();
            at.addProperty("channels", "/extv/" + str(exclusive, "id") + "/");
            at.addProperty("link", "/screen/" + str(exclusive, "id") + "/");
            at.addProperty("slug", str(exclusive, "id"));
            JsonObject locations = new JsonObject();
            locations.add("screen", at);
            o.add("locations", locations);
        }
        c.json(200, o);
    }

    /** The exclusive TV screen (itype screen_tv_ex) whose channels hold the channel, or null. */
    private JsonObject exclusiveScreenOf(String channelId) {
        for (JsonElement e : cat.root.getAsJsonArray("screens")) {
            JsonObject screen = e.getAsJsonObject();
            if ("screen_tv_ex".equals(str(screen, "itype")) && strings(screen, "channels").contains(channelId)) {
                return screen;
            }
        }
        return null;
    }

    /** /extv/SCREEN/: the channels of an exclusive TV screen, in the shape of /get_channels/. */
    private void exclusiveChannels(Call c, Account a, String screenId) {
        JsonObject screen = cat.screen(screenId);
        if (screen == null || !"screen_tv_ex".equals(str(screen, "itype"))) {
            fail(c, 404, "No exclusive screen " + screenId);
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : strings(screen, "channels")) {
            out.add(itemFor(c, a, cat.channel(id)));
        }
        JsonObject o = envelope();
        JsonObject head = head(screenId, str(screen, "title"), "section_channels", c.path);
        head.add("media", new JsonArray());
        head.addProperty("count", out.size());
        o.add("head", head);
        o.add("items", array(out));
        c.json(200, o);
    }

    /** /get_products/ID/: the packages that unlock the item (unpaid ones are offered). */
    private void products(Call c, Account a, String id) {
        JsonObject src = cat.any(id);
        if (src == null) {
            fail(c, 404, "No item " + id);
            return;
        }
        JsonObject o = envelope();
        o.add("head", itemFor(c, a, src));
        JsonArray list = new JsonArray();
        for (String pid : cat.productsOf(id)) {
            JsonObject p = cat.product(pid);
            if (p == null) {
                continue;
            }
            JsonObject e = p.deepCopy();
            e.addProperty("owned", a.products().contains(pid));
            // the fields the app's Product reads
            e.addProperty("name", str(p, "title"));
            e.addProperty("remote_id", pid);
            JsonObject wrap = new JsonObject();
            wrap.add(pid, e);
            list.add(wrap);
        }
        o.add("products", list);
        c.json(200, o);
    }

    // ---- /stk/: favourites, recent, series info, inbox, preview ----

    private void stock(Call c, Account a, String p) {
        switch (p) {
            case "/stk/get/favorites/":
                itemsAnswer(c, "Favourites", "section_special_favorites", favoriteItems(c, a, c.param("itype")));
                return;
            case "/stk/favorites/": {
                String pk = c.param("pk");
                String itype = c.param("itype");
                String op = c.param("op");
                if ((pk == null || cat.any(pk) == null) && itype != null && cat.any(itype) != null) {
                    // the item id came in the itype field (and the type in pk)
                    String t = pk;
                    pk = itype;
                    itype = t;
                }
                if (pk == null || cat.any(pk) == null) {
                    fail(c, 404, "No item " + pk);
                    return;
                }
                if ("del".equals(op) || "remove".equals(op) || "delete".equals(op) || "stop".equals(op)) {
                    a.favorites.remove(pk);
                } else {
                    a.favorites.remove(pk);
                    a.favorites.put(pk, str(cat.itemJson(cat.any(pk), ""), "itype"));
                }
                stockAnswer(c, "favorites", op, new ArrayList<>(a.favorites.keySet()));
                return;
            }
            case "/stk/get/recent/":
                itemsAnswer(c, "Recent", "section_special_recent", recentItems(c, a, c.param("itype")));
                return;
            case "/stk/recent/": {
                String pk = c.param("pk");
                if (pk == null || cat.any(pk) == null) {
                    fail(c, 404, "No item " + pk);
                    return;
                }
                long pos = longParam(c, "pos", longParam(c, "position", 0));
                if ("del".equals(c.param("op")) || "delete".equals(c.param("op"))) {
                    a.recent.remove(pk);
                } else {
                    a.recent.remove(pk);
                    a.recent.put(pk, pos);
                }
                stockAnswer(c, "recent", c.param("op"), new ArrayList<>(a.recent.keySet()));
                return;
            }
            case "/stk/series_info/":
                seriesInfo(c, a);
                return;
            case "/stk/check-inbox/":
            case "/stk/inbox/":
                inbox(c, a, p.equals("/stk/check-inbox/"));
                return;
            case "/stk/daily_preview/":
                preview(c, a);
                return;
            default:
                fail(c, 404, "Unknown call " + p);
        }
    }

    private void stockAnswer(Call c, String title, String op, List<String> ids) {
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("title", title);
        head.addProperty("op", op);
        head.addProperty("itype", c.param("itype"));
        o.add("head", head);
        o.add("info", array(toJson(ids)));
        c.json(200, o);
    }

    private List<JsonObject> favoriteItems(Call c, Account a, String itype) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(a.favorites.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            JsonObject i = cat.any(id);
            if (i != null && matchesType(i, itype)) {
                out.add(itemFor(c, a, i));
            }
        }
        return out;
    }

    private List<JsonObject> recentItems(Call c, Account a, String itype) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(a.recent.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            JsonObject i = cat.any(id);
            if (i != null && matchesType(i, itype)) {
                out.add(itemFor(c, a, i));
            }
        }
        return out;
    }

    /** itype filters: live/channels, vod/movies, series; anything else or none matches all. */
    private static boolean matchesType(JsonObject i, String type) {
        if (type == null || type.isEmpty() || "all".equals(type)) {
            return true;
        }
        boolean channel = i.has("chid");
        String it = str(i, "itype");
        switch (type) {
            case "live": case "channels": case "item_live":
                return channel;
            case "vod": case "movies": case "item_mov_vod":
                return !channel && !"item_mov_series".equals(it);
            case "series": case "item_mov_series":
                return "item_mov_series".equals(it) || "item_mov_episode".equals(it);
            default:
                return type.equals(it);
        }
    }

    /** /stk/series_info/?series=&season=&episode=E:POS (POST stores, GET reads). */
    private void seriesInfo(Call c, Account a) {
        String series = c.param("series");
        if ("POST".equals(c.method) && series != null) {
            if ("del".equals(c.param("op")) || c.param("episode") == null) {
                a.seriesInfo.remove(series);
            } else {
                a.seriesInfo.put(series, c.param("season") + ":" + c.param("episode"));
            }
        }
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("title", "series info");
        head.addProperty("itype", "series_info");
        head.addProperty("op", "series_info");
        o.add("head", head);
        if (series != null && !"POST".equals(c.method)) {
            String v = a.seriesInfo.get(series);
            o.addProperty("info", v);
        } else {
            JsonObject info = new JsonObject();
            a.seriesInfo.forEach(info::addProperty);
            o.add("info", info);
        }
        c.json(200, o);
    }

    /** /stk/inbox/ (GET list, ?new=yes only unread, ?rid=), POST ?rid=&op=read, DELETE ?rid=. */
    private void inbox(Call c, Account a, boolean check) {
        String rid = c.param("rid");
        if (rid != null && rid.endsWith("/")) {
            rid = rid.substring(0, rid.length() - 1);
        }
        if ("POST".equals(c.method) && rid != null && "read".equals(c.param("op"))) {
            a.inboxRead.add(rid);
        } else if ("DELETE".equals(c.method) && rid != null) {
            a.inboxDeleted.add(rid);
        }
        // GetInboxRequest's template ends its value with "/" ("?new=yes/")
        boolean onlyNew = c.param("new") != null && c.param("new").startsWith("yes");
        JsonArray list = new JsonArray();
        int unread = 0;
        for (JsonObject m : cat.list("inbox")) {
            String id = str(m, "rid");
            if (a.inboxDeleted.contains(id) || ("GET".equals(c.method) && rid != null && !rid.equals(id))) {
                continue;
            }
            boolean read = a.inboxRead.contains(id);
            if (!read) {
                unread++;
            }
            if (onlyNew && read) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("action_id", id);
            e.addProperty("action", "open");
            e.addProperty("title", str(m, "title"));
            e.addProperty("subtitle", str(m, "subtitle"));
            e.addProperty("text", str(m, "text"));
            e.addProperty("status", read ? "read" : "new");
            e.addProperty("delivery_time", LocalDateTime.now().minusMinutes(m.get("minutes_ago").getAsLong())
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            e.addProperty("is_exclusive", false);
            e.addProperty("poster", c.base() + "/img/" + id + ".png");
            list.add(e);
        }
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("has_new_messages", unread > 0);
        o.add("head", head);
        JsonObject info = new JsonObject();
        info.addProperty("count", list.size());
        info.addProperty("new_count", unread);
        o.add("info", info);
        // items.inbox: a list of {rid: message}
        JsonArray entries = new JsonArray();
        if (!check) {
            for (JsonElement e : list) {
                JsonObject entry = new JsonObject();
                entry.add(str(e.getAsJsonObject(), "action_id"), e);
                entries.add(entry);
            }
        }
        JsonObject items = new JsonObject();
        items.add("inbox", entries);
        o.add("items", items);
        o.addProperty("status", "ok");
        c.json(200, o);
    }

    /** /stk/daily_preview/: GET today's preview use per item; POST adds spent seconds. */
    private void preview(Call c, Account a) {
        if ("POST".equals(c.method)) {
            String item = firstNonEmpty(c.param("item"), c.param("id"), c.param("pk"));
            long spent = longParam(c, "time", longParam(c, "spent", longParam(c, "consumed_time", 0)));
            if (item != null) {
                a.previewSeconds.merge(item, spent, Long::sum);
            }
            // the app's PreviewItemSpentTimePostRequest names the item by the field, with the day's total
            c.form.forEach((id, secs) -> {
                if (cat.any(id) != null && secs.matches("\\d+")) {
                    a.previewSeconds.put(id, Long.parseLong(secs));
                }
            });
        }
        JsonObject o = envelope();
        JsonObject info = new JsonObject();
        // the channels the user may preview, with the time spent today (none yet: 0)
        Map<String, Long> spent = new LinkedHashMap<>();
        for (JsonObject ch : cat.channels()) {
            if (ch.has("preview_info") && !canWatch(a, str(ch, "id"))) {
                spent.put(str(ch, "id"), 0L);
            }
        }
        spent.putAll(a.previewSeconds);
        spent.forEach((id, secs) -> {
            JsonObject e = new JsonObject();
            // the app reads the day of the last use as "yyyy-MM-dd HH:mm:ss" in UTC
            e.addProperty("date", LocalDateTime.now(java.time.ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            e.addProperty("consumed_time", secs);
            info.add(id, e);
        });
        o.add("info", info);
        c.json(200, o);
    }

    private void legacyFavorites(Call c, Account a, String p) {
        if (p.equals("/get_favorites/")) {
            itemsAnswer(c, "Favourites", "section_special_favorites", favoriteItems(c, a, c.param("type")));
            return;
        }
        String id = segment(p, 1);
        JsonObject src = cat.any(id);
        if (src == null) {
            fail(c, 404, "No item " + id);
            return;
        }
        boolean remove = "true".equals(c.param("remove"));
        a.favorites.remove(id);
        if (!remove) {
            a.favorites.put(id, str(src, "itype"));
        }
        JsonObject o = envelope();
        JsonObject head = itemFor(c, a, src);
        o.add("head", head);
        c.json(200, o);
    }

    /**
     * /concurrency/ (cmd=start|alive|stop, from ConcurrencyService): how many devices of one user
     * play at once (at most MAX_PLAYING; a new start takes the place of the device playing longest,
     * whose next keep-alive is answered "stop"). Answers in ConcurrencyResponse's own shape: st, op, msg, cmd, res.
     */
    private void concurrency(Call c, Account a) {
        String device = firstNonEmpty(c.param("udid"), c.header("Udid"), c.param("device"), c.header("sid"));
        String cmd = firstNonEmpty(c.param("cmd"), c.param("op"));
        boolean allowed;
        synchronized (a.playingDevices) {
            if ("stop".equals(cmd)) {
                a.playingDevices.remove(device);
                allowed = true;
            } else if ("alive".equals(cmd)) {
                // a keep-alive goes on only while the device still holds one of the places
                allowed = a.playingDevices.contains(device);
            } else {
                // the newest start wins: at the limit the device playing longest loses its place
                if (!a.playingDevices.contains(device) && a.playingDevices.size() >= MAX_PLAYING) {
                    a.playingDevices.remove(a.playingDevices.iterator().next());
                }
                a.playingDevices.add(device);
                allowed = true;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("st", "ok");
        o.addProperty("op", "concurrency");
        o.addProperty("msg", allowed ? "ok" : "Too many devices are playing");
        o.addProperty("cmd", allowed ? ("stop".equals(cmd) ? "stop" : "play") : "stop");
        o.addProperty("res", allowed);
        c.json(200, o);
    }

    private static final int MAX_PLAYING = 2;

    // ---- /ugc/ (play365) ----

    private void ugc(Call c, Account a, String p) {
        JsonObject ugc = cat.obj("ugc");
        List<JsonObject> creators = Catalogue.list(ugc, "creators");
        List<JsonObject> videos = Catalogue.list(ugc, "videos");
        if (p.startsWith("/ugc/user-interaction/")) {
            String kind = segment(p, 2);
            boolean start = !"stop".equals(c.param("op"));
            String item = firstNonEmpty(c.param("item"), c.param("creator"));
            java.util.Set<String> set = "like".equals(kind) ? a.likes : "dislike".equals(kind) ? a.dislikes
                    : "subscribe".equals(kind) ? a.following : null;
            if (set != null && item != null) {
                if (start) {
                    set.add(item);
                } else {
                    set.remove(item);
                }
            }
            if ("recent".equals(kind) && item != null) {
                a.recent.remove(item);
                a.recent.put(item, 0L);
            }
            JsonObject o = envelope();
            JsonObject head = new JsonObject();
            head.addProperty("user", a.privateId);
            head.addProperty("itype", kind);
            o.add("head", head);
            JsonObject info = new JsonObject();
            info.addProperty("msg", kind + (start ? " started" : " stopped"));
            info.add("favorites", BackendServer.GSON.toJsonTree(a.likes));
            info.add("unfavorites", BackendServer.GSON.toJsonTree(a.dislikes));
            info.add("creators", BackendServer.GSON.toJsonTree(a.following));
            o.add("info", info);
            JsonArray items = new JsonArray();
            List<String> ids = set == null ? new ArrayList<>() : new ArrayList<>(set);
            for (String id : ids) {
                JsonObject v = Catalogue.find(videos, "id", id);
                JsonObject cr = Catalogue.find(creators, "id", id);
                if (v != null) {
                    items.add(ugcVideo(c, a, v));
                } else if (cr != null) {
                    items.add(ugcCreator(c, cr));
                }
            }
            o.add("items", items);
            c.json(200, o);
            return;
        }
        if (p.startsWith("/ugc/search/") || p.startsWith("/ugc/dynamic_search/")) {
            String term = c.param("term") == null ? "" : c.param("term").toLowerCase();
            JsonArray items = new JsonArray();
            for (JsonObject v : videos) {
                if (!term.isEmpty() && str(v, "title").toLowerCase().contains(term)) {
                    items.add(ugcVideo(c, a, v));
                }
            }
            for (JsonObject cr : creators) {
                if (!term.isEmpty() && str(cr, "title").toLowerCase().contains(term)) {
                    items.add(ugcCreator(c, cr));
                }
            }
            JsonObject o = envelope();
            JsonObject head = new JsonObject();
            head.addProperty("title", "Search: " + c.param("term"));
            head.addProperty("count", items.size());
            JsonArray link = new JsonArray();
            link.add(p + "?term=" + c.param("term"));
            head.add("link", link);
            o.add("head", head);
            o.add("items", items);
            c.json(200, o);
            return;
        }
        if (p.equals("/ugc/autoplay_info/all/")) {
            ugcAutoplayInfo(c, videos);
            return;
        }
        if (p.startsWith("/ugc/section/")) {
            ugcSection(c, a, p, creators, videos);
            return;
        }
        if (p.startsWith("/ugc/creator/")) {
            JsonObject cr = Catalogue.find(creators, "id", segment(p, 2));
            if (cr == null) {
                fail(c, 404, "No creator " + segment(p, 2));
                return;
            }
            JsonObject o = envelope();
            JsonObject head = ugcCreator(c, cr);
            head.addProperty("followers", a.following.contains(str(cr, "id")) ? 1 : 0);
            JsonArray items = new JsonArray();
            for (JsonObject v : videos) {
                if (str(cr, "id").equals(str(v, "creator"))) {
                    items.add(ugcVideo(c, a, v));
                }
            }
            head.addProperty("count", items.size());
            head.addProperty("poster", str(head, "picture"));
            JsonObject channel = new JsonObject();
            channel.addProperty("id", str(cr, "id"));
            channel.addProperty("itype", "ugc_channel");
            channel.addProperty("title", str(cr, "title"));
            channel.addProperty("description", str(cr, "synopsis"));
            channel.addProperty("poster", str(head, "picture"));
            head.add("channel", channel);
            o.add("head", head);
            o.add("items", items);
            c.json(200, o);
            return;
        }
        if (p.startsWith("/ugc/video/") || p.startsWith("/ugc/item/")) {
            JsonObject v = Catalogue.find(videos, "id", segment(p, 2));
            if (v == null) {
                fail(c, 404, "No video " + segment(p, 2));
                return;
            }
            JsonObject o = envelope();
            o.add("head", ugcVideo(c, a, v));
            c.json(200, o);
            return;
        }
        if (p.startsWith("/ugc/related/")) {
            // the other videos, those of the same creator first
            JsonObject v = Catalogue.find(videos, "id", c.param("item"));
            JsonArray items = new JsonArray();
            for (boolean same : new boolean[] {true, false}) {
                for (JsonObject other : videos) {
                    if (v != null && other != v && same == str(v, "creator").equals(str(other, "creator"))) {
                        items.add(ugcVideo(c, a, other));
                    }
                }
            }
            JsonObject o = envelope();
            o.add("head", head("ugc-related", "Related", "ugc_section_link", p));
            o.add("items", items);
            c.json(200, o);
            return;
        }
        // /ugc/screen/ID/: the catalogue's entries of that screen (main: the bottom bar)
        JsonObject screens = ugc.getAsJsonObject("screens");
        if (p.startsWith("/ugc/screen/") && screens.has(segment(p, 2))) {
            JsonObject o = envelope();
            o.add("head", head("ugc-" + segment(p, 2), "Play 365", "ugc_screen", p));
            o.add("items", screens.get(segment(p, 2)).deepCopy());
            c.json(200, o);
            return;
        }
        // any other ugc screen: creators, then their videos
        JsonObject o = envelope();
        JsonObject head = new JsonObject();
        head.addProperty("id", "ugc-main");
        head.addProperty("title", "Play 365");
        head.addProperty("itype", "ugc_screen");
        head.addProperty("link", p);
        head.addProperty("count", creators.size() + videos.size());
        o.add("head", head);
        JsonArray items = new JsonArray();
        creators.forEach(cr -> items.add(ugcCreator(c, cr)));
        videos.forEach(v -> items.add(ugcVideo(c, a, v)));
        o.add("items", items);
        c.json(200, o);
    }

    private JsonObject ugcCreator(Call c, JsonObject cr) {
        JsonObject o = new JsonObject();
        String id = str(cr, "id");
        o.addProperty("id", id);
        o.addProperty("itype", "ugc_creator");
        o.addProperty("name", str(cr, "title"));
        o.addProperty("title", str(cr, "title"));
        o.addProperty("username", id);
        o.addProperty("description", str(cr, "synopsis"));
        o.addProperty("link", "/ugc/creator/" + id + "/");
        o.addProperty("picture", c.base() + "/img/" + id + ".png");
        o.addProperty("backdrop", c.base() + "/img/" + id + ".png");
        o.addProperty("provider_id", id);
        o.addProperty("is_active", true);
        return o;
    }

    private JsonObject ugcVideo(Call c, Account a, JsonObject v) {
        JsonObject o = new JsonObject();
        String id = str(v, "id");
        o.addProperty("id", id);
        o.addProperty("itype", "item_ugc_clip");
        o.addProperty("title", str(v, "title"));
        o.addProperty("name", str(v, "title"));
        o.addProperty("creator", "/ugc/creator/" + str(v, "creator") + "/");
        o.addProperty("provider_id", str(v, "creator"));
        o.addProperty("created_at", LocalDate.now().minusDays(Catalogue.list(cat.obj("ugc"), "videos").indexOf(v))
                .atTime(12, 0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.addProperty("views", a.recent.containsKey(id) ? 1 : 0);
        o.addProperty("mid", id);
        o.addProperty("media", c.base() + "/hls/" + id + "/index.m3u8");
        o.addProperty("link", "/ugc/video/" + id + "/");
        o.addProperty("duration", v.get("duration").getAsLong());
        o.addProperty("poster", c.base() + "/img/" + id + ".png");
        o.addProperty("thumbnail", c.base() + "/img/" + id + ".png");
        o.addProperty("likes", a.likes.contains(id) ? 1 : 0);
        o.addProperty("dislikes", a.dislikes.contains(id) ? 1 : 0);
        o.addProperty("is_published", true);
        o.addProperty("status", "published");
        return o;
    }

    /**
     * /ugc/section/following/: the creators the user follows (has_subscription), else every creator;
     * /ugc/section/creators/: every creator; /ugc/section/videos/[?creators=ID,ID]: the videos (of those
     * creators when given).
     */
    private void ugcSection(Call c, Account a, String p, List<JsonObject> creators, List<JsonObject> videos) {
        String kind = segment(p, 2);
        JsonObject o = envelope();
        JsonObject head = head("ugc-" + kind, kind, "videos".equals(kind) ? "ugc_section_link" : "ugc_section_filters", p);
        JsonArray items = new JsonArray();
        if ("videos".equals(kind)) {
            List<String> only = c.param("creators") == null || c.param("creators").isEmpty()
                    ? null : Arrays.asList(c.param("creators").split(","));
            for (JsonObject v : videos) {
                if (only == null || only.contains(str(v, "creator"))) {
                    items.add(ugcVideo(c, a, v));
                }
            }
        } else {
            boolean followed = "following".equals(kind) && !a.following.isEmpty();
            head.addProperty("has_subscription", followed);
            for (JsonObject cr : creators) {
                if (!followed || a.following.contains(str(cr, "id"))) {
                    JsonObject e = ugcCreator(c, cr);
                    for (JsonObject v : videos) {
                        if (str(cr, "id").equals(str(v, "creator")) && !e.has("lead_item")) {
                            e.addProperty("lead_item", str(v, "id"));
                            e.addProperty("mid", str(v, "id"));
                        }
                    }
                    items.add(e);
                }
            }
        }
        head.addProperty("count", items.size());
        o.add("head", head);
        o.add("items", items);
        c.json(200, o);
    }

    /** /ugc/autoplay_info/all/: every ugc video previews its first seconds, pre-cached from its HLS list. */
    private void ugcAutoplayInfo(Call c, List<JsonObject> videos) {
        JsonArray items = new JsonArray();
        for (JsonObject v : videos) {
            String id = str(v, "id");
            JsonObject info = new JsonObject();
            info.addProperty("ap_delay", 2);
            info.addProperty("ap_duration", Math.min(v.get("duration").getAsLong(), 8));
            JsonObject precache = new JsonObject();
            precache.addProperty("mc_priority", items.size() + 1);
            info.add("pre_cache", precache);
            items.add(autoplayItem(c, id, "item_ugc_clip", str(v, "title"), info));
        }
        JsonObject o = envelope();
        o.add("items", items);
        c.json(200, o);
    }

    /** One item of an autoplay_info answer: its autoplay info, whose media the stand-in's HLS list plays. */
    private static JsonObject autoplayItem(Call c, String id, String itype, String title, JsonObject info) {
        info.addProperty("media", id);
        info.addProperty("zip_template", c.base() + "/hls/{MID}/index.m3u8");
        info.addProperty("media_zip", id);
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("itype", itype);
        e.addProperty("title", title);
        e.addProperty("media", id);
        e.add("autoplay_info", info);
        return e;
    }

    // ---- parameters ----

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return null;
    }

    private static int intParam(Call c, String name, int def) {
        try {
            return c.param(name) == null ? def : Integer.parseInt(c.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longParam(Call c, String name, long def) {
        try {
            return c.param(name) == null ? def : Long.parseLong(c.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static LocalDate dateParam(Call c, String name, LocalDate def) {
        try {
            return c.param(name) == null ? def : LocalDate.parse(c.param(name).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
