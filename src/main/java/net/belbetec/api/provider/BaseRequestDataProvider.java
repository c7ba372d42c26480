/*
 * Supplies per-user and per-device values for request headers: subclasses give device, app and
 * network details, while the ids, the optional DAT and the tags are held here.
 */
package net.belbetec.api.provider;

import android.util.Log;

public abstract class BaseRequestDataProvider {

    private static final String TAG = "BaseRequestDataProvider";

    /**
     * Private and session ids are fixed at construction and have no setters, so a new session
     * needs a new provider.
     */
    private String privateId;
    private String sessionId;
    private String dat;
    /**
     * Null until setTags is called.
     */
    private String tags;


    /**
     * DAT is left null with this constructor.
     */
    public BaseRequestDataProvider(final String privateId, final String sessionId) {
        this(privateId, sessionId, null);
    }

    public BaseRequestDataProvider(final String privateId, final String sessionId, final String dat) {
        this.privateId = privateId;
        this.sessionId = sessionId;
        this.dat = dat;
    }

    public abstract String getUserAgent();

    public abstract String getAppVersion();

    public abstract String getUdId();

    public abstract String getContentPreferredLanguage();

    public abstract String getDeviceInfo();

    public abstract String getDeviceScreenSize();

    public abstract String getApiVersion();

    public abstract String getNetworkType();

    public String getPrivateId() {
        return privateId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDat() {
        return dat;
    }

    public void setTags(final String tags) {
        // Both tag accessors log the value at debug level on every call.
        Log.d(TAG, "setTags() called with: tags = [" + tags + "]");
        this.tags = tags;
    }

    public String getTags() {
        Log.d(TAG, "getTags() called with: tags = [" + tags + "]");
        return tags;
    }
}
