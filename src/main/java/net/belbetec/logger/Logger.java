package net.belbetec.logger;

/**
 * The base logger class.
 */

public class Logger {

    /**
     * Static init below runs after this field, so the default behaviour is never null when log is
     * called.
     */
    private static LoggerBehaviour loggerBehaviour;

    static {
        setLoggerBehaviour(new EmptyLogger());

        setLogLevel(LogLevel.navigation);
    }

    private static LogLevel logLevel;

    public static final boolean AUTO_PLAY_ON = true;
    public static final boolean ANALYTICS_ON = true;
    public static final boolean ADVERTISING_ON = true;

    /**
     * Null is ignored, so the previous behaviour stays in place and log never hits a null sink.
     */
    public static void setLoggerBehaviour(LoggerBehaviour loggerBehaviour) {
        if (loggerBehaviour == null) {
            return;
        }
        Logger.loggerBehaviour = loggerBehaviour;
    }

    /**
     * Null is ignored; the stored level is currently not used to filter messages.
     */
    public static void setLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            return;
        }
        Logger.logLevel = logLevel;
    }

    /**
     * These flags are compile-time constants, so switching one off removes the call entirely.
     */
    public static void analyticsDebug(String poll, String msg) {
        if (ANALYTICS_ON) {
            debug(poll, msg);
        }
    }

    public static void autoPlayDebug(String poll, String msg) {
        if (AUTO_PLAY_ON) {
            debug(poll, msg);
        }
    }

    public static void advertisingDebug(String poll, String msg) {
        if (ADVERTISING_ON) {
            debug(poll, msg);
        }
    }

    public static void navigation(String poll, String msg) {
        log(LogLevel.navigation, "Navigation", poll + " " + msg);
    }

    public static void debug(String poll, String msg) {
        log(LogLevel.debug, "Debug", poll + " " + msg);
    }

    public static void verbose(String poll, String msg) {
        log(LogLevel.verbose, "Verbose", poll + " " + msg);
    }

    /**
     * The level argument does not filter; every message reaches the current behaviour.
     */
    private static void log(LogLevel logLevel, String logId, String msg) {
        loggerBehaviour.log(logId, msg);
    }
}
