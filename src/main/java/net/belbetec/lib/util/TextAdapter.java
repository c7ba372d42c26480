/*
 * Walks a view tree depth-first and sets one typeface on every TextView it reaches; containers are
 * only recursed into.
 */
package net.belbetec.lib.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TextAdapter {

    private static final String TAG = TextAdapter.class.getSimpleName();

    // disable build of instances
    private TextAdapter() {
    }

    public static void setDefaultAndroidTypeface(View rootView) {
        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                setDefaultAndroidTypeface(((ViewGroup) rootView).getChildAt(i));
            }
        } else if (rootView instanceof TextView) {
            ((TextView) rootView).setTypeface(Typeface.create("Roboto-Regular.ttf", Typeface.NORMAL));
        }
    }
}
