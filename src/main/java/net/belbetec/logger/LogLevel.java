package net.belbetec.logger;

/**
 * The levels a log message is written at.
 */
public enum LogLevel {
    navigation,
    debug,
    verbose
}
