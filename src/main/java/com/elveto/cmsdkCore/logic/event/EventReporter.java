package com.elveto.cmsdkCore.logic.event;

import android.content.Context;

import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.events.CMSDKInternalEventUtils;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.util.Logger;

import java.util.HashMap;

/**
 * The SDK's own app and notification events (start, stop, upgrade, startup sequence, first login,
 * notification received/clicked), built and queued through the EventManager.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    /** Reports the app start; returns its time (ms) for onAppStop. */
    public static long onAppStart() {
        report(CMSDKInternalEventUtils.createCMSDKInternalAppEvent(AppEvent.CMSDKInternalEventTypes.start));
        // Taken after the start event is queued, so onAppStop's duration counts from this moment.
        return System.currentTimeMillis();
    }

    /** Reports the app stop with the time since start and the time the GUI was in use (s). */
    public static void onAppStop(long startTimestamp, long guiDurationSeconds) {
        HashMap<String, String> extra = new HashMap<>();
        // A start of 0 or less means no start was recorded, so DURATION is left out rather than
        // counted from the epoch.
        if (startTimestamp > 0) {
            // Whole seconds, rounded down: a start 90500 ms ago gives "90".
            extra.put(AppEvent.EventExtra.DURATION, String.valueOf((System.currentTimeMillis() - startTimestamp) / 1000L));
        }
        extra.put(AppEvent.EventExtra.GUI_DURATION, String.valueOf(guiDurationSeconds));
        report(CMSDKInternalEventUtils.createCMSDKInternalAppEvent(AppEvent.CMSDKInternalEventTypes.stop, extra));
    }

    public static void onAppUpgrade(String previousVersion, String currentVersion) {
        HashMap<String, String> extra = new HashMap<>();
        // Only the previous version goes into the event; the current one is only logged.
        extra.put(AppEvent.EventExtra.PREV_APP_VER, previousVersion);
        Logger.log(TAG, "onAppUpgrade " + previousVersion + " -> " + currentVersion);
        report(CMSDKInternalEventUtils.createCMSDKInternalAppEvent(AppEvent.CMSDKInternalEventTypes.upgrade, extra));
    }

    public static void onAppStartupSequence() {
        report(CMSDKInternalEventUtils.createCMSDKInternalAppEvent(AppEvent.CMSDKInternalEventTypes._startup_seq));
    }

    /** The first login of this install. */
    public static void onAppFirstLogin() {
        // Built directly as a public install event, not through the internal event utilities.
        report(new AppEvent(AppEvent.EventTypes.install.name(), null));
    }

    public static void onNotificationReceived(Context context, String notificationId) {
        report(CMSDKInternalEventUtils.createCMSDKInternalNotificationMediaEvent(notificationId,
                MediaEvent.CMSDKInternalEventTypes.notification_rcpt));
    }

    public static void onNotificationClicked(String notificationId) {
        report(CMSDKInternalEventUtils.createCMSDKInternalNotificationMediaEvent(notificationId,
                MediaEvent.CMSDKInternalEventTypes.notification_click));
    }

    /** A click on one of the notification's buttons (its index). */
    public static void onNotificationClicked(String notificationId, String buttonIndex) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("button", buttonIndex);
        report(CMSDKInternalEventUtils.createCMSDKInternalNotificationMediaEvent(notificationId,
                MediaEvent.CMSDKInternalEventTypes.notification_click, extra));
    }

    private static void report(com.elveto.cmsdkCore.events.Event event) {
        // A false return means the event was not queued; it is only logged, never retried.
        if (!EventManager.getInstance().reportEvent(event)) {
            Logger.log(TAG, "event not queued: " + event);
        }
    }
}
