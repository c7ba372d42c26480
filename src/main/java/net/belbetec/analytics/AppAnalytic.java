/*
 * Contract for the app's analytics facade. It covers two init forms, user identity setters, and
 * three event families (general, media, advertising), each taking either a Parameters object or a
 * string map. It also covers a shared Configuration with get, set and update, per-backend enable
 * switches, and start/stop. AnalyticsManager implements it by forwarding to BelbetecAnalytics.
 */
package net.belbetec.analytics;

import android.app.Application;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.HashMap;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.analytics.belbetec.buhsdk.Configuration;

public interface AppAnalytic {

	void init(Application application, boolean waitForSilentUser);
	void init(Application application);
	void setSilentUser(String silentUserId);
	void setUserId(String userId);
	void sendEvent(String eventType, Parameters parameters);
	void sendEvent(String eventType, HashMap<String, String> map);
	void sendMediaEvent(String eventType, String mediaId, CMSDKTypes.ContentType type, Parameters parameters);
	void sendMediaEvent(String eventType, HashMap<String, String> map);
	void sendAdvertisingEvent(String eventType, Parameters mapParameters);
	void sendAdvertisingEvent(String eventType, HashMap<String, String> map);
	void setCommonConfiguration(Configuration configuration);
	Configuration getCommonConfiguration();
	void updateConfiguration(String key, String value);
	void setBelbetec(boolean isBelbetecEnable);
	void setCM(boolean cMEnable);
	void stop();
	void start();
}
