/*
 * Process-wide holder that lets separate code share one AdPreloadingService. The eagerly created
 * singleton stores the last service set, and getAdPreloadingService returns null until the setter
 * is called. No synchronization is applied to the field.
 */
package net.belbetec.advertising.core;

public class AdFillerPreloadingServiceHolder {
    private static final AdFillerPreloadingServiceHolder instance = new AdFillerPreloadingServiceHolder();
    private AdPreloadingService adPreloadingService;

    private AdFillerPreloadingServiceHolder() {
    }

    public static AdFillerPreloadingServiceHolder getInstance() {
        return instance;
    }

    public AdPreloadingService getAdPreloadingService() {
        return adPreloadingService;
    }

    public void setAdPreloadingService(AdPreloadingService adPreloadingService) {
        this.adPreloadingService = adPreloadingService;
    }
}
