/*
 * Reads a whole text asset as UTF-8 into one string and joins the lines with no separator, because
 * readLine drops line endings; for example, an asset holding "a\nb" yields "ab".
 */
package net.belbetec.app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.belbetec.logger.Logger;

public class AssetUtils {

    private static final String TAG = "AssetUtils";

    public static String readFromAssets(Context context, String filename) {
        Logger.debug(TAG, "readFromAssets -> file name: " + filename);

        StringBuilder returnString = new StringBuilder();
        InputStream fIn;
        InputStreamReader isr;
        BufferedReader input;
        try {
            fIn = context.getAssets().open(filename);

            isr = new InputStreamReader(fIn, "UTF-8");
            input = new BufferedReader(isr);
            String line;
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }

            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnString.toString();
    }
}
