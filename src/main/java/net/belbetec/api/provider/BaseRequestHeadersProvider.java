/*
 * Builds the header list sent with each request from a data provider and a Cryptographer.
 * getHeaders reads every value fresh from the current provider, stamps a time in seconds and
 * passes that time to the Cryptographer for the key. The headers therefore reflect whichever
 * provider and cryptographer are set at the moment of the call, and both can be swapped at
 * runtime.
 */
package net.belbetec.api.provider;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.security.Cryptographer;

public abstract class BaseRequestHeadersProvider<RDP extends BaseRequestDataProvider> {

    /**
     * Header names are non-final protected fields, so a subclass can rename a header before
     * getHeaders runs.
     */
    protected String HEADER_SID = "sid";
    protected String HEADER_DEVICE_RES = "DEVICE-RES";
    protected String HEADER_DEVICE_INFO = "Device-Info";
    protected String HEADER_UDID = "Udid";
    protected String HEADER_USER_AGENT = "User-Agent";
    protected String HEADER_APP_VER = "App-ver";
    protected String HEADER_APP_NET = "App-net";
    protected String HEADER_LANG = "Lang";
    protected String HEADER_PRIVATE_ID = "PrivateID";
    protected String HEADER_API_KEY = "api_key";
    protected String HEADER_TIME = "time";
    protected String HEADER_API_VERSION = "Api-version";
    protected String HEADER_DRM_TYPE = "x-dhs-drm";
    protected String HEADER_DAT = "DAT";
    protected String HEADER_TAGS = "tags";

    protected RDP requestDataProvider;
    private Cryptographer cryptographer;


    public BaseRequestHeadersProvider(final RDP requestDataProvider, final Cryptographer cryptographer) {
        this.requestDataProvider = requestDataProvider;
        this.cryptographer = cryptographer;
    }

    public List<BasicNameValuePair> getHeaders() {
        final List<BasicNameValuePair> headers = new ArrayList<>();
        // Seconds are taken once, so the time header and the key built from it agree: for example,
        // 12345678 ms gives 12345.
        final long time = System.currentTimeMillis() / 1000;

        // Headers are added in this fixed order, and null values such as a missing DAT or tags are
        // added as they are.
        headers.add(new BasicNameValuePair(HEADER_SID, requestDataProvider.getSessionId()));
        headers.add(new BasicNameValuePair(HEADER_DEVICE_INFO, requestDataProvider.getDeviceInfo()));
        headers.add(new BasicNameValuePair(HEADER_LANG, requestDataProvider.getContentPreferredLanguage()));
        headers.add(new BasicNameValuePair(HEADER_DEVICE_RES, requestDataProvider.getDeviceScreenSize()));
        headers.add(new BasicNameValuePair(HEADER_UDID, requestDataProvider.getUdId()));
        headers.add(new BasicNameValuePair(HEADER_USER_AGENT, requestDataProvider.getUserAgent()));
        headers.add(new BasicNameValuePair(HEADER_APP_VER, requestDataProvider.getAppVersion()));
        headers.add(new BasicNameValuePair(HEADER_APP_NET, requestDataProvider.getNetworkType()));
        headers.add(new BasicNameValuePair(HEADER_PRIVATE_ID, requestDataProvider.getPrivateId()));
        headers.add(new BasicNameValuePair(HEADER_TIME, String.valueOf(time)));
        headers.add(new BasicNameValuePair(HEADER_API_KEY, cryptographer.getEncryptedApiKey(time)));
        headers.add(new BasicNameValuePair(HEADER_API_VERSION, requestDataProvider.getApiVersion()));
        headers.add(new BasicNameValuePair(HEADER_DAT, requestDataProvider.getDat()));
        headers.add(new BasicNameValuePair(HEADER_TAGS, requestDataProvider.getTags()));

        // A new list is returned on each call, so callers may add to it without affecting later
        // calls.
        return headers;
    }


    /**
     * Replacing the provider changes every later getHeaders result, while lists already built keep
     * their old values.
     */
    public synchronized void setDataProvider(final RDP requestDataProvider) {
        this.requestDataProvider = requestDataProvider;
    }

    public RDP getDataProvider() {
        return requestDataProvider;
    }

    public void setCryptographer(final Cryptographer cryptographer) {
        this.cryptographer = cryptographer;
    }

    /**
     * Not part of getHeaders, so callers add it separately, and its value is always
     * "DASH/WIDEVINE".
     */
    public BasicNameValuePair getDrmHeader() {
        return new BasicNameValuePair(HEADER_DRM_TYPE, "DASH/WIDEVINE");
    }
}
