/*
 * Sends a single event, with credentials that also name the consumer and the device. The event set
 * through setEvent is kept in this class's own field, and the overridden descriptor reads only
 * that field. Because of this, the event list path of the parent is not used when building this
 * class's descriptor.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.Event;

import java.util.HashMap;
import java.util.Map;

public class ConsumerEventCommunicationManager extends EventCommunicationManager {

    /**
     * Kept separately from the parent's private field, which this class's setEvent never fills.
     */
    private Event mEvent;

    /**
     * Set the event to be send to the server
     *
     * @param event the event to be send
     */
    @Override
    public void setEvent(Event event) {
        mEvent = event;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        // The parent already adds app_ver, sdk_ver, app_code and session_id; the next three puts
        // store the same calls' values again, and consumer_id and device_id are added on top.
        Map<Object, Object> params = super.createCredentials(wsCall);

        params.put("app_ver", Configuration.getAppVersion());

        params.put("sdk_ver", Configuration.getSdkVersion());

        params.put("app_code", PersistentConfiguration
                .getInstance().getAppCode());

        params.put("consumer_id", PersistentConfiguration.getInstance()
                .getConsumerID());

        params.put("device_id", PersistentConfiguration.getInstance()
                .getDeviceID());

        return params;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> params = new HashMap<Object, Object>();

        // With no event set, an empty map is sent as the descriptor.
        if (mEvent != null) {
            params = mEvent.returnObjectMap(false);
        }

        return params;
    }
}
