/*
 * Mutable holder for a base URL and a main-screen path; both stay null until set, and neither is
 * validated.
 */
package net.belbetec.core;

public class Play365Configuration {
    private String baseUrl;
    private String mainScreenPath;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getMainScreenPath() {
        return mainScreenPath;
    }

    public void setMainScreenPath(String mainScreenPath) {
        this.mainScreenPath = mainScreenPath;
    }
}
