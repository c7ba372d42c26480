/*
 * Appends targeting parameters from a TargetParametersProvider to an ad request URL. Each value
 * the provider returns as non-null becomes a "&cp.<name>=<value>" pair, and null values are
 * skipped. The pairs follow the order in interceptUrl, not the order of the constants. Values are
 * appended exactly as returned, with Booleans as true or false and Longs as decimal digits.
 */
package net.belbetec.advertising.core;

import net.belbetec.logger.Logger;

public class TargetParametersInterceptor {
    /**
     * Every prefix starts with '&', so the pairs extend a query string that the incoming URL
     * already has.
     */
    private static final String QUERY_CP_APP_ID = "&cp.app_id=";
    private static final String QUERY_CP_USER_ID = "&cp.uid=";
    private static final String QUERY_CP_USER_TYPE = "&cp.user_type=";
    private static final String QUERY_CP_COUNTRY = "&cp.country=";
    private static final String QUERY_CP_DEVICE_DATE = "&cp.device_date=";
    private static final String QUERY_CP_DEVICE_TIME = "&cp.device_time=";
    private static final String QUERY_CP_DEVICE_OS = "&cp.device_os=";
    private static final String QUERY_CP_APP_LANG = "&cp.app_lang=";
    private static final String QUERY_CP_DEVICE_LANG = "&cp.device_lang=";
    private static final String QUERY_CP_DEVICE_TYPE = "&cp.device_type=";
    private static final String QUERY_CP_DEVICE_MODEL = "&cp.device_model=";
    private static final String QUERY_CP_DEVICE_OS_VER = "&cp.device_os_ver=";
    private static final String QUERY_CP_CONTENT_TYPE = "&cp.content_type=";
    private static final String QUERY_CP_ADS_DURATION = "&cp.ads_duration=";
    private static final String QUERY_CP_SUBS_TYPE = "&cp.subs_type=";
    private static final String QUERY_CP_NOT_FREE = "&cp.not_free=";
    private static final String QUERY_CP_DEVICE_MANUF = "&cp.device_manuf=";
    private static final String QUERY_CP_DEVICE_CONNECT_TYPE = "&cp.device_connect_type=";

    private static final String TAG = "TargetParametersInterceptor";

    /**
     * Its getters are called each time a URL is intercepted, not at construction.
     */
    private TargetParametersProvider parametersProvider;

    public TargetParametersInterceptor(TargetParametersProvider parametersProvider) {
        this.parametersProvider = parametersProvider;
    }

    public TargetParametersProvider getParametersProvider() {
        return parametersProvider;
    }

    /**
     * A null URL is returned as null without the provider being called. For "u?x=1" with app id
     * "p", country "DE" and everything else null, the result is "u?x=1&cp.app_id=p&cp.country=DE".
     * An empty URL gives a string starting with "&cp.".
     */
    public String interceptUrl(String url) {
        String newUrl = url;
        if (url == null) {
            return newUrl;
        }
        Logger.advertisingDebug(TAG, "interceptUrl: before " + url);

        StringBuilder builder = new StringBuilder();

        builder = builder.append(url);
        if (parametersProvider.getAppId() != null) {
            builder = builder.append(QUERY_CP_APP_ID).append(parametersProvider.getAppId());
        }
        if (parametersProvider.getCountry() != null) {
            builder = builder.append(QUERY_CP_COUNTRY).append(parametersProvider.getCountry());
        }
        if (parametersProvider.getUserId() != null) {
            builder = builder.append(QUERY_CP_USER_ID).append(parametersProvider.getUserId());
        }
        if (parametersProvider.getAppLang() != null) {
            builder = builder.append(QUERY_CP_APP_LANG).append(parametersProvider.getAppLang());
        }
        // User type arrives already mapped by the provider; with the mobile provider it is "ais"
        // or "non-ais".
        if (parametersProvider.getUserType() != null) {
            builder = builder.append(QUERY_CP_USER_TYPE).append(parametersProvider.getUserType());
        }
        // The mobile provider always returns "Android" here, so it always gets this pair.
        if (parametersProvider.getDeviceOS() != null) {
            builder = builder.append(QUERY_CP_DEVICE_OS).append(parametersProvider.getDeviceOS());
        }
        if (parametersProvider.getDeviceTime() != null) {
            builder = builder.append(QUERY_CP_DEVICE_TIME).append(parametersProvider.getDeviceTime());
        }
        if (parametersProvider.getDeviceDate() != null) {
            builder = builder.append(QUERY_CP_DEVICE_DATE).append(parametersProvider.getDeviceDate());
        }
        if (parametersProvider.getDeviceLang() != null) {
            builder = builder.append(QUERY_CP_DEVICE_LANG).append(parametersProvider.getDeviceLang());
        }
        if (parametersProvider.getDeviceType() != null) {
            builder = builder.append(QUERY_CP_DEVICE_TYPE).append(parametersProvider.getDeviceType());
        }
        if (parametersProvider.getDeviceModel() != null) {
            builder = builder.append(QUERY_CP_DEVICE_MODEL).append(parametersProvider.getDeviceModel());
        }
        // A duration of 30 is appended as "&cp.ads_duration=30".
        if (parametersProvider.getAdsDuration() != null) {
            builder = builder.append(QUERY_CP_ADS_DURATION).append(parametersProvider.getAdsDuration());
        }
        if (parametersProvider.getContentType() != null) {
            builder = builder.append(QUERY_CP_CONTENT_TYPE).append(parametersProvider.getContentType());
        }
        if (parametersProvider.getDeviceOSVer() != null) {
            builder = builder.append(QUERY_CP_DEVICE_OS_VER).append(parametersProvider.getDeviceOSVer());
        }
        // With the mobile provider this is always present, as "free" or "subscribed".
        if (parametersProvider.getSubscriptionType() != null) {
            builder = builder.append(QUERY_CP_SUBS_TYPE).append(parametersProvider.getSubscriptionType());
        }
        // Gives "&cp.not_free=true" or "&cp.not_free=false".
        if (parametersProvider.getNotFree() != null) {
            builder = builder.append(QUERY_CP_NOT_FREE).append(parametersProvider.getNotFree().toString());
        }
        if (parametersProvider.getDeviceManufacturer() != null) {
            builder = builder.append(QUERY_CP_DEVICE_MANUF).append(parametersProvider.getDeviceManufacturer());
        }
        if (parametersProvider.getDeviceConnectType() != null) {
            builder = builder.append(QUERY_CP_DEVICE_CONNECT_TYPE).append(parametersProvider.getDeviceConnectType());
        }


        newUrl = builder.toString();
        Logger.advertisingDebug(TAG, "interceptUrl: after " + newUrl);
        return newUrl;
    }
}
