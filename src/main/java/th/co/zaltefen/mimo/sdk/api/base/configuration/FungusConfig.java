/*
 * Shared constants: the SDK properties file name, the UTF-8 charset name, a log date pattern and
 * the log tag.
 */
package th.co.zaltefen.mimo.sdk.api.base.configuration;

public class FungusConfig {

	public static final String FUNGUS_PROPERTIES_FILE = "ais_sdk_configuration.properties";
	public static final String FUNGUS_ENCODE = "UTF-8";
	public static final String FUNGUS_FORMAT_DATE_LOG = "yyyyMMddHHmmss";
	
	public static final String TAG_FUNGUS = "StartupSDK";

}
