package com.elveto.cmsdkCore.util;

import android.util.Log;

/**
 * The SDK's log: goes to the app's logger (net.belbetec.logger.Logger, at debug level); while a
 * server command has switched SDK logging on, every line also goes to Logcat.
 */
public class Logger {

    /**
     * volatile: switched by the server command on one thread, read on every logging thread.
     */
    private static volatile boolean serverCommandLogging = false;

    public static void log(String tag, String message) {
        net.belbetec.logger.Logger.debug(tag, message);
        // String.valueOf, as Logcat rejects a null message.
        if (serverCommandLogging) Log.i(tag, String.valueOf(message));
    }

    public static void log(String message) {
        log("CMSDK", message);
    }

    public static void log(String tag, String message, Throwable throwable) {
        // The stack trace is appended to the message, so one line carries both.
        log(tag, message + ": " + Log.getStackTraceString(throwable));
    }

    /** Switched on by the server's logging command. */
    public static void activateSClogging() {
        serverCommandLogging = true;
    }

    public static void deactivateSClogging() {
        serverCommandLogging = false;
    }
}
