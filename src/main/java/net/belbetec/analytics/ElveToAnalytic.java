/*
 * Forwards app and media analytics events to the CMSDK manager singleton. An init method has to
 * run first, because it stores the application context in a static field that prepareTags later
 * reads to tag every event with the connection type. sendEvent and sendMediaEvent both flatten a
 * Parameters object into a string map through prepareTags, which also writes the same pairs as one
 * debug log entry. Every public method catches Exception and prints it, so SDK failures are logged
 * and never thrown to the caller.
 */
package net.belbetec.analytics;

import android.app.Application;
import android.content.Context;

import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.events.MediaEvent;

import java.util.HashMap;

import net.belbetec.analytics.utils.AnalyticNetworkUtils;
import net.belbetec.logger.Logger;

public class ElveToAnalytic implements AppAnalytic {

    private static final String TAG = "ElveToAnalytic";

    /**
     * Static, so it is shared by all instances and read by the static prepareTags. It stays null
     * until one of the init methods has run.
     */
    private static Context context;

    @Override
    public void init(Application context) {
        // Debug mode is off unless the two-argument overload is called directly.
        init(context, false);
    }

    @Override
    public void init(Application context, boolean debugFlag) {
        try {
            // The context is stored before the SDK call, so it is already set even if the SDK init
            // throws and the exception is swallowed.
            ElveToAnalytic.context = context.getApplicationContext();
            CMSDKManager.getInstance().init(context, debugFlag);
            Logger.debug(TAG, "init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Application context, CMSDKTypes.InitializationParams initializationParams) {
        try {
            // This matches the other init method, except that the SDK gets a full
            // InitializationParams object instead of a debug flag.
            ElveToAnalytic.context = context.getApplicationContext();
            CMSDKManager.getInstance().init(context, initializationParams);
            Logger.debug(TAG, "init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSilentUser(String deviceId) {
        try {
            // The device id is passed through unchanged, and a failure only prints a stack trace.
            CMSDKManager.getInstance().setSilentUser(deviceId);
            Logger.debug(TAG, "setSilentUser: " + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserId(String userId) {
        try {
            // Only the user id is supplied: the second argument is null, the attribute map is
            // empty, and the flag is true.
            CMSDKManager.getInstance().setUser(userId, null, new HashMap<String, String>(), true);
            Logger.debug(TAG, "setUserId: " + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendEvent(String type, Parameters parameters) {
        try {
            // This line only names the event type. The parameter pairs appear in the separate
            // debug entry that prepareTags writes.
            Logger.debug(TAG, "sendEvent, app event type: " + type + ",parameters:");
            // If parameters is null, prepareTags throws NullPointerException. The catch below
            // swallows it, so the event is silently not reported.
            AppEvent appEvent = new AppEvent(type, prepareTags(parameters));
            CMSDKManager.getInstance().reportEvent(appEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMediaEvent(String type, String mediaId, CMSDKTypes.ContentType contentType, Parameters parameters) {
        try {
            Logger.debug(TAG, "sendMediaEvent, media event type: " + type + ", with parameters:");
            // The MediaEvent constructor takes the media id and content type first and the event
            // type third, which is a different order from this method's signature.
            MediaEvent mediaEvent = new MediaEvent(mediaId, contentType, type, prepareTags(parameters));
            CMSDKManager.getInstance().reportEvent(mediaEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each field to the map only when it holds a value. Strings must be non-null; the error
     * code, bitrate switches and total traffic must not be -1; value_new and value_old must not be
     * the string "-1"; value_max must be above 0; and precached and autoplay are added only when
     * true. Example: with only screenId "home" and errorCode 404 set, the map is {screen_id=home,
     * error_code=404, connection_type=…}. A null parameters object throws NullPointerException.
     */
    public static HashMap<String, String> prepareTags(Parameters parameters) {
        HashMap<String, String> tags = new HashMap<>();
        // Gathers the same pairs into one multi-line log message. Some log labels use camelCase
        // where the map keys use snake_case.
        final StringBuilder stringBuilder = new StringBuilder();

        if (parameters.getScreenId() != null) {
            tags.put("screen_id", parameters.getScreenId());
            stringBuilder.append("screenId=").append(parameters.getScreenId()).append("\n");
        }
        if (parameters.getScreenType() != null) {
            tags.put("screen_type", parameters.getScreenType());
            stringBuilder.append("screenType=").append(parameters.getScreenType()).append("\n");
        }
        if (parameters.getElementId() != null) {
            tags.put("element_id", parameters.getElementId());
            stringBuilder.append("elementId=").append(parameters.getElementId()).append("\n");
        }
        if (parameters.getPopupId() != null) {
            tags.put("popup_id", parameters.getPopupId());
            stringBuilder.append("popupId=").append(parameters.getPopupId()).append("\n");
        }
        if (parameters.getValue() != null) {
            tags.put("value", parameters.getValue());
            stringBuilder.append("value=").append(parameters.getValue()).append("\n");
        }
        if (parameters.getLastBitrate() != null) {
            tags.put("last_bitrate", parameters.getLastBitrate());
            stringBuilder.append("last_bitrate=").append(parameters.getLastBitrate()).append("\n");
        }
        if (parameters.getBannerId() != null) {
            tags.put("banner_id", parameters.getBannerId());
            stringBuilder.append("bannerId=").append(parameters.getBannerId()).append("\n");
        }
        // If getElveToId is also set, it replaces this value under media_id further down.
        if (parameters.getMediaId() != null) {
            tags.put("media_id", parameters.getMediaId());
            stringBuilder.append("mediaId=").append(parameters.getMediaId()).append("\n");
        }
        // Using -1 as the "unset" value means an error code equal to ErrorCode.ERROR_UNKNOWN is
        // never tagged.
        if (parameters.getErrorCode() != -1) {
            tags.put("error_code", String.valueOf(parameters.getErrorCode()));
            stringBuilder.append("errorCode=").append(String.valueOf(parameters.getErrorCode())).append("\n");
        }
        if (parameters.getErrorName() != null) {
            tags.put("error_name", parameters.getErrorName());
            stringBuilder.append("errorName=").append(parameters.getErrorName()).append("\n");
        }
        if (parameters.getErrorDescription() != null) {
            tags.put("error_description", parameters.getErrorDescription());
            stringBuilder.append("errorDescription=").append(parameters.getErrorDescription()).append("\n");
        }
        if (parameters.getErrorSource() != null) {
            tags.put("error_source", parameters.getErrorSource());
            stringBuilder.append("errorSource=").append(parameters.getErrorSource()).append("\n");
        }
        if (parameters.getContentTitle() != null) {
            tags.put("content_title", parameters.getContentTitle());
            stringBuilder.append("contentTitle=").append(parameters.getContentTitle()).append("\n");
        }
        if (parameters.getResultCode() != null) {
            tags.put("result_code", parameters.getResultCode());
            stringBuilder.append("resultCode=").append(parameters.getResultCode()).append("\n");
        }
        if (parameters.getResult() != null) {
            tags.put("result", parameters.getResult());
            stringBuilder.append("result=").append(parameters.getResult()).append("\n");
        }
        if (parameters.getSubscriptionStatus() != null) {
            tags.put("subscription_status", parameters.getSubscriptionStatus());
            stringBuilder.append("subscriptionStatus=").append(parameters.getSubscriptionStatus()).append("\n");
        }
        if (parameters.getViewMode() != null) {
            tags.put("view_mode", parameters.getViewMode());
            stringBuilder.append("viewMode=").append(parameters.getViewMode()).append("\n");
        }
        if (parameters.getProductOffer() != null) {
            tags.put("product_offer", parameters.getProductOffer());
            stringBuilder.append("productOffer=").append(parameters.getProductOffer()).append("\n");
        }
        if (parameters.getDeveloperMessage() != null) {
            tags.put("developer_message", parameters.getDeveloperMessage());
            stringBuilder.append("developerMessage=").append(parameters.getDeveloperMessage()).append("\n");
        }
        if (parameters.getMoreInfo() != null) {
            tags.put("more_info", parameters.getMoreInfo());
            stringBuilder.append("moreInfo=").append(parameters.getMoreInfo()).append("\n");
        }
        if (parameters.getControlId() != null) {
            tags.put("control_id", parameters.getControlId());
            stringBuilder.append("controlId=").append(parameters.getControlId()).append("\n");
        }
        if (parameters.getContentId() != null) {
            tags.put("content_id", parameters.getContentId());
            stringBuilder.append("contentId=").append(parameters.getContentId()).append("\n");
        }
        if (parameters.getItemId() != null) {
            tags.put("item_id", parameters.getItemId());
            stringBuilder.append("itemId=").append(parameters.getItemId()).append("\n");
        }
        if (parameters.getItype() != null) {
            tags.put("itype", parameters.getItype());
            stringBuilder.append("itype=").append(parameters.getItype()).append("\n");
        }
        if (parameters.getSearchKeyword() != null) {
            tags.put("search_keyword", parameters.getSearchKeyword());
            stringBuilder.append("searchKeyword=").append(parameters.getSearchKeyword()).append("\n");
        }
        if (parameters.getSid() != null) {
            tags.put("sid", parameters.getSid());
            stringBuilder.append("sid=").append(parameters.getSid()).append("\n");
        }
        if (parameters.getElveToId() != null) {
            // The log still shows both mediaId= and elveToId= lines, even though the map keeps
            // only this value.
            tags.put("media_id", parameters.getElveToId());
            stringBuilder.append("elveToId=").append(parameters.getElveToId()).append("\n");
        }
        // The string "-1" counts as unset, just like null. For example, valueNew "3" with valueOld
        // "-1" yields only value_new=3.
        if (parameters.getValueNew() != null && !parameters.getValueNew().equals("-1")) {
            tags.put("value_new", parameters.getValueNew());
            stringBuilder.append("valueNew=").append(parameters.getValueNew()).append("\n");
        }
        if (parameters.getValueOld() != null && !parameters.getValueOld().equals("-1")) {
            tags.put("value_old", parameters.getValueOld());
            stringBuilder.append("valueOld=").append(parameters.getValueOld()).append("\n");
        }
        // A value of 0 or below leaves value_max out of the map entirely.
        if (parameters.getValueMax() > 0) {
            tags.put("value_max", String.valueOf(parameters.getValueMax()));
            stringBuilder.append("value_max=").append(parameters.getValueMax()).append("\n");
        }
        if (parameters.getPosition() != null) {
            tags.put("position", parameters.getPosition());
            stringBuilder.append("position=").append(parameters.getPosition()).append("\n");
        }
        if (parameters.getPositionFrom() != null) {
            tags.put("position_from", parameters.getPositionFrom());
            stringBuilder.append("positionFrom=").append(parameters.getPositionFrom()).append("\n");
        }
        if (parameters.getPositionTo() != null) {
            tags.put("position_to", parameters.getPositionTo());
            stringBuilder.append("positionTo=").append(parameters.getPositionTo()).append("\n");
        }
        if (parameters.getActionType() != null) {
            tags.put("action_type", parameters.getActionType());
            stringBuilder.append("actionType=").append(parameters.getActionType()).append("\n");
        }
        if (parameters.getBitrateSwitches() != -1) {
            tags.put("bitrate_switches", String.valueOf(parameters.getBitrateSwitches()));
            stringBuilder.append("bitrateSwitches=").append(String.valueOf(parameters.getBitrateSwitches())).append("\n");
        }
        if (parameters.getTotalTraffic() != -1) {
            tags.put("total_traffic", String.valueOf(parameters.getTotalTraffic()));
            stringBuilder.append("totalTraffic=").append(String.valueOf(parameters.getTotalTraffic())).append("\n");
        }
        if (parameters.getAppName() != null) {
            tags.put("app_name", parameters.getAppName());
            stringBuilder.append("appName=").append(parameters.getAppName()).append("\n");
        }
        if (parameters.getStartPosition() != null) {
            // This key is camelCase, unlike the snake_case keys around it, so renaming it changes
            // the tag the SDK receives.
            tags.put("startPosition", parameters.getStartPosition());
            stringBuilder.append("startPosition=").append(parameters.getStartPosition()).append("\n");
        }
        if (parameters.getServer() != null) {
            tags.put("server", parameters.getServer());
            stringBuilder.append("server=").append(parameters.getServer()).append("\n");
        }
        if (parameters.getCdn() != null) {
            tags.put("cdn", parameters.getCdn());
            stringBuilder.append("cdn=").append(parameters.getCdn()).append("\n");
        }
        if (parameters.getFungusUsername() != null) {
            tags.put("fungus_username", parameters.getFungusUsername());
            stringBuilder.append("fungus_username=").append(parameters.getFungusUsername()).append("\n");
        }
        // A false value adds nothing at all, rather than "no", so a missing tag and a false value
        // look the same.
        if (parameters.isPrecached()) {
            tags.put("precached", "yes");
            stringBuilder.append("precached=").append("yes").append("\n");
        }
        if (parameters.isAutoplay()) {
            tags.put("autoplay", "yes");
            stringBuilder.append("autoplay=").append("yes").append("\n");
        }
        if (parameters.getBufferingTime() != null) {
            // String.valueOf converts the non-null value through its toString.
            tags.put("buffering_time", String.valueOf(parameters.getBufferingTime()));
            stringBuilder.append("buffering_time=").append(String.valueOf(parameters.getBufferingTime())).append("\n");
        }
        if (parameters.getBufferingNumber() != null) {
            tags.put("buffering_number", String.valueOf(parameters.getBufferingNumber()));
            stringBuilder.append("buffering_number=").append(String.valueOf(parameters.getBufferingNumber())).append("\n");
        }
        if (parameters.getAudioLanguage() != null) {
            tags.put("audio_language", parameters.getAudioLanguage());
            stringBuilder.append("audio_language=").append(parameters.getAudioLanguage()).append("\n");
        }
        if (parameters.getViewingDevice() != null) {
            tags.put("viewing_device", parameters.getViewingDevice());
            stringBuilder.append("viewing_device=").append(parameters.getViewingDevice()).append("\n");
        }
        if (parameters.getFirstByteTime() != null) {
            tags.put("first_byte", String.valueOf(parameters.getFirstByteTime()));
            stringBuilder.append("first_byte=").append(String.valueOf(parameters.getFirstByteTime())).append("\n");
        }
        if (parameters.getFirstFrameTime() != null) {
            tags.put("first_frame", String.valueOf(parameters.getFirstFrameTime()));
            stringBuilder.append("first_frame=").append(String.valueOf(parameters.getFirstFrameTime())).append("\n");
        }
        if (parameters.getVideoUrl() != null) {
            tags.put("video_url", String.valueOf(parameters.getVideoUrl()));
            stringBuilder.append("video_url=").append(String.valueOf(parameters.getVideoUrl())).append("\n");
        }

        // Added to every event, even when no other field is set. The network type is read twice,
        // once for the map and once for the log.
        tags.put("connection_type", AnalyticNetworkUtils.getNetworkType(context));
        stringBuilder.append("networkType=").append(AnalyticNetworkUtils.getNetworkType(context)).append("\n");

        // A dashed line closes each event's entry so that consecutive events stay apart in the
        // log.
        stringBuilder.append("---------------------------------------------------------------\n");
        Logger.debug(TAG, stringBuilder.toString());

        return tags;
    }
}
