/*
 * Sends a tag to the server. The base credentials gain the app version, SDK version, app code and
 * current session id, and the descriptor is the map produced by the assigned tag.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.tags.BaseTag;

import java.util.Map;

public class TagCommunicationManager extends CommunicationManager {

	private BaseTag tag;

	public TagCommunicationManager() {
		super();
	}

	public void setTag(BaseTag tag) {
		this.tag = tag;
	}

    @Override
    public Map<Object, Object> createCredentials(final String wsCall)
    {
        Map<Object,Object> credentials = super.createCredentials(wsCall);
        credentials.put("app_ver",Configuration.getAppVersion());
        credentials.put("sdk_ver", Configuration.getSdkVersion());
        credentials.put("app_code", PersistentConfiguration.getInstance().getAppCode());
        credentials.put("session_id", PersistentConfiguration.getInstance().getSessionID());

        return credentials;
    }

	@Override
	public Map<Object, Object> createDescriptor(String wsCall) {
		// setTag must be called before this runs, because tag is used here without a null check.
		return tag.returnObjectMap();
	}
}
