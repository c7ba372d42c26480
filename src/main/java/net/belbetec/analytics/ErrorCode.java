/*
 * Analytics error codes and error source names. ERROR_UNKNOWN is -1, the same value prepareTags
 * treats as "no error code" and leaves out.
 */
package net.belbetec.analytics;

public final class ErrorCode {
    public static final int ERROR_RESTREAMING = 999;
    public static final int ERROR_CDN = 998;
    public static final int ERROR_UNKNOWN = -1;
    public static final String ERROR_SOURCE_CDN = "CDN";
    public static final String ERROR_SOURCE_PLAYER = "Player";
    public static final String ERROR_SOURCE_RESTREAMING = "Restreaming";
    public static final String ERROR_SOURCE_UNKNOWN = "Unknown";
}
