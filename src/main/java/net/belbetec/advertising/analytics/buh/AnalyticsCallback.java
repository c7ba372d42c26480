package net.belbetec.advertising.analytics.buh;

/**
 * Callbacks for reporting ad requests, shows, clicks, skips and ignores.
 */
public interface AnalyticsCallback {
    void adRequest(String adId, String adType, String requestUrl, String provider);
    void adShow(String adId, Long showTime, Long loadTime, Long duration, String showUrl, String adType, String provider);
    void adClicked(String adId, Double price, String clickUrl);
    void adSkip(String adId);
    void adIgnored(String adId);
    void setAdType(String adType);
}
