/*
 * Builds a request that carries the device's local time and does not need a valid session. The
 * session id is attached only when the stored one is valid.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.Map;

public class TimeRequest extends CommunicationManager {

	public TimeRequest() {
		super();
	}

	@Override
	protected boolean requestNeedsValidSessionId() {
		return false;
	}

	@Override
	public Map<Object, Object> createCredentials(final String wsCall) {
		Map<Object, Object> credentials = super.createCredentials(wsCall);

		credentials.put("app_ver", Configuration.getAppVersion());
		credentials.put("sdk_ver", Configuration.getSdkVersion());
		credentials.put("app_code", PersistentConfiguration.getInstance().getAppCode());

		String sessionId = PersistentConfiguration.getInstance().getSessionID();
		
		// When the stored session is not valid, the session_id key is left out entirely rather
		// than sent with that value.
		if (PersistentConfiguration.getInstance().isValidSessionID()) {
			credentials.put("session_id", sessionId);
		}

		return credentials;
	}

	@Override
	public Map<Object, Object> createDescriptor(String wsCall) {
		// A new map is built on every call and holds only the local time.
		Map<Object, Object> descriptor = new HashMap<Object, Object>();

		descriptor.put("local_time", PersistentConfiguration.getInstance().getLocalTime());

		return descriptor;
	}
}
