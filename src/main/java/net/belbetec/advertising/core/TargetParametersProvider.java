/*
 * Source of targeting values that TargetParametersInterceptor appends to ad URLs; a null return
 * leaves that parameter out. Callers can set content type and ads duration before a request.
 */
package net.belbetec.advertising.core;

public interface TargetParametersProvider {

    String getAppId();

    String getUserId();

    String getCountry();

    String getAppLang();

    String getUserType();

    String getDeviceOS();

    String getDeviceTime();

    String getDeviceDate();

    String getDeviceLang();

    String getDeviceType();

    String getDeviceModel();

    String getContentType();

    void setContentType(String type);

    Long getAdsDuration();

    void setAdsDuration(long duration);

    String getDeviceOSVer();

    String getSubscriptionType();

    String getDeviceConnectType();

    String getDeviceManufacturer();

    Boolean getNotFree();

}
