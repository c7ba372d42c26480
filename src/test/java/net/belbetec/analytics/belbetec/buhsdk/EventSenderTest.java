package net.belbetec.analytics.belbetec.buhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.belbetec.analytics.belbetec.buhsdk.data_base.AnalyticsDBModel;
import net.belbetec.analytics.utils.LanguageHelperKt;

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
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean endpointUp = true;

    @Before
    public void startServer() throws Exception {
        // the handler's Single runs on the main thread at once, in step with the looper's clock
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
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
            requests.incrementAndGet();
            if (!endpointUp) {
                answer(exchange, 503, "down");
                return;
            }
            batches.add(JsonParser.parseString(body).getAsJsonArray());
            answer(exchange, 200, "ok");
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
        RxJavaPlugins.reset();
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
        await("time delta", () -> EventSender.timeDelta != 0);
        assertTrue("time delta " + EventSender.timeDelta, Math.abs(EventSender.timeDelta - SERVER_BEHIND_SECONDS) <= 2);

        add(sender, store, "app_ready", Event.Type.app, 1);
        add(sender, store, "screen_request", Event.Type.app, 2);
        idleFor(300);
        assertEquals("two events are fewer than the count", 0, requests.get());

        add(sender, store, "media_start", Event.Type.media, 3);
        idleFor(0);
        await("first batch", () -> batches.size() == 1);
        JsonArray first = batches.get(0);
        assertEquals(3, first.size());
        assertEquals("app_ready", first.get(0).getAsJsonObject().get("evn").getAsString());
        assertEquals("dev-1", first.get(0).getAsJsonObject().get("device_id").getAsString());
        assertEquals("user-1", first.get(2).getAsJsonObject().get("user_id").getAsString());
        // time stamps are on the server's clock
        double ts = first.get(0).getAsJsonObject().get("ts").getAsDouble();
        assertTrue("ts " + ts, Math.abs(ts - (System.currentTimeMillis() / 1000.0 - SERVER_BEHIND_SECONDS)) < 10);
        awaitTimerRearmed();
        assertEquals("sent events leave the store", 0, store.getCount());

        endpointUp = false;
        add(sender, store, "media_stop", Event.Type.media, 1);
        idleFor(2999);
        assertEquals("one event waits for the frequency's time", 1, requests.get());
        // one event only: it goes when the frequency's time has passed, and fails
        idleFor(1);
        await("failed send", () -> requests.get() == 2);
        awaitTimerRearmed();
        assertEquals(1, batches.size());
        assertEquals("kept while the endpoint fails", 1, store.getCount());

        endpointUp = true;
        idleFor(3000);
        await("second batch", () -> batches.size() == 2);
        assertEquals(1, batches.get(1).size());
        assertEquals("media_stop", batches.get(1).get(0).getAsJsonObject().get("evn").getAsString());
        awaitTimerRearmed();
        assertEquals(0, store.getCount());

        // without a configuration an event is still stored, to go once one arrives
        sender.setConfiguration(null);
        add(sender, store, "app_close", Event.Type.app, 1);
        store.close();
    }

    /** An audio switch event names the target language by its code: Romanian is spoken Romanian. */
    @Test
    public void romanianAudioLanguageIsReportedAsSpokenRomanian() {
        assertEquals("ron", LanguageHelperKt.getLanguageISO3("Romanian"));
    }

    /** Adds an event and, before the looper runs the count check it queued, waits for its insert on the sender's pool. */
    private static void add(EventSender sender, AnalyticsDBModel store, String name, Event.Type type, int stored) throws InterruptedException {
        sender.addEvent(new Event(name, new HashMap<>(), type));
        await(name + " stored", () -> store.getCount() == stored);
    }

    /** A request's callback (OkHttp thread) ends by queuing the next timed send 3 s from now: waits for that. */
    private static void awaitTimerRearmed() throws InterruptedException {
        long due = SystemClock.uptimeMillis() + 3000;
        await("timer re-armed", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() == due);
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Moves the main looper's clock on by ms, running the sender's handler messages that fall due. */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
