/*
 * Builds connection settings for a test server at a fixed address, with SSL verification bypassed
 * and SSL and encryption off by default. The port comes from the shared session manager's
 * parameters on every call. Three services override the port, and two of them also switch to a
 * second host.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

public class TestServerProperties extends ServicePropertiesBase{
    public TestServerProperties() {
    }
    public static ServiceProperties getProperties(int service){
        ServiceProperties serviceProperties = new ServiceProperties();
        serviceProperties.sdkVersion = "2.4.7";
        serviceProperties.conenctionProperties.contentType = "application/json";
        serviceProperties.conenctionProperties.encoding = "UTF-8";
        serviceProperties.conenctionProperties.httpMethod = FungusHttpConnection.POST;
        serviceProperties.conenctionProperties.timeout = 60000;
        serviceProperties.conenctionProperties.isBypassSsl = true;
        serviceProperties.isEncrypt = false;
        serviceProperties.isSsl = false;
        serviceProperties.urlDomain = "10.104.240.172";
        // Read from the singleton at call time, so the test port must be configured before this
        // runs; a configured 8080 becomes ":8080".
        serviceProperties.urlPort = ":"+FungusSessionManager.getInstance().getFungusParameter().getPortTest() ;

        switch(service){
            case WEBVIEW_LOGIN:
                // Service 4 switches to GET on a different host and fixed port, and it is
                // the only test service with encryption turned on.
                serviceProperties.conenctionProperties.httpMethod = FungusHttpConnection.GET;
                serviceProperties.serviceName = "Webview Login By B2C Service";
                serviceProperties.isSsl = false;
                serviceProperties.urlDomain = "10.104.240.132";
                serviceProperties.urlPrefix = "";
                serviceProperties.urlSuffix = "";
                serviceProperties.urlApiVersion = "";
                serviceProperties.urlPort = ":82";
                serviceProperties.textFormat = "text";
                serviceProperties.isEncrypt = true;
                break;
            // Keeps the base address and the configured test port, with empty path parts.
            case APP_AUTHEN:
                serviceProperties.serviceName = "AppAuthen Service";
                serviceProperties.urlPrefix = "";
                serviceProperties.urlSuffix = "";
                serviceProperties.urlApiVersion = "";
                serviceProperties.textFormat = "text";
                break;
            case KEEP_ALIVE:
                serviceProperties.serviceName = "Keep-Alive Service";
                // Keep-alive and logout move to the second host on port 82, replacing the
                // configured test port.
                serviceProperties.urlDomain = "10.104.240.132";
                serviceProperties.urlPrefix = "";
                serviceProperties.urlSuffix = "/keepAlive";
                serviceProperties.urlApiVersion = "";
                serviceProperties.urlPort = ":82";
                serviceProperties.textFormat = "text";
                break;
            case LOGOUT:
                serviceProperties.serviceName = "Logout Service";
                serviceProperties.urlDomain = "10.104.240.132";
                serviceProperties.urlPrefix = "";
                serviceProperties.urlSuffix = "/logout";
                serviceProperties.urlApiVersion = "";
                serviceProperties.urlPort = ":82";
                serviceProperties.textFormat = "text";
                break;
            // Unmatched values get the base address, port and flags, but no name, path parts or
            // text format.
            default:
                break;
        }
        return serviceProperties;
    }
}
