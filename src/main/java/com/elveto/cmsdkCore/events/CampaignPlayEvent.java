package com.elveto.cmsdkCore.events;

import com.elveto.cmsdkCore.managers.comm.EventCommunicationManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     Sent on play state change of campaign contents in applications to display how campaign media are used.
 * </p>
 */
public class CampaignPlayEvent extends Event implements Serializable {

    /**
     * Campaign complete play (time based)
     */
    public static final String PLAY_TYPE = "play";

    /**
     * Viewing of Campaign item content
     */
    public static final String VIEW_TYPE = "view";

    /**
     * Scrolling of items
     */
    public static final String SCROLL_TYPE = "scroll";

    /**
     * Click on items
     */
    public static final String CLICK_TYPE = "click";

    private static final long serialVersionUID = 5013801360612228362L;

    private String campaignMediaId;
    private long campaignId;
    private boolean completePlay;
    /**
     * Duration in seconds. It is sent as is, with no millisecond conversion.
     */
    private int duration;
    private String playType;

    public CampaignPlayEvent() {
    }

    /**
     * Creates a NEW event object with arguments.
     *
     * @param completePlay Flag whether the whole campaign was played.
     * @param duration Duration that the content was played.
     * @param currentTimeStamp Epoch time stamp to be used as reference as a {@link String}.
     * @param latitude Latitude of the application when consuming asset.
     * @param longitude Longitude of the application when consuming asset.
     * @param campaignMediaId CMS campaign assigned id of the media item.
     * @param campaignId CMS campaign assigned id of the campaign.
     * @param playType The "play_type" is a indicator for event categorization.
     */
    public CampaignPlayEvent(boolean completePlay, int duration, String currentTimeStamp, float latitude,
                             float longitude, String campaignMediaId, long campaignId, String playType) {
        // This variant records the given location. The one below records none.
        super(currentTimeStamp, latitude, longitude);

        this.campaignMediaId = campaignMediaId;
        this.campaignId = campaignId;
        this.playType = playType;
        this.completePlay = completePlay;
        this.duration = duration;
    }

    /**
     * Creates a NEW event object with arguments.
     *
     * @param completePlay Flag whether the whole campaign was played.
     * @param duration Duration that the content was played.
     * @param currentTimeStamp Epoch time stamp to be used as reference as a {@link String}.
     * @param campaignMediaId CMS campaign assigned id of the media item.
     * @param campaignId CMS campaign assigned id of the campaign.
     * @param playType The "play_type" is a indicator for event categorization.
     */
    public CampaignPlayEvent(boolean completePlay, int duration, String currentTimeStamp, String campaignMediaId,
                             long campaignId, String playType) {
        super(currentTimeStamp);

        this.completePlay = completePlay;
        this.duration = duration;
        this.campaignMediaId = campaignMediaId;
        this.campaignId = campaignId;
        this.playType = playType;
    }

    /**
     * Returns the campaign media id.
     *
     * @return The campaign media ID assigned by the CMS.
     */
    public String getCampaignMediaId() {
        return campaignMediaId;
    }

    /**
     * Returns the campaign id.
     *
     * @return The campaign ID assigned by the CMS.
     */
    public long getCampaignId() {
        return campaignId;
    }

    /**
     * Returns the play type.
     *
     * @return The play type assigned as {@link String}.
     */
    public String getPlayType() {
        return playType;
    }

    /**
     * Sets the campaign media id.
     *
     * @param campaignMediaId Sets the campaign media ID assigned by the CMS.
     */
    public void setCampaignMediaId(String campaignMediaId) {
        this.campaignMediaId = campaignMediaId;
    }

    /**
     * Sets the campaign id.
     *
     * @param campaignId Sets the campaign ID assigned by the CMS.
     */
    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public EventFlushResult flush() {
        // Posts this single event to "CampaignPlayEvent.py" as "Create" over jsonrpc.
        EventCommunicationManager comm = new EventCommunicationManager();
        comm.setEvent(this);
        final String WS_CAMPAIGN_PLAY_EVENT = "CampaignPlayEvent.py";
        final String WS_CAMPAIGN_PLAY_FUNCTION = "Create";

        Map<Object, Object> status = comm.webServiceCallExecution(WS_CAMPAIGN_PLAY_EVENT, WS_CAMPAIGN_PLAY_FUNCTION, "jsonrpc");
        return flushCheckResult(status);
    }

    @Override
    public EventFlushResult flushEvents(List<Event> eventList) {
        // All listed events go in one call. One status covers the batch.
        EventCommunicationManager comm = new EventCommunicationManager();

        comm.setEvents(eventList);
        final String WS_CAMPAIGN_PLAY_EVENT = "CampaignPlayEvent.py";
        final String WS_CAMPAIGN_PLAY_FUNCTION = "Create";

        Map<Object, Object> status = comm.webServiceCallExecution(WS_CAMPAIGN_PLAY_EVENT, WS_CAMPAIGN_PLAY_FUNCTION, "jsonrpc");
        return flushCheckResult(status);
    }

    @Override
    public String getKey() {
        // Class.toString is used as the key.
        return CampaignPlayEvent.class.toString();
    }

    /**
     * Returns complete play state.
     *
     * @return true for full play, false for incomplete
     */
    public boolean isCompletePlay() {
        return completePlay;
    }

    /**
     * Sets the complete play flag.<br><br>
     *
     * @param completePlay true for full play, false for incomplete
     */
    public void setCompletePlay(boolean completePlay) {
        this.completePlay = completePlay;
    }

    /**
     * Returns the the number of seconds the asset was played.
     *
     * @return The duration as {@link Integer} in seconds.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Sets the the number of seconds the asset was played.
     *
     * @param duration The duration as {@link Integer} in seconds
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public Map<Object, Object> returnObjectMap(boolean specialRequest) {
        // complete_play is sent as the string "true" or "false", while campaign_id and duration
        // stay numeric.
        Map<Object, Object> selfMap = super.returnObjectMap(specialRequest);
        selfMap.put("campaign_media_id", campaignMediaId);
        selfMap.put("campaign_id", campaignId);
        selfMap.put("complete_play", String.valueOf(completePlay));
        selfMap.put("duration", duration);
        // playType is not checked against the constants above and may be null.
        selfMap.put("play_type", playType);
        // The server receives "timestamp" in place of "event_time".
        selfMap.put("timestamp", timestamp);
        selfMap.remove("event_time");

        return selfMap;
    }
}
