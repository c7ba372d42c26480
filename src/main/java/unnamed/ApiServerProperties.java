/*
 * Builds the connection and endpoint settings for one API gateway service, chosen by the integer
 * passed to getProperties. Shared defaults are set first: JSON over POST, UTF-8, a timeout of
 * 60000, SSL on and the gateway domain. The switch then overrides per-service fields such as name,
 * path parts, port, text format and encryption.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

public class ApiServerProperties extends ServicePropertiesBase{
	public ApiServerProperties() {

	}
	/**
	 * Returns a new ServiceProperties on every call, so one caller's changes do not affect
	 * another's result. For a service value that matches no case, only the shared defaults are
	 * set, and name, path parts, port, text format and encryption keep their initial values.
	 */
	public static ServiceProperties getProperties(int service){
		ServiceProperties serviceProperties = new ServiceProperties();
		serviceProperties.sdkVersion = "2.4.7";
		serviceProperties.conenctionProperties.contentType = "application/json";
		serviceProperties.conenctionProperties.encoding = "UTF-8";
		serviceProperties.conenctionProperties.httpMethod = FungusHttpConnection.POST;
		serviceProperties.conenctionProperties.timeout = 60000;
		serviceProperties.conenctionProperties.isBypassSsl = false;
		// SSL is on by default. Cases 1 and 8 turn it off, and every other case keeps it.
		serviceProperties.isSsl = true;
		serviceProperties.urlDomain = "api-gateway.example";


		switch (service) {
		case 1:
			serviceProperties.serviceName = "Pantry HandShake Service";
			// The handshake service runs without SSL on port 80, unlike the encrypted gateway
			// services on port 14307.
			serviceProperties.isSsl = false;
			serviceProperties.urlPrefix = "/v1";
			serviceProperties.urlSuffix = "/pantryHandShake.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":80";
			serviceProperties.textFormat = "base64";
			serviceProperties.isEncrypt = false;
			break;
		case 2:
			serviceProperties.serviceName = "Key Exchange Service";
			serviceProperties.urlPrefix = "/v1";
			serviceProperties.urlSuffix = "/getPantryPublicKey.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14307";
			serviceProperties.textFormat = "base64";
			serviceProperties.isEncrypt = false;
			break;
		case 3:
			serviceProperties.serviceName = "POST Login By B2C Service";
			serviceProperties.urlPrefix = "/v1";
			serviceProperties.urlSuffix = "/loginByB2C.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14307";
			serviceProperties.textFormat = "base64";
			serviceProperties.isEncrypt = true;
			break;
		// Uses the same path, port and encryption as case 3. Only the HTTP method differs,
		// switched to GET.
		case WEBVIEW_LOGIN:
			serviceProperties.conenctionProperties.httpMethod = FungusHttpConnection.GET;
			serviceProperties.serviceName = "POST Login By B2C Service";
			serviceProperties.urlPrefix = "/v1";
			serviceProperties.urlSuffix = "/loginByB2C.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14307";
			serviceProperties.textFormat = "base64";
			serviceProperties.isEncrypt = true;
			break;
		case APP_AUTHEN:
			serviceProperties.serviceName = "AppAuthen Service";
			// Every URL part is blanked, including the domain, so this entry carries no endpoint
			// of its own, only a name and a text format.
			serviceProperties.urlDomain = "";
			serviceProperties.urlPrefix = "";
			serviceProperties.urlSuffix = "";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = "";
			serviceProperties.textFormat = "text";
			serviceProperties.isEncrypt = false;
			break;
		case KEEP_ALIVE:
			serviceProperties.serviceName = "Keep-Alive Service";
			serviceProperties.urlPrefix = "/v1";
			serviceProperties.urlSuffix = "/keepAlive.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14307";
			serviceProperties.textFormat = "base64";
			serviceProperties.isEncrypt = true;
			break;
		case LOGOUT:
			serviceProperties.serviceName = "Logout Service";
			serviceProperties.urlPrefix = "/v1";
			serviceProperties.urlSuffix = "/logout.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14307";
			serviceProperties.textFormat = "base64";
			serviceProperties.isEncrypt = true;
			break;
		case 8:
			serviceProperties.serviceName = "Check Network Service";
			serviceProperties.isSsl = false;
			// This prefix has an extra /api segment, and the service uses port 14309 with SSL off.
			serviceProperties.urlPrefix = "/api/v1";
			serviceProperties.urlSuffix = "/checkNetwork.json";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14309";
			serviceProperties.textFormat = "text";
			serviceProperties.isEncrypt = false;
			break;
		case MIGRATE_SUBSCRIBER:
			serviceProperties.serviceName = "Migrate Subscribe Service";
			// Sets SSL again although the defaults already enable it. The whole path sits in the
			// suffix with an empty prefix, and execution then runs into default, which only
			// breaks.
			serviceProperties.isSsl = true;
			serviceProperties.urlPrefix = "";
			serviceProperties.urlSuffix = "/api/v2/migrateSubscriber";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14313";
			serviceProperties.textFormat = "text";
			serviceProperties.isEncrypt = false;
		default:
			break;
		}
		return serviceProperties;
	}
}
