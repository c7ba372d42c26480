/*
 * Compares dot-separated version strings segment by segment, returning -1, 0 or 1.
 */
package net.belbetec.app.util;

import net.belbetec.logger.Logger;

public class VersionComparator {

    private static final String TAG = "VersionComparator";

    public static int versionCompare(String str1, String str2) {
        Logger.debug(TAG, "stringToArray -> current version: " + str1 + ", version from server: " + str2);
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // Skips the prefix of textually equal segments.
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            // Segments are compared as ints, so "1.2.10" beats "1.2.9". A non-numeric segment
            // throws NumberFormatException.
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // When one version is a prefix of the other, the longer one wins, so "1.2" vs "1.2.0"
            // gives -1.
            return Integer.signum(vals1.length - vals2.length);
        }
    }
}
