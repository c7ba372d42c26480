/*
 * Reads the catalogue JSON from the class path and answers lookups by id with a linear scan:
 * channels match on "id" and then "chid", and items match on "id". Records are reshaped into item
 * JSON whose image addresses are built from the caller's base address. The numeric "iid" is one
 * plus the record's position in channels followed by items, so a record not found there gets 0. An
 * item's products fall back to its series' products, and "not_free" is true when that list is
 * non-empty. A channel's day of programmes repeats its EPG cycle from midnight until midnight is
 * reached, so the last programme may run into the next day.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (stubs/server): the catalogue data file (channels, VOD items,
 * series and episodes, sections, screens, EPG cycles, products, inbox, ads, ugc videos) and the
 * JSON items built from it in the shapes the app's AMS response classes read.
 */
public class Catalogue {

    public static final String RESOURCE = "stubs/server/catalogue.json";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    final JsonObject root;

    public Catalogue(JsonObject root) {
        this.root = root;
    }

    public static Catalogue load() {
        InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("catalogue not on the class path: " + RESOURCE);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Catalogue(JsonParser.parseReader(r).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject obj(String name) {
        return root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (root.has(name)) {
            root.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    static List<JsonObject> list(JsonObject o, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(name)) {
            o.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(name) && o.get(name).isJsonArray()) {
            o.getAsJsonArray(name).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static JsonObject find(List<JsonObject> in, String key, String value) {
        for (JsonObject o : in) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> channels() {
        return list("channels");
    }

    public List<JsonObject> items() {
        return list("items");
    }

    public JsonObject channel(String id) {
        JsonObject c = find(channels(), "id", id);
        return c != null ? c : find(channels(), "chid", id);
    }

    public JsonObject item(String id) {
        return find(items(), "id", id);
    }

    /** A channel or a VOD item by id. */
    public JsonObject any(String id) {
        JsonObject c = channel(id);
        return c != null ? c : item(id);
    }

    /** What /hls/ streams: a channel, a VOD item or a ugc video by id. */
    public JsonObject media(String id) {
        JsonObject c = any(id);
        return c != null ? c : find(list(obj("ugc"), "videos"), "id", id);
    }

    public JsonObject section(String id) {
        return find(list("sections"), "id", id);
    }

    public JsonObject screen(String id) {
        return find(list("screens"), "id", id);
    }

    public JsonObject user(String username) {
        return find(list("users"), "username", username);
    }

    public JsonObject product(String id) {
        return find(list("products"), "id", id);
    }

    public List<JsonObject> episodes(String seriesId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items()) {
            if (seriesId.equals(str(i, "series_pk"))) {
                out.add(i);
            }
        }
        return out;
    }

    /** Products needed to watch an item; empty when it is free. */
    public List<String> productsOf(String id) {
        JsonObject i = any(id);
        if (i == null) {
            return new ArrayList<>();
        }
        List<String> p = strings(i, "products");
        if (p.isEmpty() && str(i, "series_pk") != null) {
            p = strings(item(str(i, "series_pk")), "products");
        }
        return p;
    }

    /** An item (channel, movie, series, episode) in the AMS item shape. */
    public JsonObject itemJson(JsonObject src, String base) {
        JsonObject o = src.deepCopy();
        String id = str(src, "id");
        boolean channel = src.has("chid");
        if (channel) {
            o.addProperty("itype", "item_live");
            o.addProperty("channel", str(src, "title"));
            o.addProperty("channel_logo", base + "/img/" + id + ".png");
            o.addProperty("link", "/play/" + id + "/");
            o.addProperty("mplayer", "exo");
        } else if ("item_mov_series".equals(str(src, "itype"))) {
            // a series is handed out as the category of its seasons, which the app opens as a series
            o.addProperty("itype", "category_series");
            o.addProperty("link", "/category/" + id + "/");
        } else {
            o.addProperty("link", "/play/" + id + "/");
        }
        o.addProperty("poster", base + "/img/" + id + ".png");
        o.addProperty("thumbnail", base + "/img/" + id + ".png");
        o.addProperty("backdrop", base + "/img/" + id + ".png");
        o.addProperty("description", str(src, "synopsis"));
        o.addProperty("slug", id);
        // the numeric id the app keys favourites and recents on: the item's place in the catalogue
        List<JsonObject> all = channels();
        all.addAll(items());
        o.addProperty("iid", 1 + all.indexOf(src));
        thai(o, id);
        List<String> products = productsOf(id);
        o.addProperty("not_free", !products.isEmpty());
        o.addProperty("drm", false);
        JsonArray genre = new JsonArray();
        strings(src, "genre").forEach(genre::add);
        o.add("genre", genre);
        if (src.has("duration")) {
            o.addProperty("duration", src.get("duration").getAsLong());
        }
        if (src.has("streams")) {
            // a multiview's corners (TL, TR, BL, BR) name its stream items
            JsonObject streams = new JsonObject();
            for (String corner : src.getAsJsonObject("streams").keySet()) {
                JsonObject s = any(src.getAsJsonObject("streams").get(corner).getAsString());
                JsonObject tile = new JsonObject();
                tile.addProperty("id", str(s, "id"));
                tile.addProperty("title", str(s, "title"));
                tile.addProperty("backdrop", base + "/img/" + str(s, "id") + ".png");
                streams.add(corner, tile);
            }
            o.add("streams", streams);
        }
        return o;
    }

    /** Items of a section from the catalogue: a list of ids, a genre, or all channels. */
    public List<JsonObject> sectionSource(JsonObject section) {
        List<JsonObject> out = new ArrayList<>();
        String source = str(section, "source");
        if ("channels".equals(source)) {
            out.addAll(channels());
        } else if (section.has("items")) {
            for (String id : strings(section, "items")) {
                JsonObject i = any(id);
                if (i != null) {
                    out.add(i);
                }
            }
        } else if (section.has("genre")) {
            out.addAll(byGenre(str(section, "genre")));
        }
        return out;
    }

    public List<JsonObject> byGenre(String genre) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items()) {
            if (!"item_mov_episode".equals(str(i, "itype")) && strings(i, "genre").contains(genre)) {
                out.add(i);
            }
        }
        for (JsonObject c : channels()) {
            if (strings(c, "genre").contains(genre)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Items and channels whose title, synopsis or genre holds the term (case-insensitive). */
    public List<JsonObject> search(String term) {
        List<JsonObject> out = new ArrayList<>();
        String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) {
            return out;
        }
        List<JsonObject> all = new ArrayList<>(channels());
        all.addAll(items());
        for (JsonObject i : all) {
            String text = (str(i, "title") + " " + str(i, "synopsis") + " "
                    + String.join(" ", strings(i, "genre"))).toLowerCase(Locale.ROOT);
            if (text.contains(t)) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * The programmes of one channel on one day: the channel's cycle from the catalogue repeated
     * from 00:00 until the day is full.
     */
    public List<JsonObject> programmes(String channelId, LocalDate day, String base) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject epg = obj("epg");
        if (!epg.has(channelId)) {
            return out;
        }
        List<JsonObject> cycle = list(epg, channelId);
        if (cycle.isEmpty()) {
            return out;
        }
        LocalDateTime t = day.atStartOfDay();
        LocalDateTime end = day.plusDays(1).atStartOfDay();
        int n = 0;
        while (t.isBefore(end)) {
            JsonObject p = cycle.get(n++ % cycle.size());
            LocalDateTime next = t.plusMinutes(p.get("minutes").getAsLong());
            JsonObject o = new JsonObject();
            String id = channelId + "-" + t.format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmm"));
            o.addProperty("id", id);
            o.addProperty("itype", "item_epg");
            o.addProperty("title", str(p, "title"));
            o.addProperty("program", str(p, "title"));
            o.addProperty("synopsis", str(p, "title") + " on " + str(channel(channelId), "title"));
            o.addProperty("parent", channelId);
            o.addProperty("date", t.format(DAY));
            o.addProperty("date_end", next.format(DAY));
            o.addProperty("start", t.format(TIME));
            o.addProperty("end", next.format(TIME));
            o.addProperty("link", "/play/" + channelId + "/");
            o.addProperty("media", channelId);
            o.addProperty("thumbnail", base + "/img/" + channelId + ".png");
            o.addProperty("rec", "no");
            out.add(o);
            t = next;
        }
        return out;
    }

    /** True when the programme [date start, date_end end) overlaps the window [from, to). */
    static boolean overlaps(JsonObject p, LocalDateTime from, LocalDateTime to) {
        LocalDateTime s = LocalDate.parse(str(p, "date"), DAY).atTime(LocalTime.parse(str(p, "start"), TIME));
        LocalDateTime e = LocalDate.parse(str(p, "date_end"), DAY).atTime(LocalTime.parse(str(p, "end"), TIME));
        return s.isBefore(to) && e.isAfter(from);
    }

    /** Adds the catalogue's Thai texts of the id ("thai") as the answer's alt_lang.tha; returns o. */
    JsonObject thai(JsonObject o, String id) {
        JsonObject th = obj("thai");
        if (id != null && th.has(id)) {
            JsonObject alt = new JsonObject();
            alt.add("tha", th.getAsJsonObject(id).deepCopy());
            o.add("alt_lang", alt);
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> in) {
        JsonArray a = new JsonArray();
        in.forEach(a::add);
        return a;
    }
}
