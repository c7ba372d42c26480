package com.elveto.cmsdkCore.events;

import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.managers.comm.EventCommunicationManager;
import com.elveto.cmsdkCore.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * A media consumption event. This is the default stats event for any asset played in the SDK.<br/>
 * It contains the relevant data to determine what was played in what duration.
 * </p>
 * Event objects are not thread safe!
 * Be aware of that fact when you create events concurrently with multiple threads.
 */
public class ConsumptionEvent extends Event {
    private static final long serialVersionUID = 1614407422744969050L;
    private static final String TAG = "ConsumptionEvent";

    /**
     * Defaults apply when the empty constructor is used.
     */
    protected CMSDKTypes.ConsumptionType consumptionType = CMSDKTypes.ConsumptionType.none;
    protected long duration = 0;
    protected long startPosition = 0;
    protected long stopPosition = 0;
    protected boolean completePlay = false;
    protected boolean started = false;
    protected String deliveryId;
    protected String mediaId;
    protected CMSDKTypes.ContentType mediaContentType;
    protected String mediaKind;
    protected String mediaIdNamespace;

    /**
     * Interval in seconds for incremental position reports; 0 disables them.
     */
    private int recordForReadIntervalSeconds = 0;

    /**
     * Value taken out of DB, for completeness here
     */
    private int lifeTimeDays = 0;
    /**
     * position is the latest reported position. reportPosition is set by start() and cleared once
     * the final position report is sent. A tsLastReportPosition of 0 means no report has been sent
     * yet.
     */
    private long position = 0;
    private boolean reportPosition = false;
    private long tsLastReportPosition = 0;

    /**
     * Creates a NEW event object.
     */
    public ConsumptionEvent() {

    }

    /**
     * @param mediaId              contains the mediaId of the consumed media entry e.g. book content url.
     * @param mediaContentType        the type of the Media object (e.g. ebook, audio etc).
     * @param consumptionType        the consumption type of the media entry.
     * @param deliveryId            the delivery id of the media as {@link String}.
     * @param extraData            HashMap containing extras key/value pairs.
     * @param recordForReadInterval the interval defined for incremental sending of actual read positions as recorded by the reader.
     * @param lifeTimeDays           the lifetime of the consumption event in server DB.
     */
    public ConsumptionEvent(String mediaId, CMSDKTypes.ContentType mediaContentType, CMSDKTypes.ConsumptionType consumptionType, String deliveryId, HashMap<String, String> extraData, int recordForReadInterval, int lifeTimeDays) {
        super(PersistentConfiguration.getInstance().getTimeStamp());
        this.mediaId = mediaId;
        this.mediaContentType = mediaContentType;
        // The enum name becomes the media kind, e.g. "ebook", which selects the ebook branch when
        // serializing. A null content type throws here.
        this.mediaKind = mediaContentType.name();
        this.consumptionType = consumptionType;
        // The namespace is captured at construction, not at send time.
        this.mediaIdNamespace = Configuration.getIdNamespace();
        this.deliveryId = deliveryId;
        this.recordForReadIntervalSeconds = recordForReadInterval;
        this.lifeTimeDays = lifeTimeDays;

        // move extra data here
        this.setExtraData(extraData);
    }

    /**
     * @param mediaId              contains the mediaId of the consumed media entry e.g. book content url.
     * @param mediaContentType        the type of the Media object (e.g. ebook, audio etc).
     * @param consumptionType        the consumption type of the media entry.
     * @param extraData            HashMap containing extras key/value pairs.
     * @param recordForReadInterval the interval defined for incremental sending of actual read positions as recorded by the reader.
     * @param lifeTimeDays           the lifetime of the consumption event in server DB.
     */
    public ConsumptionEvent(String mediaId, CMSDKTypes.ContentType mediaContentType, CMSDKTypes.ConsumptionType consumptionType, HashMap<String, String> extraData, int recordForReadInterval, int lifeTimeDays) {
        this(mediaId, mediaContentType, consumptionType, null, extraData, recordForReadInterval, lifeTimeDays);
    }

    /**
     * @param mediaId       Content url of the element.
     * @param mediaContentType Kind media element (ebook, audio, etc).
     * @param consumptionType Element has been played from where, playlist or page.
     * @param extraData     HashMap containing extras key/value pairs.
     */
    public ConsumptionEvent(String mediaId, CMSDKTypes.ContentType mediaContentType, CMSDKTypes.ConsumptionType consumptionType, HashMap<String, String> extraData) {
        this(mediaId, mediaContentType, consumptionType, null, extraData, 0, 0);
    }

    /**
     * @param mediaId       Content url of the element.
     * @param mediaContentType Kind media element (ebook, audio, etc).
     * @param consumptionType Element has been played from where, playlist or page.
     * @param deliveryId    the delivery id as {@link String}.
     * @param extraData     HashMap containing extras key/value pairs.
     */
    public ConsumptionEvent(String mediaId, CMSDKTypes.ContentType mediaContentType, CMSDKTypes.ConsumptionType consumptionType, String deliveryId, HashMap<String, String> extraData) {
        this(mediaId, mediaContentType, consumptionType, deliveryId, extraData, 0, 0);
    }


    public boolean isStarted() {
        return started;
    }

    /**
     * Call this method to start a consumption event. When started, you need to provide {@link #update(long)} calls.
     * When the event should be completed, call the {@link #stop(long, long, boolean)} method.
     *
     * @param startPosition The start position of the event
     */
    public void start(long startPosition) {
        // start timestamp
        this.startPosition = startPosition;
        this.started = true;
        // start() resets the duration, so a restarted event counts from zero. It does not check
        // whether the event is already started.
        this.duration = 0;

        // set flag for incremental position write
        reportPosition = true;

        this.position = startPosition;

        // The event is registered as active with EventManager.
        EventManager.getInstance().startActiveConsumptionEvent(this);
    }

    /**
     * The duration update call.
     *
     * @param elapsedMillis The elapsed milliseconds from the system uptime.
     */
    public void update(long elapsedMillis) {
        // Duration accumulates in milliseconds, and every update saves the event through
        // EventManager.
        duration += elapsedMillis;

        EventManager.getInstance().serializeUpdatedConsumptionEvent(this);
    }

    /**
     * The duration update call including the position.
     *
     * @param elapsedMillis The elapsed milliseconds from the system uptime.
     * @param position      The user's current position in the consumed media entry, used to potentially send the
     *                      progress for further processing/metrics.
     */
    public void update(long elapsedMillis, long position) {
        // The position is stored before update() so that the saved state already holds it.
        this.position = position;

        // Example: with a 10 s interval, 9500 ms plus 700 ms gives 10200 ms. Seconds go from 9 to
        // 10 and the interval index from 0 to 1, so a report is due.
        long oldElapsedSeconds = duration / 1000;
        update(elapsedMillis);
        long newElapsedSeconds = duration / 1000;

        // determine whether we should report consumption progress for this event
        if (position >= 0 && recordForReadIntervalSeconds > 0 && newElapsedSeconds > oldElapsedSeconds) {
            // report only if nothing was reported yet or the configured delay since the last report has passed
            boolean shouldReportPosition = tsLastReportPosition <= 0 || (tsLastReportPosition > 0 &&
                    Math.abs(new Date().getTime() - tsLastReportPosition) >= (PersistentConfiguration.getInstance().getRecordForIntervalDelaySeconds() * 1000));

            long idxLastInterval = oldElapsedSeconds / recordForReadIntervalSeconds;
            long idxCurrInterval = newElapsedSeconds / recordForReadIntervalSeconds;

            // A boundary skipped because of the delay is not retried until the next interval
            // boundary is crossed.
            if (shouldReportPosition && idxCurrInterval > idxLastInterval) {
                reportPosition();
            }
        }
    }

    /**
     * Stops the event to finally store it in persistent storage when
     * the consumption ends.
     *
     * @param elapsedMillis          The elapsed milliseconds from the system uptime.
     * @param position               The current viewed or played object index or seconds index of the item.
     * @param hasReachedEndOfElement Flag to indicate whether the element has definitely been played until the end.
     */
    public void stop(long elapsedMillis, long position, boolean hasReachedEndOfElement) {
        stop(elapsedMillis, position, hasReachedEndOfElement, null);
    }

    /**
     * Stops the event to finally store it in persistent storage when
     * the consumption ends.
     *
     * @param elapsedMillis          The elapsed milliseconds from the system uptime.
     * @param position               The current viewed or played object index or seconds index of the item.
     * @param hasReachedEndOfElement Flag to indicate whether the element has definitely been played until the end.
     * @param extra                  optional extra data
     * @return true, if the stop could be executed successfully
     */
    public boolean stop(long elapsedMillis, long position, boolean hasReachedEndOfElement, Map<String, String> extra) {
        boolean bStopped = false;

        // Calling stop() without start() only logs and returns false, and the extras are ignored.
        if (!started) {
            Logger.log(TAG, "stop() can't be used for events without having called start() first!");
        } else {
            // save the extra data to the event
            setExtraData(extra);

            // update() saves the event before the stop position and completePlay are set. The
            // final values reach EventManager only through stopActiveConsumptionEvent.
            update(elapsedMillis);
            this.position = position;
            this.stopPosition = position;
            this.completePlay = hasReachedEndOfElement;

            // started is cleared before the manager is told that the event stopped.
            started = false;
            bStopped = EventManager.getInstance().stopActiveConsumptionEvent(this);

            // The flag is cleared before reporting, so the final position is sent at most once. It
            // is skipped if serialization already sent it.
            if (shouldReportPosition()) {
                reportPosition = false;
                reportPosition();
            }
        }

        // return true if we successfully stopped
        return bStopped;
    }

    private boolean shouldReportPosition() {
        // A report needs a positive interval, a non-negative position and no final report sent
        // yet.
        return recordForReadIntervalSeconds > 0 && position >= 0 && reportPosition;
    }


    @Override
    public String getKey() {
        return ConsumptionEvent.class.toString();
    }


    @Override
    public EventFlushResult flush() {
        EventCommunicationManager comm = new EventCommunicationManager();
        comm.setEvent(this);
        // Single events and batches both go to "PlayEvent.py" as "Create" over jsonrpc.
        final String WS_PLAY_EVENT = "PlayEvent.py";
        final String WS_PLAY_FUNCTION = "Create";
        final String JSON_RPC = "jsonrpc";
        Map<Object, Object> status = comm.webServiceCallExecution(WS_PLAY_EVENT, WS_PLAY_FUNCTION, JSON_RPC);
        return flushCheckResult(status);
    }

    @Override
    public EventFlushResult flushEvents(List<Event> eventList) {

        EventCommunicationManager comm = new EventCommunicationManager();

        comm.setEvents(eventList);
        final String WS_PLAY_EVENT = "PlayEvent.py";
        final String WS_PLAY_FUNCTION = "Create";
        final String JSON_RPC = "jsonrpc";

        Map<Object, Object> status = comm.webServiceCallExecution(WS_PLAY_EVENT, WS_PLAY_FUNCTION, JSON_RPC);
        return flushCheckResult(status);
    }

    @Override
    public Map<Object, Object> returnObjectMap(boolean specialRequest) {
        // record any pending position before sending
        if (isStarted() && shouldReportPosition()) {
            reportPosition = false;
            reportPosition();
        }

        // The complete extra data will be set
        Map<Object, Object> selfMap = super.returnObjectMap(specialRequest);
        // A null mediaKind throws here. Ebooks send only page_num -1, with no duration, positions,
        // delivery id or source type.
        if (mediaKind.equals("ebook")) {
            selfMap.put("page_num", -1);
        } else {
            selfMap.put("delivery_id", deliveryId);
            selfMap.put("complete_play", String.valueOf(completePlay));
            // Milliseconds are truncated to whole seconds, e.g. 65999 ms is sent as 65.
            selfMap.put("duration", (duration / 1000));
            selfMap.put("playing_source_type", consumptionType.toString());
            // Positions are divided by 1000 like the duration.
            selfMap.put("start_position", (startPosition / 1000));
            selfMap.put("stop_position", (stopPosition / 1000));
        }
        selfMap.put("media_id", mediaId);
        selfMap.put("media_kind", mediaKind);
        // the namespace is not sent for notification media
        if (!TextUtils.isEmpty(mediaIdNamespace) && !"notification".equals(mediaKind)) {
            selfMap.put("media_id_ns", mediaIdNamespace);
        }

        // Null extra data is sent as an empty object plus the internal extras.
        final HashMap<String, String> extra = extraData != null ? extraData : new HashMap<String, String>();
        selfMap.put("extra_data", CMSDKInternalEventUtils.addInternalExtra2Json(new JSONObject(extra)));

        // "timestamp" replaces "event_time" in the sent map.
        selfMap.put("timestamp", timestamp);
        selfMap.remove("event_time");
        return selfMap;
    }

    /**
     * Reserved keys are renamed with a leading underscore so user values cannot overwrite
     * "action", "auto_send" or the internal "_network".
     */
    @Override
    protected void addValidatedExtraData(String extraKey, String extraValue) {
        // validate action field
        if (extraKey.equals(EventExtra.ACTION))
            extraKey = EventExtra.ACTION_SUBST;
        // validate auto_send field
        if (extraKey.equals(EventExtra.AUTO_SEND))
            extraKey = EventExtra.AUTO_SEND_SUBST;
        // validate network field
        if (extraKey.equals(EventExtra.NETWORK))
            extraKey = EventExtra.NETWORK_SUBST;

        // When extraData is null the value is silently dropped.
        if (extraData != null)
            extraData.put(extraKey, extraValue);
    }


    /**
     * Sending the position to CMS
     */
    private void reportPosition() {
        EventManager.getInstance().reportConsumptionPosition(this);
        // The report time is recorded after the hand-off and serves as the start of the delay
        // check.
        tsLastReportPosition = new Date().getTime();
    }


    public int getLifeTimeDays() {
        return lifeTimeDays;
    }

    public long getPosition() {
        return position;
    }


    /**
     * @return The media id of the consumed media entry
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * @return The media kind {@link String} of the consumed media entry
     */
    public String getMediaKind() {
        return mediaKind;
    }


    /**
     * @return The media id namespace {@link String} of the consumed media entry
     */
    public String getMediaIdNamespace() {
        return mediaIdNamespace;
    }

    /**
     * A list of description keys of all possible fields in the user generated extra data.
     */
    public static final class EventExtra {
        /**
         * Defines the event action.
         */
        private static final String ACTION = "action";
        /**
         * Optional: Network type if known
         */
        private static final String NETWORK = "_network";
        /**
         * Substitute key used when the user supplies an "action" extra.
         */
        final static String ACTION_SUBST = "_action";
        /**
         * Substitute key used when the user supplies an "auto_send" extra.
         */
        final static String AUTO_SEND_SUBST = "_auto_send";
        /**
         * Event type auto send flag
         */
        public final static String AUTO_SEND = "auto_send";
        /**
         * Substitute key used when the user supplies a "_network" extra.
         */
        final static String NETWORK_SUBST = "__network";
    }
}
