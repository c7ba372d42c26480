/*
 * Collects the targeting values sent with ad requests. Subscription type, user type and id, and
 * device type are fixed once in the constructor from application state. Locale, date, time,
 * network and build values are read fresh on every getter call, so they follow changes while the
 * object lives. Content type and ads duration stay null until a caller sets them.
 */
package net.belbetec.play365.advertising;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.belbetec.advertising.core.TargetParametersProvider;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.play365.util.DisplayUtil;
import net.belbetec.play365.util.NetUtil;

public class MobileTargetParametersProvider365 implements TargetParametersProvider {

    private String userId;
    private String deviceType;
    private Boolean notFree;
    private String userType;
    private String contentType;
    private String subscriptionType;
    private Long adsDurationSec;

    public MobileTargetParametersProvider365() {

        BackendDataState backendDataState = Play365Application.getApplication().getBackendDataState();
        // No backend state, the stub state, or an empty product list is treated as "free";
        // only a state with products gives "subscribed".
        if (backendDataState == null || backendDataState == BackendDataState.getStab() || backendDataState.getProducts().isEmpty()) {
            this.subscriptionType = "free";
        } else {
            this.subscriptionType = "subscribed";
        }

        // With no session, user type and user id stay null.
        AmsSessionPreferences session = Play365Application.getApplication().getSessionPreference();
        if (session != null) {
            this.userType = session.getUserType();
            this.userId = session.getPrivateId();
        }

        // Fixed at construction as one of two strings, "tab" or "phone".
        this.deviceType = DisplayUtil.isTablet() ? "tab" : "phone";
    }

    @Override
    public String getAppId() {
        return Play365Application.getApplication().getPackageName();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getCountry() {
        // Country is the default locale's region code, while getAppLang returns its language code
        // and getDeviceLang the language's display name in that locale.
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
        return userType;
    }

    @Override
    public String getDeviceDate() {
        // A new formatter is built per call, giving year-month-day in the default locale;
        // getDeviceTime does the same with a 24-hour hours:minutes:seconds pattern.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    @Override
    public String getDeviceTime() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }

    @Override
    public String getDeviceLang() {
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
    public void setAdsDuration(long adsDuration) {
        // Stored boxed, so getAdsDuration returns null only before the first call.
        this.adsDurationSec =adsDuration;
    }

    @Override
    public String getSubscriptionType() {
        return subscriptionType;
    }

    @Override
    public String getDeviceConnectType() {
        // Network type is looked up on each call from the application context.
        return NetUtil.getNetworkType(Play365Application.getApplication());
    }

    @Override
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDeviceOS() {
        // A constant, unlike the manufacturer and model, which come from Build.
        return "Android";
    }
}
