/*
 * Reads the consumption state of content, keyed by a media id and kind. The constructor fixes both
 * values, and the base class then asks for credentials and a descriptor. Credentials add the app
 * and SDK versions, the app code and the session id. The descriptor extends the parent's map with
 * whichever of the two values are set.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.Map;

/**
 * The communication manager for reading content states.
 */
public class ConsumptionReadCommManager extends CommunicationManager {

    /**
     * Web service name
     */
    public static final String WS = "ConsumptionState";

    /**
     * Media_id to retrieve info about.
     */
    private String mediaId;
    /**
     * The Media kind
     */
    protected String mediaKind;

    /**
     * Instantiates a new Consumption read comm manager.
     *
     * @param mediaId   the media id
     * @param mediaType the media type
     */
    public ConsumptionReadCommManager(String mediaId, CMSDKTypes.ContentType mediaType) {
        this.mediaId = mediaId;
        // A null content type leaves mediaKind null, and the descriptor then omits "media_kind".
        if (mediaType != null) {
            this.mediaKind = mediaType.toString();
        } else {
            this.mediaKind = null;
        }

    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        // Every value is read from configuration when the request is built, so a later session id
        // change is picked up.
        Map<Object, Object> credentials = super.createCredentials(wsCall);
        credentials.put("app_ver", Configuration.getAppVersion());
        credentials.put("sdk_ver", Configuration.getSdkVersion());
        credentials.put("app_code", PersistentConfiguration
                .getInstance().getAppCode());
        credentials.put("session_id", PersistentConfiguration
                .getInstance().getSessionID());
        return credentials;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {

        Map<Object, Object> params = super.createDescriptor(wsCall);
        // A null map from the parent is passed on as null; neither media key is added.
        if (params == null) {
            return null;
        }
        // Each key is added only if its value is non-null, so the same request can be narrowed by
        // id, by kind, by both or by neither.
        if (mediaId != null) {
            params.put("media_id", mediaId);
        }
        if (mediaKind != null) {
            params.put("media_kind", mediaKind);
        }
        return params;
    }
}
