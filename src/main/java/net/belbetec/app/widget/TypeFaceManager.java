/*
 * Hands out the default index 5 and turns any index into a Typeface with a single comparison
 * against BOLD_TYPEFACE, so unknown or negative indexes fall back to the regular face.
 */
package net.belbetec.app.widget;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the app's text views by index. The app ships no font files, so the indexes map to
 * the platform fonts: 6 is the bold face, every other index the regular face.
 */
public class TypeFaceManager {

    static final int DEFAULT_TYPEFACE = 5;
    static final int BOLD_TYPEFACE = 6;

    public static int getDefaultTypeface() {
        return DEFAULT_TYPEFACE;
    }

    public static Typeface obtainTypeface(Context context, int typeface) {
        return typeface == BOLD_TYPEFACE ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }
}
