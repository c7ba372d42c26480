/*
 * Serves VAST XML from an in-process HttpServer on a free local port and checks two paths. In the
 * first, VastParser follows a wrapper's VASTAdTagURI to the inline ad and merges both layers. In
 * the second, CampaignAdPreloader loads an ad from the wrapper URL and downloads its mp4 to a
 * local file. The server is created before each test and stopped after it. Its address is kept in
 * base so the XML can point back at it. Unknown paths answer 404 with no body.
 */
package net.belbetec.advertising.vast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.AdvertisingLoaderCallback;
import net.belbetec.advertising.core.VastRequestDataProviderCallback;
import net.belbetec.advertising.view.CampaignAdPreloader;

/**
 * VAST answers served on 127.0.0.1: a wrapper is followed to its inline ad, and a campaign ad is
 * loaded and its media file kept locally.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdsTest {

    /**
     * Served at /ad.mp4. The second test compares the saved file byte for byte with this array, so
     * the content only needs to be recognisable.
     */
    private static final byte[] MEDIA = "not really an mp4, but bytes to keep".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;

    /**
     * Every URL in the wrapper, and its ad tag URI, is built from next. Resolving it therefore
     * needs the server's /inline answer.
     */
    private static String wrapper(String next) {
        return "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper>"
                + "<Impression>" + next + "/pixel/wrapper-impression</Impression>"
                + "<Error>" + next + "/pixel/wrapper-error</Error>"
                + "<VASTAdTagURI>" + next + "/inline</VASTAdTagURI>"
                + "<Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"start\">" + next + "/pixel/wrapper-start</Tracking>"
                + "</TrackingEvents></Linear></Creative></Creatives>"
                + "</Wrapper></Ad></VAST>";
    }

    /**
     * A JavaScript media file comes before the mp4. The first test expects only the mp4 URL in
     * getMediaFiles.
     */
    private static String inline(String base) {
        return "<VAST version=\"3.0\"><Ad id=\"i\"><InLine>"
                + "<Impression>" + base + "/pixel/impression</Impression>"
                + "<Creatives><Creative><Linear skipoffset=\"00:00:07\"><Duration>00:00:15</Duration>"
                + "<TrackingEvents>"
                + "<Tracking event=\"start\">" + base + "/pixel/start</Tracking>"
                + "<Tracking event=\"complete\">" + base + "/pixel/complete</Tracking>"
                + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough>" + base + "/site</ClickThrough></VideoClicks>"
                + "<MediaFiles>"
                + "<MediaFile type=\"application/javascript\">" + base + "/vpaid.js</MediaFile>"
                + "<MediaFile type=\"video/mp4\">" + base + "/ad.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
    }

    @Before
    public void startServer() throws Exception {
        // Android's runtime sets the agent the VAST requests name; a plain JVM does not.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        // The chosen port is then read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // One handler serves every path and chooses the body by exact path match.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.equals("/wrapper")) {
                body = wrapper(base).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/inline")) {
                body = inline(base).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/ad.mp4")) {
                body = MEDIA;
            } else {
                body = new byte[0];
            }
            // An empty body gets 404 with length -1, which for HttpServer means no response body.
            // Any other body gets 200 and its exact length.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void wrapperIsFollowedAndBothLayersAddUp() throws Exception {
        // The parser's callback receives a URL and does nothing with it in this test.
        VastParser parser = new VastParser(url -> {
        });
        // The wrapper XML is handed over directly. Its ad tag URI points at /inline on the running
        // server, so the merged fields below depend on that fetch.
        Advertising ad = parser.parseXml(wrapper(base));

        // The doc type stays that of the wrapper. Media, click-through and skip time come from the
        // inline layer.
        assertEquals("wrapper", ad.getDocType());
        assertEquals(List.of(base + "/ad.mp4"), ad.getMediaFiles());
        // Impressions and start tracking list the wrapper's URL first and the inline one after it.
        // The complete event exists only in the inline ad.
        assertEquals(List.of(base + "/pixel/wrapper-impression", base + "/pixel/impression"), ad.getImpression());
        Map<String, ? extends List<String>> tracking = ad.getTrackingEvents();
        assertEquals(List.of(base + "/pixel/wrapper-start", base + "/pixel/start"), tracking.get("start"));
        assertEquals(List.of(base + "/pixel/complete"), tracking.get("complete"));
        assertEquals(List.of(base + "/site"), ad.getClickThrough());
        // skipoffset 00:00:07 of the inline ad
        assertEquals(Integer.valueOf(7), ad.getVastAdConfig().getVastSkipAt());
    }

    @Test
    public void campaignAdIsLoadedAndItsMediaKeptLocally() throws Exception {
        // Keeps any loader error so that the assert message can show why no ad arrived.
        final Throwable[] error = new Throwable[1];
        CampaignAdPreloader preloader = new CampaignAdPreloader(RuntimeEnvironment.getApplication(),
                new AdvertisingLoaderCallback() {
                    @Override
                    public long getReadTimeoutMS() {
                        // Read timeout of the loader, 5000 ms.
                        return 5000;
                    }

                    @Override
                    public void onAdvertisingLoaded(Advertising advertising) {
                    }

                    @Override
                    public void onAdvertisingError(Throwable th) {
                        error[0] = th;
                    }
                }, null);
        // The provider's package name, basic, is what the loaded ad later reports from
        // getPackageName. Body params and headers are left null.
        preloader.getAdvertisingLoader().setVastRequestDataProviderCallback(new VastRequestDataProviderCallback() {
            @Override
            public String getPackage() {
                return "basic";
            }

            @Override
            public String getProvider() {
                return "ais";
            }

            @Override
            public Map<String, String> getVASTBodyParams() {
                return null;
            }

            @Override
            public Map<String, String> getVASTHeaders() {
                return null;
            }
        });

        // The load starts from the wrapper URL and is polled for afterwards. The wait ends once an
        // ad exists and its first media file is no longer an http URL, which shows the download
        // has replaced it.
        preloader.preloadNextAd(base + "/wrapper");
        idleUntil(() -> preloader.getAdvertising() != null
                && !preloader.getAdvertising().getMediaFiles().get(0).startsWith("http"));

        Advertising ad = preloader.getAdvertising();
        // idleUntil gives up after 10 seconds without failing, so a missing ad is caught here,
        // with the callback's error in the message.
        assertNotNull("no ad loaded: " + error[0], ad);
        assertEquals("basic", ad.getPackageName());
        assertNotNull(ad.getVastGetTime());
        String local = ad.getMediaFiles().get(0);
        // The media list now names the local copy instead of the remote URL, and that file's bytes
        // must equal MEDIA.
        assertNotEquals(base + "/ad.mp4", local);
        assertTrue(new File(local).exists());
        assertArrayEquals(MEDIA, Files.readAllBytes(new File(local).toPath()));
        // the download's request time is kept under the remote url
        assertNotNull(ad.getVideoRequestStartTime(base + "/ad.mp4"));
    }

    /**
     * Runs the main looper's queued tasks and sleeps 20 ms between checks, so work posted to the
     * main looper can finish. At the 10-second deadline it returns silently and leaves the asserts
     * to report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
