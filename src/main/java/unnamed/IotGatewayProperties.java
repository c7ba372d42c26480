/*
 * Builds connection settings for the IoT gateway services. It starts from shared JSON POST
 * defaults and fills in per-service host, path and port in a switch. Every matched service ends
 * with plain text and no encryption, set after the switch.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

public class IotGatewayProperties extends ServicePropertiesBase{
	public IotGatewayProperties() {
	}
	/**
	 * Service values with no case return early with only the connection defaults. textFormat,
	 * isEncrypt, the SSL flag and every URL field stay as ServiceProperties creates them.
	 */
	public static ServiceProperties getProperties(int service){
		ServiceProperties serviceProperties = new ServiceProperties();
		serviceProperties.sdkVersion = "2.4.7";
		serviceProperties.conenctionProperties.contentType = "application/json";
		serviceProperties.conenctionProperties.encoding = "UTF-8";
		serviceProperties.conenctionProperties.httpMethod = FungusHttpConnection.POST;
		serviceProperties.conenctionProperties.timeout = 60000;
		serviceProperties.conenctionProperties.isBypassSsl = false;
		
		switch(service){
		case WEBVIEW_LOGIN:
			// Only service 4 overrides httpMethod; all other services keep the default POST.
			serviceProperties.conenctionProperties.httpMethod = FungusHttpConnection.GET;
			serviceProperties.serviceName = "Webview Login By B2C Service";
			serviceProperties.isSsl = true;
			serviceProperties.urlDomain = "iot-gateway.example";
			serviceProperties.urlPrefix = "";
			serviceProperties.urlSuffix = "";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14303";
			break;
		case APP_AUTHEN:
			// Only the name and SSL flag are set; domain, path parts and port keep their initial
			// values.
			serviceProperties.serviceName = "AppAuthen Service";
			serviceProperties.isSsl = true;
			break;
		case KEEP_ALIVE:
			serviceProperties.serviceName = "Keep-Alive Service";
			serviceProperties.isSsl = true;
			serviceProperties.urlDomain = "iot-gateway.example";
			serviceProperties.urlPrefix = "";
			serviceProperties.urlSuffix = "/keepAlive";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14303";
			break;
		case LOGOUT:
			serviceProperties.serviceName = "Logout Service";
			serviceProperties.isSsl = true;
			serviceProperties.urlDomain = "iot-gateway.example";
			serviceProperties.urlPrefix = "";
			serviceProperties.urlSuffix = "/logout";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14303";
			break;
		case MIGRATE_SUBSCRIBER:
			serviceProperties.serviceName = "Migrate Subscribe Service";
			serviceProperties.isSsl = true;
			serviceProperties.urlDomain = "iot-gateway.example";
			serviceProperties.urlPrefix = "";
			// The suffix reads /migrationSubscriber here, while the API server entry uses
			// /migrateSubscriber.
			serviceProperties.urlSuffix = "/api/v2/migrationSubscriber";
			serviceProperties.urlApiVersion = "";
			serviceProperties.urlPort = ":14313";
			break;
		default:
			return serviceProperties;
		}
		// Reached only by matched cases, since default returns before this.
		serviceProperties.textFormat = "text";
		serviceProperties.isEncrypt = false;
		return serviceProperties;
	}
}
