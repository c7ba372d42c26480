/*
 * Writes log messages to Android's Log at a chosen level, but only while SdkConfig.debugEnabled is
 * set. Every public logX overload funnels into logWithLevel, and the one-argument forms use a
 * fixed tag. The debug overloads print to standard output instead, and they print only when
 * debugEnabled is false. isBypassSsl passes SdkConfig.bypassSsl through.
 */
package th.co.zaltefen.mimo.sdk.admin;

import android.util.Log;

import unnamed.SdkConfig;

public final class Debugger {

	/**
	 * Supplies the fixed tag "AIS SDK" so callers without a tag still go through the same level
	 * switch.
	 */
	private static void logWithLevel(String msg, char level) {
		logWithLevel("AIS SDK", msg, level);
	}

	private static void logWithLevel(String tag, String msg, char level) {
        if (SdkConfig.debugEnabled) {
            // 'd', 'i', 'v' and 'e' map to the matching Log call, and any other char, such as 'w',
            // falls back to Log.i.
            switch (level) {
                case 'd':
                    Log.d(tag, msg);
                    break;
                case 'i':
                    Log.i(tag, msg);
                    break;
                case 'v':
                    Log.v(tag, msg);
                    break;
                case 'e':
                    Log.e(tag, msg);
                    break;
                default:
                    Log.i(tag, msg);
                    break;
            }
        }
	}

	public static void debug(int debugMsg) {
		if(!SdkConfig.debugEnabled)
            System.out.println(debugMsg);
	}

	public static void debug(String debugMsg) {
		if(!SdkConfig.debugEnabled)
            System.out.println(debugMsg);
	}

	public static void debug(boolean debugMsg) {
		if(!SdkConfig.debugEnabled)
            System.out.println(debugMsg);
	}
	
	public static boolean isBypassSsl() {
		return SdkConfig.bypassSsl;
	}

	/**
	 * Returns false whatever the configuration holds.
	 */
	public static boolean isMigrateDS4() {
		return false;
	}

	/**
	 * log is an alias for logD, so untagged plain logging goes out at debug level.
	 */
	public static void log(String msg) {
		logD(msg);
	}

	public static void log(String tag, String msg) {
		logD(tag, msg);
	}

	public static void logD(String msg) {
		logWithLevel(msg, 'd');
	}

	public static void logD(String tag, String msg) {
		logWithLevel(tag, msg, 'd');
	}

	public static void logE(String msg) {
		logWithLevel(msg, 'e');
	}

	public static void logE(String tag, String msg) {
		logWithLevel(tag, msg, 'e');
	}

	public static void logI(String msg) {
		logWithLevel(msg,'i');
	}

	public static void logI(String tag, String msg) {
		logWithLevel(tag, msg,'i');
	}

	public static void logV(String msg) {
		logWithLevel(msg, 'v');
	}

	public static void logV(String tag, String msg) {
		logWithLevel(tag, msg, 'v');
	}
}
