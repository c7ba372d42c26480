/*
 * Compares and checks dotted version strings by splitting them on ".".
 */
package net.belbetec.core.util;

import net.belbetec.logger.Logger;

public class VersionComparator {

    private static final String TAG =
            "VersionComparator";

    /**
     * Skips the leading parts that are textually equal, then compares the first differing part as
     * an integer and returns -1, 0 or 1. If one version runs out first, the longer one counts as
     * greater. For example, "1.10.2" against "1.9" stops at index 1 where 10 > 9, giving 1. "1.2"
     * against "1.2.0" gives -1 by length. A non-numeric part at the differing index throws
     * NumberFormatException, and a null argument throws on split.
     */
    public static int versionCompare(String currentVersionString, String versionFromServerString) {

        Logger.debug(TAG, "stringToArray -> current version: " + currentVersionString
                + ", version from server: " + versionFromServerString);

        String[] currenVersionStringArray = currentVersionString.split("\\.");
        String[] versionOfServerStringArray = versionFromServerString.split("\\.");

        int i = 0;
        while (i < currenVersionStringArray.length && i < versionOfServerStringArray.length
                && currenVersionStringArray[i].equals(versionOfServerStringArray[i])) {
            i++;
        }

        if (i < currenVersionStringArray.length && i < versionOfServerStringArray.length) {
            int diff = Integer.valueOf(currenVersionStringArray[i]).compareTo(Integer.valueOf(versionOfServerStringArray[i]));
            return Integer.signum(diff);
        }

        return Integer.signum(currenVersionStringArray.length - versionOfServerStringArray.length);
    }

    /**
     * Returns true for any difference in part count or part text, whatever the direction, so "2.0"
     * to "1.9" counts as updated. A null on either side gives false.
     */
    public static boolean isVersionUpdated(String oldVersion, String newVersion) {

        Logger.debug(TAG, "isVersionUpdated() called with: oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");

        if (oldVersion == null || newVersion == null || oldVersion.equals(newVersion)) {
            return false;
        }

        String[] oldVersionParts = oldVersion.split("\\.");
        String[] newVersionParts = newVersion.split("\\.");

        if (oldVersionParts.length != newVersionParts.length) {
            return true;
        }

        for (int i = 0; i < oldVersionParts.length; ++i) {
            if (!oldVersionParts[i].equals(newVersionParts[i])) {
                return true;
            }
        }

        // Reached only when the strings differ but split to the same parts. This happens because
        // split drops trailing empty strings, so "1.2." against "1.2" returns false.
        return false;
    }
}
