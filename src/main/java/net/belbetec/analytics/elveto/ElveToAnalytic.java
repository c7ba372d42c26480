/*
 * Bridges the app's analytics interface to the CMSDK manager singleton, forwarding initialization,
 * user identity and events to it. Events that carry a Parameters object go through prepareTags,
 * which flattens every non-null field into a map of snake_case tags, merges shared configuration
 * values for a few ad event names, strips value prefixes and adds the connection type. Two static
 * fields hold state that prepareTags reads later: the context stored by either init overload and
 * the map stored by setCommonConfiguration. setDataCallback has to be called before init, because
 * init asks the callback for the FCM token right after starting the SDK.
 */
package net.belbetec.analytics.elveto;

import android.app.Application;
import android.content.Context;

import com.elveto.cmsdk.logic.fcm.CMSDKPushMessageListenerService;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.events.MediaEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belbetec.analytics.AnalyticsManager;
import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.data.Parameters;
import net.belbetec.analytics.utils.AnalyticNetworkUtils;
import net.belbetec.analytics.belbetec.buhsdk.Configuration;
import net.belbetec.logger.Logger;

/**
 * Extending the SDK's push listener service is what gives this class the inherited onNewToken,
 * which both init overloads use to hand the FCM token to the SDK.
 */
public class ElveToAnalytic extends CMSDKPushMessageListenerService implements AppAnalytic {

    private static final String TAG = "ElveToAnalytic";
    /**
     * Only these two event names get commonParams merged into their tags; Arrays.asList gives a
     * fixed-size list, so the set cannot grow at runtime.
     */
    private static final List<String> sendWithCommonParams = Arrays.asList("ad_show", "ad_request");
    /**
     * Static, so it is shared by every instance and by the static prepareTags; it stays null until
     * one of the init overloads has run.
     */
    private static Context context;
    /**
     * Stays null until setCommonConfiguration runs, and each later call replaces the whole map
     * rather than adding to it.
     */
    private static Map<String, String> commonParams;

    /**
     * Supplies the FCM token during init; if it is still unset, the token lookup throws inside
     * init's try block, and the SDK ends up initialized but without a token.
     */
    private AnalyticsManager.DataCallback dataCallback;

    public void setDataCallback(AnalyticsManager.DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void init(Application application) {
        // Defaults to a non-debug SDK initialization.
        init(application, false);
    }

    @Override
    public void init(Application application, boolean isDebug) {
        try {
            // The context is stored before the SDK call, so prepareTags can still read it even if
            // the SDK initialization then throws.
            context = application.getApplicationContext();
            CMSDKManager.getInstance().init(application, isDebug);
            Logger.debug(TAG, "init");
            // Runs last, after the SDK is initialized, so the token is delivered to an SDK that is
            // already started; any failure here is only printed.
            onNewToken(dataCallback.getFCMToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same sequence as the boolean overload, except that the SDK is configured through an
     * InitializationParams object instead of a debug flag.
     */
    public void init(Application application, CMSDKTypes.InitializationParams params) {
        try {
            context = application.getApplicationContext();
            CMSDKManager.getInstance().init(application, params);
            Logger.debug(TAG, "init");

            onNewToken(dataCallback.getFCMToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void setSilentUser(String deviceId) {
        try {
            // SDK failures are printed and swallowed, so callers never learn that setting the user
            // failed.
            CMSDKManager.getInstance().setSilentUser(deviceId);
            Logger.debug(TAG, "setSilentUser: " + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserId(String userId) {
        try {
            // The user id is passed with a null second argument, a freshly created empty map and
            // true; exceptions are printed and otherwise ignored.
            CMSDKManager.getInstance().setUser(userId, null, new HashMap<String, String>(), true);
            Logger.debug(TAG, "setUserId: " + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sendEvent(String type, HashMap<String, String> parameters) {

    }

    @Override
    public void sendEvent(String key, Parameters parameters) {
        try {
            // The parameters themselves are not printed here; prepareTags writes them to the log
            // as its own block.
            Logger.debug(TAG, "sendEvent, app event type: " + key + "," + "parameters:");
            // prepareTags runs before reportEvent, so a null Parameters throws inside prepareTags,
            // is caught below, and the event is never reported.
            AppEvent event = new AppEvent(key, prepareTags(parameters, key));
            CMSDKManager.getInstance().reportEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMediaEvent(String key, String id, CMSDKTypes.ContentType type, Parameters parameters) {
        try {
            Logger.debug(TAG, "sendMediaEvent, media event type: " + key + ", with parameters:");

            // MediaEvent takes the id and content type first and the event key third, unlike
            // AppEvent, which takes the key first.
            MediaEvent event = new MediaEvent(id, type, key, prepareTags(parameters, key));
            CMSDKManager.getInstance().reportEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMediaEvent(String key, HashMap<String, String> parameters) {
        try {
            Logger.debug(TAG, "sendMediaEvent, media event type: " + key + ", with parameters:");
            // The raw map is passed as-is: no prepareTags step, so it gets no common params, no
            // prefix stripping and no connection_type tag; the id is null and the content type is
            // always film.
            MediaEvent event = new MediaEvent(null, CMSDKTypes.ContentType.film, key, parameters);
            CMSDKManager.getInstance().reportEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendAdvertisingEvent(String key, HashMap<String, String> parameters) {

    }

    @Override
    public void sendAdvertisingEvent(String key, Parameters parameters) {

    }

    @Override
    public void setCM(boolean cm) {

    }

    @Override
    public void setBelbetec(boolean belbetec) {

    }

    @Override
    public void setCommonConfiguration(Configuration configuration) {
        // A fresh map is built and filled with putAll, so later changes to the configuration's own
        // map are not reflected here; a null configuration throws, and nothing in this method
        // catches it.
        commonParams = new HashMap<>();
        commonParams.putAll(configuration.getCommonParams());
    }

    @Override
    public Configuration getCommonConfiguration() {
        return null;
    }

    @Override
    public void updateConfiguration(String key, String value) {

    }

    /**
     * Each Parameters field that is set is written to a fixed tag key, and the builder mirrors it
     * as a log line; the order of the blocks matters wherever two blocks write the same key,
     * because a later put replaces an earlier one.
     */
    public static HashMap<String, String> prepareTags(Parameters parameters, String eventName) {
        HashMap<String, String> tags = new HashMap();
        StringBuilder builder = new StringBuilder();
        // Header line of the debug block that the method logs just before it returns.
        builder.append("evn =" + eventName + "\n");
        if (parameters.getScreenId() != null) {
            tags.put("screen_id", parameters.getScreenId());
            builder.append("screenId=");
            builder.append(parameters.getScreenId());
            builder.append("\n");
        }
        if (parameters.getScreenType() != null) {
            tags.put("screen_type", parameters.getScreenType());
            builder.append("screenType=");
            builder.append(parameters.getScreenType());
            builder.append("\n");
        }
        if (parameters.getElementId() != null) {
            tags.put("element_id", parameters.getElementId());
            builder.append("elementId=");
            builder.append(parameters.getElementId());
            builder.append("\n");
        }
        if (parameters.getPopupId() != null) {
            tags.put("popup_id", parameters.getPopupId());
            builder.append("popupId=");
            builder.append(parameters.getPopupId());
            builder.append("\n");
        }
        if (parameters.getValue() != null) {
            tags.put("value", parameters.getValue());
            builder.append("value=");
            builder.append(parameters.getValue());
            builder.append("\n");
        }
        if (parameters.getLastBitrate() != null) {
            tags.put("last_bitrate", parameters.getLastBitrate());
            builder.append("valueMax=");
            builder.append(parameters.getLastBitrate());
            builder.append("\n");
        }
        if (parameters.getBannerId() != null) {
            tags.put("banner_id", parameters.getBannerId());
            builder.append("bannerId=");
            builder.append(parameters.getBannerId());
            builder.append("\n");
        }
        if (parameters.getMediaId() != null) {
            tags.put("media_id", parameters.getMediaId());
            builder.append("mediaId=");
            builder.append(parameters.getMediaId());
            builder.append("\n");
        }
        if (parameters.getErrorCode() != null) {
            // String.valueOf turns the getter's value into its text form before it is stored,
            // since the map only holds strings.
            tags.put("error_code", String.valueOf(parameters.getErrorCode()));
            builder.append("errorCode=");
            builder.append(parameters.getErrorCode());
            builder.append("\n");
        }
        if (parameters.getErrorName() != null) {
            tags.put("error_name", parameters.getErrorName());
            builder.append("errorName=");
            builder.append(parameters.getErrorName());
            builder.append("\n");
        }
        if (parameters.getErrorDescription() != null) {
            tags.put("error_description", parameters.getErrorDescription());
            builder.append("errorDescription=");
            builder.append(parameters.getErrorDescription());
            builder.append("\n");
        }
        if (parameters.getErrorSource() != null) {
            tags.put("error_source", parameters.getErrorSource());
            builder.append("errorSource=");
            builder.append(parameters.getErrorSource());
            builder.append("\n");
        }
        if (parameters.getContentTitle() != null) {
            tags.put("content_title", parameters.getContentTitle());
            builder.append("contentTitle=");
            builder.append(parameters.getContentTitle());
            builder.append("\n");
        }
        if (parameters.getResultCode() != null) {
            tags.put("result_code", parameters.getResultCode());
            builder.append("resultCode=");
            builder.append(parameters.getResultCode());
            builder.append("\n");
        }
        if (parameters.getResult() != null) {
            tags.put("result", parameters.getResult());
            builder.append("result=");
            builder.append(parameters.getResult());
            builder.append("\n");
        }
        if (parameters.getiId() != null) {
            tags.put("iid", String.valueOf(parameters.getiId()));
            builder.append("iid=");
            builder.append(parameters.getiId());
            builder.append("\n");
        }
        if (parameters.getSubscriptionStatus() != null) {
            tags.put("subscription_status", parameters.getSubscriptionStatus());
            builder.append("subscriptionStatus=");
            builder.append(parameters.getSubscriptionStatus());
            builder.append("\n");
        }
        if (parameters.getViewMode() != null) {
            tags.put("view_mode", parameters.getViewMode());
            builder.append("viewMode=");
            builder.append(parameters.getViewMode());
            builder.append("\n");
        }
        if (parameters.getProductOffer() != null) {
            tags.put("product_offer", parameters.getProductOffer());
            builder.append("productOffer=");
            builder.append(parameters.getProductOffer());
            builder.append("\n");
        }
        if (parameters.getDeveloperMessage() != null) {
            tags.put("developer_message", parameters.getDeveloperMessage());
            builder.append("developerMessage=");
            builder.append(parameters.getDeveloperMessage());
            builder.append("\n");
        }
        if (parameters.getMoreInfo() != null) {
            tags.put("more_info", parameters.getMoreInfo());
            builder.append("moreInfo=");
            builder.append(parameters.getMoreInfo());
            builder.append("\n");
        }
        if (parameters.getControlId() != null) {
            tags.put("control_id", parameters.getControlId());
            builder.append("controlId=");
            builder.append(parameters.getControlId());
            builder.append("\n");
        }
        if (parameters.getContentId() != null) {
            tags.put("content_id", parameters.getContentId());
            builder.append("contentId=");
            builder.append(parameters.getContentId());
            builder.append("\n");
        }
        if (parameters.getItemId() != null) {
            tags.put("item_id", parameters.getItemId());
            builder.append("itemId=");
            builder.append(parameters.getItemId());
            builder.append("\n");
        }
        if (parameters.getItype() != null) {
            tags.put("itype", parameters.getItype());
            builder.append("itype=");
            builder.append(parameters.getItype());
            builder.append("\n");
        }
        if (parameters.getSearchKeyword() != null) {
            tags.put("search_keyword", parameters.getSearchKeyword());
            builder.append("searchKeyword=");
            builder.append(parameters.getSearchKeyword());
            builder.append("\n");
        }
        if (parameters.getSid() != null) {
            tags.put("sid", parameters.getSid());
            builder.append("sid=");
            builder.append(parameters.getSid());
            builder.append("\n");
        }
        if (parameters.getElveToId() != null) {
            // This writes to the same media_id key as the mediaId block above, so it wins: with
            // mediaId "m1" and elveToId "e7", the tag is media_id=e7, although the log shows both
            // lines.
            tags.put("media_id", parameters.getElveToId());
            builder.append("elveToId=");
            builder.append(parameters.getElveToId());
            builder.append("\n");
        }
        // "-1" is treated as no value: valueNew "5" is sent as value_new=5, while "-1" leaves the
        // tag out entirely.
        if (parameters.getValueNew() != null && !parameters.getValueNew().equals("-1")) {
            tags.put("value_new", parameters.getValueNew());
            builder.append("valueNew=");
            builder.append(parameters.getValueNew());
            builder.append("\n");
        }
        // Same rule as valueNew: an old value of "-1" is dropped rather than sent.
        if (parameters.getValueOld() != null && !parameters.getValueOld().equals("-1")) {
            tags.put("value_old", parameters.getValueOld());
            builder.append("valueOld=");
            builder.append(parameters.getValueOld());
            builder.append("\n");
        }
        if (parameters.getValueMax() != null) {
            tags.put("value_max", String.valueOf(parameters.getValueMax()));
            builder.append("valueMax=");
            builder.append(parameters.getValueMax());
            builder.append("\n");
        }
        if (parameters.getPosition() != null) {
            tags.put("position", parameters.getPosition());
            builder.append("position=");
            builder.append(parameters.getPosition());
            builder.append("\n");
        }
        if (parameters.getPositionFrom() != null) {
            tags.put("position_from", parameters.getPositionFrom());
            builder.append("positionFrom=");
            builder.append(parameters.getPositionFrom());
            builder.append("\n");
        }
        if (parameters.getPositionTo() != null) {
            tags.put("position_to", parameters.getPositionTo());
            builder.append("positionTo=");
            builder.append(parameters.getPositionTo());
            builder.append("\n");
        }
        if (parameters.getActionType() != null) {
            tags.put("action_type", parameters.getActionType());
            builder.append("actionType=");
            builder.append(parameters.getActionType());
            builder.append("\n");
        }
        if (parameters.getBitrateSwitches() != null) {
            tags.put("bitrate_switches", String.valueOf(parameters.getBitrateSwitches()));
            builder.append("bitrateSwitches=");
            builder.append(parameters.getBitrateSwitches());
            builder.append("\n");
        }
        if (parameters.getTotalTraffic() != null) {
            tags.put("total_traffic", String.valueOf(parameters.getTotalTraffic()));
            builder.append("totalTraffic=");
            builder.append(parameters.getTotalTraffic());
            builder.append("\n");
        }
        if (parameters.getAppName() != null) {
            tags.put("app_name", parameters.getAppName());
            builder.append("appName=");
            builder.append(parameters.getAppName());
            builder.append("\n");
        }
        if (parameters.getStartPosition() != null) {
            // Unlike the other tags, this key is camelCase, so receivers must look for
            // "startPosition", not "start_position".
            tags.put("startPosition", parameters.getStartPosition());
            builder.append("startPosition=");
            builder.append(parameters.getStartPosition());
            builder.append("\n");
        }
        if (parameters.getServer() != null) {
            tags.put("server", parameters.getServer());
            builder.append("server=");
            builder.append(parameters.getServer());
            builder.append("\n");
        }
        if (parameters.getCdn() != null) {
            tags.put("cdn", parameters.getCdn());
            builder.append("cdn=");
            builder.append(parameters.getCdn());
            builder.append("\n");
        }
        if (parameters.getFungusUsername() != null) {
            tags.put("fungus_username", parameters.getFungusUsername());
            builder.append("fungus_username=");
            builder.append(parameters.getFungusUsername());
            builder.append("\n");
        }
        // Flags are only written when true; a false flag leaves the tag out, and "no" is never
        // sent.
        if (parameters.isPrecached()) {
            tags.put("precached", "yes");
            builder.append("precached=");
            builder.append("yes");
            builder.append("\n");
        }
        if (parameters.isAutoplay()) {
            tags.put("autoplay", "yes");
            builder.append("autoplay=");
            builder.append("yes");
            builder.append("\n");
        }
        if (parameters.getBufferingTime() != null) {
            tags.put("buffering_time", parameters.getBufferingTime());
            builder.append("buffering_time=");
            builder.append(parameters.getBufferingTime());
            builder.append("\n");
        }
        if (parameters.getBufferingNumber() != null) {
            tags.put("buffering_number", parameters.getBufferingNumber());
            builder.append("buffering_number=");
            builder.append(parameters.getBufferingNumber());
            builder.append("\n");
        }

        if (parameters.getAudioLanguage() != null) {
            tags.put("audio_language", parameters.getAudioLanguage());
            builder.append("audio_language=");
            builder.append(parameters.getAudioLanguage());
            builder.append("\n");
        }

        if (parameters.getViewingDevice() != null) {
            tags.put("viewing_device", parameters.getViewingDevice());
            builder.append("viewing_device=");
            builder.append(parameters.getViewingDevice());
            builder.append("\n");
        }

        if (parameters.getFirstByteTime() != null) {
            tags.put("first_byte", parameters.getFirstByteTime());
            builder.append("first_byte=");
            builder.append(parameters.getFirstByteTime());
            builder.append("\n");
        }

        if (parameters.getFirstFrameTime() != null) {
            tags.put("first_frame", parameters.getFirstFrameTime());
            builder.append("first_frame=");
            builder.append(parameters.getFirstFrameTime());
            builder.append("\n");
        }

        if (parameters.getVideoUrl() != null) {
            tags.put("video_url", parameters.getVideoUrl());
            builder.append("video_url=");
            builder.append(parameters.getVideoUrl());
            builder.append("\n");
        }

        if (parameters.getAdId() != null) {
            tags.put("ad_id", parameters.getAdId());
            builder.append("ad_id=");
            builder.append(parameters.getAdId());
            builder.append("\n");
        }

        if (parameters.getAdZone() != null) {
            tags.put("ad_zone", parameters.getAdZone());
            builder.append("ad_zone=");
            builder.append(parameters.getAdZone());
            builder.append("\n");
        }

        if (parameters.getAdLevel() != null) {
            tags.put("ad_level", parameters.getAdLevel());
            builder.append("ad_level=");
            builder.append(parameters.getAdLevel());
            builder.append("\n");
        }

        if (parameters.getAdType() != null) {
            tags.put("ad_type", parameters.getAdType());
            builder.append("ad_type=");
            builder.append(parameters.getAdType());
            builder.append("\n");
        }

        if (parameters.getVastGetTime() != null) {
            tags.put("vast_get_time", String.valueOf(parameters.getVastGetTime()));
            builder.append("vast_get_time=");
            builder.append(parameters.getVastGetTime());
            builder.append("\n");
        }

        if (parameters.getVideoGetTime() != null) {
            tags.put("video_get_time", String.valueOf(parameters.getVideoGetTime()));
            builder.append("video_get_time=");
            builder.append(parameters.getVideoGetTime());
            builder.append("\n");
        }

        if (parameters.getRequestToMedia() != null) {
            tags.put("request_to_media", String.valueOf(parameters.getRequestToMedia()));
            builder.append("request_to_media=");
            builder.append(parameters.getRequestToMedia());
            builder.append("\n");
        }

        if (parameters.getClassification()!= null) {
            tags.put("classification", String.valueOf(parameters.getClassification()));
            builder.append("classification=");
            builder.append(parameters.getClassification());
            builder.append("\n");
        }
        // The merge runs after every parameter tag has been written, so a common param with the
        // same key overrides it; nothing is merged if setCommonConfiguration has not been called
        // or the event is not ad_show or ad_request.
        if (commonParams != null && sendWithCommonParams.contains(eventName)) {
            tags.putAll(commonParams);
        }

        // Strip type prefixes from tag values
        try {
            // Replacing the value of a key that is already present does not structurally change a
            // HashMap, so these puts during keySet iteration leave the iterator valid.
            Iterator<String> iterator = tags.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = tags.get(key);
                // Parameter tags are always non-null, but commonParams can hold null values; one
                // of those throws here, the catch below ends the loop, and any keys not yet
                // visited keep their prefixes.
                if (val.startsWith("not_string_") || val.startsWith("string_")) {
                    // replace removes every occurrence, not only a leading one, and "string_" is
                    // part of "not_string_": "not_string_42" becomes "42" on the first pass,
                    // "string_7" becomes "7" on the second, and "string_a_string_b" becomes "a_b".
                    tags.put(key, tags.get(key).replace("not_string_", ""));
                    tags.put(key, tags.get(key).replace("string_", ""));
                }
            }
        } catch (Exception e) {

        }

        // Added after the stripping and after the merge, so connection_type is never stripped and
        // always replaces any common param with that key; the network type is looked up a second
        // time for the log line below.
        tags.put("connection_type", AnalyticNetworkUtils.getNetworkType(context));
        builder.append("networkType=");
        builder.append(AnalyticNetworkUtils.getNetworkType(context));
        builder.append("\n");
        // The separator closes the block, so consecutive events stay apart in the debug log.
        builder.append("---------------------------------------------------------------\n");
        Logger.debug(TAG, builder.toString());

        // Each call returns a new mutable map, so callers may change it without affecting later
        // events.
        return tags;
    }
}
