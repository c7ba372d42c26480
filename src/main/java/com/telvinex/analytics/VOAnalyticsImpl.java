/*
 * Front for the player's analytics. It owns one collector, one server sender and one export sink,
 * and forwards each report call and the player reference to the collector. The server and export
 * parts are attached to the collector only when the caller enables them and the license checker
 * grants the matching analytics feature. Otherwise they are detached again.
 */
package com.telvinex.analytics;

import android.content.Context;
import android.net.Uri;

import com.telvinex.android.exoplayer2.VOExoPlayer;
import com.telvinex.android.exoplayer2.VOLicenseChecker;

import reporting.AnalyticsReporter;
import logging.DebugLog;

public class VOAnalyticsImpl implements AnalyticsReporter {
    private AnalyticsCollector voAnalyticsCollector;
    private AnalyticsServer voAnalyticsServer;
    private AnalyticsExport voAnalyticsExport;

    /**
     * The three parts are created once here; the enable methods only attach or detach these same
     * instances.
     */
    public VOAnalyticsImpl(Context context){
        voAnalyticsCollector = new AnalyticsCollector(context);
        voAnalyticsServer = new AnalyticsServer();
        voAnalyticsExport = new AnalyticsExport();
    }

    public void addAnalyticsInfo(String key, String value) {
        voAnalyticsCollector.addAnalyticsInfo(key, value);
    }

    public void addCollectorDelegate(VOAnalyticsDelegate delegate) {
        voAnalyticsCollector.addDelegate(delegate);
    }

    public String getAppSessionId() {
        return voAnalyticsCollector.getAppSessionId();
    }

    public void removeCollectorDelegate(VOAnalyticsDelegate delegate) {
        voAnalyticsCollector.removeDelegate(delegate);
    }

    public void reportAppVersion(String s) {
        voAnalyticsCollector.reportAppVersion(s);
    }

    public void reportCUID(String s) {
        voAnalyticsCollector.reportCUID(s);
    }

    public void reportDRMType(String drmType) {
        voAnalyticsCollector.reportDRMType(drmType);
    }

    @Override
    public void reportDeviceModel(String s) {
        voAnalyticsCollector.reportDeviceModel(s);
    }

    public void reportLA_URL(String s) {
        voAnalyticsCollector.reportLaUrl(s);
    }

    @Override
    public void reportOS(String osName) {
        voAnalyticsCollector.reportOs(osName);
    }

    @Override
    public void reportOSVersion(String s) {
        voAnalyticsCollector.reportOsVersion(s);
    }

    @Override
    public void reportPlayerVersion(String s) {
        voAnalyticsCollector.reportPlayerVersion(s);
    }

    public void reportVideoUrl(Uri uri) {
        voAnalyticsCollector.reportVideoUrl(uri);
    }

    /**
     * Passing true still leaves export off when the analytics_export license check fails. When
     * enabled, the export object is registered as a collector delegate and the default listener
     * logs each exported packet. When disabled, the delegate is removed and the listener is
     * cleared.
     */
    public void setEnableExport(boolean isEnabled) {
        boolean isLicenseHolder = isEnabled && VOLicenseChecker.getInstance().getAnalyticsExport();
        DebugLog.info("Analytics Export","setEnableExport: " + isEnabled + ",  isLicenseHolder: " + isLicenseHolder);
        if (isLicenseHolder) {
            addCollectorDelegate(voAnalyticsExport);
            voAnalyticsExport.setListener(new VODefaultAnalyticsExportListener());
        } else {
            removeCollectorDelegate(voAnalyticsExport);
            voAnalyticsExport.setListener(null);
        }
    }

    /**
     * Uses the same license gating as export, but checks analytics_server; the server object is
     * added to or removed from the collector instead of being registered as a delegate.
     */
    public void setEnableServer(boolean isEnabled) {
        boolean isLicenseHolder = isEnabled && VOLicenseChecker.getInstance().getAnalyticsServer();
        DebugLog.info("Analytics Server","setEnableServer: " + isEnabled + ",  isLicenseHolder: " + isLicenseHolder);
        if (isLicenseHolder) {
            voAnalyticsCollector.addServer(voAnalyticsServer);
        } else {
            voAnalyticsCollector.removeServer(voAnalyticsServer);
        }
    }

    @Override
    public void setPlayer(VOExoPlayer voExoPlayer) {
        voAnalyticsCollector.setPlayer(voExoPlayer);
    }
}
