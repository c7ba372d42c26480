/*
 * Collects device and app details that request headers are built from. The user agent, screen size
 * and device-info string are fixed when an instance is constructed. The UDID, network type and
 * preferred language are instead read from application services on each call. The Firebase token
 * is fetched asynchronously, so getFirebaseToken returns null until that task completes and an
 * empty string if it failed.
 */
package net.belbetec.lib.provider;

import android.os.Build;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import net.belbetec.api.provider.BaseRequestDataProvider;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.NetUtil;

public class MobileRequestDataProvider extends BaseRequestDataProvider {

    /**
     * Placeholder whose listed getters return null. getFirebaseToken and getAppVersion are not
     * overridden, and constructing it still starts a Firebase token request.
     */
    public static MobileRequestDataProvider EMPTY = new MobileRequestDataProvider(null, null, null) {
        @Override
        public String getUdId() {
            return null;
        }

        @Override
        public String getDeviceInfo() {
            return null;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public String getDeviceScreenSize() {
            return null;
        }

        @Override
        public String getNetworkType() {
            return null;
        }

        @Override
        public String getPrivateId() {
            return null;
        }

        @Override
        public String getApiVersion() {
            return null;
        }

        @Override
        public String getSessionId() {
            return null;
        }

        @Override
        public String getContentPreferredLanguage() {
            return null;
        }

    };

    private String userAgent = "AISPlay/2.9.17.29";
    /**
     * Evaluated once per instance, before the constructor body runs. A 1080 by 1920 screen gives
     * "1080x1920".
     */
    private String screenSize = DisplayUtil.getScreenSize().x + "x" + DisplayUtil.getScreenSize().y;
    private final String DELIMITER = ", ";
    private String deviceInfo;
    private String firebaseToken;

    public MobileRequestDataProvider(String privateId, String sessionId, String dat) {
        super(privateId, sessionId, dat);
        deviceInfo = PlayApplication.getApplication().getPackageName() + DELIMITER;
        deviceInfo += android.os.Build.DEVICE + " + " + android.os.Build.BRAND + " " + android.os.Build.MODEL + DELIMITER;
        deviceInfo += "AppVersion: 2.9.17.29" + DELIMITER;
        deviceInfo += Build.VERSION.RELEASE + DELIMITER;
        deviceInfo += "Language: " + Locale.getDefault().getLanguage();

        // The listener runs later on completion, so the token field stays null for any headers
        // built before then.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            // getResult throws when the task failed, and the catch stores an empty
                            // string instead.
                            firebaseToken = task.getResult();
                        } catch (Exception e) {
                            firebaseToken = "";
                        }
                    }
                });
    }

    public String getContentPreferredLanguage() {
        return LanguageHelperKt.getContentPreferredLanguage();
    }

    public String getUdId() {
        return MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceScreenSize() {
        return screenSize;
    }

    public String getNetworkType() {
        return NetUtil.getNetworkType(MobileApplication.getApplication());
    }

    @Override
    public String getApiVersion() {
        return "2.8.2";
    }

    @Override
    public String getAppVersion() {
        return String.valueOf(5280);
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }
}
