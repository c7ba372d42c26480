/*
 * Mutable holder for three parts of the backend configuration: analytics, advertising and version
 * information. Each field stays null until its setter is called, and each getter returns the
 * stored reference as is. Readers must therefore handle a part that has not been set yet.
 */
package net.belbetec.core;

import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.analytics.AnalyticsBuh;
import net.belbetec.api.response.configuration.VersionInfo;

public class BackendConfiguration {

    private AnalyticsBuh analyticsBuh;
    private AdvertisingConfig advertisingConfig;
    private VersionInfo versionInfo;

    public AnalyticsBuh getAnalyticsBuh() {
        return analyticsBuh;
    }

    public void setAnalyticsBuh(AnalyticsBuh analyticsBuh) {
        this.analyticsBuh = analyticsBuh;
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    public void setAdvertisingConfig(AdvertisingConfig advertisingConfig) {
        this.advertisingConfig = advertisingConfig;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
