package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The communication manager to read registered media tags.
 */
public class MediaTagReadRegisteredTagsCommManager extends CommunicationManager {

    /**
     * Instantiates a new Media tag read registered tags comm manager.
     */
    public MediaTagReadRegisteredTagsCommManager(){

    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        // Only the partner ID is sent. No session is needed because requestNeedsValidSessionId
        // returns false.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("partner_id", Configuration.getPartnerId());
        return params;
    }

    @Override
    protected boolean requestNeedsValidSessionId() {
        return false;
    }
}
