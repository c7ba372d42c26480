/*
 * Mutable holder for the three inputs of AndromedaHelper.loadContactNumber: the access token sent
 * URL-encoded in the query, the internet number sent as the body's msisdn, and the endpoint URL.
 * Fields start null and are not checked.
 */
package net.belbetec.lib.mobile.fungus.login.andromeda;

public class AndromedaRequestParam {

    private String accessToken;
    private String internetNumber;
    private String andromedaApiUrl;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getInternetNumber() {
        return internetNumber;
    }

    public void setInternetNumber(String internetNumber) {
        this.internetNumber = internetNumber;
    }

    public String getAndromedaApiUrl() {
        return andromedaApiUrl;
    }

    public void setAndromedaApiUrl(String andromedaApiUrl) {
        this.andromedaApiUrl = andromedaApiUrl;
    }
}
