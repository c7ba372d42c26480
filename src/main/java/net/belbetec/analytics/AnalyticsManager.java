/*
 * Implements AppAnalytic as a gate in front of one BelbetecAnalytics instance. Every call first
 * checks the enable flag. Event sends also check the name against a fixed whitelist, then
 * translate it with getBelbetecType and forward it. The flag starts true and can be changed at any
 * time through setBelbetecEnable or setBelbetec. Changing it only gates later calls and does not
 * call init, start or stop on the delegate. The DataCallback and mustCMInitialise are stored but
 * take no part in routing.
 */
package net.belbetec.analytics;

import android.app.Application;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.analytics.belbetec.BelbetecAnalytics;
import net.belbetec.analytics.belbetec.buhsdk.Configuration;

/**
 * Routes analytics calls to BelbetecAnalytics while it is enabled; with it disabled every call is a
 * no-op and getCommonConfiguration returns a fresh Configuration.
 */
public class AnalyticsManager implements AppAnalytic {

    /**
     * Supplies a token string on request; the manager keeps the instance given to its constructor.
     */
    public interface DataCallback {
        String getFCMToken();
    }

    /**
     * Created eagerly with the manager, whether or not the flag is later cleared.
     */
    private BelbetecAnalytics belbetecAnalytics = new BelbetecAnalytics();
    /**
     * Defaults to true, so calls made before any setter runs reach the delegate.
     */
    private boolean isBelbetecEnable = true;
    private boolean mustCMInitialise = false;
    private DataCallback dataCallback;

    public AnalyticsManager(DataCallback dataCallback){
        this.dataCallback = dataCallback;
    }

    /**
     * Exact, case-sensitive whitelist checked by a linear contains. Arrays.asList gives a
     * fixed-size list, so add or remove at runtime throws UnsupportedOperationException.
     * contains(null) is false, so a null event name is dropped before getBelbetecType could throw
     * on it.
     */
    private List<String> belbetecEvents = Arrays.asList(
            "app_error",
            "app_hidden",
            "app_ready",
            "app_shown",
            "media_switch_audio",
            "auth_error",
            "auth_ok",
            "auth_sent",
            "banner_click",
            "media_switch_video",
            "fungus_login_attempt",
            "fungus_login_success",
            "fungus_logout_attempt",
            "media_buffering_complete",
            "media_buffering_completed",
            "media_buffering_start",
            "media_audio_switch",
            "media_bitrate_switch",
            "media_subtitle_switch",
            "media_pause",
            "media_resume",
            "media_start",
            "media_stop",
            "stop",
            "start",
            "media_error",
            "meta_error",
            "meta_request",
            "meta_response",
            "external_application_opened",
            "play_error",
            "play_request",
            "play_response",
            "product_offer_played_on",
            "set_pn_permission",
            "screen_ready",
            "screen_request",
            "screen_response",
            "favorite_item",
            "unfavorite_item",
            "share_item",
            "sid_create",
            "sync_ok",
            "sync_sent",
            "sync_error",
            "try_play_premium",
            "popup_clicked",
            "popup_shown",
            "chu",
            "app_open",
            "seek",
            "media_is_playing",
            "app_paused",
            "page_elem_shown",
            "ams_request",
            "ams_response",
            "item_related",
            "purchase",
            "media_switch_subtitles",
            "media_screen_switch",
            "page_elem_hidden",
            "user_interaction",
            "search",
            "fungus_login_failure",
            "fungus_logout_success",
            "fungus_logout_failure",
            "ad_clicked",
            "ad_ignored",
            "ad_skip",
            "ad_show",
            "ad_request",
            "products_updated",
            "first_run",
            "upgrade",
            "in_box_open",
            "notification_action",
            "notification_received",
            "media_cast",
            "legal_terms_accepted",
            "legal_terms_declined",
            "app_closed",
            "sys_status"
    );


    public void setBelbetecEnable(boolean belbetecEnable) {
        isBelbetecEnable = belbetecEnable;
    }


    @Override
    public void init(Application application) {
        // With the flag off at init time the delegate is never initialised here, even if the flag
        // is turned on later.
        if (isBelbetecEnable) {
            belbetecAnalytics.init(application);
        }
    }

    @Override
    public void init(Application application, boolean waitForSilentUser) {
        if (isBelbetecEnable) {
            belbetecAnalytics.init(application, waitForSilentUser);
        }
    }

    @Override
    public void setSilentUser(String silentUserId) {
        if (isBelbetecEnable){
            belbetecAnalytics.setSilentUser(silentUserId);
        }
    }

    @Override
    public void setUserId(String userId) {
        if (isBelbetecEnable) {
            belbetecAnalytics.setUserId(userId);
        }
    }

    @Override
    public void sendEvent(String eventType, Parameters parameters) {
        if (isBelbetecEnable){
            // The whitelist is checked with the name as passed, before translating it through
            // getBelbetecType.
            if (belbetecEvents.contains(eventType)){
                // Example: "media_start" is listed, so it is sent as "start"; "ad_show" is listed
                // and unmapped, so it is sent unchanged; an unlisted name is dropped without any
                // signal.
                belbetecAnalytics.sendEvent(getBelbetecType(eventType), parameters);
            }
        }
    }

    @Override
    public void sendEvent(String eventType, HashMap<String, String> map) {
        if (isBelbetecEnable){
            if (belbetecEvents.contains(eventType)){
                // Same gate and translation as the Parameters overload, with the raw string map
                // forwarded as is.
                belbetecAnalytics.sendEvent(getBelbetecType(eventType), map);
            }
        }
    }

    @Override
    public void sendMediaEvent(String eventType, String mediaId, CMSDKTypes.ContentType type, Parameters parameters) {
        if (isBelbetecEnable) {
            if (belbetecEvents.contains(eventType)) {
                // mediaId, content type and parameters pass through untouched; only the event name
                // is translated.
                belbetecAnalytics.sendMediaEvent(getBelbetecType(eventType), mediaId, type, parameters);
            }
        }
    }

    @Override
    public void sendMediaEvent(String eventType, HashMap<String, String> map) {
        if (isBelbetecEnable){
            if (belbetecEvents.contains(eventType)){
                // Like the other send methods, this overload passes the translated event name.
                belbetecAnalytics.sendMediaEvent(getBelbetecType(eventType), map);
            }
        }
    }

    @Override
    public void sendAdvertisingEvent(String eventType, Parameters parameters) {
        if (isBelbetecEnable){
            if (belbetecEvents.contains(eventType)){
                // Advertising names such as "ad_clicked" or "ad_skip" match no mapping and go out
                // unchanged.
                belbetecAnalytics.sendAdvertisingEvent(getBelbetecType(eventType), parameters);
            }
        }
    }

    @Override
    public void sendAdvertisingEvent(String eventType, HashMap<String, String> map) {
        if (isBelbetecEnable){
            if (belbetecEvents.contains(eventType)){
                belbetecAnalytics.sendAdvertisingEvent(getBelbetecType(eventType), map);
            }
        }
    }



    @Override
    public void setCommonConfiguration(Configuration configuration) {
        if (isBelbetecEnable){
            // While disabled, the given configuration is discarded and not stored for later.
            belbetecAnalytics.setCommonConfiguration(configuration);
        }
    }

    @Override
    public Configuration getCommonConfiguration() {
        if (isBelbetecEnable){
            return belbetecAnalytics.getCommonConfiguration();
        }
        // A new object is made on each call, so changes made to it while disabled are kept
        // nowhere.
        return new Configuration();
    }

    @Override
    public void updateConfiguration(String key, String value) {
        if (isBelbetecEnable){
            // Single key-value updates reach the delegate only while enabled.
            belbetecAnalytics.updateConfiguration(key, value);
        }

    }

    @Override
    public void setBelbetec(boolean isBelbetecEnable) {
        // AppAnalytic entry point for the same flag that setBelbetecEnable sets.
        setBelbetecEnable(isBelbetecEnable);
    }

    @Override
    public void setCM(boolean cMEnable) {
    }

    @Override
    public void stop() {
        if (isBelbetecEnable){
            // Stop and start are forwarded only while enabled, so toggling the flag between them
            // can leave the delegate running or stopped.
            belbetecAnalytics.stop();
        }
    }

    @Override
    public void start() {
        if (isBelbetecEnable){
            belbetecAnalytics.start();
        }
    }





    /**
     * Maps app event names to the names BelbetecAnalytics uses, e.g. "media_start" becomes "start";
     * unmapped names pass through unchanged.
     */
    private String getBelbetecType(String eventType) {
        // Checks run in order and the first match wins; eventType must be non-null. Example:
        // "media_buffering_complete" returns "media_buffering_completed", and a name already in
        // target form such as "start" returns itself.
        if (eventType.equals("media_start")) return "start";
        if (eventType.equals("media_stop")) return "stop";
        if (eventType.equals("media_paused")) return "media_pause";
        if (eventType.equals("media_resumed")) return "media_resume";
        if (eventType.equals("media_switch_audio")) return "media_audio_switch";
        if (eventType.equals("media_switch_video")) return "media_bitrate_switch";
        if (eventType.equals("media_switch_subtitles")) return "media_subtitle_switch";
        if (eventType.equals("media_buffering_complete")) return "media_buffering_completed";
        return eventType;
    }

    private String getCMType(String eventType) {
        return eventType;
    }


    public boolean isMustCMInitialise() {
        return mustCMInitialise;
    }

    /**
     * Returns this so the call can be chained, e.g. new
     * AnalyticsManager(cb).setMustCMInitialise(true).
     */
    public AnalyticsManager setMustCMInitialise(boolean mustCMInitialise) {
        this.mustCMInitialise = mustCMInitialise;
        return this;
    }
}
