/*
 * Builds the descriptor for sending either one event or a batch, and adds app and SDK versions,
 * the app code and the session id to the credentials. A single event set through setEvent takes
 * precedence; the list from setEvents is used only when no single event is set. A batch becomes an
 * "event_data_arr" array, with one shared namespace and one shared coordinate pair taken from the
 * events. When neither is set, an empty map is sent.
 */
package com.elveto.cmsdkCore.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.util.JSONBuilderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCommunicationManager extends CommunicationManager {

    /**
     * Set through setEvent; when non-null it wins over mEvents.
     */
    private Event mEvent;
    private List<Event> mEvents;

    /**
     * Set the event to be send to the server
     *
     * @param event the event to be send
     */
    public void setEvent(Event event) {
        mEvent = event;
    }


    /**
     * Set the events to be send to the server
     */
    public void setEvents(List<Event> eventList) {
        mEvents = eventList;
    }


    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> params = super.createCredentials(wsCall);

        params.put("app_ver", Configuration.getAppVersion());

        params.put("sdk_ver", Configuration.getSdkVersion());

        params.put("app_code", PersistentConfiguration
                .getInstance().getAppCode());

        params.put("session_id", PersistentConfiguration
                .getInstance().getSessionID());

        return params;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> params = new HashMap<Object, Object>();

        if (mEvent != null) {
            // The single event's own map is the whole descriptor, built with the argument false;
            // the batch path passes true.
            params = mEvent.returnObjectMap(false);
        } else if (mEvents != null && !mEvents.isEmpty()) {

            List<Map<Object, Object>> objectMaps = new ArrayList<>();

            String mediaIdNamespace = null;

            // by default set latitude and longitude values to invalid, will use last values if valid.
            double latitude = Double.MAX_VALUE;
            double longitude = Double.MAX_VALUE;

            for (Event event : mEvents) {

                // A later valid pair overwrites an earlier one, so the last valid pair in list
                // order wins: with A at 48.1/11.5, then B at 52.5/13.4, then C with no valid pair,
                // 52.5/13.4 is sent.
                if (Event.containsValidLatitudeLongitudeValues(event.getLatitude(), event.getLongitude())) {
                    latitude = event.getLatitude();
                    longitude = event.getLongitude();

                }

                objectMaps.add(event.returnObjectMap(true));


                if (event instanceof MediaEvent) {
                    MediaEvent mediaEvent = (MediaEvent) event;

                    // The namespace likewise comes from the last media event with a non-empty
                    // value; other events do not affect it.
                    if (!TextUtils.isEmpty(mediaEvent.getMediaIdNamespace())) {
                        mediaIdNamespace = mediaEvent.getMediaIdNamespace();
                    }
                }
            }

            params.put("event_data_arr", JSONBuilderUtil.createJSONArray(objectMaps));

            if (!TextUtils.isEmpty(mediaIdNamespace)) {
                params.put("media_id_ns", mediaIdNamespace);
            }

            // If no event had valid coordinates, both stay MAX_VALUE and the check leaves them out
            // of the descriptor.
            Event.putLatitudeLongitudeValuesIfValid(params, latitude, longitude);

        }

        return params;
    }
}
