/*
 * Keeps a per-key "not yet done" flag in the default SharedPreferences. shouldBePerformed stays
 * true until setPerformed stores false, and the flag survives restarts and is shared by every
 * instance built with the same key.
 */
package net.belbetec.lib.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import net.belbetec.core.PlayApplication;

public class OneTimeAction {

    private String key;
    private SharedPreferences sharedPreferences;

    public OneTimeAction(final String key) {
        this.key = key;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PlayApplication.getApplication());
    }

    public boolean shouldBePerformed() {
        return sharedPreferences.getBoolean(key, true);
    }

    public void setPerformed() {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean(key, false).apply();
    }
}
