/*
 * Supplies targeting values for ad requests from application state, locale and build information.
 * The constructor takes a snapshot of subscription status, user type and id, and phone or tablet,
 * so a new instance is needed to see changes to them. Locale, date, time, app id and connection
 * type are read again on each call. Content type and ads duration stay null until their setters
 * run, and the interceptor leaves null values out of the URL.
 */
package net.belbetec.advertising.core;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.NetUtil;

public class MobileTargetParametersProvider implements TargetParametersProvider {

    private String subscriptionType;
    private String deviceType;
    private String contentType;
    private Long adsDurationSec;
    private Boolean notFree;
    /**
     * userId and userType stay null when the application has no session preferences.
     */
    private String userId = null;
    private String userType = null;

    public MobileTargetParametersProvider() {
        MobileBackendDataState bds = MobileApplication.getApplication().getBackendDataState();
        subscriptionType = "subscribed";
        // A missing backend state, a stub state or an empty product list marks the user
        // "free"; otherwise the user is "subscribed".
        if (bds == null || bds == BackendDataState.getStab() || bds.getProducts().isEmpty()) {
            subscriptionType = "free";
        }


        final AmsSessionPreferences preferences = MobileApplication.getApplication().getSessionPreference();
        if (preferences != null) {
            userType = preferences.getUserType();
            userId = preferences.getPrivateId();
        }

        deviceType = DisplayUtil.isTablet() ? "tab" : "phone";
    }

    @Override
    public String getAppId() {
        return MobileApplication.getApplication().getPackageName();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getAppLang() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public Boolean getNotFree() {
        return notFree;
    }

    @Override
    public String getUserType() {
        // Maps the stored type "awn" to "ais" and every other non-null type to "non-ais"; null
        // stays null.
        return userType == null ? null : (userType.equals("awn") ? "ais" : "non-ais");
    }

    @Override
    public String getDeviceDate() {
        // Formatted on each call from the current clock with the default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date today = Calendar.getInstance().getTime();
        return df.format(today);
    }

    @Override
    public String getDeviceTime() {
        // Uses the 24-hour clock and is formatted on each call, like the date.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date today = Calendar.getInstance().getTime();
        return df.format(today);
    }

    @Override
    public String getDeviceOS() {
        return "Android";
    }

    @Override
    public String getDeviceLang() {
        // The language's display name in the default locale, whereas getAppLang gives the language
        // code.
        return Locale.getDefault().getDisplayLanguage();
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceOSVer() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public Long getAdsDuration() {
        return adsDurationSec;
    }

    @Override
    public void setAdsDuration(long duration) {
        // The value is stored as given; from then on the duration is non-null and is sent with
        // each request.
        this.adsDurationSec = duration;
    }

    @Override
    public String getSubscriptionType() {
        return subscriptionType;
    }

    @Override
    public String getDeviceConnectType() {
        return NetUtil.getNetworkType(MobileApplication.getApplication());
    }

    @Override
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
