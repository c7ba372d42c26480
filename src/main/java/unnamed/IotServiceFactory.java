/*
 * Builds a new ServiceProperties object for one integer service code, whose case constants come
 * from ServicePropertiesBase. Connection defaults are set first: JSON content type, UTF-8, POST, a
 * 60000 timeout and no SSL bypass. The switch then fills in the endpoint for the chosen service
 * and may change the HTTP method. Only a recognised code reaches the tail that sets the text
 * format and turns encryption off. Any other code returns early with the connection defaults
 * alone.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

/**
 * Service Properties
 */
public class IotServiceFactory extends ServicePropertiesBase {

    /**
     *
     * @param service - service type code
     * @return ServiceProperties
     */
    public static ServiceProperties createProperties(int service) {
        ServiceProperties properties = new ServiceProperties();
        properties.sdkVersion = "2.4.7";
        properties.conenctionProperties.contentType = "application/json";
        properties.conenctionProperties.encoding = "UTF-8";
        properties.conenctionProperties.httpMethod = FungusHttpConnection.POST;
        properties.conenctionProperties.timeout = 60000;
        properties.conenctionProperties.isBypassSsl = false;

        switch (service) {
            case WEBVIEW_LOGIN: {
                //properties object for Login By B2C service.
                properties.conenctionProperties.httpMethod = FungusHttpConnection.GET;
                // Webview login is the only case here that switches the method from POST to GET;
                // its prefix and suffix are empty, so its endpoint is just the domain with port
                // ":8080".
                properties.serviceName = "Webview Login By B2C Service";
                properties.isSsl = true;
                properties.urlDomain = "iot-srf.example";
                properties.urlPrefix = "";
                properties.urlSuffix = "";
                properties.urlApiVersion = "";
                properties.urlPort = ":8080";
            }
            break;

            case APP_AUTHEN: {
                //properties object for App Authen service.
                properties.serviceName = "AppAuthen Service";
                // App authen sets only the name and the SSL flag; domain, prefix, suffix, API
                // version and port are not assigned here, so they keep whatever the
                // ServiceProperties constructor gives them.
                properties.isSsl = true;
            }
            break;

            case KEEP_ALIVE: {
                //properties object for Keep Alive service.
                properties.serviceName = "Keep-Alive Service";
                properties.isSsl = true;
                properties.urlDomain = "iot-srf.example";
                properties.urlPrefix = "";
                // Keep-alive and logout use the same domain and port as webview login and differ
                // from it only in the suffix path.
                properties.urlSuffix = "/keepAlive";
                properties.urlApiVersion = "";
                properties.urlPort = ":8080";
            }
            break;


            case LOGOUT: {
                //properties object for Logout service.
                properties.serviceName = "Logout Service";
                properties.isSsl = true;
                properties.urlDomain = "iot-srf.example";
                properties.urlPrefix = "";
                properties.urlSuffix = "/logout";
                properties.urlApiVersion = "";
                properties.urlPort = ":8080";
            }
            break;


            case MIGRATE_SUBSCRIBER: {
                //properties object for Migrate Subscribe service.
                properties.serviceName = "Migrate Subscribe Service";
                properties.isSsl = true;
                // Subscriber migration uses its own domain and port ":14313", and the whole API
                // path sits in the suffix while urlApiVersion stays empty.
                properties.urlDomain = "iot-sacf.example";
                properties.urlPrefix = "";
                properties.urlSuffix = "/api/v2/migrationSubscriber";
                properties.urlApiVersion = "";
                properties.urlPort = ":14313";
            }
            break;

            default:
                // Other service types get only the connection defaults.
                return properties;
        }

        // Only the break of a matched case leads here, so every recognised service gets plain text
        // format with encryption off, and an unknown code gets neither.
        properties.textFormat = "text";
        properties.isEncrypt = false;

        return properties;
    }

}
