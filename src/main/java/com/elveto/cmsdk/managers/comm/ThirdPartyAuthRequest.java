/*
 * Builds an update request that links a third-party login, such as the facebook, twitter or google
 * types named here, to the current session. Credentials extend the base map with app and SDK
 * versions, the app code and the session id. The descriptor is built from scratch and carries the
 * third-party type and the auth data wrapped as a JSON object under "token".
 */
package com.elveto.cmsdk.managers.comm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyAuthRequest extends CommunicationManager {

    public static final String THIRD_PARTY_TYPE_FACEBOOK = "facebook";
    public static final String THIRD_PARTY_TYPE_TWITTER = "twitter";
    public static final String THIRD_PARTY_TYPE_GOOGLE = "google";
    /**
     * Status code constants; 200 is named as success and 507 as a third-party account that is
     * already in use.
     */
    public static final long SUCCESS = 200;
    public static final long THIRD_PARTY_ALREADY_USED = 507;

    public static final String WS = "ThirdPartyAuth";
    public static final String UPDATE_METHOD = "Update";

    private String thirdPpartyAuthData;
    private String thirdPartyType;

    public ThirdPartyAuthRequest(String thirdPartyType, String thirdPpartyAuthData) {
        this.thirdPartyType = thirdPartyType;
        this.thirdPpartyAuthData = thirdPpartyAuthData;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> credentials = super.createCredentials(wsCall);
        credentials.put("app_ver", Configuration.getAppVersion ());
        credentials.put("sdk_ver", Configuration.getSdkVersion ());

        credentials.put("app_code", PersistentConfiguration.getInstance().getAppCode());
        credentials.put ("session_id", PersistentConfiguration.getInstance().getSessionID());

        return credentials;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        // Starts from an empty map rather than the base descriptor, so nothing from the superclass
        // descriptor is sent.
        Map<Object, Object> descriptor = new HashMap<> ();
        descriptor.put ("third_party_type", thirdPartyType);

        Map<String, String> notEscapedthirdPartyDataTokenMap = new HashMap<> ();
        notEscapedthirdPartyDataTokenMap.put("token", thirdPpartyAuthData);

        // Letting JSONObject serialize the map yields {"token": "..."} with quotes and control
        // characters escaped by the JSON encoder rather than by hand.
        JSONObject  thirdPartyDataTokenJSON = new JSONObject  (notEscapedthirdPartyDataTokenMap) ;
        descriptor.put ("third_party_auth_data", thirdPartyDataTokenJSON);

        return descriptor;
    }
}
