/*
 * Extends the mobile request data with an access token and an id type, which
 * FungusMobileRequestHeadersProvider reads into request headers. The remaining fields and device
 * data come from MobileRequestDataProvider.
 */
package net.belbetec.lib.provider;

public class FungusMobileRequestDataProvider extends MobileRequestDataProvider {

    private String accessToken;
    private String idType;

    /**
     * Placeholder whose listed getters all return null, including the token and id type, so
     * headers built from it carry null values. Its construction still runs the superclass
     * constructor, which reads the app package name and requests a Firebase token.
     * getFirebaseToken and getAppVersion are not overridden, so they keep their normal results.
     */
    public static FungusMobileRequestDataProvider EMPTY =
            new FungusMobileRequestDataProvider(null, null, null, null, null) {
                @Override
                public String getUdId() {
                    return null;
                }

                @Override
                public String getDeviceInfo() {
                    return null;
                }

                @Override
                public String getUserAgent() {
                    return null;
                }

                @Override
                public String getDeviceScreenSize() {
                    return null;
                }

                @Override
                public String getNetworkType() {
                    return null;
                }

                @Override
                public String getPrivateId() {
                    return null;
                }

                @Override
                public String getApiVersion() {
                    return null;
                }

                @Override
                public String getSessionId() {
                    return null;
                }

                @Override
                public String getAccessToken() {
                    return null;
                }

                @Override
                public String getIdType() {
                    return null;
                }

                @Override
                public String getContentPreferredLanguage() {
                    return null;
                }
            };

    /**
     * privateId, sessionId and dat go to the superclass unchanged; only the token and id type are
     * kept here.
     */
    public FungusMobileRequestDataProvider(
            String privateId, String sessionId, String accessToken, String idType, String dat) {
        super(privateId, sessionId, dat);
        this.accessToken = accessToken;
        this.idType = idType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdType() {
        return idType;
    }

}
