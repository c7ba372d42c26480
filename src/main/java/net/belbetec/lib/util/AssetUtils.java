/*
 * Reads a whole asset file as UTF-8 text and returns its lines joined together with the line
 * breaks dropped.
 */
package net.belbetec.lib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.belbetec.logger.Logger;

public class AssetUtils {

    private static final String TAG = "AssetUtils";

    public static String readFromAssets(final Context context, final String fileName) {
        Logger.debug(TAG, "readFromAssets -> file name: " + fileName);
        final StringBuilder sb = new StringBuilder();
        try {
            final InputStream is = context.getAssets().open(fileName);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            while ((str = reader.readLine()) != null) {
                // readLine strips line terminators, so an asset holding "a" and "b" on two lines
                // comes back as "ab".
                sb.append(str);
            }
            reader.close();
        } catch(Exception e) {
            // Any failure, such as a missing asset, is printed, and whatever text was read before
            // it is returned, which may be "".
            e.printStackTrace();
        }
        return sb.toString();
    }
}
