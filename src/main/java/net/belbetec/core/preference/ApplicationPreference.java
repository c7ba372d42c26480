/*
 * Keeps the app-wide interface language in one private SharedPreferences file with a fixed name,
 * separate from any user's file. The getter returns null until a language is set, and clear()
 * writes English instead of removing the key. Both writes use apply(), which saves in the
 * background.
 */
package net.belbetec.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreference {

    public static final String PREF_UI_LANGUAGE = "PREF_UI_LANGUAGE";

    protected SharedPreferences preferences;

    public ApplicationPreference(Context context) {
        preferences = context.getSharedPreferences("net.belbetec.core.preference", Context.MODE_PRIVATE);
    }

    public String getUserInterfaceLanguage() {
        return preferences.getString(PREF_UI_LANGUAGE, null);
    }

    public void setUserInterfaceLanguage(@PreferredLanguage.LanguageType String language) {
        SharedPreferences.Editor editor = preferences.edit();
        // String.valueOf turns a null argument into the text "null", which the getter then
        // returns.
        editor.putString(PREF_UI_LANGUAGE, String.valueOf(language));
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_UI_LANGUAGE, PreferredLanguage.ENGLISH);
        editor.apply();
    }
}
