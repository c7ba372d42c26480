package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubs.server.BackendServer.Call;

import static stubs.server.Catalogue.str;

/**
 * Part of the backend stand-in (stubs/server): the other servers the app reaches besides AMS.
 * <ul>
 * <li>/distro/ (DistributorHandler): hands out this server's /ams as the primary AMS address;</li>
 * <li>the analytics event endpoint ("ep" of /conf/ buh; buhsdk ServerApi): POST /event/evn/,
 *     POST /buh/event/list/, GET /info; GET /buh/events/ lists what was received;</li>
 * <li>the VAST ad server (advertising VastParser): /vast/?zone=, the ad file /ads/ID.mp4, tracking
 *     /vast/track/ (GET /vast/tracked/ lists what was tracked; a request's targeting cp.subs_type
 *     comes back there as subs);</li>
 * <li>the CM SDK's JSON-RPC service (com/elveto): POST /web_services/apps/VERSION/jsonrpc/WS,
 *     sessions and registrations issued, tags stored and read back, the inbox (CmInbox);</li>
 * <li>HLS: /hls/ID/index.m3u8 (VOD: ended list; live: a sliding window), tiny .ts segments and metadata.xml (one CDN server, the HLS list);</li>
 * <li>images: /img/ID.png, a small solid picture per id;</li>
 * <li>the sign-in gateway (/api/v1/*, /api/v2/*) and the contact lookup (/andromeda/): plain
 *     stand-ins that refuse, as the SDK's live-key check refuses without a key;</li>
 * <li>the purchase page (/store/): answers unpaid.</li>
 * </ul>
 */
class ServicesHandler {

    private static final int SEGMENT_SECONDS = 4;
    private static final int LIVE_WINDOW = 3;

    private final BackendServer server;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> rpcSessions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<String>> tags = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> adTracking = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger consumers = new AtomicInteger(5000);
    private final CmInbox cmInbox;

    ServicesHandler(BackendServer server) {
        this.server = server;
        this.cmInbox = new CmInbox(server.catalogue);
    }

    /** GET /distro/[?d=device]: the AMS addresses and retry counts. */
    void distro(Call c) {
        JsonObject ams = new JsonObject();
        ams.addProperty("primary", c.base() + "/ams");
        ams.add("secondaries", new JsonArray());
        ams.addProperty("n_retry", 2);
        ams.addProperty("n_distro_healthcheck_retry", 3);
        ams.addProperty("n_non_priority_retry", 1);
        JsonObject info = new JsonObject();
        info.add("ams", ams);
        info.addProperty("device", c.param("d"));
        JsonObject o = new JsonObject();
        o.add("info", info);
        c.json(200, o);
    }

    void handle(Call c) throws IOException {
        String p = c.path;
        if (p.equals("/event/evn/") || p.equals("/buh/event/evn/") || p.equals("/buh/event/list/")) {
            analyticsEvents(c);
        } else if (p.equals("/info") || p.equals("/buh/info")) {
            JsonObject head = new JsonObject();
            head.addProperty("time", System.currentTimeMillis() / 1000.0);
            JsonObject o = new JsonObject();
            o.add("head", head);
            c.json(200, o);
        } else if (p.equals("/buh/events/")) {
            JsonArray a = new JsonArray();
            synchronized (events) {
                events.forEach(a::add);
            }
            c.json(200, a);
        } else if (p.equals("/vast/tracked/")) {
            JsonArray a = new JsonArray();
            synchronized (adTracking) {
                adTracking.forEach(a::add);
            }
            c.json(200, a);
        } else if (p.equals("/vast/")) {
            vast(c);
        } else if (p.startsWith("/ads/") && p.endsWith(".mp4")) {
            c.bytes(200, "video/mp4", adFile(p.substring(5, p.length() - 4)));
        } else if (p.startsWith("/vast/track/") || p.startsWith("/ads/click/")) {
            adTracking.add(p + " " + c.query);
            c.bytes(204, "text/plain", new byte[0]);
        } else if (p.startsWith("/web_services/apps/") && p.contains("/jsonrpc/")) {
            jsonRpc(c, p.substring(p.lastIndexOf('/') + 1));
        } else if (p.startsWith("/hls/")) {
            hls(c);
        } else if (p.startsWith("/img/")) {
            image(c, p.substring(5).replace(".png", ""));
        } else if (p.startsWith("/api/v1/") || p.startsWith("/api/v2/")) {
            gateway(c);
        } else if (p.startsWith("/andromeda/")) {
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", "40401");
            o.addProperty("developerMessage", "No contact number for this access token");
            c.json(200, o);
        } else if (p.equals("/dev-config/")) {
            devConfig(c);
        } else if (p.startsWith("/store/")) {
            store(c);
        } else if (p.equals("/")) {
            c.text(200, "text/plain", "backend stand-in; AMS at " + c.base() + "/ams\n");
        } else {
            c.notFound();
        }
    }

    /**
     * The purchase page: lists the products the app posts (JSON {"products":[{productId, productName}]});
     * nothing can be paid here, so each link goes back to the app's callback (x-callback-url) as unpaid.
     */
    private void store(Call c) {
        String callback = c.header("x-callback-url") != null ? c.header("x-callback-url") : c.base() + "/store/result/";
        StringBuilder html = new StringBuilder("<html><body><h1>Store</h1>"
                + "<p>Payments are not taken on this server. Status: unpaid.</p><ul>");
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (c.body != null && c.body.trim().startsWith("{")) {
            JsonObject posted = com.google.gson.JsonParser.parseString(c.body).getAsJsonObject();
            if (posted.has("products")) {
                for (com.google.gson.JsonElement e : posted.getAsJsonArray("products")) {
                    JsonObject product = e.getAsJsonObject();
                    String id = product.has("productId") && !product.get("productId").isJsonNull()
                            ? product.get("productId").getAsString() : null;
                    String name = product.has("productName") && !product.get("productName").isJsonNull()
                            ? product.get("productName").getAsString() : id;
                    html.append("<li><a href=\"").append(callback).append("?status=unpaid")
                            .append(id != null ? "&productid=" + id : "").append("\">").append(name).append("</a></li>");
                    ids.add(id);
                }
            }
        }
        String product = c.param("productid") != null ? c.param("productid") : c.param("product_id");
        html.append("</ul><p><a href=\"").append(callback).append("?status=unpaid")
                .append(product != null ? "&productid=" + product : "").append("\">Back</a></p></body></html>");
        BackendServer.log("store: offered " + ids + ", unpaid");
        c.text(200, "text/html; charset=utf-8", html.toString());
    }

    /** DevConfigFragment's list of configurations: one, pointing at this server. */
    private void devConfig(Call c) {
        JsonObject common = new JsonObject();
        common.addProperty("name", "Local backend stand-in (" + c.base() + ")");
        common.addProperty("distro_endpoint", c.base());
        common.addProperty("public_key", "");
        JsonObject player = new JsonObject();
        player.addProperty("exo", true);
        JsonObject conf = new JsonObject();
        conf.add("common", common);
        conf.add("player", player);
        JsonArray list = new JsonArray();
        list.add(conf);
        c.json(200, list);
    }

    // ---- analytics ----

    private void analyticsEvents(Call c) {
        int stored = 0;
        try {
            JsonElement e = JsonParser.parseString(c.body.isEmpty() ? "[]" : c.body);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        events.add(x.getAsJsonObject());
                        stored++;
                    }
                }
            } else if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("events") && o.get("events").isJsonArray()) {
                    for (JsonElement x : o.getAsJsonArray("events")) {
                        events.add(x.getAsJsonObject());
                        stored++;
                    }
                } else {
                    events.add(o);
                    stored++;
                }
            }
        } catch (RuntimeException ex) {
            c.text(400, "text/plain", "not JSON: " + ex.getMessage());
            return;
        }
        c.text(200, "text/plain", "stored " + stored);
    }

    // ---- VAST ----

    /** A VAST 3.0 inline linear ad picked by zone from the catalogue's ads. */
    private void vast(Call c) {
        List<JsonObject> ads = server.catalogue.list("ads");
        if (ads.isEmpty()) {
            c.text(200, "application/xml", "<VAST version=\"3.0\"/>");
            return;
        }
        String zone = c.param("zone") == null ? "" : c.param("zone");
        JsonObject ad = ads.get(Math.abs(zone.hashCode()) % ads.size());
        String id = str(ad, "id");
        int secs = ad.get("duration").getAsInt();
        String b = c.base();
        String subs = c.param("cp.subs_type") == null ? "" : "&subs=" + c.param("cp.subs_type");
        String track = b + "/vast/track/?ad=" + id + subs + "&zone=" + zone + "&e=";
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<VAST version=\"3.0\">\n<Ad id=\"").append(id).append("\">\n<InLine>\n")
                .append("<AdSystem>backend stand-in</AdSystem>\n")
                .append("<AdTitle>").append(str(ad, "title")).append("</AdTitle>\n")
                .append("<Error><![CDATA[").append(track).append("error]]></Error>\n")
                .append("<Impression><![CDATA[").append(track).append("impression]]></Impression>\n")
                .append("<Creatives>\n<Creative id=\"").append(id).append("-c\" sequence=\"1\">\n")
                .append("<Linear skipoffset=\"00:00:05\">\n")
                .append("<Duration>").append(String.format("00:00:%02d", secs)).append("</Duration>\n")
                .append("<TrackingEvents>\n");
        for (String ev : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip"}) {
            x.append("<Tracking event=\"").append(ev).append("\"><![CDATA[").append(track).append(ev)
                    .append("]]></Tracking>\n");
        }
        x.append("</TrackingEvents>\n<VideoClicks>\n")
                .append("<ClickThrough><![CDATA[").append(str(ad, "click")).append("]]></ClickThrough>\n")
                .append("<ClickTracking><![CDATA[").append(track).append("click]]></ClickTracking>\n")
                .append("</VideoClicks>\n<MediaFiles>\n")
                .append("<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">")
                .append("<![CDATA[").append(b).append("/ads/").append(id).append(".mp4]]></MediaFile>\n")
                .append("</MediaFiles>\n</Linear>\n</Creative>\n</Creatives>\n</InLine>\n</Ad>\n</VAST>\n");
        c.text(200, "application/xml; charset=utf-8", x.toString());
    }

    // ---- CM SDK JSON-RPC ----

    /**
     * {"id":..,"method":..,"params":[credentials, descriptor]} -> {"id":..,"result":{"code":200,"data":{..}}}.
     * Session.Create and ConsumerDevice RegisterSDK/LoginSDK issue ids; any "tags" sent are kept
     * per device and returned by the tag reads; Inbox.py is answered by {@link CmInbox}.
     */
    private void jsonRpc(Call c, String ws) {
        JsonObject req;
        try {
            req = JsonParser.parseString(c.body).getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", "request is not JSON-RPC");
            c.json(200, rpc(null, err));
            return;
        }
        String method = str(req, "method");
        JsonObject creds = new JsonObject();
        JsonObject desc = new JsonObject();
        if (req.has("params") && req.get("params").isJsonArray()) {
            JsonArray params = req.getAsJsonArray("params");
            if (params.size() > 0 && params.get(0).isJsonObject()) {
                creds = params.get(0).getAsJsonObject();
            }
            if (params.size() > 1 && params.get(1).isJsonObject()) {
                desc = params.get(1).getAsJsonObject();
            }
        }
        String device = firstOf(creds, "device_id", "deviceID", "udid", "device");
        if (device == null) {
            device = firstOf(desc, "device_id", "deviceID", "udid", "device");
        }
        String wsName = ws.replace(".py", "");
        JsonObject result = new JsonObject();
        // a number, as the SDK's inbox, campaign and FCM managers read it as a Long
        result.addProperty("code", 200);
        JsonObject data = new JsonObject();

        // calls that carry a session_id need one this server issued (503 makes the SDK create one)
        boolean opensSession = "Session".equals(wsName) || "ConsumerDevice".equals(wsName);
        String sessionId = firstOf(creds, "session_id", "sessionID", "sid");
        JsonObject session = sessionId == null ? null : rpcSessions.get(sessionId);
        if (device == null && session != null) {
            device = str(session, "device_id");
        }
        String deviceKey = device != null ? device : "anonymous";
        if (!opensSession && sessionId != null && session == null) {
            result.addProperty("code", 503);
            result.addProperty("message", "session is missing or unknown");
            c.json(200, rpc(req.get("id"), result));
            return;
        }
        switch (wsName + "." + method) {
            case "Session.Create":
            case "ConsumerDevice.RegisterSDK":
            case "ConsumerDevice.LoginSDK": {
                String sid = "cm-" + UUID.randomUUID();
                JsonObject s = new JsonObject();
                s.addProperty("session_id", sid);
                s.addProperty("consumer_id", consumers.incrementAndGet());
                s.addProperty("household_id", consumers.get() + 100000);
                s.addProperty("new_passkey", "pk-" + UUID.nameUUIDFromBytes(deviceKey.getBytes()));
                s.addProperty("device_id", deviceKey);
                rpcSessions.put(sid, s);
                data = s.deepCopy();
                data.add("client_rights", new JsonObject());
                // the SDK keeps both; a registration's passkey is named "passkey", a session's "new_passkey"
                data.add("client_functionalities", new JsonObject());
                data.addProperty("passkey", str(s, "new_passkey"));
                break;
            }
            case "ConsumerTag.ReadAll":
            case "MediaTag.ReadAll":
            case "MediaTag.ReadTags":
            case "MediaTag.Read": {
                JsonArray items = new JsonArray();
                JsonObject entry = new JsonObject();
                JsonArray t = new JsonArray();
                tags.getOrDefault(deviceKey, new ArrayList<>()).forEach(t::add);
                entry.add("tags", t);
                if ("MediaTag.ReadTags".equals(wsName + "." + method)) {
                    for (String tag : tags.getOrDefault(deviceKey, new ArrayList<>())) {
                        JsonObject n = new JsonObject();
                        n.addProperty("name", tag);
                        items.add(n);
                    }
                } else {
                    items.add(entry);
                }
                data.add("result_items", items);
                break;
            }
            case "Inbox.Read":
            case "Inbox.Update":
            case "Inbox.Delete":
            case "Inbox.Open":
                cmInbox.answer(method, deviceKey, desc, data);
                break;
            default: {
                // any call that carries tags stores them for the device
                List<String> sent = new ArrayList<>();
                collectTags(desc, sent);
                collectTags(creds, sent);
                if (!sent.isEmpty()) {
                    List<String> kept = tags.computeIfAbsent(deviceKey, k -> new ArrayList<>());
                    for (String t : sent) {
                        if (!kept.contains(t)) {
                            kept.add(t);
                        }
                    }
                }
                data.addProperty("stored", sent.size());
                data.add("result_items", new JsonArray());
            }
        }
        result.add("data", data);
        c.json(200, rpc(req.get("id"), result));
    }

    private static JsonObject rpc(JsonElement id, JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.add("result", result);
        return o;
    }

    private static void collectTags(JsonObject o, List<String> into) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().toLowerCase().contains("tag")) {
                if (e.getValue().isJsonArray()) {
                    e.getValue().getAsJsonArray().forEach(x -> into.add(x.isJsonPrimitive() ? x.getAsString() : x.toString()));
                } else if (e.getValue().isJsonPrimitive()) {
                    for (String t : e.getValue().getAsString().split(",")) {
                        if (!t.trim().isEmpty()) {
                            into.add(t.trim());
                        }
                    }
                }
            } else if (e.getValue().isJsonObject()) {
                collectTags(e.getValue().getAsJsonObject(), into);
            }
        }
    }

    private static String firstOf(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && o.get(n).isJsonPrimitive()) {
                return o.get(n).getAsString();
            }
        }
        return null;
    }

    // ---- HLS ----

    /**
     * /hls/ID/index.m3u8: a VOD item gets a whole list of segments matching its duration (capped
     * for size); a channel gets a live window that moves with the clock. /hls/ID/segN.ts: a tiny
     * MPEG-TS segment (a channel's: null packets; a VOD item's: clock packets that run on from the
     * segments before it, one a second, so the segments joined give the item's length).
     */
    private void hls(Call c) {
        String[] parts = c.path.split("/");
        if (parts.length < 4) {
            c.notFound();
            return;
        }
        String id = parts[2];
        String file = parts[3];
        JsonObject item = server.catalogue.media(id);
        boolean live = item != null && item.has("chid");
        if (file.equals("index.m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append(SEGMENT_SECONDS).append('\n');
            if (live) {
                long seq = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
                m.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
                for (long i = seq; i < seq + LIVE_WINDOW; i++) {
                    m.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(i).append(".ts\n");
                }
            } else {
                long duration = item != null && item.has("duration") ? item.get("duration").getAsLong() : 12;
                long count = Math.max(2, Math.min(duration / SEGMENT_SECONDS, 30));
                m.append("#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (long i = 0; i < count; i++) {
                    m.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(i).append(".ts\n");
                }
                m.append("#EXT-X-ENDLIST\n");
            }
            c.text(200, "application/vnd.apple.mpegurl", m.toString());
        } else if (file.startsWith("seg") && file.endsWith(".ts")) {
            c.bytes(200, "video/mp2t", live ? tsSegment()
                    : TsTables.clocked(SEGMENT_SECONDS * Long.parseLong(file.substring(3, file.length() - 3)), SEGMENT_SECONDS));
        } else if (file.equals("metadata.xml") && item != null) {
            // the player's metadata: one CDN server (this host) and the HLS list of the item
            String host = java.net.URI.create(c.base()).getHost();
            c.text(200, "application/xml", "<Metadata><CDNInfo><Servers><Server>" + host + "</Server></Servers></CDNInfo>"
                    + "<PlaybackLinks><DeliveryType>HLS</DeliveryType><ResolutionLink>" + c.base() + "/hls/" + id
                    + "/index.m3u8</ResolutionLink></PlaybackLinks></Metadata>");
        } else {
            c.notFound();
        }
    }

    /**
     * The ad file of a catalogue ad: an MPEG-TS stream under the .mp4 name the VAST parser keeps (the
     * player knows the format by its content): the program tables (TsTables) and a clock (PCR)
     * packet for each second of the ad, which give the player the ad's length; its one stream is ID3
     * metadata, which a player takes without a decoder.
     */
    private byte[] adFile(String id) {
        JsonObject ad = null;
        for (JsonObject a : server.catalogue.list("ads")) {
            if (id.equals(str(a, "id"))) {
                ad = a;
            }
        }
        long seconds = ad == null ? 1 : ad.get("duration").getAsLong();
        return TsTables.clocked(0, (int) seconds + 1);
    }

    /**
     * A live segment, four 188-byte MPEG-TS packets: the program tables (TsTables: one ID3 metadata
     * stream, which a player takes without a decoder), then null packets (PID 0x1FFF).
     */
    private static byte[] tsSegment() {
        byte[] out = new byte[188 * 4];
        System.arraycopy(TsTables.pat(), 0, out, 0, 188);
        System.arraycopy(TsTables.pmt(), 0, out, 188, 188);
        for (int p = 2; p < 4; p++) {
            int o = p * 188;
            out[o] = 0x47;
            out[o + 1] = 0x1F;
            out[o + 2] = (byte) 0xFF;
            out[o + 3] = (byte) (0x10 | (p & 0x0F));
            for (int i = 4; i < 188; i++) {
                out[o + i] = (byte) 0xFF;
            }
        }
        return out;
    }

    // ---- images ----

    private void image(Call c, String id) throws IOException {
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id.hashCode() & 0xFFFF) / 65535f, 0.55f, 0.6f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        c.bytes(200, "image/png", out.toByteArray());
    }

    // ---- sign-in gateway ----

    /** The operator's sign-in gateway: no live key is shipped, so every call is refused. */
    private void gateway(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "40300");
        o.addProperty("developerMessage", "Live key not accepted: the sign-in gateway is not available here");
        o.addProperty("moreInfo", c.base() + c.path);
        c.json(403, o);
    }
}
