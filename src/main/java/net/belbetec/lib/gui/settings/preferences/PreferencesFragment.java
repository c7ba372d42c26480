/*
 * Shows the user's playback and language settings and writes each choice back to
 * MobileUserPreference as soon as it is made. onCreateView inflates the layout, fetches the
 * preference store and passes the view to initializeViews, which attaches a click handler to each
 * row. List rows open a PreferencesSelectorDialog built from a display array whose positions match
 * a backing list (PreferredLanguage.LANGUAGES or RewindInterval.INTERVALS), so the chosen index
 * maps straight back to a stored value. Toggle rows flip their CheckedTextView after saving, and a
 * new interface language restarts the main activity in a fresh task.
 */
package net.belbetec.lib.gui.settings.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.app.widget.PreferenceTitleView;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.ConfigPreference;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.preference.ApplicationPreference;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.preference.PreferredLanguage;
import net.belbetec.core.preference.RewindInterval;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentPreferenceBinding;
import net.belbetec.lib.gui.common.BaseFragment;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class PreferencesFragment extends BaseFragment {

    private static final String TAG = "PreferencesFragment";
    /**
     * Resolved once when the fragment instance is built, so the application's service locator must
     * already be available then; only the push-notification handler uses this field, while the
     * other handlers look the helper up again on each click.
     */
    private AnalyticsHelper analyticsHelper = PlayApplication
            .getApplication()
            .getServiceLocator()
            .getAnalyticsHelper();
    private PreferenceTitleView uiTimeout;
    private PreferenceTitleView uiLanguage;
    private PreferenceTitleView rewindInterval;
    private CheckedTextView isAutoPlayEnabled;
    private PreferenceTitleView preferredAudioLanguage;
    private CheckedTextView isPushNotificationEnabled;
    /**
     * Set in onCreateView before initializeViews runs; every click handler and dialog callback
     * reads and writes settings through it.
     */
    private MobileUserPreference preferences;
    private FragmentPreferenceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_preference, container, false);
        // Fetched before initializeViews because that method reads the current toggle states from
        // it straight away.
        preferences = MobileApplication.getApplication().getUserPreference();

        initializeViews(view);

        return view;
    }

    private void initializeViews(View view) {
        uiTimeout = view.findViewById(R.id.ui_timeout);
        uiLanguage = view.findViewById(R.id.ui_language);
        rewindInterval = view.findViewById(R.id.rewind_interval);
        isAutoPlayEnabled = view.findViewById(R.id.autoplay_enabled);
        preferredAudioLanguage = view.findViewById(R.id.prefered_audio_language);
        isPushNotificationEnabled = view.findViewById(R.id.push_notification_enabled);
        // Fetched once per view creation and captured by every click handler below, so all
        // interaction events from this screen carry the same data object.
        AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

        uiLanguage.setOnClickListener(v -> {
            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .userInteraction(analyticsData, "button", "click", "ui_language");
            // indexOf gives -1 when the stored language is not in LANGUAGES; that value and any
            // index past the displayed names both fall back to 0, the first entry, so the dialog
            // opens with a valid selection.
            int langIndex = PreferredLanguage.LANGUAGES.indexOf(preferences.getUserInterfaceLanguage());
            int langToShowSize = getUiLanguagesToShowArray().length;

            if (langIndex < 0 || langIndex >= langToShowSize) {
                langIndex = 0;
            }

            // The dialog position is used directly on LANGUAGES, so the names from
            // getUiLanguagesToShowArray must keep the same order as that list; choosing position
            // 1, for example, stores LANGUAGES.get(1).
            showPreferencesDialog(
                    R.string.preferences_ui_language_title,
                    getUiLanguagesToShowArray(),
                    langIndex,
                    which -> changeUiLanguage(PreferredLanguage.LANGUAGES.get(which)));
        });

        preferredAudioLanguage.setOnClickListener(v -> {
            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .userInteraction(analyticsData, "button", "click", "audio_language");
            // Audio choices share the LANGUAGES list with the interface language, so
            // getAudioLanguagesToShowArray must follow its order too.
            int indexOfAudioLanguage = PreferredLanguage.LANGUAGES.indexOf(preferences.getPreferredAudioLanguage());
            showPreferencesDialog(
                    R.string.preferences_audio_language_title,
                    getAudioLanguagesToShowArray(),
                    indexOfAudioLanguage,
                    which -> changeAudioLanguage(PreferredLanguage.LANGUAGES.get(which)));
        });

        uiTimeout.setOnClickListener(v -> {
            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .userInteraction(analyticsData, "button", "click", "ui_timeout");
            // The controller timeout uses the same RewindInterval.INTERVALS list and the same
            // labels as the rewind interval, so both settings offer identical choices.
            int indexOfInterval = RewindInterval.INTERVALS.indexOf(preferences.getPlayerControllerTimeout());
            showPreferencesDialog(
                    R.string.preferences_player_ui_timeout_title,
                    getIntervalsToShowArray(),
                    indexOfInterval,
                    which -> preferences.setPlayerControllerTimeout(RewindInterval.INTERVALS.get(which)));
        });

        rewindInterval.setOnClickListener(v -> {

            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .userInteraction(analyticsData, "button", "click", "rewind_interval");

            int indexOfInterval = RewindInterval.INTERVALS.indexOf(preferences.getRewindInterval());
            showPreferencesDialog(
                    R.string.preferences_rewind_interval_title,
                    getIntervalsToShowArray(),
                    indexOfInterval,
                    which -> preferences.setRewindInterval(RewindInterval.INTERVALS.get(which)));
        });

        // The view is seeded from the saved value before the listener is attached, so its checked
        // state matches the stored setting when the handler first runs.
        isPushNotificationEnabled.setChecked(preferences.isPushNotificationsEnabled());
        isPushNotificationEnabled.setOnClickListener(v -> {
            Logger.debug(TAG, "onSharedPreferenceChanged -> " + "PREF_PUSH_NOTIFICATIONS_KEY. Switch on/off push notification");
            // CheckedTextView does not flip itself on click, so isChecked still holds the old
            // state here; the negation is the new value (checked true saves false), and toggle()
            // at the end brings the view in line with what was saved.
            boolean enabledNotifications = isPushNotificationEnabled.isChecked();

            preferences.setPushNotificationsEnabled(!enabledNotifications);
            analyticsHelper.pushNotificationPermission(!enabledNotifications);
            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .userInteraction(analyticsData, "button", "click", "push_notification_enable/disable");
            isPushNotificationEnabled.toggle();
        });

        isAutoPlayEnabled.setChecked(preferences.isAutoPlayEnabled());
        isAutoPlayEnabled.setOnClickListener(v -> {
            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .userInteraction(analyticsData, "button", "click", "auto_play_enable/disable");

            Logger.debug(TAG, "onSharedPreferenceChanged -> " + "PREF_AUTO_PLAY. Switch on/off autoplay");
            // Same pattern as push notifications: isChecked is the state before the click, so
            // !enabledAutoplay is the new setting.
            boolean enabledAutoplay = isAutoPlayEnabled.isChecked();

            preferences.setAutoPlayEnabled(!enabledAutoplay);

            // The autoplay flag is also written into the feature section of the stored
            // LoadConfiguration and saved back, so code reading the loaded configuration sees the
            // same choice as code reading MobileUserPreference.
            ConfigPreference configPreference = PlayApplication.getApplication().getConfigPreference();
            LoadConfiguration loadConfiguration = configPreference.getLoadConfiguration();

            loadConfiguration.getFeature().setAutoplay(!enabledAutoplay);

            configPreference.setLoadConfiguration(loadConfiguration);

            isAutoPlayEnabled.toggle();
        });
    }

    /**
     * Saves the audio language both in the preference store and in the service locator's user
     * data, so both hold the same code.
     */
    private void changeAudioLanguage(String realAudioLang) {
        preferences.setPreferredAudioLanguage(realAudioLang);
        MobileApplication.getApplication().getServiceLocator().getUserData().setPrefferedAudio(realAudioLang);
    }

    /**
     * Writes the interface language to MobileUserPreference and to a new ApplicationPreference,
     * then starts the factory's main activity with NEW_TASK and CLEAR_TASK, which discards the
     * current back stack so every screen is rebuilt. getActivity() is dereferenced, so this must
     * only run while the fragment is attached.
     */
    private void changeUiLanguage(String realUiLang) {
        preferences.setUserInterfaceLanguage(realUiLang);
        new ApplicationPreference(MobileApplication.getApplication()).setUserInterfaceLanguage(realUiLang);

        Class activityClass = MobileApplication
                .getApplication()
                .getFactoryClub()
                .getActivityFactory()
                .getMainActivityClass();
        Activity activity = getActivity();
        Intent intent = new Intent(activity, activityClass);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }

    /**
     * Builds a single-choice dialog from a title resource and display strings, registers the
     * callback that receives the chosen position and preselects indexOfItemToSelect before build()
     * is called; callers map that position back into their own backing list.
     */
    private void showPreferencesDialog(
            int titleResId,
            String[] itemsToShow,
            int indexOfItemToSelect,
            PreferencesSelectorDialog.ItemClickListener clickListener
    ) {
        PreferencesSelectorDialog selectorDialog = new PreferencesSelectorDialog(titleResId, itemsToShow, getContext());
        selectorDialog.setSelectListener(clickListener);
        selectorDialog.setSelectedIndex(indexOfItemToSelect);
        selectorDialog.build();
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentPreferenceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Produces one label per entry of RewindInterval.INTERVALS, in the same order, by formatting
     * the R.string.seconds template with each interval; entry i therefore describes
     * INTERVALS.get(i), which the dialog callbacks rely on.
     */
    private String[] getIntervalsToShowArray() {
        String[] stringsToShow = new String[RewindInterval.INTERVALS.size()];
        String secondsTemplate = getString(R.string.seconds);

        for (int i = 0; i < RewindInterval.INTERVALS.size(); i++) {
            stringsToShow[i] = String.format(secondsTemplate, RewindInterval.INTERVALS.get(i));
        }

        return stringsToShow;
    }

    /**
     * Labels come from string resources, so they follow the current locale; the two entries must
     * line up with positions 0 and 1 of PreferredLanguage.LANGUAGES.
     */
    private String[] getAudioLanguagesToShowArray() {
        return new String[] {
                getString(R.string.english),
                getString(R.string.thai)
        };
    }

    /**
     * Language names are fixed literals, each written in its own script, so they read the same
     * whatever interface language is active; their order must match PreferredLanguage.LANGUAGES,
     * and their count caps the index accepted by the interface-language handler.
     */
    private String[] getUiLanguagesToShowArray() {
        return new String [] {
                "English",
                "ไทย"
        };
    }
}
