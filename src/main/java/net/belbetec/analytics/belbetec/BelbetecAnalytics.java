/*
 * Turns the app's analytics calls into queued events. Each send method wraps a name and a
 * string-to-string tag map in an Event of kind app, media or advertising, then hands it to the
 * EventSender. Calls that take a Parameters object first flatten it through prepareTags. That
 * method copies each non-null field to a fixed key, adds device memory, CPU, storage and network
 * readings, and writes the whole map to the analytics debug log. Either init overload must run
 * before the other methods, because it sets the context, the sender and the Configuration that
 * they read. setCommonConfiguration later swaps that Configuration, passes it to the sender and
 * caches its user id for media session ids.
 */
package net.belbetec.analytics.belbetec;

import android.app.Application;
import android.content.Context;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.HashMap;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.data.Parameters;
import net.belbetec.analytics.utils.AnalyticNetworkUtils;
import net.belbetec.analytics.utils.AnalyticSystemUtils;
import net.belbetec.analytics.belbetec.buhsdk.Configuration;
import net.belbetec.analytics.belbetec.buhsdk.Event;
import net.belbetec.analytics.belbetec.buhsdk.EventSender;
import net.belbetec.logger.Logger;

/**
 * All state lives in the four instance fields below, set by init and setCommonConfiguration; the
 * only static member is the log tag.
 */
public class BelbetecAnalytics implements AppAnalytic {
    /**
     * Tag passed to Logger.analyticsDebug when prepareTags logs a built tag map.
     */
    private static final String TAG = "BelbetecAnalytics";
    /**
     * Application context taken in init; it stays null until init runs, and prepareTags passes it
     * to the memory and network helpers.
     */
    private Context context;
    /**
     * Common key-value params, replaced whole by setCommonConfiguration and changed key by key by
     * updateConfiguration; of the send methods here, only sendAdvertisingEvent copies its params
     * into an event.
     */
    private Configuration commonConfiguration;
    /**
     * Receives every Event built by this class; it is set only in init, so send, start, stop and
     * setCommonConfiguration throw NullPointerException if called before init.
     */
    private EventSender eventSender;
    /**
     * Refreshed from the user_id common param each time setCommonConfiguration runs; prepareTags
     * puts it in front of every media session id.
     */
    private String userId;

    /**
     * Sets the three fields the rest of the class depends on. Calling it again installs a new
     * Configuration and drops the reference to the earlier one, while userId keeps its last value
     * because init does not touch it.
     */
    @Override
    public void init(Application application) {
        context = application.getApplicationContext();
        // The sender is obtained through EventSender.getInstance with the application context
        // rather than built here; no event can be queued until this line has run.
        eventSender = EventSender.getInstance(context);
        // Each init gives a new Configuration, so common params set before a re-init are not
        // carried over unless setCommonConfiguration is called again.
        commonConfiguration = new Configuration();

    }

    /**
     * Does the same three assignments, in the same order, as init(Application); any change to
     * setup has to be made in both overloads.
     */
    @Override
    public void init(Application application, boolean waitForSilentUser) {
        context = application.getApplicationContext();
        eventSender = EventSender.getInstance(context);
        commonConfiguration = new Configuration();
    }

    @Override
    public void setSilentUser(String silentUserId) {

    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void setCM(boolean enable) {

    }

    @Override
    public void setBelbetec(boolean enable) {

    }

    /**
     * Flattens parameters and sends them as an app event. Example: a Parameters with only screenId
     * "home" set becomes screen_id=home, plus the four sys_* readings and network, sent under the
     * given name.
     */
    @Override
    public void sendEvent(String name, Parameters parameters) {
        // prepareTags uses the name only for its log header; the event is created with the name
        // unchanged.
        sendEvent(name, prepareTags(parameters, name));
    }

    /**
     * The map is handed to the Event as given. Unlike sendAdvertisingEvent, this method adds no
     * common config params.
     */
    @Override
    public void sendEvent(String name, HashMap<String, String> tags) {
        // Event.Type.app is the only thing that separates this path from sendMediaEvent(String,
        // HashMap).
        Event event = new Event(name, tags, Event.Type.app);
        // addEvent queues the event. What happens next, including while paused by stop, is handled
        // by EventSender.
        eventSender.addEvent(event);
    }

    /**
     * Same path as sendEvent(String, HashMap) but with the media type; no config params are added
     * here either.
     */
    @Override
    public void sendMediaEvent(String name, HashMap<String, String> tags) {
        Event event = new Event(name, tags, Event.Type.media);
        eventSender.addEvent(event);
    }

    @Override
    public void sendMediaEvent(String name,
                               String mediaId,
                               CMSDKTypes.ContentType contentType,
                               Parameters parameters) {
        // The tag map is built from parameters and sent through the HashMap media overload above.
        sendMediaEvent(name, prepareTags(parameters, name));
    }

    /**
     * Flattens parameters and routes them through the HashMap overload, which is the one that
     * attaches the common params.
     */
    @Override
    public void sendAdvertisingEvent(String name, Parameters parameters) {
        sendAdvertisingEvent(name, prepareTags(parameters, name));
    }

    /**
     * The only send path in this class that adds the common configuration params to the event
     * before queuing it.
     */
    @Override
    public void sendAdvertisingEvent(String name, HashMap<String, String> tags) {

        // The tags become the event's own data first; the config params are added to the same
        // event on the next step.
        Event event = new Event(name, tags, Event.Type.advertising);

        // getCommonParams is read at send time, so a Configuration swapped in by
        // setCommonConfiguration is the one used by the next advertising event. How a clash
        // between a config param and a tag with the same key is settled is left to
        // addConfigParams.
        event.addConfigParams(commonConfiguration.getCommonParams());
        // Queued only after the params are added, so the sender gets the event in its final form.
        eventSender.addEvent(event);

    }

    /**
     * Order matters: the field is set first, then the sender gets the same object, then userId is
     * read from it. Example: if the common params map user_id to "u42", later media session ids
     * are sent as "u42" followed by their own value.
     */
    @Override
    public void setCommonConfiguration(Configuration commonConfiguration) {
        this.commonConfiguration = commonConfiguration;
        // Needs init to have run, since eventSender is null until then.
        eventSender.setConfiguration(commonConfiguration);
        // userId is refreshed only here; updateConfiguration("user_id", ...) changes the params
        // but leaves this field as it was.
        userId = commonConfiguration.getCommonParams().get("user_id");
    }

    /**
     * Returns the same object this class holds, not a copy, so a caller that changes it changes
     * what advertising events read.
     */
    @Override
    public Configuration getCommonConfiguration() {
        return commonConfiguration;
    }

    /**
     * Changes the current Configuration in place rather than replacing it. It does not call
     * eventSender.setConfiguration and does not update userId.
     */
    @Override
    public void updateConfiguration(String key, String value) {
        commonConfiguration.addCommonParam(key, value);

    }

    /**
     * Pauses the sender; send calls made while paused still reach addEvent.
     */
    @Override
    public void stop() {
        eventSender.pause();
    }

    /**
     * Resumes a sender paused by stop; like stop, it needs init to have run.
     */
    @Override
    public void start() {
        eventSender.resume();
    }

    /**
     * Builds the flat tag map for one Parameters object. parameters must not be null, because the
     * first check calls a getter on it. Each optional field is copied only when non-null, under a
     * fixed key. Several fields share a key, and HashMap.put replaces the earlier value, so the
     * later block in this method wins. System readings and the network type are always added, so
     * the result is never empty.
     */
    private HashMap<String, String> prepareTags(Parameters parameters, String eventName) {
        // HashMap keeps no insertion order, so the map's iteration order can differ from the order
        // of the log lines.
        HashMap<String, String> parametersMap = new HashMap<>();
        // Collects one line per tag for a single debug log call at the end; it is never put into
        // the event.
        StringBuilder logBuilder = new StringBuilder();
        // The event name appears only in this log header, never as a map entry.
        logBuilder.append("evn =").append(eventName).append("\n");
        if (parameters.getScreenId() != null) {
            // Every block follows this shape: the map gets the raw value under a snake_case key,
            // and the log gets a label and the same value.
            parametersMap.put("screen_id", parameters.getScreenId());
            logBuilder.append("screenId= ").append(parameters.getScreenId()).append("\n");
        }
        if (parameters.getScreenType() != null) {
            parametersMap.put("screen_type", parameters.getScreenType());
            logBuilder.append("screenType= ").append(parameters.getScreenType()).append("\n");
        }
        if (parameters.getElementId() != null) {
            parametersMap.put("element_id", parameters.getElementId());
            logBuilder.append("elementId= ").append(parameters.getElementId()).append("\n");
        }
        if (parameters.getPopupId() != null) {
            parametersMap.put("popup_id", parameters.getPopupId());
            logBuilder.append("popupId= ").append(parameters.getPopupId()).append("\n");
        }
        if (parameters.getValue() != null) {
            parametersMap.put("value", parameters.getValue());
            logBuilder.append("value= ").append(parameters.getValue()).append("\n");
        }
        if (parameters.getLastBitrate() != null) {
            parametersMap.put("last_bitrate", parameters.getLastBitrate());
            logBuilder.append("last_bitrate= ").append(parameters.getLastBitrate()).append("\n");
        }
        if(parameters.getBannerId() != null){
            parametersMap.put("banner_id", parameters.getBannerId());
            logBuilder.append("bannerId= ").append(parameters.getBannerId()).append("\n");
        }
        // media_id can be replaced further down by the getElveToId block, which writes the same
        // key.
        if(parameters.getMediaId() != null){
            parametersMap.put("media_id", parameters.getMediaId());
            logBuilder.append("mediaId= ").append(parameters.getMediaId()).append("\n");
        }
        if(parameters.getErrorCode() != null){
            // The error code goes through String.valueOf, so it is stored as its text; a code of
            // 404 becomes "404".
            parametersMap.put("error_code", String.valueOf(parameters.getErrorCode()));
            logBuilder.append("errorCode= ").append(parameters.getErrorCode()).append("\n");
        }
        if(parameters.getErrorName() != null){
            parametersMap.put("error_name", parameters.getErrorName());
            logBuilder.append("errorName= ").append(parameters.getErrorName()).append("\n");
        }
        if(parameters.getOfferId() != null){
            parametersMap.put("offer_id", parameters.getOfferId());
            logBuilder.append("offer_id= ").append(parameters.getOfferId()).append("\n");
        }
        if(parameters.getErrorDescription() != null){
            parametersMap.put("error_description", parameters.getErrorDescription());
            logBuilder.append("errorDescription= ").append(parameters.getErrorDescription()).append("\n");
        }
        if(parameters.getErrorSource() != null){
            parametersMap.put("error_source", parameters.getErrorSource());
            logBuilder.append("errorSource= ").append(parameters.getErrorSource()).append("\n");
        }
        // content_title can be replaced further down by the PDPA document type block, which writes
        // the same key.
        if(parameters.getContentTitle() != null){
            parametersMap.put("content_title", parameters.getContentTitle());
            logBuilder.append("contentTitle= ").append(parameters.getContentTitle()).append("\n");
        }
        if(parameters.getResultCode() != null){
            parametersMap.put("result_code", parameters.getResultCode());
            logBuilder.append("resultCode= ").append(parameters.getResultCode()).append("\n");
        }
        if(parameters.getResult() != null){
            parametersMap.put("result", parameters.getResult());
            logBuilder.append("result= ").append(parameters.getResult()).append("\n");
        }
        if(parameters.getProductOffer() != null){
            parametersMap.put("product_offer", parameters.getProductOffer());
            logBuilder.append("productOffer= ").append(parameters.getProductOffer()).append("\n");
        }
        if(parameters.getDeveloperMessage() != null){
            parametersMap.put("developer_message", parameters.getDeveloperMessage());
            logBuilder.append("developerMessage= ").append(parameters.getDeveloperMessage()).append("\n");
        }
        if(parameters.getMoreInfo() != null){
            parametersMap.put("more_info", parameters.getMoreInfo());
            logBuilder.append("moreInfo= ").append(parameters.getMoreInfo()).append("\n");
        }
        if(parameters.getControlId() != null){
            parametersMap.put("control_id", parameters.getControlId());
            logBuilder.append("controlId= ").append(parameters.getControlId()).append("\n");
        }
        if(parameters.getContentId() != null){
            parametersMap.put("content_id", parameters.getContentId());
            logBuilder.append("contentId= ").append(parameters.getContentId()).append("\n");
        }
        if(parameters.getItemId() != null){
            parametersMap.put("item_id", parameters.getItemId());
            logBuilder.append("itemId= ").append(parameters.getItemId()).append("\n");
        }
        if(parameters.getItype() != null){
            parametersMap.put("itype", parameters.getItype());
            logBuilder.append("itype= ").append(parameters.getItype()).append("\n");
        }
        if(parameters.getSearchKeyword() != null){
            parametersMap.put("search_keyword", parameters.getSearchKeyword());
            logBuilder.append("searchKeyword= ").append(parameters.getSearchKeyword()).append("\n");
        }
        if(parameters.getElveToId() != null){
            // Same media_id key as getMediaId above; when both are set, this value is the one
            // kept.
            parametersMap.put("media_id", parameters.getElveToId());
            logBuilder.append("elveToId= ").append(parameters.getElveToId()).append("\n");
        }
        // A value of "-1" is treated like null and left out. For example, valueNew "-1" adds
        // nothing, while "0" is sent as value_new=0.
        if(parameters.getValueNew() != null && !parameters.getValueNew().equals("-1")){
            parametersMap.put("value_new", parameters.getValueNew());
            logBuilder.append("valueNew= ").append(parameters.getValueNew()).append("\n");
        }
        // Same "-1" rule as value_new.
        if(parameters.getValueOld() != null && !parameters.getValueOld().equals("-1")){
            parametersMap.put("value_old", parameters.getValueOld());
            logBuilder.append("valueOld= ").append(parameters.getValueOld()).append("\n");
        }
        if(parameters.getValueMax() != null){
            // value_max has no "-1" filter; any non-null value is sent through String.valueOf.
            parametersMap.put("value_max", String.valueOf(parameters.getValueMax()));
            logBuilder.append("value_max= ").append(parameters.getValueMax()).append("\n");
        }
        if(parameters.getPosition() != null){
            parametersMap.put("position", parameters.getPosition());
            logBuilder.append("position= ").append(parameters.getPosition()).append("\n");
        }
        if(parameters.getPositionFrom() != null){
            parametersMap.put("position_from", parameters.getPositionFrom());
            logBuilder.append("positionFrom= ").append(parameters.getPositionFrom()).append("\n");
        }
        if(parameters.getPositionTo() != null){
            parametersMap.put("position_to", parameters.getPositionTo());
            logBuilder.append("positionTo= ").append(parameters.getPositionTo()).append("\n");
        }
        if(parameters.getActionType() != null){
            parametersMap.put("action_type", parameters.getActionType());
            logBuilder.append("actionType= ").append(parameters.getActionType()).append("\n");
        }
        if(parameters.getBitrateSwitches() != null){
            parametersMap.put("bitrate_switches", String.valueOf(parameters.getBitrateSwitches()));
            logBuilder.append("bitrateSwitches= ").append(parameters.getBitrateSwitches()).append("\n");
        }
        if(parameters.getTotalTraffic() != null){
            parametersMap.put("total_traffic", String.valueOf(parameters.getTotalTraffic()));
            logBuilder.append("totalTraffic= ").append(parameters.getTotalTraffic()).append("\n");
        }
        if(parameters.getAppName() != null){
            parametersMap.put("app_name", parameters.getAppName());
            logBuilder.append("appName= ").append(parameters.getAppName()).append("\n");
        }
        if(parameters.getStartPosition() != null){
            parametersMap.put("startPosition", parameters.getStartPosition());
            logBuilder.append("startPosition= ").append(parameters.getStartPosition()).append("\n");
        }
        if(parameters.getServer() != null){
            parametersMap.put("server", parameters.getServer());
            logBuilder.append("server= ").append(parameters.getServer()).append("\n");
        }
        if(parameters.getCdn() != null){
            parametersMap.put("cdn", parameters.getCdn());
            logBuilder.append("cdn= ").append(parameters.getCdn()).append("\n");
        }
        if(parameters.getFungusUsername() != null){
            parametersMap.put("fungus_username", parameters.getFungusUsername());
            logBuilder.append("fungus_username= ").append(parameters.getFungusUsername()).append("\n");
        }
        if(parameters.getUserId() != null){
            // This user_id comes from parameters and only goes into the map; it does not change
            // the userId field used for media_session_id.
            parametersMap.put("user_id", parameters.getUserId());
            logBuilder.append("UserId= ").append(parameters.getUserId()).append("\n");
        }
        if(parameters.getDeviceType() != null){
            parametersMap.put("device_type", parameters.getDeviceType());
            logBuilder.append("DeviceType= ").append(parameters.getDeviceType()).append("\n");
        }
        if(parameters.getDeviceInfo() != null){
            parametersMap.put("device_info", parameters.getDeviceInfo());
            logBuilder.append("DeviceInfo= ").append(parameters.getDeviceInfo()).append("\n");
        }
        // sid and sessionId both write session_id, and empty strings are skipped. If both are
        // non-empty, the sessionId block below replaces sid. Example: sid "a" with sessionId ""
        // leaves session_id="a".
        if(parameters.getSid() != null && !parameters.getSid().equals("")){
            parametersMap.put("session_id", parameters.getSid());
            logBuilder.append("SessionId = ").append(parameters.getSid()).append("\n");
        }
        if(parameters.getSessionId() != null && !parameters.getSessionId().equals("")){
            parametersMap.put("session_id", parameters.getSessionId());
            logBuilder.append("SessionId = ").append(parameters.getSessionId()).append("\n");
        }
        if(parameters.getNetwork() != null){
            // This value does not survive: the network key is written again after the system
            // readings, with the detected network type.
            parametersMap.put("network", parameters.getNetwork());
            logBuilder.append("Network = ").append(parameters.getNetwork()).append("\n");
        }
        if(parameters.getScreenMode() != null){
            parametersMap.put("screen_mode", parameters.getScreenMode());
            logBuilder.append("ScreenMode = ").append(parameters.getScreenMode()).append("\n");
        }
        if(parameters.getLanguage() != null){
            parametersMap.put("language", parameters.getLanguage());
            logBuilder.append("Language = ").append(parameters.getLanguage()).append("\n");
        }
        if(parameters.getMediaSessionId() != null){
            // userId and the parameter are joined with no separator. Example: userId "u42" and
            // media session id "7" give "u427". Before setCommonConfiguration has set userId, the
            // field is null, and Java string concatenation gives "null7".
            parametersMap.put("media_session_id", userId + parameters.getMediaSessionId());
            logBuilder.append("MediaSessionId = ").append(userId).append(parameters.getMediaSessionId()).append("\n");
        }
        if(parameters.getStoreServer() != null){
            parametersMap.put("store_server", parameters.getStoreServer());
            logBuilder.append("storeServer = ").append(parameters.getStoreServer()).append("\n");
        }
        if(parameters.getBitrate() != null){
            // The bitrate is sent as a double but logged as given. If it is an Integer 1500, it is
            // sent as "1500.0" and logged as 1500.
            parametersMap.put("bitrate", String.valueOf(parameters.getBitrate().doubleValue()));
            logBuilder.append("Bitrate = ").append(parameters.getBitrate()).append("\n");
        }
        if(parameters.getCurStream() != null){
            parametersMap.put("cur_stream", parameters.getCurStream());
            logBuilder.append("CurStream = ").append(parameters.getCurStream()).append("\n");
        }
        if(parameters.getDuration() != null){
            parametersMap.put("duration", String.valueOf(parameters.getDuration()));
            logBuilder.append("Duration = ").append(parameters.getDuration()).append("\n");
        }
        if(parameters.getBufferTime() != null){
            parametersMap.put("buffer_time", String.valueOf(parameters.getBufferTime()));
            logBuilder.append("BufferTime = ").append(parameters.getBufferTime()).append("\n");
        }
        if(parameters.getBytes() != null){
            parametersMap.put("bytes", String.valueOf(parameters.getBytes()));
            logBuilder.append("Bytes = ").append(parameters.getBytes()).append("\n");
        }
        if(parameters.getDelay() != null){
            parametersMap.put("delay", parameters.getDelay());
            logBuilder.append("Delay = ").append(parameters.getDelay()).append("\n");
        }
        if(parameters.getControlAction() != null){
            parametersMap.put("control_action", parameters.getControlAction());
            logBuilder.append("ControlAction = ").append(parameters.getControlAction()).append("\n");
        }
        if(parameters.getControlTarget() != null){
            parametersMap.put("control_target", parameters.getControlTarget());
            logBuilder.append("ControlTarget = ").append(parameters.getControlTarget()).append("\n");
        }
        if(parameters.getExtAppName() != null){
            parametersMap.put("ext_app_name", parameters.getExtAppName());
            logBuilder.append("ExtAppName = ").append(parameters.getExtAppName()).append("\n");
        }
        if(parameters.getProductOfferResult() != null){
            parametersMap.put("product_offer_result", parameters.getProductOfferResult());
            logBuilder.append("ProductOfferResult = ").append(parameters.getProductOfferResult()).append("\n");
        }
        if(parameters.getRelatedPosition() != null){
            // The "pos_" prefix is added in the map only; position 3 is sent as "pos_3" but logged
            // as 3.
            parametersMap.put("related_position", "pos_" + parameters.getRelatedPosition());
            logBuilder.append("RelatedPosition = ").append(parameters.getRelatedPosition()).append("\n");
        }
        if(parameters.getRelatedItemId() != null){
            parametersMap.put("related_item_id", parameters.getRelatedItemId());
            logBuilder.append("RelatedItemId = ").append(parameters.getRelatedItemId()).append("\n");
        }
        if(parameters.getAdId() != null){
            parametersMap.put("ad_id", parameters.getAdId());
            logBuilder.append("AdId = ").append(parameters.getAdId()).append("\n");
        }
        if(parameters.getAdDuration() != null){
            parametersMap.put("ad_duration", String.valueOf(parameters.getAdDuration()));
            logBuilder.append("AdDuration = ").append(parameters.getAdDuration()).append("\n");
        }
        if(parameters.getAdLevel() != null){
            parametersMap.put("ad_level", parameters.getAdLevel());
            logBuilder.append("AdLevel = ").append(parameters.getAdLevel()).append("\n");
        }
        if(parameters.getAdType() != null){
            parametersMap.put("ad_type", parameters.getAdType());
            logBuilder.append("AdType = ").append(parameters.getAdType()).append("\n");
        }
        if(parameters.getAdZone() != null){
            parametersMap.put("ad_zone", parameters.getAdZone());
            logBuilder.append("AdZone = ").append(parameters.getAdZone()).append("\n");
        }
        if(parameters.getRecomendationItemId() != null){
            parametersMap.put("recommendation_item_id", parameters.getRecomendationItemId());
            logBuilder.append("RecommendationItemId = ").append(parameters.getRecomendationItemId()).append("\n");
        }
        if(parameters.getRecomendationPosition() != null){
            parametersMap.put("recommendation_position", parameters.getRecomendationPosition());
            logBuilder.append(" = ").append(parameters.getRecomendationPosition()).append("\n");
        }
        if(parameters.getErrorMessage() != null){
            parametersMap.put("error_message", parameters.getErrorMessage());
            logBuilder.append("ErrorMessage = ").append(parameters.getErrorMessage()).append("\n");
        }
        if(parameters.getFromTime() != null){
            parametersMap.put("from_time", parameters.getFromTime());
            logBuilder.append("FromTime = ").append(parameters.getFromTime()).append("\n");
        }
        if(parameters.getToTime() != null){
            parametersMap.put("to_time", parameters.getToTime());
            logBuilder.append("ToTime = ").append(parameters.getToTime()).append("\n");
        }
        if(parameters.getActionResult() != null){
            parametersMap.put("action_result", parameters.getActionResult());
            logBuilder.append("ActionResult = ").append(parameters.getActionResult()).append("\n");
        }
        if(parameters.getPurchaseId() != null){
            parametersMap.put("purchase_id", parameters.getPurchaseId());
            logBuilder.append("PurchaseId = ").append(parameters.getPurchaseId()).append("\n");
        }
        if(parameters.getProductName() != null){
            parametersMap.put("product_name", parameters.getProductName());
            logBuilder.append("ProductName = ").append(parameters.getProductName()).append("\n");
        }
        if(parameters.getProductId() != null){
            parametersMap.put("product_id", parameters.getProductId());
            logBuilder.append("ProductId = ").append(parameters.getProductId()).append("\n");
        }
        if(parameters.getCurBitrate() != null){
            parametersMap.put("cur_bitrate", parameters.getCurBitrate());
            logBuilder.append("CurBitrate = ").append(parameters.getCurBitrate()).append("\n");
        }
        if(parameters.getTarBitrate() != null){
            parametersMap.put("tar_bitrate", parameters.getTarBitrate());
            logBuilder.append("TarBitrate = ").append(parameters.getTarBitrate()).append("\n");
        }
        if(parameters.getCurSubtitleLang() != null){
            parametersMap.put("cur_subtitle_lang", parameters.getCurSubtitleLang());
            logBuilder.append("CurSubtitleLang = ").append(parameters.getCurSubtitleLang()).append("\n");
        }
        if(parameters.getTarSubtitleLang() != null){
            parametersMap.put("tar_subtitle_lang", parameters.getTarSubtitleLang());
            logBuilder.append("TarSubtitleLang = ").append(parameters.getTarSubtitleLang()).append("\n");
        }
        if(parameters.getCurAudioLang() != null){
            parametersMap.put("cur_audio_lang", parameters.getCurAudioLang());
            logBuilder.append("CurAudioLang = ").append(parameters.getCurAudioLang()).append("\n");
        }
        if(parameters.getTarAudioLang() != null){
            parametersMap.put("tar_audio_lang", parameters.getTarAudioLang());
            logBuilder.append("TarAudioLang = ").append(parameters.getTarAudioLang()).append("\n");
        }
        if(parameters.getTarScreenMode() != null){
            parametersMap.put("tar_screen_mode", parameters.getTarScreenMode());
            logBuilder.append("TarScreenMode = ").append(parameters.getTarScreenMode()).append("\n");
        }
        if(parameters.getBannerTarget() != null){
            parametersMap.put("banner_target", parameters.getBannerTarget());
            logBuilder.append("BannerTarget = ").append(parameters.getBannerTarget()).append("\n");
        }
        if(parameters.getDeviceId() != null){
            parametersMap.put("device_id", parameters.getDeviceId());
            logBuilder.append("DeviceID = ").append(parameters.getDeviceId()).append("\n");
        }
        if(parameters.getResultOfClick() != null){
            parametersMap.put("result_of_click", parameters.getResultOfClick());
            logBuilder.append("result_of_click").append(parameters.getResultOfClick()).append("\n");
        }
        if(parameters.getPlayBackUrl() != null){
            parametersMap.put("playback_url", parameters.getPlayBackUrl());
            logBuilder.append("PlayBackUrl = ").append(parameters.getPlayBackUrl()).append("\n");
        }
        if(parameters.getLoginType() != null){
            parametersMap.put("login_type", parameters.getLoginType());
            logBuilder.append("LoginType = ").append(parameters.getLoginType()).append("\n");
        }
        if(parameters.getTimeToFirstByte() != null){
            // Time to first byte and time to first frame go under the short keys ttfb and resp,
            // not names built from the getters.
            parametersMap.put("ttfb", String.valueOf(parameters.getTimeToFirstByte()));
            logBuilder.append("TimeToFirstByte = ").append(parameters.getTimeToFirstByte()).append("\n");
        }
        if(parameters.getTimeToFirstFrame() != null){
            parametersMap.put("resp", String.valueOf(parameters.getTimeToFirstFrame()));
            logBuilder.append("TimeToFirstFrame = ").append(parameters.getTimeToFirstFrame()).append("\n");
        }
        if(parameters.getStopCause() != null){
            parametersMap.put("stop_cause", parameters.getStopCause());
            logBuilder.append("StopCause = ").append(parameters.getStopCause()).append("\n");
        }
        if(parameters.getJump() != null){
            parametersMap.put("jump", String.valueOf(parameters.getJump()));
            logBuilder.append("Jump = ").append(parameters.getJump()).append("\n");
        }
        if(parameters.getScreenReadyTime() != null){
            parametersMap.put("screen_ready_time", String.valueOf(parameters.getScreenReadyTime()));
            logBuilder.append("ScreenReadyTime = ").append(parameters.getScreenReadyTime()).append("\n");
        }
        if (parameters.getSubscriptionStatus() != null) {
            parametersMap.put("subscription_status", parameters.getSubscriptionStatus());
            logBuilder.append("SubscriptionStatus= ").append(parameters.getSubscriptionStatus()).append("\n");
        }
        if (parameters.getRelatedMethod() != null) {
            parametersMap.put("related_method", parameters.getRelatedMethod());
            logBuilder.append("RelatedMethod= ").append(parameters.getRelatedMethod()).append("\n");
        }
        if (parameters.getContext() != null) {
            parametersMap.put("context", parameters.getContext());
            logBuilder.append("Context = ").append(parameters.getContext()).append("\n");
        }
        if (parameters.getNewProducts() != null) {
            // New and deleted product lists are sent under added_products_offers and
            // removed_products_offers.
            parametersMap.put("added_products_offers", parameters.getNewProducts());
            logBuilder.append("added_products_offers = ").append(parameters.getNewProducts()).append("\n");
        }
        if (parameters.getDeletedProducts() != null) {
            parametersMap.put("removed_products_offers", parameters.getDeletedProducts());
            logBuilder.append("removed_products_offers = ").append(parameters.getDeletedProducts()).append("\n");
        }
        if (parameters.getViewingDevice() != null) {
            parametersMap.put("viewing_device", parameters.getViewingDevice());
            logBuilder.append("viewing_device= ").append(parameters.getViewingDevice()).append("\n");
        }
        if (parameters.getNotificationId() != null) {
            parametersMap.put("notification_id", parameters.getNotificationId());
            logBuilder.append("notificationId= ").append(parameters.getNotificationId()).append("\n");
        }
        if (parameters.getActionId() != null) {
            parametersMap.put("action_id", parameters.getActionId());
            logBuilder.append("actionId= ").append(parameters.getActionId()).append("\n");
        }
        if (parameters.getActionName() != null) {
            parametersMap.put("action_name", parameters.getActionName());
            logBuilder.append("actionName= ").append(parameters.getActionName()).append("\n");
        }
        if (parameters.getTemplateId() != null) {
            parametersMap.put("template_id", String.valueOf(parameters.getTemplateId()));
            logBuilder.append("templateId= ").append(parameters.getTemplateId()).append("\n");
        }
        if (parameters.getOldVersion() != null) {
            parametersMap.put("old_version", parameters.getOldVersion());
            logBuilder.append("old_version= ").append(parameters.getOldVersion()).append("\n");
        }
        if (parameters.getClickToPLaying() != null) {
            // Sent under click_to_media.
            parametersMap.put("click_to_media", parameters.getClickToPLaying());
            logBuilder.append("clickToMedia= ").append(parameters.getClickToPLaying()).append("\n");
        }
        if (parameters.getMKTCampaignId() != null) {
            parametersMap.put("mkt_campaign_id",parameters.getMKTCampaignId());
            logBuilder.append("mkt_campaign_id = ").append(parameters.getMKTCampaignId()).append("\n");
        }
        if (parameters.getMKTAudience() != null) {
            parametersMap.put("mkt_audience",parameters.getMKTAudience());
            logBuilder.append("mkt_audience = ").append(parameters.getMKTAudience()).append("\n");
        }
        if (parameters.getMKTMessageId() != null) {
            parametersMap.put("mkt_message_id",parameters.getMKTMessageId());
            logBuilder.append("mkt_message_id = ").append(parameters.getMKTMessageId()).append("\n");
        }
        if (parameters.getMKTDistribution() != null) {
            parametersMap.put("mkt_distribution",parameters.getMKTDistribution());
            logBuilder.append("mkt_distribution = ").append(parameters.getMKTDistribution()).append("\n");
        }
        if (parameters.getUserAction() != null) {
            parametersMap.put("user_action", parameters.getUserAction());
            logBuilder.append("user_action = ").append(parameters.getUserAction()).append("\n");
        }
        if (parameters.getUserActionTarget() != null) {
            parametersMap.put("user_action_target", parameters.getUserActionTarget());
            logBuilder.append("user_action_target = ").append(parameters.getUserActionTarget()).append("\n");
        }
        if (parameters.getStreamTime() != null) {
            // toString is called directly because the value was just checked for null.
            // stream_time, buffer_ratio and qos keep whatever text that type's toString gives.
            parametersMap.put("stream_time", parameters.getStreamTime().toString());
            logBuilder.append("stream_time= ").append(parameters.getStreamTime()).append("\n");
        }
        if (parameters.getBufferRatio() != null) {
            parametersMap.put("buffer_ratio", parameters.getBufferRatio().toString());
            logBuilder.append("buffer_ratio= ").append(parameters.getBufferRatio()).append("\n");
        }
        if (parameters.getQos() != null) {
            parametersMap.put("qos", parameters.getQos().toString());
            logBuilder.append("qos= ").append(parameters.getQos()).append("\n");
        }
        if (parameters.getMaxBitrate() != null) {
            parametersMap.put("max_bitrate", parameters.getMaxBitrate());
            logBuilder.append("max_bitrate= ").append(parameters.getMaxBitrate()).append("\n");
        }
        if (parameters.getMinBitrate() != null) {
            parametersMap.put("min_bitrate", parameters.getMinBitrate());
            logBuilder.append("min_bitrate= ").append(parameters.getMinBitrate()).append("\n");
        }
        if (parameters.getStreamingServerId() != null) {
            parametersMap.put("streaming_server_id", parameters.getStreamingServerId());
            logBuilder.append("streaming_server_id= ").append(parameters.getStreamingServerId()).append("\n");
        }
        if (parameters.getAmsUrl() != null) {
            parametersMap.put("ams_url", parameters.getAmsUrl());
            logBuilder.append("ams_url= ").append(parameters.getAmsUrl()).append("\n");
        }
        if (parameters.getCached() != null) {
            parametersMap.put("cached", String.valueOf(parameters.getCached()));
            logBuilder.append("cached= ").append(parameters.getCached()).append("\n");
        }
        if (parameters.getActualMaxBitrate() != null) {
            parametersMap.put("actual_max_bitrate", String.valueOf(parameters.getActualMaxBitrate()));
            logBuilder.append("actual_max_bitrate= ").append(parameters.getActualMaxBitrate()).append("\n");
        }
        // Unlike the other fields, buffer size is compared with zero, not null. A size of 0 is
        // left out, and any other value, negative included, is sent.
        if (parameters.getBufferSize() != 0) {
            parametersMap.put("sys_player_buffer", String.valueOf(parameters.getBufferSize()));
            logBuilder.append("sys_player_buffer = ").append(parameters.getBufferSize()).append("\n");
        }
        if (parameters.getVastGetTime() != null) {
            parametersMap.put("vast_get_time", String.valueOf(parameters.getVastGetTime()));
            logBuilder.append("vast_get_time=").append(parameters.getVastGetTime()).append("\n");
        }
        if (parameters.getVideoGetTime() != null) {
            parametersMap.put("video_get_time", String.valueOf(parameters.getVideoGetTime()));
            logBuilder.append("video_get_time=").append(parameters.getVideoGetTime()).append("\n");
        }
        if (parameters.getRequestToMedia() != null) {
            parametersMap.put("request_to_media", String.valueOf(parameters.getRequestToMedia()));
            logBuilder.append("request_to_media=").append(parameters.getRequestToMedia()).append("\n");
        }
        if (parameters.getPdpaDocStatus() != null) {
            // The PDPA document fields go through String.valueOf and are sent under doc_* keys,
            // except the type, which goes to content_title.
            parametersMap.put("doc_status", String.valueOf(parameters.getPdpaDocStatus()));
            logBuilder.append("doc_status=").append(parameters.getPdpaDocStatus()).append("\n");
        }
        if (parameters.getPdpaDocVersion() != null) {
            parametersMap.put("doc_version", String.valueOf(parameters.getPdpaDocVersion()));
            logBuilder.append("doc_version=").append(parameters.getPdpaDocVersion()).append("\n");
        }
        if (parameters.getPdpaDocType() != null) {
            // Shares content_title with getContentTitle; when both are set, the document type is
            // the one sent.
            parametersMap.put("content_title", String.valueOf(parameters.getPdpaDocType()));
            logBuilder.append("content_title=").append(parameters.getPdpaDocType()).append("\n");
        }
        if (parameters.getPdpaDocLanguage() != null) {
            parametersMap.put("doc_lang", parameters.getPdpaDocLanguage());
            logBuilder.append("doc_lang=").append(parameters.getPdpaDocLanguage()).append("\n");
        }
        if (parameters.getPackagename() != null) {
            parametersMap.put("package", parameters.getPackagename());
            logBuilder.append("package=").append(parameters.getPackagename()).append("\n");
        }
        if (parameters.getProvider() != null) {
            parametersMap.put("provider", parameters.getProvider());
            logBuilder.append("provider=").append(parameters.getProvider()).append("\n");
        }
        // Each system metric is sampled once so the sent value and the logged value match
        String deviceUsedMemory = String.valueOf(AnalyticSystemUtils.getDeviceUsedMemoryKb(context));
        // These four sys_* keys are added on every call, whatever parameters holds, and the device
        // memory reading uses the context set in init.
        parametersMap.put("sys_ram_total", deviceUsedMemory);
        // The label for the next reading is appended ahead of its value, so the four readings come
        // out as consecutive log lines.
        logBuilder.append("sys_ram_total = ").append(deviceUsedMemory).append("\nsys_ram_app = ");
        String appUsedMemory = String.valueOf(AnalyticSystemUtils.getAppUsedMemoryKb());
        parametersMap.put("sys_ram_app", appUsedMemory);
        logBuilder.append(appUsedMemory).append("\nsys_cpu_total = ");
        String cpuUsage = String.valueOf(AnalyticSystemUtils.getCpuUsage());
        parametersMap.put("sys_cpu_total", cpuUsage);
        logBuilder.append(cpuUsage).append("\nsys_disc_total = ");
        String storageUsedSpace = String.valueOf(AnalyticSystemUtils.getStorageUsedSpaceKb());
        parametersMap.put("sys_disc_total", storageUsedSpace);
        logBuilder.append(storageUsedSpace).append("\n");

        if (parameters.getClassification() != null) {
            // classification comes after the system readings. That position affects only the log
            // order, not the map.
            parametersMap.put("classification", String.valueOf(parameters.getClassification()));
            logBuilder.append("classification=").append(parameters.getClassification()).append("\n");
        }

        // Network type is read from context on every call. It replaces any network value put in by
        // the getNetwork block.
        String networkType = AnalyticNetworkUtils.getNetworkType(context);
        parametersMap.put("network", networkType);
        // The line with the second label is finished only in the final log call, which reads the
        // network type a third time.
        logBuilder.append("NetworkType=").append(networkType).append("\nnetworkType= ");
        // Second put of the same key, with a fresh reading; the map keeps this one. The logged
        // NetworkType line and the sent value come from different readings, so they can differ if
        // the network changes in between.
        parametersMap.put("network", AnalyticNetworkUtils.getNetworkType(context));



        // One debug log call per built map, ended by a dashed line so the logs of consecutive
        // events are kept apart.
        Logger.analyticsDebug(TAG, logBuilder.append(AnalyticNetworkUtils.getNetworkType(context)).append("\n" +
                        "-------------------------------------------------------------------------------------------------------------------------------------------------------------------\n")
                .toString());
        // The caller gets the new map; this method keeps no reference to it, and each call builds
        // a fresh one.
        return parametersMap;
    }


}
