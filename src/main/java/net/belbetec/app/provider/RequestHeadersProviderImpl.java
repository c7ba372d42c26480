/*
 * Builds the header list sent with API requests. The constructor reads a public key from shared
 * preferences, builds an Encryptor from the device, session and private identifiers in NSGlobals,
 * and fixes the user agent and device description once. getHeaders then reads the current values
 * from globals on each call and adds a timestamp with an api_key derived from it.
 */
package net.belbetec.app.provider;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.belbetec.api.Encryptor;
import net.belbetec.api.RequestHeadersProvider;
import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.util.AppUtil;

public class RequestHeadersProviderImpl implements RequestHeadersProvider {

    private Encryptor encryptor;
    private final String userAgent;
    private final String deviceInfo;
    private final NSGlobals globals;

    public RequestHeadersProviderImpl(NSGlobals globals) {
        this.globals = globals;

        // Preferences come from NSGlobals.getInstance(), not from the globals argument.
        SharedPreferences sharedPrefs = NSGlobals.getInstance().getSharedPrefs();
        String PUBLIC_KEY = sharedPrefs.getString("pref_config_public_key", "");

        // Init Encryptor
        encryptor = new Encryptor(
                this.globals.getUDID(),
                this.globals.getSessionID(),
                this.globals.getPrivateId(),
                PUBLIC_KEY
        );

        // common headers
        userAgent = "AISPlay/2.8.63.0";
        // Built once at construction, so a later change of default locale does not show in
        // Device-Info until a new provider is made.
        deviceInfo = "com.zaltefen.mimo.AISPlay, " + Build.DEVICE + " + " + Build.BRAND + " " + Build.MODEL + ", AppVersion: 2.8.63.0, " + android.os.Build.VERSION.RELEASE + ", Language: " + Locale.getDefault().getLanguage();
    }

    @Override
    public List<BasicNameValuePair> getHeaders() {
        List<BasicNameValuePair> headers = new ArrayList<>();

        headers.add(new BasicNameValuePair("sid", globals.getSessionID()));
        headers.add(new BasicNameValuePair("Device-Info", deviceInfo));
        headers.add(new BasicNameValuePair("Lang", globals.getContentPreferredLanguage()));
        headers.add(new BasicNameValuePair("DEVICE-RES", globals.getDeviceScreenSize()));
        headers.add(new BasicNameValuePair("Udid", globals.getUDID()));
        headers.add(new BasicNameValuePair("User-Agent", userAgent));
        headers.add(new BasicNameValuePair("App-ver", AppUtil.getAppVersionHeader()));
        headers.add(new BasicNameValuePair("App-net", globals.getNetworkType()));
        headers.add(new BasicNameValuePair("optoken", globals.getOptoken()));
        headers.add(new BasicNameValuePair("PrivateID", globals.getPrivateId()));
        headers.add(new BasicNameValuePair("AccessToken", globals.getAccessToken()));

        // Seconds since the epoch. This one value feeds both the time header and the api_key
        // computation, so the two match within a request.
        final long time = System.currentTimeMillis() / 1000;
        headers.add(new BasicNameValuePair("time", String.valueOf(time)));
        headers.add(new BasicNameValuePair("api_key", encryptor.getEncryptedApiKey(time)));
        headers.add(new BasicNameValuePair("Api-version", "2.8.1"));

        // Only idType is skipped when null; every other header is added whatever its value.
        if (globals.getIdType() != null) {
            headers.add(new BasicNameValuePair("idType", globals.getIdType()));
        }

        return headers;
    }

}
