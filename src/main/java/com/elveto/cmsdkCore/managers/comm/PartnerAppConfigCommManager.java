/*
 * Builds the request for the partner app configuration web service, which may be called without a
 * valid session. The credentials from the base class gain the app code, app version and SDK
 * version, and the descriptor asks for the partner's "app_theme" configuration.
 */
package com.elveto.cmsdkCore.managers.comm;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.Map;

public class PartnerAppConfigCommManager extends CommunicationManager {

	public static final String WS = "PartnerAppConfig";

	private static final String APP_CODE_KEY = "app_code";
	private static final String APP_VER_KEY = "app_ver";
	private static final String SDK_VER_KEY = "sdk_ver";

	public PartnerAppConfigCommManager() {
		super();
	}

	@Override
	protected boolean requestNeedsValidSessionId() {
		return false;
	}

	@Override
	public Map<Object, Object> createCredentials(final String wsCall) {
		Map<Object, Object> credentials = super.createCredentials(wsCall);
		credentials.put(APP_CODE_KEY, PersistentConfiguration.getInstance().getAppCode());
		credentials.put(APP_VER_KEY, Configuration.getAppVersion());
		credentials.put(SDK_VER_KEY, Configuration.getSdkVersion());
		return credentials;
	}

	@Override
	public Map<Object, Object> createDescriptor(final String wsCall) {
		Map<Object, Object> descriptor = super.createDescriptor(wsCall);
		// The base descriptor may be null, so a new map is created before the partner id and
		// config type keys are added.
		if (descriptor == null) {
			descriptor = new HashMap<Object, Object>();
		}
		descriptor.put("partner_id", Configuration.getPartnerId());
		descriptor.put("config_type", "app_theme");
		return descriptor;
	}
}
