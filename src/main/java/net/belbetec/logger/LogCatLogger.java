/*
 * Writes each message to Android logcat at debug level, with the log id as tag.
 */
package net.belbetec.logger;

import android.util.Log;

public class LogCatLogger implements LoggerBehaviour {

    @Override
    public void log(String logId, String msg) {
        Log.d(logId, msg);
    }
}
