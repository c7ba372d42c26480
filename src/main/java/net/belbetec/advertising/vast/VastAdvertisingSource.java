/*
 * Turns an ad request into an RxJava source that emits one parsed VAST Advertising per
 * subscription. On subscribe it either GETs the given url, or, when headers and parameters with a
 * "url" entry are supplied, POSTs a JSON body built from the parameters to that url. The response
 * text goes to a VastParser owned by this instance. Parsed results are emitted with onNext.
 * Timeouts and parsing errors pass through unchanged, and other failures are wrapped as
 * AdvertisingLoadingException. When the parser finds a media file pointing at another XML
 * document, it calls onNextVastAvailable, which hands that url to the AdvertisingSourceCallback
 * given in the constructor.
 */
package net.belbetec.advertising.vast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.AdvertisingSource;
import net.belbetec.advertising.core.AdvertisingSourceCallback;
import net.belbetec.advertising.core.exception.AdvertisingLoadingException;
import net.belbetec.advertising.core.exception.AdvertisingParsingException;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.legacy.NameValuePair;
import net.belbetec.logger.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Serves both as the AdvertisingSource given to the loader and as the callback of its own parser,
 * so follow-up urls found while parsing come back through this instance.
 */
public class VastAdvertisingSource implements VastParser.VastParserCallback, AdvertisingSource {

    private static final String TAG = "VastAdvertisingSource";

    public static final String URL_AD_SOURCE = "url";

    /**
     * Keys looked up in the parameters map; each value is copied unchanged into the matching field
     * of the JSON body.
     */
    public static final String BODY_REQUEST_ID = "requestId";
    public static final String BODY_APP_NAME = "appName";
    public static final String BODY_PRIVATE_ID = "privateId";
    public static final String BODY_AU_ID = "auId";
    public static final String BODY_TT = "tt";
    public static final String BODY_DEVICE = "device";

    /**
     * The asset keys are combined into a single assetDescription entry by prepareAssets, while the
     * package and content provider keys feed the packages list and the contentProvider field.
     */
    public static final String BODY_ASSET_TYPE = "assetType";
    public static final String BODY_ASSET_NAME = "assetName";
    public static final String BODY_GENRE = "genre";
    public static final String BODY_ASSET_SUBPROGRAM_1 = "assetSubprogram1";
    public static final String BODY_ASSET_SUBPROGRAM_2 = "assetSubprogram2";
    public static final String BODY_USER_TYPE = "userType";
    public static final String BODY_USER_TYPE_VALUE_AIS_USER = "AIS";
    public static final String BODY_USER_TYPE_VALUE_NONAIS_USER = "Non-AIS";
    public static final String BODY_USER_TYPE_VALUE_GUEST_USER = "Guest user";
    public static final String BODY_PACKAGE = "package";
    public static final String BODY_CONTENT_PROVIDER = "contentProvider";
    public static final String BODY_PACKAGE_VALUE_NULL = "null";
    public static final String BODY_CONTENT_PROVIDER_VALUE_NULL = "null";

    /**
     * Header names read from the headers map and sent on the POST; a missing entry is passed on as
     * a null value.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * Separator between genres in the genre parameter, e.g. "Drama:,:Comedy" becomes Drama and
     * Comedy; it holds no regex metacharacters, so String.split treats it literally.
     */
    public static final String PARAMETER_GENRE_SPLITTER = ":,:";

    /**
     * Receives the follow-up urls the parser reports through onNextVastAvailable.
     */
    private AdvertisingSourceCallback advertisingLoader;
    /**
     * One parser per source, reused by every subscription; parseXml keeps its result and its
     * visited wrapper set inside the parser, so subscriptions running at the same time share that
     * state.
     */
    private VastParser parser = new VastParser(this);

    public VastAdvertisingSource(AdvertisingSourceCallback loader) {
        this.advertisingLoader = loader;
    }

    @Override
    public ObservableOnSubscribe<Advertising> source(final String url, final Map<String, String> headers, final Map<String, String> parameters, final long timeout) {
        Logger.advertisingDebug(TAG, "source");
        // The request runs only when something subscribes. Each subscription builds its own
        // OkHttpClient, with the timeout argument as its read timeout in milliseconds.
        return e -> {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // readTimeout bounds the wait between reads of the response, not the whole call;
            // connect and write use OkHttp's defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();

            final Request request;

            // Uses a plain GET of url unless both maps are present and parameters names the POST
            // target under "url"; e.g. parameters without a "url" key make the headers map be
            // ignored entirely.
            if (headers == null || parameters == null || (parameters != null && !parameters.containsKey(URL_AD_SOURCE))) {
                request = getSourceRequest(url);
            } else {
                request = getSourceRequest(headers, parameters);
            }

            try {
                // Runs the call synchronously on the subscribing thread, and the body text of any
                // response, whatever its status code, goes to the parser.
                final Response response = client.newCall(request).execute();
                final Advertising advertising = parser.parseXml(response.body().string());
                // parseXml returns null when a media file redirected to another XML document; then
                // nothing is emitted, because the follow-up url has already gone to the loader.
                if (!e.isDisposed() && advertising != null) {
                    e.onNext(advertising);
                }
            } catch (Throwable t) {
                // Timeouts and parsing errors reach the subscriber unchanged so it can tell them
                // apart; any other failure, such as a connection error, is wrapped in
                // AdvertisingLoadingException carrying the original message. Nothing is signalled
                // once the emitter is disposed.
                if (t instanceof SocketTimeoutException) {
                    if (!e.isDisposed()) {
                        e.onError(t);
                    }
                } else if (t instanceof AdvertisingParsingException) {
                    if (!e.isDisposed()) {
                        e.onError(t);
                    }
                } else {
                    if (!e.isDisposed()) {
                        e.onError(new AdvertisingLoadingException("LoadingException: " + t.getMessage()));
                    }
                }
            }
        };
    }

    @Override
    public ObservableOnSubscribe<Advertising> source(final String url, final long timeout) {
        // Always takes the GET path, since null headers and parameters fail the check in the main
        // overload.
        return source(url, null, null, timeout);
    }

    private Request getSourceRequest(String url) {
        return new Request.Builder()
                .url(url)
                .build();
    }

    /**
     * Builds the POST for the ad server: Authorization, Content-Type and User-Agent headers plus a
     * JSON body that Gson serializes from a Body filled from parameters.
     */
    private Request getSourceRequest(Map<String, String> headers, Map<String, String> parameters) {
        List<NameValuePair> headerParams = new ArrayList<NameValuePair>(2);

        headerParams.add(new BasicNameValuePair(HEADER_AUTHORIZATION, headers.get(HEADER_AUTHORIZATION)));
        headerParams.add(new BasicNameValuePair(HEADER_CONTENT_TYPE, headers.get(HEADER_CONTENT_TYPE)));
        // User-Agent comes from the http.agent system property, not from the headers map.
        headerParams.add(new BasicNameValuePair(VastParser.USER_AGENT_HEADER, VastParser.getUserAgentHeader()));

        ArrayList<Body.Asset> arrayListAsset = prepareAssets(parameters);

        Body requestBody = new Body(
                parameters.get(BODY_REQUEST_ID),
                parameters.get(BODY_APP_NAME),
                parameters.get(BODY_PRIVATE_ID),
                parameters.get(BODY_AU_ID),
                parameters.get(BODY_TT),
                parameters.get(BODY_DEVICE),
                arrayListAsset,
                parameters.get(BODY_USER_TYPE),
                preparePackages(parameters),
                parameters.get(BODY_CONTENT_PROVIDER)
        );

        // Default Gson omits null fields, so absent parameters, a null asset list and a null
        // package list leave their keys out of the JSON.
        Gson gson = new Gson();
        String jsonStringBody = gson.toJson(requestBody);
        // The target is the "url" parameter, whose key the caller has already checked for.
        return postRequest(parameters.get(URL_AD_SOURCE).toString(), headerParams, jsonStringBody);

    }

    /**
     * Splits the comma separated package parameter, e.g. "a,b" gives [a, b], and returns null when
     * the key is absent or its value null; Arrays.asList yields a fixed-size list.
     */
    private List<String> preparePackages(Map<String, String> parameters){
        List<String> packages = null;
        if (parameters.containsKey(BODY_PACKAGE) && parameters.get(BODY_PACKAGE) != null) {
            packages = Arrays.asList(parameters.get(BODY_PACKAGE).split(","));
        }
        return packages;
    }

    private ArrayList<Body.Asset> prepareAssets(Map<String, String> parameters) {
        String [] arrayGenre;
        // Genre becomes an array: split on the separator when present, a single element otherwise,
        // or null when the parameter is missing.
        if (parameters.get(BODY_GENRE) != null && parameters.get(BODY_GENRE).contains(PARAMETER_GENRE_SPLITTER)) {
            arrayGenre = parameters.get(BODY_GENRE).split(PARAMETER_GENRE_SPLITTER);
        } else {
            if (parameters.get(BODY_GENRE) == null) {
                arrayGenre = null;
            } else {
                arrayGenre = new String[] { parameters.get(BODY_GENRE)};
            }
        }
        String assetType = parameters.get(BODY_ASSET_TYPE);
        String assetName = parameters.get(BODY_ASSET_NAME);
        String assetSubprogram1 = parameters.get(BODY_ASSET_SUBPROGRAM_1);
        String assetSubprogram2 = parameters.get(BODY_ASSET_SUBPROGRAM_2);
        ArrayList<Body.Asset> arrayListAsset;
        // An asset entry is sent only if some field carries content; a genre array holding just
        // one empty string, as from genre "", does not count. With nothing to send the list stays
        // null, so Gson drops assetDescription.
        if ((assetType != null && !assetType.isEmpty()) ||
                (assetName != null && !assetName.isEmpty()) ||
                (assetSubprogram1 != null && !assetSubprogram1.isEmpty()) ||
                (assetSubprogram2 != null && !assetSubprogram2.isEmpty()) ||
                (arrayGenre != null && arrayGenre.length != 0 && (arrayGenre.length != 1 || !("".equals(arrayGenre[0]))))) {
            arrayListAsset = new ArrayList<>();
            arrayListAsset.add(new Body.Asset(assetType, assetName, arrayGenre, assetSubprogram1, assetSubprogram2));
        } else {
            arrayListAsset = null;
        }
        return arrayListAsset;
    }

    /**
     * Builds a JSON POST with the given headers. If building throws, for example on an invalid url
     * or header, the stack trace is printed and null is returned.
     */
    protected Request postRequest(String url, List<NameValuePair> headers, String jsonBody) {
        try {
            Request.Builder postBuilder = new Request.Builder();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);
            postBuilder.post(body);
            if (headers != null && !headers.isEmpty()) {
                for (NameValuePair h : headers) {
                    postBuilder.addHeader(h.getName(), h.getValue());
                }
            }
            return postBuilder.url(url).post(body).build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards a follow-up VAST url found by the parser to the loader; it runs on the thread doing
     * the parse, inside the subscription.
     */
    @Override
    public void onNextVastAvailable(String url) {
        Logger.advertisingDebug(TAG, "onNextVastAvailable");
        advertisingLoader.onNextUrl(url);
    }

    private void cleanJsonMap(Map<String, Object> map) {
        if (map.isEmpty()) {
            return;
        }

        Object[] keys = map.keySet().toArray();

        for (int i = 0; i< keys.length; i++) {
            if (map.get(keys[i]) instanceof List) {
                if (!((List)map.get(keys[i])).isEmpty()) {
                    for (int j=0; j<((List)map.get(keys[i])).size(); j++) {
                        if (((List)map.get(keys[i])).get(j) instanceof Map) {
                            cleanJsonMap((Map) ((List)map.get(keys[i])).get(j));
                        }
                    }
                }
            }
            if (map.get(keys[i]) == null
                    || (map.get(keys[i]) instanceof String && ((String)map.get(keys[i])).isEmpty())
                    || map.get(keys[i]).equals(BODY_CONTENT_PROVIDER_VALUE_NULL)
                    || (map.get(keys[i]) instanceof List && ((List)map.get(keys[i])).isEmpty())
                    || (map.get(keys[i]) instanceof List && ((List)map.get(keys[i])).size() == 1
                        && ((List)map.get(keys[i])).get(0) instanceof Map
                        && ((Map)((List)map.get(keys[i])).get(0)).isEmpty())
                    || (map.get(keys[i]) instanceof Map && ((Map)map.get(keys[i])).isEmpty())
                    ) {
                        map.remove(keys[i]);
            }
        }
    }

    private String cleanJson(String json) {
        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        Map<String, Object> map = new Gson().fromJson(json, type);

        cleanJsonMap(map);

        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        json = gson.toJson(map);
        return json;
    }

    private static class Body {
        private String requestId;
        private String appName;
        private String privateId;
        private String auId;
        /**
         * Sent as "tt", matching BODY_TT, though held as tagType.
         */
        @SerializedName("tt")
        private String tagType;
        private String device;

        /**
         * Serialized as "assetDescription"; prepareAssets puts at most one Asset in it.
         */
        @SerializedName("assetDescription")
        private ArrayList<Asset> assets;

        private String userType;
        /**
         * The annotations give the capitalized fields the JSON keys "packages" and
         * "contentProvider".
         */
        @SerializedName("packages")
        private List<String> Packages;
        @SerializedName("contentProvider")
        private String ContentProvider;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public List<String> getPackages() {
            return Packages;
        }

        public void setPackages(List<String> aPackages) {
            Packages = aPackages;
        }

        public String getContentProvider() {
            return ContentProvider;
        }

        public void setContentProvider(String contentProvider) {
            ContentProvider = contentProvider;
        }

        public Body(String requestId, String appName, String privateId, String auId, String tagType, String device, ArrayList<Asset> assets, String userType,
                    List<String> packages, String contentProvider) {
            this.requestId = requestId;
            this.appName = appName;
            this.privateId = privateId;
            this.auId = auId;
            this.tagType = tagType;
            this.device = device;
            this.assets = assets;
            this.userType = userType;
            this.Packages = packages;
            this.ContentProvider = contentProvider;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPrivateId() {
            return privateId;
        }

        public void setPrivateId(String privateId) {
            this.privateId = privateId;
        }

        public String getAuId() {
            return auId;
        }

        public void setAuId(String auId) {
            this.auId = auId;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public ArrayList<Asset> getAssets() {
            return assets;
        }

        public void setAsset(ArrayList<Asset> assets) {
            this.assets = assets;
        }

        /**
         * One asset description; genre is serialized as a JSON array of strings.
         */
        private static class Asset{
            private String assetType;
            private String assetName;
            private String[] genre;
            private String assetSubprogram1;
            private String assetSubprogram2;

            public Asset(String assetType, String assetName, String[] genre, String assetSubprogram1, String assetSubprogram2) {
                this.assetType = assetType;
                this.assetName = assetName;
                this.genre = genre;
                this.assetSubprogram1 = assetSubprogram1;
                this.assetSubprogram2 = assetSubprogram2;
            }

            public String getAssetType() {
                return assetType;
            }

            public void setAssetType(String assetType) {
                this.assetType = assetType;
            }

            public String getAssetName() {
                return assetName;
            }

            public void setAssetName(String assetName) {
                this.assetName = assetName;
            }

            public String[] getGenre() {
                return genre;
            }

            public void setGenre(String[] genre) {
                this.genre = genre;
            }

            public String getAssetSubprogram1() {
                return assetSubprogram1;
            }

            public void setAssetSubprogram1(String assetSubprogram1) {
                this.assetSubprogram1 = assetSubprogram1;
            }

            public String getAssetSubprogram2() {
                return assetSubprogram2;
            }

            public void setAssetSubprogram2(String assetSubprogram2) {
                this.assetSubprogram2 = assetSubprogram2;
            }
        }
    }

}
