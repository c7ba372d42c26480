/*
 * Holds integer error codes and the string names of error sources as plain constants; no typedef
 * annotation limits which ints or strings callers pass.
 */
package net.belbetec.analytics.constant;

public final class ErrorCode {

    /**
     * Negative, so it cannot equal any of the positive codes below.
     */
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_RENDER = 3;
    public static final int ERROR_SOURSE = 2;
    public static final int ERROR_LONG_BUFFERING = 5;
    public static final int ERROR_UNEXPECTED = 4;
    public static final int ERROR_RESTREAMING = 999;
    public static final int ERROR_CDN = 998;

    public static final String ERROR_SOURCE_RESTREAMING = "Restreaming";
    public static final String ERROR_SOURCE_CDN = "CDN";
    public static final String ERROR_SOURCE_PLAYER = "Player";
    public static final String ERROR_SOURCE_UNKNOWN = "Unknown";
}
