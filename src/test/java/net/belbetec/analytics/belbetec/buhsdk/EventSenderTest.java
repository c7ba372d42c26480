package net.belbetec.analytics.belbetec.buhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.belbetec.analytics.belbetec.buhsdk.data_base.AnalyticsDBModel;

/**
 * Events go to the configured endpoint in batches: once as many are stored as the configured
 * frequency, or when the frequency's seconds have passed; while the endpoint fails they stay stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSenderTest {

    private static final long SERVER_BEHIND_SECONDS = 100;

    private HttpServer server;
    private final List<JsonArray> batches = new CopyOnWriteArrayList<>();
    private volatile boolean endpointUp = true;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/info", exchange -> {
            long serverTime = System.currentTimeMillis() / 1000 - SERVER_BEHIND_SECONDS;
            answer(exchange, 200, "{\"head\":{\"time\":" + serverTime + ".4}}");
        });
        server.createContext("/event/list/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (!endpointUp) {
                answer(exchange, 503, "down");
                return;
            }
            batches.add(JsonParser.parseString(body).getAsJsonArray());
            answer(exchange, 200, "ok");
        });
        server.start();
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int code, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void eventsAreBatchedByCountAndByTimeAndKeptWhileTheEndpointFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsDBModel store = new AnalyticsDBModel(app);

        HashMap<String, String> common = new HashMap<>();
        common.put("device_id", "dev-1");
        // frequency 3: three stored events, or 3 seconds, make a batch
        Configuration configuration = new Configuration("user-1",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/", 0, 0, 10, 3, 500, common).setPack(true);
        EventSender sender = EventSender.getInstance(app);
        sender.setConfiguration(configuration);
        waitUntil(() -> EventSender.timeDelta != 0, 0);
        assertTrue("time delta " + EventSender.timeDelta, Math.abs(EventSender.timeDelta - SERVER_BEHIND_SECONDS) <= 2);

        sender.addEvent(new Event("app_ready", new HashMap<>(), Event.Type.app));
        sender.addEvent(new Event("screen_request", new HashMap<>(), Event.Type.app));
        waitUntil(() -> store.getCount() == 2, 0);
        idleFor(300);
        assertEquals("two events are fewer than the count", 0, batches.size());

        sender.addEvent(new Event("media_start", new HashMap<>(), Event.Type.media));
        waitUntil(() -> batches.size() == 1, 0);
        JsonArray first = batches.get(0);
        assertEquals(3, first.size());
        assertEquals("app_ready", first.get(0).getAsJsonObject().get("evn").getAsString());
        assertEquals("dev-1", first.get(0).getAsJsonObject().get("device_id").getAsString());
        assertEquals("user-1", first.get(2).getAsJsonObject().get("user_id").getAsString());
        // time stamps are on the server's clock
        double ts = first.get(0).getAsJsonObject().get("ts").getAsDouble();
        assertTrue("ts " + ts, Math.abs(ts - (System.currentTimeMillis() / 1000.0 - SERVER_BEHIND_SECONDS)) < 10);
        waitUntil(() -> store.getCount() == 0, 0);

        endpointUp = false;
        sender.addEvent(new Event("media_stop", new HashMap<>(), Event.Type.media));
        waitUntil(() -> store.getCount() == 1, 0);
        // one event only: it goes when the frequency's time has passed, and fails
        idleFor(3100);
        idleFor(300);
        assertEquals(1, batches.size());
        assertEquals("kept while the endpoint fails", 1, store.getCount());

        endpointUp = true;
        waitUntil(() -> batches.size() == 2, 500);
        assertEquals("media_stop", batches.get(1).get(0).getAsJsonObject().get("evn").getAsString());
        waitUntil(() -> store.getCount() == 0, 0);
        store.close();
    }

    /**
     * Runs the main looper, moving its clock on by stepMs a round, until done or 15 s went by.
     */
    private static void waitUntil(BooleanSupplier done, long stepMs) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            Thread.sleep(20);
        }
    }

    private static void idleFor(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
