/*
 * Stores the single autoplay on/off flag in a private SharedPreferences file, reachable through an
 * instance bound to one Context or through static helpers.
 */
package net.belbetec.autoplay.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoPlayPrefs {

    private final static String AUTO_PLAY_IS_ENABLED = "AUTO_PLAY_IS_ENABLED";
    private final static String PREF_AUTO_PLAY = "PREF_AUTO_PLAY";

    private SharedPreferences preferences;

    public AutoPlayPrefs(Context context) {
        preferences = context.getSharedPreferences(PREF_AUTO_PLAY, Context.MODE_PRIVATE);
    }

    public boolean isAutoPlayEnabled() {
        // Autoplay counts as enabled until some value has been stored.
        return preferences.getBoolean(AUTO_PLAY_IS_ENABLED, true);
    }

    /**
     * apply() writes to disk asynchronously.
     */
    public void setAutoPlayEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTO_PLAY_IS_ENABLED, enabled);
        editor.apply();
    }

    /**
     * Uses the same file and key as the instance methods, so both forms read and write the same
     * value.
     */
    public static boolean isAutoPlayEnabled(Context context) {
        return context.getSharedPreferences(PREF_AUTO_PLAY, Context.MODE_PRIVATE).getBoolean(AUTO_PLAY_IS_ENABLED, true);
    }

    /**
     * Performs the same write as the instance setter, through a fresh lookup of the file.
     */
    public static  void setAutoPlayEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_AUTO_PLAY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(AUTO_PLAY_IS_ENABLED, enabled);
        editor.apply();
    }
}
