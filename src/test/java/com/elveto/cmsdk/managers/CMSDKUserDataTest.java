/*
 * Drives the SDK's tag, consumption-state and track-cache calls end to end against an HttpServer
 * on a loopback port that the OS assigns. answer parses each JSON-RPC body, keeps created tags in
 * the shared tags map, and replies with a fixed session and a fixed consumption state. The test
 * registers permissions and a version name, initialises the SDK, and points it at this server. It
 * then creates and deletes tags, reads them back in two ways and reads the consumption state twice
 * with overlapping calls. Finally it checks the disk cache's track lookup and size. The SDK
 * answers on other threads, so each result is polled with waitFor.
 */
package com.elveto.cmsdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.os.Looper;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.R;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadCallback;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadHolder;
import com.elveto.cmsdkCore.tags.BaseReadHolder;
import com.elveto.cmsdkCore.tags.MediaItemHolder;
import com.elveto.cmsdkCore.tags.MediaTagMultiHolder;
import com.elveto.cmsdkCore.tags.MediaTagReadHolder;
import com.elveto.cmsdkCore.tags.TagReadCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Favourites and recent items as media tags, and the consumption state, through the CM SDK
 * against a small JSON-RPC service on 127.0.0.1 that keeps the tags it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMSDKUserDataTest {

    /**
     * Created fresh for each test and stopped in tearDown.
     */
    private HttpServer server;
    /** tag name -> media id -> value, as the service stores them. */
    private final Map<String, Map<String, Integer>> tags = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port; pointSdkAtServer reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every service path under this prefix goes to answer; any other path gets the server's
        // default not-found reply.
        server.createContext("/web_services/apps/", this::answer);
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** One JSON-RPC call: the service name is the last path part, the method names the action. */
    private void answer(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1; the > 0 test also stops on a zero-length read.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            String path = exchange.getRequestURI().getPath();
            // Only the last path segment names the service, for example ".../MediaTag.py" gives
            // "MediaTag.py".
            String ws = path.substring(path.lastIndexOf('/') + 1);
            String method = request.getString("method");
            // The arguments are the second element of params; optJSONObject gives null when it is
            // absent, and the session and consumption branches never use it.
            JSONObject params = request.getJSONArray("params").optJSONObject(1);
            JSONObject data = new JSONObject();
            // Handler threads write the map while the test thread polls it, so both sides lock
            // tags.
            synchronized (tags) {
                // Registration and session calls get the same reply, so the SDK gets a session
                // from either one.
                if (ws.equals("ConsumerDevice.py") || ws.equals("Session")) {
                    data.put("session_id", "session-1").put("consumer_id", 7).put("household_id", 3)
                            .put("device_id", "device-1").put("passkey", "passkey-1")
                            .put("client_functionalities", new JSONObject());
                } else if (ws.equals("MediaTag.py") && method.equals("Create")) {
                    // Creating the same tag on the same media again replaces its value, so a tag
                    // holds each media id once.
                    tags.computeIfAbsent(params.getString("tag"), k -> new LinkedHashMap<>())
                            .put(params.getString("media_id"), params.getInt("value"));
                } else if (ws.equals("MediaTag.py") && method.equals("Delete")) {
                    Map<String, Integer> values = tags.get(params.getString("tag"));
                    // Deleting from a tag that was never created is ignored.
                    if (values != null) values.remove(params.getString("media_id"));
                } else if (ws.equals("MediaTag.py") && method.equals("Read")) {
                    JSONArray items = new JSONArray();
                    // An unknown tag reads back as an empty result list.
                    Map<String, Integer> values = tags.getOrDefault(params.getString("tag"), Collections.emptyMap());
                    for (Map.Entry<String, Integer> e : values.entrySet()) {
                        items.put(new JSONObject().put("media_id", e.getKey()).put("media_kind", "film").put("value", e.getValue()));
                    }
                    data.put("result_items", items);
                } else if (ws.equals("MediaTag.py") && method.equals("ReadAll")) {
                    JSONArray items = new JSONArray();
                    JSONArray media = params.getJSONArray("media_list");
                    for (int i = 0; i < media.length(); i++) {
                        String id = media.getJSONObject(i).getString("media_id");
                        JSONObject user = new JSONObject();
                        JSONObject totals = new JSONObject();
                        // Collects every tag that holds the requested id. After the test's calls,
                        // media "42" gives user {favorite:1, watchlist:1}, and totals are 1 each
                        // because this service keeps values for one user only.
                        for (Map.Entry<String, Map<String, Integer>> t : tags.entrySet()) {
                            Integer value = t.getValue().get(id);
                            if (value != null) {
                                user.put(t.getKey(), value);
                                totals.put(t.getKey(), 1);
                            }
                        }
                        items.put(new JSONObject().put("media_id", id).put("media_kind", "film").put("user", user).put("totals", totals));
                    }
                    data.put("result_items", items);
                } else if (ws.equals("ConsumptionState")) {
                    data.put("result_items", new JSONArray().put(new JSONObject()
                            .put("media_id", "42").put("media_kind", "film").put("location", 1234)));
                }
            }
            // Every reply uses this result envelope with code 200; a call no branch handles gets
            // an empty data object.
            byte[] out = new JSONObject().put("result", new JSONObject().put("code", 200).put("data", data))
                    .toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            // Any parse or write failure closes the exchange with no reply, so the SDK sees that
            // call fail.
            exchange.close();
        }
    }

    /**
     * The reference stays null until the success callback runs; a failure leaves it null, and
     * waitFor then times out.
     */
    private static AtomicReference<ConsumptionStateReadHolder> readConsumptionState(CMSDKManager sdk) {
        final AtomicReference<ConsumptionStateReadHolder> state = new AtomicReference<>();
        sdk.readConsumptionState("42", CMSDKTypes.ContentType.film, new ConsumptionStateReadCallback() {
            @Override
            public void onConsumptionStateReadSuccess(ConsumptionStateReadHolder holder) {
                state.set(holder);
            }

            @Override
            public void onConsumptionStateReadFailure() {
            }
        });
        return state;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // the SDK's calls run on real threads; its timers on the main looper's clock
        for (int i = 0; i < 1000; i++) {
            // Up to 1000 rounds, each advancing the main looper by 100 ms and sleeping 20 ms for
            // real, so a wait lasts about 20 s of real time before it fails.
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The SDK reads its service host from the resources; here it is this test's service. */
    private void pointSdkAtServer(final Application app) {
        // Taken before wrapping, so the overriding Resources can delegate to the real ones.
        final Resources base = app.getResources();
        // host and port only, with no scheme.
        final String host = "127.0.0.1:" + server.getAddress().getPort();
        Configuration.init(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // Only web_service_url is answered with host; every other string id falls through
                // to the real resources.
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.web_service_url ? host : base.getString(id);
                    }
                };
            }
        });
        // This test's service speaks plain HTTP only.
        Configuration.activateFallbackToHttp();
    }

    @Test
    public void favouritesRecentAndConsumptionStateGoThroughTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the platform defines these; Robolectric's package manager knows only what it is told
        for (String name : Configuration.VALIDATE_PERMISSION) {
            // Each required permission name is registered, so lookups of those names find them.
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        // sessions are kept per app version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        CMSDKTypes.InitializationParams params = new CMSDKTypes.InitializationParams();
        params.syncTimeWithNtpServer = false;
        final CMSDKManager sdk = CMSDKManager.getInstance();
        sdk.init(app, params);
        pointSdkAtServer(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // registration and session come from the service; then tags are accepted
        waitFor("session", () -> sdk.createMediaTag("42", CMSDKTypes.ContentType.film, "favorite", 1));
        sdk.createMediaTag("43", CMSDKTypes.ContentType.film, "favorite", 1);
        sdk.createMediaTag("42", CMSDKTypes.ContentType.film, "watchlist", 1);
        waitFor("tags stored", () -> {
            synchronized (tags) {
                // After the three creates, favorite holds 42 and 43, and watchlist holds 42.
                return tags.containsKey("favorite") && tags.get("favorite").size() == 2 && tags.containsKey("watchlist");
            }
        });
        sdk.deleteMediaTag("43", CMSDKTypes.ContentType.film, "favorite");
        waitFor("tag deleted", () -> {
            synchronized (tags) {
                // Only 42 remains under favorite after 43 is deleted.
                return tags.get("favorite").size() == 1;
            }
        });

        // favourites read back as a tag list
        final AtomicReference<BaseReadHolder> favourites = new AtomicReference<>();
        // Result arrives asynchronously; a failure leaves favourites null and the later waitFor
        // times out.
        sdk.readMediaTag("favorite", new TagReadCallback() {
            @Override
            public void onTagsReadSuccess(BaseReadHolder holder) {
                favourites.set(holder);
            }

            @Override
            public void onTagsReadFailure() {
            }
        });

        // the item's own tags: favourite and recent (watchlist), asked while the favourites read runs
        final AtomicReference<BaseReadHolder> itemTags = new AtomicReference<>();
        // Sent before the favourites read has finished, so two tag reads are in flight together.
        sdk.readAllMediaTags(Collections.singletonList(new MediaItemHolder("42", CMSDKTypes.ContentType.film)), new TagReadCallback() {
            @Override
            public void onTagsReadSuccess(BaseReadHolder holder) {
                itemTags.set(holder);
            }

            @Override
            public void onTagsReadFailure() {
            }
        });
        waitFor("favourites", () -> favourites.get() != null);
        List<MediaTagReadHolder.MediaTagReadEntry> entries = ((MediaTagReadHolder) favourites.get()).getEntries();
        // The deleted 43 must not come back.
        assertEquals(1, entries.size());
        assertEquals("42", entries.get(0).getMediaId());
        waitFor("item tags", () -> itemTags.get() != null);
        MediaTagMultiHolder.MediaTagMultiEntry entry = ((MediaTagMultiHolder) itemTags.get()).getEntries().get(0);
        // Both user values come from the map that answer kept, as the ReadAll branch builds them.
        assertEquals(1, entry.getEntry("favorite").getUserValue());
        assertEquals(1, entry.getEntry("watchlist").getUserValue());

        // where playback of the item stopped
        AtomicReference<ConsumptionStateReadHolder> state = readConsumptionState(sdk);
        // and asked again while that read runs
        AtomicReference<ConsumptionStateReadHolder> stateAgain = readConsumptionState(sdk);
        waitFor("consumption state", () -> state.get() != null);
        // 1234 is the fixed location in the service's ConsumptionState reply.
        assertEquals(1234L, state.get().getEntries().get(0).getLocation());
        // The overlapping second read must also complete.
        waitFor("consumption state asked again", () -> stateAgain.get() != null);

        // a track kept in the SDK's track cache is found and counted in the cache's size (MB)
        DiskManager disk = DiskManager.getInstance();
        // The file is named by the track id, and getTrackPath(42) is expected to return its path.
        File track = new File(disk.getInternalCacheTrackPath(), "42.mp3");
        try (RandomAccessFile file = new RandomAccessFile(track, "rw")) {
            // setLength makes a 2 MB file without writing any data.
            file.setLength(2L * DiskManager.MEGABYTE_SIZE);
        }
        assertEquals(track.getAbsolutePath(), disk.getTrackPath(42));
        // cachedSize counts in MB and may include other cached files, so the check is at least 2
        // rather than exactly 2.
        assertTrue(disk.cachedSize() >= 2);
        assertTrue(activity != null);
    }
}
