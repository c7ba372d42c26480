/*
 * Stores the interface language in the private PREF_UI_AD preferences file and falls back to the
 * current locale's language while none is saved. The setter commits synchronously, so a read right
 * after it sees the new value.
 */
package net.belbetec.advertising.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    public static final String PREF_UI_AD = "PREF_UI_AD";
    public static final String PREF_UI_LANGUAGE = "PREF_UI_LANGUAGE";

    protected SharedPreferences preferences;

    private Context context;

    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences(PREF_UI_AD, Context.MODE_PRIVATE);
        this.context = context;
    }

    public String getUserInterfaceLanguage() {
        // The default is recomputed on every call, so it follows locale changes until a value is
        // saved.
        return preferences.getString(PREF_UI_LANGUAGE, context.getResources().getConfiguration().locale.getLanguage());
    }

    public void setUserInterfaceLanguage(String lang) {
        SharedPreferences.Editor editor = preferences.edit();
        // String.valueOf stores a null argument as the text "null".
        editor.putString(PREF_UI_LANGUAGE, String.valueOf(lang));
        editor.commit();
    }

}
