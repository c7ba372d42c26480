/*
 * Implements AppAnalytic with empty bodies for every void method, so calls to init, the setters,
 * start, stop and the event, media and advertising senders have no effect. The only method that
 * returns anything, getCommonConfiguration, returns null.
 */
package net.belbetec.analytics;

import android.app.Application;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.HashMap;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.analytics.belbetec.buhsdk.Configuration;

public class NoAppAnalytic implements AppAnalytic {
    @Override
    public void init(Application application) {

    }

    @Override
    public void init(Application application, boolean waitForSilentUser) {
    }

    @Override
    public void setBelbetec(boolean enable) {

    }

    @Override
    public void setCM(boolean enable) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setSilentUser(String silentUserId) {

    }

    /**
     * Both sendEvent overloads, the HashMap form and the Parameters form, ignore their arguments
     * entirely, null included.
     */
    @Override
    public void sendEvent(String eventType, HashMap<String, String> parameters) {

    }

    @Override
    public void updateConfiguration(String key, String value) {
    }

    @Override
    public void sendEvent(String eventType, Parameters parameters) {

    }

    @Override
    public void setCommonConfiguration(Configuration commonConfiguration) {

    }

    /**
     * Returns null whatever was passed earlier, because setCommonConfiguration above keeps
     * nothing; a caller that dereferences the result without a check throws NullPointerException.
     */
    @Override
    public Configuration getCommonConfiguration() {
        return null;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void sendMediaEvent(String eventType, String mediaId, CMSDKTypes.ContentType contentType, Parameters parameters) {

    }

    @Override
    public void sendAdvertisingEvent(String eventType, HashMap<String, String> parameters) {

    }

    @Override
    public void sendAdvertisingEvent(String eventType, Parameters parameters) {

    }

    @Override
    public void sendMediaEvent(String eventType, HashMap<String, String> parameters) {

    }
}
