/*
 * Mutable holder for the inputs of AndromedaHelper.loadContactNumber: the token sent in the URL
 * query, the internet number sent in the body, and the URL to post to. Nothing is validated, so
 * unset fields stay null.
 */
package net.belbetec.app.gui.auth.andromeda;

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
