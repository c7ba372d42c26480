package com.elveto.cmsdkCore.events;

import android.location.Location;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.logic.location.LocationFetchManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract class for classes describing an event.
 */
public abstract class Event implements Serializable {

    private static final String TAG = "Event";
    private static final long serialVersionUID = -372566030966285846L;

    protected static final String EVENT_TIME = "event_time";
    protected static final String TIMESTAMP = "timestamp";

    //---- events methods and vars ----

    /**
     * The timestamp of the event.
     */
    protected String timestamp;
    /**
     * Double.MAX_VALUE marks "no location": it fails the range check in
     * containsValidLatitudeLongitudeValues, so no coordinates are sent until real ones are set.
     */
    private double latitude = Double.MAX_VALUE;
    private double longitude = Double.MAX_VALUE;
    /**
     * Extra data has to be a map of strings.
     */
    protected HashMap<String, String> extraData;
    //counter for the event flush cycles
    protected transient int deliveryAttempts = 0;


    //---- constructor ----

    public Event() {
    }

    /**
     * Constructor for the events.
     * The latitude and longitude are also set in this abstract class.
     * The timestamp gets saved in the events.
     *
     * @param timeStamp  The timestamp of the event.
     * @param lat        The location latitude of the event.
     * @param lon        The location longitude of the event.
     */
    protected Event(String timeStamp, double lat, double lon) {
        this.timestamp = timeStamp;

        this.latitude = lat;
        this.longitude = lon;
    }

    /**
     * Constructor for the events.
     * The latitude and longitude are taken from the last known location.
     * The timestamp gets saved in the events.
     *
     * @param timeStamp The timestamp of the event.
     */
    protected Event(String timeStamp) {
        this.timestamp = timeStamp;

        // Fills latitude and longitude from the last known location; they keep the MAX_VALUE
        // marker when location fetching is off, the permission is missing or no fix exists.
        setLocationData();
    }

    /**
     * Sets the saved latitude and longitude values of the event.
     */
    protected void setLocationData() {
        // Without a global context no location lookup is attempted, so events built before
        // configuration stay without coordinates.
        if(Configuration.GLOBALCONTEXT != null && Configuration.isLocationFetchingOn()){
            if (Utils.checkCoarseLocationPermission()) {//location permission granted
                Location loc = LocationFetchManager.getInstance().getLastKnownLocation();
                // No fix yet leaves both coordinates at the marker value rather than writing a
                // partial location.
                if (loc == null){
                    return;
                }
                this.latitude = loc.getLatitude();
                this.longitude = loc.getLongitude();
            } else {
                Logger.log(TAG, "Event: permission ACCESS_COARSE_LOCATION has NOT been granted!");
            }
        }
    }

    //---- interface methods ----

    /**
     * Returns the timestamp of the event.
     *
     * @return The timestamp of the event.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the latitude of the event.
     *
     * @return The latitude of the event.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the longitude of the event.
     *
     * @return The longitude of the event.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Sets the timestamp of the event.
     *
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets the latitude of the event.
     *
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Sets the longitude of the event.
     *
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    //---- abstract interface methods ----

    /**
     * Returns the key for the EventHashMap.
     *
     * @return The key for the EventHashMap.
     */
    public abstract String getKey();

    /**
     * Sends event to the web service.
     *
     * @return EventFlushResult
     */
    public abstract EventFlushResult flush();

    /**
     * Sends the list of events from one event hash map array to the web service.
     *
     * @param eventList The list of events.
     * @return EventFlushResult
     */
    public abstract EventFlushResult flushEvents(List<Event> eventList);

    //---- helper methods ----

    public boolean requiresSpecialFlush() {
        return false;
    }

    /**
     * Check for the event flush result (http response status)
     *
     * @param objectMap objectMap
     * @return The EventFlushResult.
     */
    protected EventFlushResult flushCheckResult(Map<?, ?> objectMap) {
        // A null map means the call produced no response, which is reported as NoConnection and
        // not as an error code.
        if (objectMap == null) {
            return EventFlushResult.NoConnection;
        }

        // The map must hold a "code" entry; a missing one throws NullPointerException here instead
        // of yielding a result.
        String code = objectMap.get("code").toString();
        if ("200".equals(code)) {
            return EventFlushResult.Success;
        } else {
            try {
                Integer codeInt = Integer.parseInt(code);
                // Only codes 500 to 599 count as ServerError; any other non-200 code such as 404
                // becomes ResultError.
                if (codeInt >= 500 && codeInt < 600) {
                    return EventFlushResult.ServerError;
                } else {
                    return EventFlushResult.ResultError;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A code that is not numeric is treated like a server failure, not a client-side
                // result error.
                return EventFlushResult.ServerError;
            }
        }
    }

    /**
     * Returns a map with the properties of the Event class.
     *
     * @return Map
     */
    public Map<Object, Object> returnObjectMap(boolean specialRequest) {
        Map<Object, Object> objMap = new HashMap<>();
        objMap.put(Event.EVENT_TIME, timestamp);
        // Coordinates are added only when both lie in range, so the marker value leaves them out
        // of the map entirely.
        putLatitudeLongitudeValuesIfValid(objMap, latitude, longitude);
        return objMap;
    }

    public static boolean containsValidLatitudeLongitudeValues(double latitude, double longitude) {
        // Inclusive bounds: latitude 90 and longitude -180 pass, 90.1 does not.
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }

    public static void putLatitudeLongitudeValuesIfValid(Map<Object, Object> objMap, double latitude, double longitude) {

        if (!containsValidLatitudeLongitudeValues(latitude, longitude)) {
            return;
        }

        objMap.put("latitude", latitude);
        objMap.put("longitude", longitude);
    }

    /* EVENT EXTRA DATA part */

    /**
     * Add extra data for an event.
     *
     * @param keyValues The extra data of the event. The key-value pairs will be saved in a map.
     * @return Event
     */
    public Event setExtraData(Map<String, String> keyValues) {
        if (null != keyValues) {
            for (String key : keyValues.keySet()) {
                // Goes through addExtraData so subclasses can rewrite keys; a null map leaves the
                // event unchanged.
                this.addExtraData(key, keyValues.get(key));
            }
        }
        return this;
    }

    /**
     * Add extra data for an event.
     *
     * @param key   The key for the extra data.
     * @param value The value for the extra data.
     * @return Event
     */
    public Event addExtraData(String key, String value) {
        // The map is created lazily, so extraData stays null until the first value is added.
        if (null == this.extraData) {
            this.extraData = new HashMap<>();
        }
        addValidatedExtraData(key, value);
        return this;
    }

    protected void addValidatedExtraData(String key, String value) {
        if (extraData != null) {
            extraData.put(key, value);
        }
    }

    //---- enum EventFlushResult ----

    /**
     * Enum for the result of flushing the events to the web service.
     */
    public enum EventFlushResult {
        NoConnection,
        Success,
        ServerError,
        ResultError
    }

    /* SPECIAL FUNCTIONAL METHODS */

    /**
     * Returns the number of delivery attempts.
     *
     * @return deliveryAttempts
     */
    public int getDeliveryAttempts() {
        return deliveryAttempts;
    }

    public int incDeliveryAttempts() {
        // Pre-increment returns the new count: the first call returns 1.
        return ++deliveryAttempts;
    }
}
