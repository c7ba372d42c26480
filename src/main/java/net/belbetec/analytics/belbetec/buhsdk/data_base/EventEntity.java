package net.belbetec.analytics.belbetec.buhsdk.data_base;

/**
 * One stored event: its "ts" time stamp and the JSON text that is sent for it.
 */
public class EventEntity {

    /**
     * The row id once inserted or loaded. It is 0 before that and -1 after a failed insert.
     */
    private long id;
    private String timeStamp;
    private String eventValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
