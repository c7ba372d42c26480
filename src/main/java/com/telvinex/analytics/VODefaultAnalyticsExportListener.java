/*
 * Default export listener installed when export is enabled; it only logs each exported packet
 * string.
 */
package com.telvinex.analytics;

import logging.DebugLog;

public class VODefaultAnalyticsExportListener implements AnalyticsExport.ExportListener {

    @Override
    public void onVOAnalyticsEvent(String voAnalyticsEvent) {
        DebugLog.info("Analytics Export", "Get packet: " + voAnalyticsEvent);
    }
}
