/*
 * Static logging facade: the category methods prefix each message with its tag and forward it,
 * under a fixed log id, to one swappable LoggerBehaviour. Output is discarded until another
 * behaviour is installed.
 */
package net.belbetec.logger;

/**
 * The base logger class.
 */

public class Logger {

    private static LoggerBehaviour loggerBehaviour;

    static {
        // Until a caller installs another behaviour, every message goes to EmptyLogger and is
        // dropped.
        setLoggerBehaviour(new EmptyLogger());

        setLogLevel(LogLevel.navigation);
    }

    private static LogLevel logLevel;

    public static final boolean AUTO_PLAY_ON = true;
    public static final boolean ANALYTICS_ON = true;
    public static final boolean ADVERTISING_ON = true;

    /**
     * A null argument is ignored, so the previously installed behaviour stays in place and log
     * never calls through a null reference.
     */
    public static void setLoggerBehaviour(LoggerBehaviour loggerBehaviour) {
        if (loggerBehaviour == null) {
            return;
        }
        Logger.loggerBehaviour = loggerBehaviour;
    }

    public static void setLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            return;
        }
        Logger.logLevel = logLevel;
    }

    /**
     * The category flags are compile-time true constants, so these helpers always forward to
     * debug.
     */
    public static void analyticsDebug(String tag, String msg) {
        if (ANALYTICS_ON) {
            debug(tag, msg);
        }
    }

    public static void autoPlayDebug(String tag, String msg) {
        if (AUTO_PLAY_ON) {
            debug(tag, msg);
        }
    }

    public static void advertisingDebug(String tag, String msg) {
        if (ADVERTISING_ON) {
            debug(tag, msg);
        }
    }

    public static void navigation(String tag, String msg) {
        log(LogLevel.navigation, "Navigation", tag + " " + msg);
    }

    /**
     * Joins tag and message with one space, e.g. tag "Home" and msg "opened" become "Home opened",
     * logged under id "Debug".
     */
    public static void debug(String tag, String msg) {
        log(LogLevel.debug, "Debug", tag + " " + msg);
    }

    public static void verbose(String tag, String msg) {
        log(LogLevel.verbose, "Verbose", tag + " " + msg);
    }

    private static void log(LogLevel logLevel, String logId, String msg) {
        loggerBehaviour.log(logId, msg);
    }
}
