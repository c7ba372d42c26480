/*
 * Builds the descriptor for the session web service in one of two modes chosen by the constructor:
 * username and password, or passkey and consumer id. Both modes add the device, partner, app, SDK
 * and hardware identifiers. The call is marked as not needing an existing valid session.
 */
package com.elveto.cmsdkCore.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.managers.SignupManager;

import java.util.HashMap;
import java.util.Map;

public class SessionManager extends CommunicationManager
{
	
	public static final String WS = "Session";
	
	private String username;
	private String password;
	private String deviceID;
	private String passkey;
	private int consumerID;
	private String appCodeForOverride = null;
	
	/**
	 * A value of 1 selects passkey login and is kept by the four-argument constructor, while the
	 * username constructor sets it to 0.
	 */
	private int option = 1; 
	/**
	 * This map is a field filled on every createDescriptor call, so repeated calls overwrite the
	 * same keys and return the same map instance.
	 */
	private Map<Object, Object> descriptor = new HashMap<Object, Object>();
	
	public SessionManager(String deviceID, String passkey, int consumerID, String appCodeForOverride)
	{
		this.deviceID = deviceID;
		this.passkey = passkey;
		this.consumerID = consumerID;
		this.appCodeForOverride = appCodeForOverride;
	}
	
	public SessionManager(String deviceID, String username, String password)
	{
		this.option = 0;
		this.deviceID = deviceID;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public Map<Object, Object> createDescriptor(String wsCall)
	{
		if(this.option == 0)
		{
			this.descriptor.put("username", username);
			this.descriptor.put("password", password);
		}
		else
		{
			this.descriptor.put("passkey", passkey);
			this.descriptor.put("consumer_id", consumerID);
		}
		this.descriptor.put("device_id", deviceID);
		this.descriptor.put("partner_id", Configuration.getPartnerId());
		// A null or empty override falls back to the stored app code.
		this.descriptor.put("app_code", TextUtils.isEmpty(appCodeForOverride) ? PersistentConfiguration.getInstance().getAppCode() : appCodeForOverride);
		this.descriptor.put("app_ver", Configuration.getAppVersion());
		this.descriptor.put("sdk_ver", Configuration.getSdkVersion());
		this.descriptor.put("hardware_id", SignupManager.getInstance().getSilentUsernameForRegistration());

		return this.descriptor;
	}

	@Override
	protected boolean requestNeedsValidSessionId() {
		return false;
	}
}
