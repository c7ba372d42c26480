/*
 * Compares two dot-separated version strings one numeric segment at a time and returns -1, 0 or 1.
 */
package net.belbetec.lib.util;

import net.belbetec.logger.Logger;

public class VersionComparator {

    private static final String TAG = "VersionComparator";

    /**
     * It skips segments that match as strings and compares the first differing pair as integers,
     * so "1.2.3" against "1.10" gives -1. When one string is a prefix of the other, the longer one
     * ranks higher: "1.2" against "1.2.0" gives -1. A non-numeric segment at the deciding position
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static int versionCompare(String currentVersion, String versionFromServer){
        Logger.debug(TAG, "stringToArray -> current version: " + currentVersion + ", version from server: " + versionFromServer);
        int result = 0;
        String delimiter = "\\.";
        String currentParts[] = currentVersion.split(delimiter);
        String versionParts[] = versionFromServer.split(delimiter);
        int i = 0;
        while (i < currentParts.length && i < versionParts.length && currentParts[i].equals(versionParts[i])){
            i++;
        }
        if (i < currentParts.length && i < versionParts.length) {
            result = Integer.valueOf(currentParts[i]).compareTo(Integer.valueOf(versionParts[i]));
            return Integer.signum(result);
        } else {
            return Integer.signum(currentParts.length - versionParts.length);
        }
    }
}
