package unnamed;

import android.net.Uri;

import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

/**
 * Base of the endpoint profiles. Picks the profile of a service for the app environment and, when
 * the configuration file names an address (loginUrl for the web login, apiUrl for the others),
 * points the service at it.
 */
public class ServicePropertiesBase {

    /** Service ids the profiles know: 4 web login, 5 app authen, 6 keep-alive, 7 logout, 9 migrate subscriber. */
    public static final int WEBVIEW_LOGIN = 4;
    public static final int APP_AUTHEN = 5;
    public static final int KEEP_ALIVE = 6;
    public static final int LOGOUT = 7;
    public static final int MIGRATE_SUBSCRIBER = 9;

    public static ServiceProperties production(int service, FungusParameter parameter) {
        return configured(ServicePropertiesRouter.selectByMigrationFlag(service, parameter.getPartnerAppName()), service, parameter);
    }

    public static ServiceProperties iot(int service, FungusParameter parameter) {
        return configured(IotGatewayProperties.getProperties(service), service, parameter);
    }

    public static ServiceProperties test(int service, FungusParameter parameter) {
        return configured(TestServerProperties.getProperties(service), service, parameter);
    }

    public static ServiceProperties internal(int service, FungusParameter parameter) {
        return configured(ApiServerProperties.getProperties(service), service, parameter);
    }

    /**
     * Scheme, host, port and path of the configured address replace those of the profile; the
     * service's own suffix stays.
     */
    protected static ServiceProperties configured(ServiceProperties properties, int service, FungusParameter parameter) {
        // Only the web login reads loginUrl; every other service id, listed above or not, reads
        // apiUrl.
        String url = service == WEBVIEW_LOGIN ? parameter.getLoginUrl() : parameter.getApiUrl();
        if (url == null || url.isEmpty()) return properties;
        Uri uri = Uri.parse(url);
        // An address without a host, such as a bare path, leaves the profile as it was instead of
        // half-overwritten.
        if (uri.getHost() == null) return properties;
        // The profile is changed in place. Any scheme but https, including none, turns SSL off.
        properties.isSsl = "https".equalsIgnoreCase(uri.getScheme());
        properties.urlDomain = uri.getHost();
        properties.urlPort = uri.getPort() < 0 ? "" : ":" + uri.getPort();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // One trailing slash is dropped: "/api/" becomes "/api", and "/" becomes "".
        properties.urlPrefix = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return properties;
    }
}
