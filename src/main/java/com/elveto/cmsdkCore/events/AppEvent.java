package com.elveto.cmsdkCore.events;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.comm.EventCommunicationManager;
import com.elveto.cmsdkCore.util.JSONBuilderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Represents a core system generated local event of the cmsdk.
 * <p/>
 * Events are used for stats and analytics data. They are stored on a remote service
 * called CMS which allows to query all sorts of data after being stored.<br/>
 * <p/>
 * Event objects are not thread safe!
 * Be aware of that fact when you create events concurrently with multiple threads.<br/>
 * <p/>
 * AppEvent is only used for internal system actions like app-installs, updates, errors and such.
 * Just like any other event of the cmsdk the event bundles are stored and send as batches to the remote service.
 * They will be cached side by sides with other event data.
 */
public class AppEvent extends Event {
    /**
     * Serialization id of the event class.
     */
    private static final long serialVersionUID = 4641741338710717414L;
    /**
     * Service name used for both the single and the batch flush.
     */
    private static final String WS = "AppEvent";

    /**
     * System generated action for internal use only
     */
    protected String action;
    /**
     * Text associated with the action for internal use only
     */
    protected String actionText;
    /**
     * Title associated with the action for internal use only
     */
    protected String title;
    /**
     * The type of the event
     */
    protected String eventType;

    /**
     * Returns event action for CMSDK internal use
     *
     * @return Action as string
     */
    public String getAction() {
        return action;
    }

    /**
     * Returns event action text for CMSDK internal use
     *
     * @return Action text as string
     */
    public String getActionText() {
        return actionText;
    }

    /**
     * Returns event action title for CMSDK internal use
     *
     * @return Action title as string
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the event type string
     *
     * @return Event type
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Creates an empty event.
     */
    public AppEvent() {
    }

    /**
     * Creates the new object with arguments for system events.
     *
     * @param action     Application action to be used for internal statistics.
     * @param actionText Text of the action for internal statistics.
     * @param title      Title of the action for internal statistics.
     * @param eventType  Type of the event for internal statistics.
     */
    protected AppEvent(String action, String actionText,
                       String title, String eventType) {
        // The timestamp comes from the shared PersistentConfiguration instance when the event is
        // built, not when it is flushed.
        super(PersistentConfiguration.getInstance().getTimeStamp());

        this.action = action;
        this.actionText = actionText;
        this.title = title;

        // A null or empty event type falls back to app_action.
        if (TextUtils.isEmpty(eventType))
            this.eventType = EventTypes.app_action.toString();
        else {
            // check if the event type is a valid type
            // if yes, set the type and leave the action empty
            // if not, move the event type into the action field,
            // it can be used by CMS as a choice anyway
            if (isNameInEventTypes(eventType))
                this.eventType = eventType;
            else {
                // A type string that is not an EventTypes name is not rejected. The event becomes
                // app_action and the string is kept under the "action" extra key, e.g. "login"
                // gives type app_action with extra action=login.
                this.eventType = EventTypes.app_action.name();
                // The map is created on demand because nothing shown here guarantees that
                // extraData exists at this point.
                if (this.extraData == null)
                    this.extraData = new HashMap<String, String>();

                // This writes the map directly, so the key stays "action" and is not renamed to
                // "_action" as addValidatedExtraData would do.
                this.extraData.put(EventExtra.ACTION, eventType);
            }
        }
    }

    /**
     * Event constructor with arguments.
     *
     * @param action    The action performed in the app.
     * @param extraData The extra data provided by the developer to be sent to the service side for all levels.
     */
    public AppEvent(String action, HashMap<String, String> extraData) {
        // The action is passed in the event type slot, so a valid EventTypes name becomes the type
        // and any other string becomes the "action" extra.
        this(null, null, null, action);
        // setExtraData runs after the constructor, which may already have stored an "action"
        // entry.
        setExtraData(extraData);
    }

    @Override
    public EventFlushResult flush() {
        // Each flush uses a new communication manager. The overload below lets a caller supply its
        // own.
        return flush(new EventCommunicationManager());
    }

    /**
     * Sends only this event as "Create" over jsonrpc. The returned status is turned into the
     * result by flushCheckResult.
     */
    public EventFlushResult flush(EventCommunicationManager eventCommunicationManager) {
        eventCommunicationManager.setEvent(this);
        Map<Object, Object> status = eventCommunicationManager.webServiceCallExecution(WS, "Create", "jsonrpc");
        return flushCheckResult(status);
    }

    @Override
    public EventFlushResult flushEvents(List<Event> eventList) {
        // All events in the list go in one call to the same service and function. One status
        // covers the whole batch.
        EventCommunicationManager comm = new EventCommunicationManager();
        comm.setEvents(eventList);
        Map<Object, Object> status = comm.webServiceCallExecution(WS, "Create", "jsonrpc");
        return flushCheckResult(status);
    }

    @Override
    public String getKey() {
        // Class.toString gives "class com.elveto.cmsdkCore.events.AppEvent", which serves as
        // the key.
        return AppEvent.class.toString();
    }

    @Override
    public Map<Object, Object> returnObjectMap(boolean flat) {

        Map<Object, Object> selfMap = super.returnObjectMap(flat);
        Map<Object, Object> eventDataMap = new HashMap<Object, Object>();
        Map<String, String> extraDataMap = new HashMap<String, String>();
        // The action, action_text and title entries are added only when they are non-empty.
        if (!TextUtils.isEmpty(getAction())) {
            extraDataMap.put(EventExtra.ACTION, getAction());
        }
        if (!TextUtils.isEmpty(getActionText())) {
            extraDataMap.put("action_text", getActionText());
        }
        if (!TextUtils.isEmpty(getTitle())) {
            extraDataMap.put("title", getTitle());
        }
        // User extras are merged last, so they override the field values on the same keys. For
        // example, action field "a" with extra action=b sends "b".
        if (extraData != null && !extraData.isEmpty()) {
            extraDataMap.putAll(extraData);
        }
        eventDataMap.put("event_type", getEventType());
        // Internal network and IP extras are added whether or not any other extra data exists.
        if (!extraDataMap.isEmpty())
            eventDataMap.put("extra_event_data", CMSDKInternalEventUtils.addInternalExtra2Json(new JSONObject(extraDataMap)));
        else
            eventDataMap.put("extra_event_data", CMSDKInternalEventUtils.addInternalExtra(null));

        // In flat mode the base event fields are merged over the event data, so base keys win on
        // collisions.
        if (flat) {
            eventDataMap.putAll(selfMap);
            return eventDataMap;
        } else {
            // In nested mode the event data gets a fresh base map and is wrapped as the only
            // element of "event_data_arr". event_time is removed from the outer map only.
            eventDataMap.putAll(super.returnObjectMap(false));
            selfMap.remove("event_time");
            List<Map<Object, Object>> listOfEvents = new ArrayList<Map<Object, Object>>();
            listOfEvents.add(eventDataMap);
            selfMap.put("event_data_arr", JSONBuilderUtil.createJSONArray(listOfEvents));
            return selfMap;
        }
    }

    /**
     * The match is exact and case-sensitive against the constant names. Null and unknown strings
     * return false.
     */
    protected boolean isNameInEventTypes(String eventType) {
        for (EventTypes t : EventTypes.values()) {
            if (t.name().equals(eventType))
                return true;
        }
        return false;
    }

    /**
     * A user "action" key becomes "_action" and "_network" becomes "__network". This keeps them
     * from overwriting the action entry and the internal "_network" value written by the SDK.
     */
    @Override
    protected void addValidatedExtraData(String extraKey, String extraValue) {
        // validate action field
        if (extraKey.equals(EventExtra.ACTION))
            extraKey = EventExtra.ACTION_SUBST;
        // validate network field
        if (extraKey.equals(EventExtra.NETWORK))
            extraKey = EventExtra.NETWORK_SUBST;
        // When extraData is null the value is silently dropped.
        if (extraData != null)
            extraData.put(extraKey, extraValue);
    }

    /**
     * A list of description keys of all possible fields in the user generated extra data.
     */
    public static final class EventExtra {
        /**
         * Epoch time difference in milliseconds.
         */
        public final static String TIME_DELTA = "time_delta";
        /**
         * Application duration.
         */
        public final static String DURATION = "duration";
        /**
         * if applicable, item page duration on GUI
         */
        public final static String GUI_DURATION = "gui_duration";
        /**
         * Url associated with the event.
         */
        public final static String URL = "url";
        /**
         * SDK version key for analytics.
         */
        public static final String SDK_VER = "sdk_ver";
        /**
         * The previous application version.
         */
        public static final String PREV_APP_VER = "prev_app_ver";
        /**
         * Optional: Network type if known
         */
        public static final String NETWORK = "_network";
        /**
         * Substitute key used when the user supplies an "action" extra.
         */
        final static String ACTION_SUBST = "_action";
        /**
         * Substitute key used when the user supplies a "_network" extra.
         */
        final static String NETWORK_SUBST = "__network";
        /**
         * Defines the event action.
         */
        static final String ACTION = "action";
    }

    /**
     * These names are set as eventType by CMSDKInternalEventUtils, which skips the constructor
     * check. They are not EventTypes names, so they are still kept as types.
     */
    public enum CMSDKInternalEventTypes {
        /**
         * Start event of the CMSDK.
         */
        start,
        /**
         * Stop event of the CMSDK.
         */
        stop,
        /**
         * Upgrade event of the CMSDK.
         */
        upgrade,
        /**
         * Startup sequence event of the CMSDK.
         */
        _startup_seq
    }

    /**
     * A list of event types used for event objects, use for consistency
     */
    public enum EventTypes { // mapped as string on CMS
        /**
         * Generic app action event.
         */
        app_action,
        /**
         * Application moves to background.
         */
        background,
        /**
         * Application is resumed.
         */
        resume,
        /**
         * Uninstall.
         */
        uninstall,
        /**
         * Purchase.
         */
        purchase,
        /**
         * Application install.
         */
        install,
        /**
         * Scan execution.
         */
        file_scan,
        /**
         * Restore.
         */
        restore,
        /**
         * App data was uploaded, not the same as upload in content processor!!!
         */
        upload,
        /**
         * App data was downloaded, not the same as download in content processor!!!
         */
        download,
        /**
         * Service upgrade occured.
         */
        service_upgrade,
        /**
         * Error occurred.
         */
        error,
        /**
         * Service limit reached.
         */
        service_limit,

        /**
         * Media was consumed.
         */
        media_consumption,
        /**
         * points were earned.
         */
        earn_points,
        /**
         * points were redeemed.
         */
        redeem_points,
        /**
         * consumer was created.
         */
        consumer_create,
        /**
         * device was created.
         */
        device_create,
        /**
         * subscription was created.
         */
        subscription_create,
        /**
         * playlist was created.
         */
        playlist_create,
        /**
         * coupon was redeemed.
         */
        coupon_redeem,
        /**
         * coupon was created.
         */
        coupon_create,
        /**
         * search
         */
        search
    }
}
