/*
 * Defines four short status codes, 0 to 3, for the outcome of a sync, plus strings used as keys
 * and as an intent identifier, all exposed as public static fields.
 */
package net.belbetec.core.data.sync3side;

public class SyncUtil {
    public static short SyncStatusUndefined = 0;
    public static short SyncStatusSuccess = 1;
    public static short SyncStatusFail = 2;
    /**
     * The server refused the session (HTTP 401); the client has to sign in again.
     */
    public static short SyncStatusUnauthorized = 3;
    /**
     * Keys and action name shared between sync senders and receivers; both sides must use the same
     * strings.
     */
    public static String SyncStatus = "sync.status";
    public static String SyncForce = "sync.force";
    public static String SyncIntent = "net.belbetec.core.sync.BaseSyncService";
}
