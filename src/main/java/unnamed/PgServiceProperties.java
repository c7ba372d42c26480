/*
 * Creates a new ServiceProperties for one remote call, selected by an int service code. Connection
 * defaults of JSON, UTF-8, POST, a 60000 timeout and no SSL bypass are applied first. A switch
 * then sets the name, SSL flag and URL parts per code; every case that sets a domain uses the same
 * one, and only the migration case moves off ":443". Recognised codes then get plain-text,
 * unencrypted settings, while unrecognised codes return straight after the defaults.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;
import th.co.zaltefen.mimo.sdk.api.base.service.ConnectionProperties;

public class PgServiceProperties extends ServicePropertiesBase {

    public static ServiceProperties buildProperties(int service)
    {
        // SET DEFAULT
        ServiceProperties servicePropertiesTmp = new ServiceProperties();

        servicePropertiesTmp.sdkVersion = "2.4.7";
        // This refers to the connection object owned by servicePropertiesTmp, not a copy, so the
        // GET override further down alters the returned value.
        ConnectionProperties connectionPropertiesTmp = servicePropertiesTmp.conenctionProperties;
        connectionPropertiesTmp.contentType = "application/json";
        connectionPropertiesTmp.encoding = "UTF-8";
        connectionPropertiesTmp.httpMethod = FungusHttpConnection.POST;
        connectionPropertiesTmp.timeout = 60 * 1000;
        connectionPropertiesTmp.isBypassSsl = false;

        // SET EACH SERVICE
        switch (service) {
            // Sets no URL fields, and none are set before the switch, so domain, suffix and port
            // stay as ServiceProperties initialises them.
            case APP_AUTHEN:
                servicePropertiesTmp.serviceName = "AppAuthen Service";
                servicePropertiesTmp.isSsl = true;
                break;
            case KEEP_ALIVE:
                servicePropertiesTmp.serviceName = "Keep-Alive Service";
                servicePropertiesTmp.isSsl = true;
                servicePropertiesTmp.urlDomain = "staging-gateway.example";
                servicePropertiesTmp.urlPrefix = "";
                servicePropertiesTmp.urlSuffix = "/keepAlive";
                servicePropertiesTmp.urlApiVersion = "";
                // Ports keep their colon, e.g. ":443", in the stored string.
                servicePropertiesTmp.urlPort = ":443";
                break;
            case LOGOUT:
                servicePropertiesTmp.serviceName = "Logout Service";
                servicePropertiesTmp.isSsl = true;
                servicePropertiesTmp.urlDomain = "staging-gateway.example";
                servicePropertiesTmp.urlPrefix = "";
                servicePropertiesTmp.urlSuffix = "/logout";
                servicePropertiesTmp.urlApiVersion = "";
                servicePropertiesTmp.urlPort = ":443";
                break;
            case WEBVIEW_LOGIN:
                // This case alone uses GET instead of POST; its empty suffix means no path after
                // the port.
                connectionPropertiesTmp.httpMethod = FungusHttpConnection.GET;
                servicePropertiesTmp.serviceName = "Webview Login By B2C Service";
                servicePropertiesTmp.isSsl = true;
                servicePropertiesTmp.urlDomain = "staging-gateway.example";
                servicePropertiesTmp.urlPrefix = "";
                servicePropertiesTmp.urlSuffix = "";
                servicePropertiesTmp.urlApiVersion = "";
                servicePropertiesTmp.urlPort = ":443";
                break;
            // Same domain as the other cases, but on port ":14313", with the version written into
            // the suffix path while urlApiVersion stays empty.
            case MIGRATE_SUBSCRIBER:
                servicePropertiesTmp.serviceName = "Migrate Subscribe Service";
                servicePropertiesTmp.isSsl = true;
                servicePropertiesTmp.urlDomain = "staging-gateway.example";
                servicePropertiesTmp.urlPrefix = "";
                servicePropertiesTmp.urlSuffix = "/api/v2/migrationSubscriber";
                servicePropertiesTmp.urlApiVersion = "";
                servicePropertiesTmp.urlPort = ":14313";
                break;
            default:
                // unknown service: returned without text format settings
                return servicePropertiesTmp;
        }

        // Only codes that break out of the switch reach these lines.
        servicePropertiesTmp.textFormat = "text";
        servicePropertiesTmp.isEncrypt = false;
        return servicePropertiesTmp;
    }
}
