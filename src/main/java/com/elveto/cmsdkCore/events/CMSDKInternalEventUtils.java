package com.elveto.cmsdkCore.events;

import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods to create CMSDK internal events.
 */
public class CMSDKInternalEventUtils {
    /**
     * Keys added by createInternalExtra alongside "_network".
     */
    private static final String IPV4 = "_ipv4";
    private static final String IPV6 = "_ipv6";
    private static final String NETWORK_OPERATOR = "_network_operator";
    /**
     * Key used by addExtraEventId.
     */
    private static final String EVENT_ID = "_event_stream_id";


    /**
     * ConsumptionEvent compares against this same literal to leave out media_id_ns for
     * notifications.
     */
    public static final String INTERNAL_MEDIA_KIND_NOTIFICATION = "notification";

    /**
     * Creates an {@link AppEvent}, initializing the timestamp and event type and adding geolocation data. Any extra data for the event
     * can be added later by using {@link Event#setExtraData(HashMap)}.
     * @param cmsdkInternalEventType The type of the event as {@link AppEvent.CMSDKInternalEventTypes}.
     * @return A new {@link AppEvent}.
     */
    public static AppEvent createCMSDKInternalAppEvent(AppEvent.CMSDKInternalEventTypes cmsdkInternalEventType) {
        // Passes an empty map so that extraData is never null on the created event.
        return createCMSDKInternalAppEvent(cmsdkInternalEventType, new HashMap<String, String>());
    }

    /**
     * Creates an {@link AppEvent}, initializing the timestamp and event type, adding geolocation data and adding the provided extra data to the event.
     * @param cmsdkInternalEventType The type of the event as {@link AppEvent.CMSDKInternalEventTypes}.
     * @param extraData A {@link HashMap<String, String>} containing extra data as key-value pairs.
     * @return A new {@link AppEvent}.
     */
    public static AppEvent createCMSDKInternalAppEvent(AppEvent.CMSDKInternalEventTypes cmsdkInternalEventType, HashMap<String, String> extraData) {
        // The empty constructor is used and the fields are set directly. This skips the AppEvent
        // type check, so internal names such as "start" stay as the event type.
        AppEvent appEvent = new AppEvent();

        appEvent.timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        appEvent.setLocationData();
        appEvent.eventType = cmsdkInternalEventType.name();
        // The caller's map is stored by reference, so later changes to it show up in the event. A
        // null map stays null.
        appEvent.extraData = extraData;

        return appEvent;
    }

    public static AppEvent createCMSDKInternalAppEventWithAppAction(AppEvent.CMSDKInternalEventTypes cmsdkInternalEventType, HashMap<String, String> extraData) {
        // A null map is replaced with a new one. A non-null caller map is modified in place, and
        // any existing "action" entry is overwritten.
        if (extraData==null) extraData = new HashMap<String, String>();
        extraData.put("action",cmsdkInternalEventType.name());

        AppEvent appEvent = new AppEvent();

        appEvent.timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        appEvent.setLocationData();
        // The type is always app_action, and the internal name travels as the "action" extra
        // without the "_action" renaming.
        appEvent.eventType = AppEvent.EventTypes.app_action.name();
        appEvent.extraData = extraData;

        return appEvent;
    }

    /**
     * Creates a {@link MediaEvent} for a notification event, initializing the timestamp and event type and adding geolocation data.
     * @param mediaId The mediaId as String.
     * @param cmsdkInternalEventType The type of event as {@link MediaEvent.CMSDKInternalEventTypes}.
     * @return A new {@link MediaEvent} for a notification event.
     */
    public static MediaEvent createCMSDKInternalNotificationMediaEvent(String mediaId, MediaEvent.CMSDKInternalEventTypes cmsdkInternalEventType) {
        // Passes an empty map so that extraData is non-null.
        return createCMSDKInternalNotificationMediaEvent(mediaId, cmsdkInternalEventType, new HashMap<String, String>());
    }

    /**
     * Creates a {@link MediaEvent} for a notification event, initializing the timestamp and event type, adding geolocation data and adding an app_action
     * extra data. Any extra data for the event
     * can be added later by using {@link Event#setExtraData(HashMap)}.
     * @param mediaId The mediaId as String.
     * @param cmsdkInternalEventType The type of the event as {@link MediaEvent.CMSDKInternalEventTypes}.
     * @return A new {@link MediaEvent}.
     */
    public static MediaEvent createCMSDKInternalNotificationMediaEventWithAppAction(String mediaId,MediaEvent.CMSDKInternalEventTypes cmsdkInternalEventType) {
        // Same layout as the app_action variant. A new map holds only the "action" entry.
        MediaEvent mediaEvent = new MediaEvent();

        mediaEvent.timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        mediaEvent.setLocationData();
        mediaEvent.eventType = MediaEvent.EventTypes.app_action.name();
        mediaEvent.mediaId = mediaId;
        mediaEvent.mediaKind = INTERNAL_MEDIA_KIND_NOTIFICATION;
        mediaEvent.extraData = new HashMap<String, String>();

        mediaEvent.extraData.put("action",cmsdkInternalEventType.name());

        return mediaEvent;
    }


    /**
     * This overload takes the internal enum, and the one below takes MediaEvent.EventTypes. In
     * both, the enum name is stored as eventType and the map is kept by reference.
     */
    public static MediaEvent createCMSDKInternalNotificationMediaEvent(String mediaId, MediaEvent.CMSDKInternalEventTypes cmsdkInternalEventType,  HashMap<String, String> extraData) {
        MediaEvent mediaEvent = new MediaEvent();

        mediaEvent.timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        mediaEvent.setLocationData();
        mediaEvent.eventType = cmsdkInternalEventType.name();
        mediaEvent.mediaId = mediaId;
        mediaEvent.mediaKind = INTERNAL_MEDIA_KIND_NOTIFICATION;
        mediaEvent.extraData = extraData;

        return mediaEvent;
    }

    public static MediaEvent createCMSDKInternalNotificationMediaEvent(String mediaId, MediaEvent.EventTypes eventType,  HashMap<String, String> extraData) {
        MediaEvent mediaEvent = new MediaEvent();

        mediaEvent.timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        mediaEvent.setLocationData();
        mediaEvent.eventType = eventType.name();
        mediaEvent.mediaId = mediaId;
        mediaEvent.mediaKind = INTERNAL_MEDIA_KIND_NOTIFICATION;
        mediaEvent.extraData = extraData;

        return mediaEvent;
    }

    /**
     * Creates a new {@link ConsumptionEvent} for a notification.
     * @param mediaId The mediaId as {@link String}.
     * @param state The {@link CMSDKTypes.ConsumptionType} state.
     * @param deliveryId An optional delivery id as {@link String}, can be null
     * @param extraData A {@link HashMap<String, String>} containing extra data as key-value pairs.
     * @return A new {@link ConsumptionEvent} for a notification event.
     */
    public static ConsumptionEvent createCMSDKInternalNotificationConsumptionEvent(String mediaId, CMSDKTypes.ConsumptionType state, String deliveryId, HashMap<String, String> extraData) {
        // No event type is set here. Because the media kind is "notification", the namespace is
        // not sent. deliveryId may be null.
        ConsumptionEvent consumptionEvent = new ConsumptionEvent();

        consumptionEvent.timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        consumptionEvent.setLocationData();
        consumptionEvent.mediaId = mediaId;
        consumptionEvent.mediaKind = INTERNAL_MEDIA_KIND_NOTIFICATION;
        consumptionEvent.consumptionType = state;
        consumptionEvent.deliveryId = deliveryId;
        consumptionEvent.extraData = extraData;

        return consumptionEvent;
    }

    /**
     * Adds one key-value pairs or extra data to an {@link Event}.
     *
     * @param event The {@link Event} to which the extra data should be added to.
     * @param key The key of the extra data.
     * @param value The value of the extra data.
     * @return The {@link Event} with the extra data.
     */
    public static Event addExtraData(Event event, String key, String value) {
        // A null event returns null and nothing else happens.
        if (event == null) return null;

        if (event.extraData == null) event.extraData = new HashMap<String, String>();

        // This writes directly, so reserved keys are not renamed. An existing value for the key is
        // replaced.
        event.extraData.put(key, value);

        return event;
    }

    /**
     * Connectivity, IPs and the operator are read again on every call, so each serialization
     * reflects the current state.
     */
    private static HashMap<String, String> createInternalExtra() {

        final HashMap<String, String> extraData = new HashMap<String, String>();


        String network = null;
        boolean wifi = Utils.isWifiConnected();
        // Wi-Fi takes precedence. Cellular is checked only when Wi-Fi is down, and "_network" is
        // left out when neither is connected.
        boolean cellular = !wifi && Utils.is3GConnected();
        if (cellular || wifi) network = wifi ? "wifi" : "mobile";
        if (network != null) {
            extraData.put("_network", network);
        }

        String ipv4 = null;
        // IP addresses are included only when sensitive data is allowed, and empty values are
        // skipped.
        if (Configuration.shouldIncludeSensitiveData()) {
            ipv4 = Utils.getIpv4();
            if (!TextUtils.isEmpty(ipv4)) extraData.put(IPV4, ipv4);
        }

        String ipv6 = null;
        if (Configuration.shouldIncludeSensitiveData()) {
            ipv6 = Utils.getLocalIpV6();
            if (!TextUtils.isEmpty(ipv6)) extraData.put(IPV6, ipv6);
        }

        // The cached operator value is used. An empty value is left out.
        String networkOperator = PersistentConfiguration.getInstance().getNetworkOperatorCacheValue();
        if (!TextUtils.isEmpty(networkOperator)) extraData.put(NETWORK_OPERATOR, networkOperator);


        return extraData;
    }

    /**
     * Adds internal extra data to the extra data hashmap. You can add extra data later by using {@link Event#setExtraData(HashMap)} to an existing
     * {@link Event} object.
     * @param extraData The extra data as {@link HashMap<String, String>}.
     * @return The extra data {@link HashMap<String, String>} enriched with the internal extra data as key-value pairs.
     */
    public static HashMap<String, String> addInternalExtra(HashMap<String, String> extraData) {

        // A null input returns the new internal map. Otherwise the caller's map is changed in
        // place, and internal values override entries with the same keys.
        HashMap<String, String> internalExtra = createInternalExtra();

        if (extraData == null) return internalExtra;

        extraData.putAll(internalExtra);
        return extraData;
    }

    /**
     * Adds an extra stream event id.
     *
     * @param extraData     The {@link HashMap} to which to add the extra event id.
     * @param extraEventIdValue The value of the extra event id.
     * @return The extra data {@link HashMap<String, String>} enriched with the extra event id.
     */
    public static HashMap<String, String> addExtraEventId(HashMap<String, String> extraData, String extraEventIdValue) {
        // An empty id returns the input unchanged, which may be null and is the same instance.
        if (TextUtils.isEmpty(extraEventIdValue))
            return extraData;

        // Copies the map so the caller's map is not modified.
        HashMap<String, String> newExtraData = extraData != null ? new HashMap<String, String>(extraData) : new HashMap<String, String>();
        newExtraData.put(EVENT_ID, extraEventIdValue);

        return newExtraData;
    }

    /**
     * json must be non-null and is modified in place. A failing put is printed and skipped, and
     * the other keys are still added.
     */
    static JSONObject addInternalExtra2Json(JSONObject json) {
        final HashMap<String, String> internalExtra = createInternalExtra();

        for (String key : internalExtra.keySet()) {
            try {
                json.put(key, internalExtra.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
