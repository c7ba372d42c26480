/*
 * Callback contract for reporting ad lifecycle steps, each keyed by an ad id string: request, show
 * with VAST timing values, click, skip and ignore. It also lets the ad type be set.
 */
package net.belbetec.advertising.analytics.buh;

public interface AnalyticsCallback {
    void adRequest(String adId, String docType, String packageName, String provider);
    void adShow(String adId, Long vastGetTime, Long vastResponseTime, Long vastTotalTime, String docType, String packageName, String provider);
    void adClicked(String adId, Double adDuration, String adUrl);
    void adSkip(String adId);
    void adIgnored(String adId);
    void setAdType(String adType);
}
