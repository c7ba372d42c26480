package com.elveto.cmsdkCore.events;

import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.comm.EventCommunicationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All parents of content derive from this class.
 * <p/>
 * When new events to the SDK are introduced, this class is
 * flexible and adapts by the transmission/storage of data given only
 * a handful of variables are known (i.e. media ID, media kind[content type], event type)
 */
public class MediaEvent extends Event {

    private static final long serialVersionUID = 84361374745154201L;

    //todo: move to the notification events
    public enum CMSDKInternalEventTypes {
        notification_rcpt,
        notification_click,
        msg_open,
        msg_delete
    }

    /**
     * All events custom for a content (except the IDs and timestamps)
     */
    public enum EventTypes {
        open,
        close,
        download,
        setting,
        search,
        bookmark, // 5
        highlight,
        credit_create,
        credit_redeem,
        purchase,
        coupon_create, // 10
        coupon_redeem,
        purchase_cancel,
        coupon_cancel,
        uncache,
        fingerprint_id, // 15
        app_action
    }

    /**
     * The media ID of the event.
     */
    protected String mediaId;

    /**
     * The event type of the event. (open, close, etc.)
     */
    protected String eventType;

    /**
     * The media kind of the event. (feed, file, etc.)
     */
    protected String mediaKind;

    /**
     * An additional string to group user identifiers into
     * namespaces making them unique to the same user but distinguishable within this "group"
     */
    protected String mediaIdNamespace;

    protected CMSDKTypes.ConsumptionType consumptionType = CMSDKTypes.ConsumptionType.none;

    //only sent as the custom action in the extra data
    private String customAction;

    //----  constructors ----

    /**
     * Used only for deserialaizing and for special cases by derived classes
     */
    public MediaEvent() {
    }

    /**
     * Constructor for the content event. Provides default behavior for all EventX and derivatives
     *
     * @param mediaId      The media ID of the event.
     * @param mediaKind    The media kind of the event. (feed, file, etc.)
     * @param eventType    The event type of the event. (open, close, etc.)
     * @param extraData    The extra data of the event.
     */
    public MediaEvent(String mediaId, CMSDKTypes.ContentType mediaKind, String eventType, HashMap<String, String> extraData) {

        // Passing only the timestamp uses the Event constructor that reads the last known
        // location.
        super(PersistentConfiguration.getInstance().getTimeStamp());
        this.setMediaId(mediaId);
        this.setMediaKind(mediaKind.toString());

        // Extra data is copied key by key through addValidatedExtraData, so a user key "action" is
        // stored as "_action" before the event type logic below can add "action".
        this.setExtraData(extraData);

        // add the namespace for content identifiers
        this.mediaIdNamespace = Configuration.getIdNamespace();

        // first check for null or ""
        if (TextUtils.isEmpty(eventType)) {
            // A null or empty type falls back to app_action without adding an "action" entry.
            this.eventType = EventTypes.app_action.toString();
        } else if (this.isNameInEventTypes(eventType)) {
            // eventType parameter corresponds to an event name (ex. open)
            this.eventType = eventType;
        } else {
            // save event name and name as a value in the extra data
            this.eventType = EventTypes.app_action.name();
            // Extra data may still be null here when the caller passed none.
            if (this.extraData == null) {
                this.extraData = new HashMap<>();
            }
            // Written directly into the map, bypassing addValidatedExtraData, so this internal
            // "action" key is not renamed to "_action".
            this.extraData.put("action", eventType);
        }
    }

    /**
     * Constructor for the content event which sends a custom action in the extra data.
     *
     * @param mediaId      The media ID of the event.
     * @param mediaKind    The media kind of the event. (feed, file, etc.)
     * @param extraData    The extra data of the event.
     * @param customAction value for the "action" key if it is not contained in the extra data,
     *                     otherwise it is stored under "_action".
     */
    public MediaEvent(String mediaId, CMSDKTypes.ContentType mediaKind,
                      HashMap<String, String> extraData, String customAction) {
        super(PersistentConfiguration.getInstance().getTimeStamp());

        this.setMediaId(mediaId);
        this.setMediaKind(mediaKind.toString());
        this.customAction = customAction;

        // This constructor always records app_action; the custom action is added only when the
        // object map is built.
        this.eventType = EventTypes.app_action.name();

        this.setExtraData(extraData);

        // add the namespace for content identifiers
        this.mediaIdNamespace = Configuration.getIdNamespace();

    }

    //---- methods (interface) ----

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    /**
     * Checks if the given string is a valid media id for the backend.
     * * The checks include:
     * - unset or empty ID string
     * - ID only containing whitespace
     * - ID equal to "0"
     *
     * @param id the ID to check
     * @return true if valid otherwise false
     */
    public static boolean checkValidMediaId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Trimmed so whitespace-only IDs and " 0 " are rejected too.
        id = id.trim();
        return !TextUtils.isEmpty(id) && !id.equals("0");
    }

    public String getMediaIdNamespace() {
        return this.mediaIdNamespace;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setMediaKind(String mediaKind) {
        this.mediaKind = mediaKind;
    }

    /* ABSTRACT METHODS */

    @Override
    public EventFlushResult flush() {
        List<Event> events = new ArrayList<>();
        events.add(this);

        // A single event is sent through the same batch path as a list.
        return this.flushEvents(events);
    }

    @Override
    public EventFlushResult flushEvents(List<Event> eventList) {

        EventCommunicationManager commManager = new EventCommunicationManager();
        commManager.setEvents(eventList);

        // A null result propagates to flushCheckResult as NoConnection.
        Map<?, ?> objectMap = commManager.webServiceCallExecution("MediaEvent.py", "Create", "jsonrpc");

        return this.flushCheckResult(objectMap);
    }

    @Override
    public String getKey() {
        // All media events share one key, so they are grouped together regardless of subclass.
        return MediaEvent.class.toString();
    }

    @Override
    public Map<Object, Object> returnObjectMap(boolean specialRequest) {

        Map<Object, Object> objMap = super.returnObjectMap(specialRequest);

        //put the data into the map
        objMap.put("media_id", mediaId);
        objMap.put("media_kind", mediaKind);
        objMap.put("event_type", eventType);

        // put the consumption type if we have one
        if (CMSDKTypes.ConsumptionType.none != this.consumptionType)
            objMap.put("consumption_type", this.consumptionType);

        // only add the namespace when it is set and we are not in the message box
        if (!specialRequest && !TextUtils.isEmpty(this.mediaIdNamespace))
            if (!"notification".equals(this.mediaKind))
                objMap.put("media_id_ns", this.mediaIdNamespace);

        // now also add the custom action field if it is set
        if (!TextUtils.isEmpty(this.customAction)) {
            if (null == extraData) {
                extraData = new HashMap<>();
            }

            // If the user already supplied "action" (it is stored as "_action"), this branch only
            // applies when "action" was put directly, and then the custom action goes under
            // "_action".
            if (extraData.containsKey(EventExtra.ACTION)) {
                extraData.put(EventExtra.ACTION_SUBST, this.customAction);
            } else {
                extraData.put(EventExtra.ACTION, this.customAction);
            }

        }

        if (extraData != null && !extraData.isEmpty()) {
            objMap.put("extra_event_data",
                    CMSDKInternalEventUtils.addInternalExtra2Json(new JSONObject(extraData)));
        } else {
            // extra_event_data is always present in the map, even when no extra data exists.
            objMap.put("extra_event_data",
                    CMSDKInternalEventUtils.addInternalExtra(null));
        }

        return objMap;
    }

    /**
     * This goes through all possible event types from the enum. If the given string
     * matches just one of them then we have an event name otherwise an action value.
     *
     * @param input the suspect to identify as the event name
     * @return true if the input string matches one of the EventTypes
     */
    protected boolean isNameInEventTypes(String input) {
        for (EventTypes type : EventTypes.values()) {
            // Case-sensitive exact match against enum names: "Open" is not an event type.
            if (type.name().equals(input))
                return true;
        }
        return false;
    }

    /* EVENT EXTRA DATA part (overriden)*/
    /**
     * Check for the special key matching our internal implementation and
     * replace it to be able to store the data values
     *
     * @param key key for the extra data
     * @param value value of the extra data to save
     */
    @Override
    protected void addValidatedExtraData(String key, String value) {

        // check for the "action" set by the user
        if (key.equals(EventExtra.ACTION))
            key = EventExtra.ACTION_SUBST;

        if (extraData != null) {
            extraData.put(key, value);
        }
    }

    /**
     * The internal helper class for the event properties.
     */
    private static final class EventExtra {

        // the key to check for in the extra value
        private static final String ACTION = "action";

        // the key to replace the action key in the extra value
        private static final String ACTION_SUBST = "_action";
    }
}
