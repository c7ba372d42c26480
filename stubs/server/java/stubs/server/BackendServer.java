package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, on 127.0.0.1 (default port 18080, a setting):
 * the AMS backend (distro, /conf/, accounts, screens, items, play, EPG, search, /stk/*, /ugc/*;
 * served under /ams, which /distro/ hands out as the primary AMS address), the sign-in gateway
 * and contact lookup, the CM SDK's JSON-RPC service, the VAST ad server, the analytics event
 * endpoint, and an HLS playlist with tiny segments. Every answer is computed from the request and
 * the catalogue file (stubs/server/catalogue.json on the test class path).
 *
 * Start: {@code new BackendServer().start(18080)} in-process, as a test's rule
 * ({@code @Rule public final BackendServer server = new BackendServer();} on the default port), or
 * {@code java -cp <test-classes>:<gson jar> stubs.server.BackendServer [port]}
 * ({@code -Dstubs.server.conf=empty|missing} for a broken /conf/ answer).
 */
public class BackendServer extends org.junit.rules.ExternalResource {

    public static final int DEFAULT_PORT = 18080;

    /** How /conf/ answers: normally, with an empty body, or not at all (404). */
    public enum ConfMode { NORMAL, EMPTY, MISSING }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Catalogue catalogue;
    final Sessions sessions = new Sessions();
    final Directives directives = new Directives();
    volatile ConfMode confMode = ConfMode.NORMAL;

    private HttpServer server;
    private ExecutorService executor;
    private final AmsHandler ams;
    private final ServicesHandler services;

    public BackendServer() {
        this(Catalogue.load());
    }

    public BackendServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        this.ams = new AmsHandler(this);
        this.services = new ServicesHandler(this);
    }

    public synchronized BackendServer start(int port) throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        log("listening on http://127.0.0.1:" + getPort());
        return this;
    }

    /** As a test's rule: up on the default port for the test. */
    @Override
    protected void before() throws IOException {
        start(DEFAULT_PORT);
    }

    @Override
    protected void after() {
        stop();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public void setConfMode(ConfMode mode) {
        confMode = mode;
    }

    public Sessions getSessions() {
        return sessions;
    }

    /** Queues a Yozhik directive (op "sync", "conf", "fingerprint") for a user; returns its time. */
    public String queueDirective(String privateId, String op, boolean on) {
        return directives.queue(privateId, op, on);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stubs.server.port", DEFAULT_PORT);
        BackendServer s = new BackendServer();
        // -Dstubs.server.conf=empty|missing makes /conf/ answer with an empty body or not at all
        String conf = System.getProperty("stubs.server.conf");
        if (conf != null) {
            s.setConfMode(ConfMode.valueOf(conf.toUpperCase()));
        }
        s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Call call = null;
        try {
            call = new Call(ex);
            log(call.method + " " + ex.getRequestURI());
            if (call.path.startsWith("/ams/")) {
                call.path = call.path.substring(4);
                ams.handle(call);
            } else if (call.path.equals("/distro/")) {
                services.distro(call);
            } else {
                services.handle(call);
            }
        } catch (Throwable t) {
            log("error on " + ex.getRequestURI() + ": " + t);
            if (call != null && !call.sent) {
                call.text(500, "text/plain", "stand-in error: " + t);
            }
        } finally {
            ex.close();
        }
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    /** One request: path, query, headers, body, and the ways to answer it. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final String body;
        boolean sent;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            this.path = decode(p.isEmpty() ? "/" : p);
            parsePairs(ex.getRequestURI().getRawQuery(), query);
            this.body = readBody(ex.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, body, form);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(body, form);
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A value from the query or the form, whichever has it. */
        String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        /** The address the client used to reach this server, e.g. http://127.0.0.1:18080 */
        String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        void json(int code, JsonElement json) {
            text(code, "application/json; charset=utf-8", GSON.toJson(json));
        }

        void text(int code, String type, String text) {
            bytes(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        void bytes(int code, String type, byte[] data) {
            try {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
                if (data.length > 0) {
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(data);
                    }
                }
            } catch (IOException e) {
                log("could not answer " + path + ": " + e);
            }
            sent = true;
        }

        void notFound() {
            JsonObject o = new JsonObject();
            o.addProperty("error", "not found: " + path);
            json(404, o);
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.put(k, v);
            }
        }

        /** Form fields of a multipart body (okhttp's MultipartBody.FORM: text parts only). */
        private static void parseMultipart(String type, String body, Map<String, String> into) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (headEnd < 0 || name < 0 || name > headEnd) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                into.put(key, value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }
}
