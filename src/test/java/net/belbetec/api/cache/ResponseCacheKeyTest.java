/*
 * Runs BaseServerDA requests against an OkHttp client whose interceptor answers every call itself,
 * so no network is used and each test sets the status code and JSON body to return. A data
 * provider supplies the server URL and error text, and an in-memory MapCache stands in as the
 * response cache, letting the tests read what got stored and under which key. Each test changes
 * the volatile fields between requests to steer the next reply.
 */
package net.belbetec.api.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.provider.BaseRequestDataProvider;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.security.EmptyCryptographer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET replies are cached under the action without the base server, so a cached reply still
 * serves after the server changes; a cache time of 0 stores nothing; a non-2xx reply comes back
 * as an error response carrying the HTTP code and the provider's text for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseCacheKeyTest {

    /**
     * Field initializers run again for each test, as JUnit makes a new instance per test, so every
     * test starts with an empty cache and no recorded URLs.
     */
    private final MapCache cache = new MapCache();
    /**
     * Synchronized since the interceptor may append on a thread other than the test's.
     */
    private final List<String> requestedUrls = Collections.synchronizedList(new ArrayList<>());
    private volatile String serverUrl = "http://first.test";
    private volatile int replyCode = 200;
    /**
     * Default reply: status code 0 with cache_time 60000, the value the first test expects to find
     * stored.
     */
    private volatile String replyBody = "{\"op\": {\"cache_time\": 60000, \"timeout\": 5}, \"st\": {\"code\": 0}}";

    /** GET /items/%s/ with the id given at the call. */
    static class ItemsRequest extends BaseServerDA {
        private final String id;

        ItemsRequest(String id) {
            super("/items/%s/");
            this.id = id;
        }

        @Override
        public BaseResponse performAction() {
            // The id fills the %s of the template, so "a b" becomes the path /items/a%20b/ once
            // encoded in the URL.
            return getRequest(BaseResponse.class, id);
        }
    }

    @BeforeClass
    public static void createDistributor() {
        // Runs once for the class, before any test builds a request; both arguments are null.
        DistributorHandler.Companion.getInstance(null, null);
    }

    @Before
    public void setUp() {
        // The interceptor never calls chain.proceed: it records the URL and builds the reply from
        // replyCode and replyBody as they are at that moment.
        BaseServerDA.setHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            requestedUrls.add(chain.request().url().toString());
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(replyCode)
                    .message("test")
                    .body(ResponseBody.create(replyBody, MediaType.get("application/json")))
                    .build();
        }).build());
        // getServerUrl reads the field on each call, so assigning serverUrl sends later requests
        // to a new host; getError gives the text the 404 test expects.
        BaseServerDA.setDataProvider(new BackendDataProvider() {
            @Override
            public String getServerUrl() {
                return serverUrl;
            }

            @Override
            public String getError(int code) {
                return "Server error " + code;
            }
        });
        BaseServerDA.setHeadersProvider(new BaseRequestHeadersProvider<BaseRequestDataProvider>(
                new TestRequestData(), new EmptyCryptographer()) {
        });
        BaseServerDA.setResponseCache(cache);
    }

    @Test
    public void cachedReplyIsKeyedWithoutHostAndServesAfterServerChange() throws Exception {
        BaseResponse first = new ItemsRequest("a b").performAction();

        assertTrue(first.isValid());
        assertFalse(first.getOperation().isFromCache());
        // Exactly one request went out, to the first host, with the space encoded.
        assertEquals(Collections.singletonList("http://first.test/items/a%20b/"), requestedUrls);
        ResponseEntry entry = cache.await("/items/a%20b/");
        assertEquals(60000, entry.getCacheTime());

        serverUrl = "http://second.test";
        // Same id, new host: since the cache key has no host, the stored reply answers and no
        // second URL is recorded.
        BaseResponse second = new ItemsRequest("a b").performAction();

        assertTrue(second.getOperation().isFromCache());
        assertEquals(1, requestedUrls.size());
    }

    @Test
    public void replyWithoutCacheTimeIsNotStored() throws Exception {
        // With cache_time 0 the reply is not put in the cache, so the second call goes out too and
        // two URLs are recorded.
        replyBody = "{\"op\": {\"cache_time\": 0}, \"st\": {\"code\": 0}}";

        new ItemsRequest("x").performAction();
        new ItemsRequest("x").performAction();

        // Storing happens on a pool thread, so the wait gives any late putResponse time to land
        // before asserting none did.
        Thread.sleep(300);
        assertNull(cache.getResponse("/items/x/"));
        assertEquals(2, requestedUrls.size());
    }

    @Test
    public void nonSuccessCodeBecomesErrorResponse() {
        replyCode = 404;

        BaseResponse response = new ItemsRequest("missing").performAction();

        assertNotNull(response);
        assertFalse(response.isValid());
        assertEquals(404, response.getSt().getCode());
        assertEquals("Server error 404", response.getError());
        assertTrue(cache.entries.isEmpty());
    }

    /**
     * Fixed values for every device and session field the headers provider asks for.
     */
    static class TestRequestData extends BaseRequestDataProvider {
        TestRequestData() {
            super("private-id", "session-id");
        }

        @Override public String getUserAgent() { return "test-agent"; }
        @Override public String getAppVersion() { return "1.0"; }
        @Override public String getUdId() { return "udid"; }
        @Override public String getContentPreferredLanguage() { return "eng"; }
        @Override public String getDeviceInfo() { return "device"; }
        @Override public String getDeviceScreenSize() { return "1080x1920"; }
        @Override public String getApiVersion() { return "1"; }
        @Override public String getNetworkType() { return "wifi"; }
    }

    /** In-memory ResponseCache; putResponse runs on BaseServerDA's pool, so await polls. */
    static class MapCache implements ResponseCache {
        final Map<String, ResponseEntry> entries = new ConcurrentHashMap<>();

        /**
         * Polls up to 100 times at 50 ms, about 5 seconds in all, and returns null if the key
         * never shows up.
         */
        ResponseEntry await(String key) throws InterruptedException {
            for (int i = 0; i < 100 && !entries.containsKey(key); i++) {
                Thread.sleep(50);
            }
            return entries.get(key);
        }

        @Override
        public ResponseEntry getResponse(String key) {
            return entries.get(key);
        }

        @Override
        public void putResponse(String request, String response, long cacheTime, long timeout) {
            // The key is the request string BaseServerDA passes, which the tests expect to be the
            // path alone.
            entries.put(request, new ResponseEntry(request, response, System.currentTimeMillis(), cacheTime, timeout));
        }

        @Override public List<Item> getItems(List<Long> ids, String type) { return Collections.emptyList(); }
        @Override public void putItems(List<Item> items) { }
        @Override public boolean removeRequest(String request) { return entries.remove(request) != null; }
        /**
         * removeIf on the map's key and value views removes the matching entries from the map
         * itself.
         */
        @Override public void removeIfRequestContains(String filter) { entries.keySet().removeIf(k -> k.contains(filter)); }
        @Override public void removeIfResponseContains(String filter) { entries.values().removeIf(e -> e.getBody().contains(filter)); }
        @Override public void clear() { entries.clear(); }
        @Override public void clearResponses() { entries.clear(); }
        @Override public void clearItems() { }
        @Override public void removeResponse(String request) { entries.remove(request); }
    }
}
