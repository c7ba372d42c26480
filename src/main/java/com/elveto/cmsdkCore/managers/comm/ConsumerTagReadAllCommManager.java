/*
 * Reads consumer tags, optionally filtered by a list of tag names. The base class takes its
 * credentials with the stored session id, and a descriptor with the filter, and requires a valid
 * session id before the request.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The communication manager for reading consumer tags.
 */
public class ConsumerTagReadAllCommManager extends CommunicationManager {

    /**
     * List of filter tags
     */
    private List<String> tags;

    /**
     * Instantiates a new Consumer tag read all comm manager.
     *
     * @param tags the tags
     */
    public ConsumerTagReadAllCommManager(List<String> tags){
        this.tags = tags;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> credentials = super.createCredentials(wsCall);
        // The session id is read when the request is built, not when the manager is created.
        credentials.put("session_id", PersistentConfiguration.getInstance().getSessionID());
        return credentials;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> params = new HashMap<Object, Object>();

        // A null or empty filter sends an empty descriptor with no "tags" key.
        if(null != tags && !tags.isEmpty()){
            params.put("tags", new JSONArray(tags));
        }

        return params;
    }

    @Override
    protected boolean requestNeedsValidSessionId() {
        // The request requires a valid session id, unlike the login and registration managers.
        return true;
    }
}
