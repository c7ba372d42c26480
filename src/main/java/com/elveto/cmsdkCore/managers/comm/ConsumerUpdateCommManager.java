package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * The type Consumer update comm manager.
 */
public class ConsumerUpdateCommManager extends CommunicationManager {

    /**
     * Web service name
     */
    public static final String WS = "Consumer";

    /**
     * The Extra data map.
     */
    private Map<String, String> extraData;

    /**
     * The Is silent.
     */
    private boolean isSilent;

    /**
     * Instantiates a new Consumer update comm manager.
     *
     * @param isSilent  the is silent
     * @param extraData the extra data
     */
    public ConsumerUpdateCommManager(boolean isSilent, Map<String, String> extraData){
        this.extraData = extraData;
        this.isSilent = isSilent;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> credentials = super.createCredentials(wsCall);
        // Silent consumers authenticate with the silent session ID. Everyone else uses the regular
        // session ID.
        credentials.put("session_id", isSilent ? PersistentConfiguration.getInstance().getSilentSessionID() : PersistentConfiguration.getInstance().getSessionID());
        return credentials;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> descriptorMap = super.createDescriptor(wsCall);
        // The consumer ID is always the literal "1"; the session identifies which consumer is
        // updated.
        descriptorMap.put("consumer_id", "1");
        // extra_data is sent only when non-empty.
        if(null != extraData && !extraData.isEmpty()){
            descriptorMap.put("extra_data", new JSONObject(extraData));
        }
        return descriptorMap;
    }
}
