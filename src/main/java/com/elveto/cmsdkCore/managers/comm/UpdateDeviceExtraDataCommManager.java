/*
 * Sends extra data for the device whose id is given at construction, without needing a valid
 * session. The descriptor combines the app code, device model and OS details with the id, its type
 * and a fixed "full" client type. When extra data is present, it is added as a JSON object.
 */
package com.elveto.cmsdkCore.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDeviceExtraDataCommManager extends CommunicationManager {

	public static final String WS = "Device";

	private static final String APP_CODE_KEY = "app_code";
	private static final String DEVICE_MODEL_NAME_KEY = "device_model_name";
	private static final String DEVICE_OS_KEY = "device_os";
	private static final String DEVICE_OS_DESCRIPTION_KEY = "device_os_description";
	private static final String HARDWARE_ID_KEY = "hardware_id";
	private static final String HARDWARE_ID_TYPE_KEY = "hardware_id_type";
	private static final String CLIENT_TYPE_KEY = "client_type";

	private String id;
	/**
	 * This may be null or empty, and in either case no extra_data key is added.
	 */
	private Map<String, String> extraData;

	public UpdateDeviceExtraDataCommManager(final String id, final Map<String, String> extraData) {
		super();
		this.id = id;
		this.extraData = extraData;
	}

	@Override
	protected boolean requestNeedsValidSessionId() {
		return false;
	}

	@Override
	public Map<Object, Object> createDescriptor(String wsCall) {
		Map<Object, Object> descriptor = new HashMap<Object, Object>();

		descriptor.put(APP_CODE_KEY, PersistentConfiguration.getInstance().getAppCode());
		descriptor.put(HARDWARE_ID_KEY, id);

		final String currentSilentUsername = PersistentConfiguration.getInstance().getExternalSilentUsername();
		// If the id equals the stored external silent username, its type is sent as "code";
		// otherwise the stored hardware id type is used. An empty silent username never matches.
		if (!TextUtils.isEmpty(currentSilentUsername) && currentSilentUsername.equals(id)) {
			descriptor.put(HARDWARE_ID_TYPE_KEY, "code");
		} else {
			descriptor.put(HARDWARE_ID_TYPE_KEY, PersistentConfiguration.getInstance().getHardwareIDType());
		}

		descriptor.put(DEVICE_MODEL_NAME_KEY, Configuration.getDeviceModelName());
		descriptor.put(DEVICE_OS_KEY, Configuration.getDeviceOS());
		descriptor.put(DEVICE_OS_DESCRIPTION_KEY, Configuration.getDeviceOSVersion());
		descriptor.put(CLIENT_TYPE_KEY, "full");

		if (null != extraData && !extraData.isEmpty()) {
			// The map is wrapped in a JSONObject so that extra_data holds one nested JSON object
			// rather than a Java map.
			descriptor.put("extra_data", new JSONObject(extraData));
		}

		return descriptor;
	}
}
