/*
 * Shows the preference screen inflated from XML, removes the reminder and subtitle entries, and
 * restyles six of the remaining entries with a custom typeface, text size and accent color. While
 * the fragment is resumed it listens for shared-preference changes and reacts by key. A UI
 * language change reapplies the language and restarts the main activity in a fresh task. An audio
 * language change updates the preferred audio language and copies the chosen entry's label into
 * user data, and the push and auto-play toggles go to analytics and the auto-play manager. The
 * listener is added in onResume and removed in onPause, so changes made while paused are not
 * handled here.
 */
package net.belbetec.app.gui.settings.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.autoplay.AutoPlayManager;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.common.TypeFaceManager;
import net.belbetec.app.gui.common.UIUtils;
import net.belbetec.app.gui.main.MainActivity;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.provider.UserDataProviderImpl;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class PreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "PreferencesFragment";

    public static PreferencesFragment newInstance() {
        Logger.debug(TAG, "instance created");
        return new PreferencesFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Logger.debug(TAG, "onCreatePreferences -> add preferences resources");
        addPreferencesFromResource(R.xml.prefs);
        // Removing an entry only hides it from the screen; a value already stored under its key
        // stays, and the wrapper's getters still read it.
        getPreferenceScreen().removePreference(findPreference(PreferencesWrapper.PREF_REMINDER_TIME_KEY));
        getPreferenceScreen().removePreference(findPreference(PreferencesWrapper.PREF_SUBTITLE_LANGUAGE_KEY));
        // The helper dereferences the preference it is given, so each of these keys must exist in
        // the XML or findPreference yields null and styling throws.
        convertPreferenceToUseCustomFont(findPreference(PreferencesWrapper.PREF_SEEK_INTERVAL_KEY));
        convertPreferenceToUseCustomFont(findPreference(PreferencesWrapper.PREF_UI_LANGUAGE_KEY));
        convertPreferenceToUseCustomFont(findPreference(PreferencesWrapper.PREF_AUDIO_LANGUAGE_KEY));
        convertPreferenceToUseCustomFont(findPreference(PreferencesWrapper.PREF_PUSH_NOTIFICATIONS_KEY));
        convertPreferenceToUseCustomFont(findPreference(PreferencesWrapper.PREF_PLAYER_UI_TIMEOUT_KEY));
        convertPreferenceToUseCustomFont(findPreference(PreferencesWrapper.PREF_AUTO_PLAY_KEY));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        view.setBackgroundColor(UiConfig.getBackgroundCardColor());
        Logger.navigation(TAG, "onViewCreated -> set up divider");
        // The preference list is a RecyclerView, so a vertical divider decoration draws a line
        // between rows.
        RecyclerView recyclerView = getListView();
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // Registration here is paired with removal in onPause, so the listener is active only
        // while the screen is in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.debug(TAG, "onSharedPreferenceChanged");
        if (PreferencesWrapper.PREF_UI_LANGUAGE_KEY.equals(key)) {
            Logger.debug(TAG, "onSharedPreferenceChanged -> PREF_UI_LANGUAGE_KEY. Update language and restart application");
            LanguageHelper.updateLanguage(getActivity());
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK finishes every activity in the current task and starts
            // MainActivity as its new root, so every screen is rebuilt under the new language.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().overridePendingTransition(0, 0);
            getActivity().startActivity(intent);
        }
        if (PreferencesWrapper.PREF_AUDIO_LANGUAGE_KEY.equals(key)) {
            Logger.debug(TAG, "onSharedPreferenceChanged -> PREF_AUDIO_LANGUAGE_KEY. Change preferred audio language");
            LanguageHelper.updatePreferredAudioLanguage(getActivity());
            Preference preference = findPreference(key);
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // The stored value string is mapped to its position in the entry values, and the
                // same position in entries gives the user-visible label; for example a stored "2"
                // with entry values {"1", "2"} gives index 1 and the label entries[1]. The
                // fallback "2" is LANG_THA and is only used if the key was removed.
                int prefIndex = listPreference.findIndexOfValue(sharedPreferences.getString(key, String.valueOf(PreferencesWrapper.LANG_THA)));
                String selerctedAudio = listPreference.getEntries()[prefIndex].toString();
                // The label text, not the numeric code, is what goes into user data.
                new UserDataProviderImpl().getUserData().setPrefferedAudio(selerctedAudio);
            }
        }
        if (PreferencesWrapper.PREF_PUSH_NOTIFICATIONS_KEY.equals(key)) {
            Logger.debug(TAG, "onSharedPreferenceChanged -> PREF_PUSH_NOTIFICATIONS_KEY. Switch on/off push notification");
            // The key has just changed, so the stored value is read; the false fallback only
            // matters when the key was removed.
            boolean isEnabled = sharedPreferences.getBoolean(key, false);
            AnalyticsHelper.pushNotificationPermission(isEnabled);
        }
        if (PreferencesWrapper.PREF_AUTO_PLAY_KEY.equals(key)) {
            Logger.debug(TAG, "onSharedPreferenceChanged -> PREF_AUTO_PLAY_KEY. Switch on/off auto play feature");
            // The true fallback matches the wrapper's autoPlayEnabled default, so a removed key
            // counts as enabled and starts the manager.
            boolean isEnabled = sharedPreferences.getBoolean(key, true);
            AutoPlayManager manager = NSApplication.getApplication().getAutoPlayManager();
            if (isEnabled) {
                manager.run();
            } else {
                manager.stop();
            }
        }
    }

    /**
     * Rebuilds a preference's title and summary as spannables carrying the custom typeface and
     * size, with the accent color on the title only. The dimension is read in pixels, converted
     * with DisplayUtil.pxToDp and truncated to int, then passed through TextAdapter.getTextSize
     * before being set on each span.
     */
    private void convertPreferenceToUseCustomFont(Preference preference) {
        Logger.debug(TAG, "convertPreferenceToUseCustomFont -> change font style for preferences and set up default appearance");
        // With no icon space reserved, the text starts at the row's left edge instead of after an
        // empty icon slot.
        preference.setIconSpaceReserved(false);
        float textSizeOriginal = getResources().getDimension(R.dimen.fragment_account_text_size);
        int textSize = (int) DisplayUtil.pxToDp(textSizeOriginal);
        // A null title or summary is left unchanged; the two parts are handled independently.
        if (preference.getTitle() != null) {
            Logger.debug(TAG, "convertPreferenceToUseCustomFont -> title is NOT empty. set up appearance");
            Typeface typeface = TypeFaceManager.obtainTypeface(getActivity(), 6);
            UIUtils.CustomTypefaceSpan typefaceSpan = new UIUtils.CustomTypefaceSpan(typeface);
            typefaceSpan.setSize(TextAdapter.getTextSize(textSize));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            // The title is copied as a plain string, so any existing spans are dropped before the
            // new ones are applied over the full length.
            Spannable spannablePreference = new SpannableStringBuilder(preference.getTitle().toString());
            // EXCLUSIVE_INCLUSIVE lets text inserted at the end of the span keep the typeface.
            spannablePreference.setSpan(typefaceSpan, 0, spannablePreference.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannablePreference.setSpan(colorSpan, 0, spannablePreference.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            preference.setTitle(spannablePreference);
        }
        if (preference.getSummary() != null) {
            Logger.debug(TAG, "convertPreferenceToUseCustomFont -> summery is NOT empty. set up appearance");
            Typeface typeface = TypeFaceManager.obtainTypeface(getActivity(), 6);
            UIUtils.CustomTypefaceSpan typefaceSpan = new UIUtils.CustomTypefaceSpan(typeface);
            typefaceSpan.setSize(TextAdapter.getTextSize(textSize));
            Spannable spannableSummery = new SpannableStringBuilder(preference.getSummary().toString());
            spannableSummery.setSpan(typefaceSpan, 0, spannableSummery.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            preference.setSummary(spannableSummery);
        }
    }
}
