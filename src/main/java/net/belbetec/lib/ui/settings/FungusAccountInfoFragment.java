/*
 * Extends the generic account info screen with phone, internet number and contact number rows.
 * Whether each row shows depends on whether the user is a guest and whether
 * FungusUtilKt.isFbbUser() holds. onViewCreated binds the views and click handlers before the base
 * class runs, and showFields fills the rows from the session preferences. Tapping the current
 * package opens a web page built from the private id and interface language, or shows a guest
 * dialog for guests. Tapping login via internet number logs out first; once logout completes, it
 * starts the login screen on top of a rebuilt task stack ending in the main activity.
 */
package net.belbetec.lib.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;

import net.belbetec.ais.fungus.lib.R;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.models.Offer;
import net.belbetec.app.widget.PreferenceTitleView;
import net.belbetec.auth.logout.FungusLogoutPresenter;
import net.belbetec.auth.logout.LogoutPresenter;
import net.belbetec.core.BaseActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.fungus.utils.FungusUtilKt;
import net.belbetec.lib.app.FungusAisMobileApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.settings.AccountInfoFragment;
import net.belbetec.lib.ui.browser.PackageBrowserActivity;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class FungusAccountInfoFragment extends AccountInfoFragment {

    private static final String TAG = "AccountInfoFragment";

    private PreferenceTitleView fieldPhoneNumber;

    private PreferenceTitleView fieldCurrentPackage;

    private PreferenceTitleView fieldAisInternetNumber;

    private PreferenceTitleView fieldLoginViaAisNumber;

    private PreferenceTitleView accountContactNumber;

    private TextView regulation;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fieldPhoneNumber = view.findViewById(R.id.field_phone_number);
        fieldCurrentPackage = view.findViewById(R.id.current_package);
        regulation = view.findViewById(R.id.fragment_account_info_regulation);
        fieldAisInternetNumber = view.findViewById(R.id.field_ais_internet_number);
        accountContactNumber = view.findViewById(R.id.fragment_account_contact_number);
        fieldLoginViaAisNumber = view.findViewById(R.id.field_login_via_ais_internet_number);

        // Guest status is checked on each click, not once when the view is created.
        fieldCurrentPackage.setOnClickListener(view1 -> {
            if (isCurrentUserGuest()) {
                showGuestDialog();
            } else {
                showAccountPackage();
            }
        });

        fieldLoginViaAisNumber.setOnClickListener(view1 -> loginViaInternetNumber());

        // Guests never see the internet number row, and for everyone else it shows only when
        // isFbbUser() is true. The phone and contact rows show for every non-guest user, and
        // showFields may change them again.
        fieldAisInternetNumber.setVisibility(isCurrentUserGuest() ? View.GONE : FungusUtilKt.isFbbUser() ? View.VISIBLE : View.GONE);
        fieldPhoneNumber.setVisibility(isCurrentUserGuest() ? View.GONE : View.VISIBLE);
        accountContactNumber.setVisibility(isCurrentUserGuest() ? View.GONE : View.VISIBLE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void showFields() {
        super.showFields();
        MobileApplication app = FungusAisMobileApplication.getApplication();
        FungusSessionPreferences fungusPreferences = (FungusSessionPreferences) app.getSessionPreference();
        // If no session preference exists yet, one is created here so the reads below have an
        // object. The cast assumes the result is a FungusSessionPreferences.
        if (fungusPreferences == null) {
            fungusPreferences = (FungusSessionPreferences) app.initSessionPreference();
        }

        // For isFbbUser() users, the phone and login-via-number rows are hidden. The internet
        // number and contact number rows then show the stored number and contact number.
        if (FungusUtilKt.isFbbUser()) {
            Logger.debug(TAG, "showFields -> second screen case, hide ais and non-ais fields and display second screen");
            fieldPhoneNumber.setVisibility(View.GONE);
            fieldLoginViaAisNumber.setVisibility(View.GONE);
            fieldAisInternetNumber.setVisibility(View.VISIBLE);
            accountContactNumber.setVisibility(View.VISIBLE);

            fieldAisInternetNumber.setDescription(fungusPreferences.getNumber());
            accountContactNumber.setDescription(fungusPreferences.getContactNumber());
        } else {
            String phoneNumber = fungusPreferences.getNumber();
            // A null or empty number leaves the rows as set earlier. Otherwise the first two
            // characters are replaced by a leading zero, so "66812345678" becomes "0812345678";
            // the stored number therefore needs at least two characters. The contact row is hidden
            // in this case.
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                phoneNumber = "0" + phoneNumber.substring(2);
                fieldPhoneNumber.setDescription(phoneNumber);
                accountContactNumber.setVisibility(View.GONE);
                Logger.debug(TAG, "showFields -> show phone number: " + phoneNumber);
            }
        }
    }

    @Override
    protected LogoutPresenter initLogoutPresenter() {
        return new FungusLogoutPresenter(getActivity(), this);
    }

    /**
     * Opens the account package page in the browser.
     */
    private void showAccountPackage() {
        Logger.navigation(TAG, "showAccountPackage -> account package item clicked");
        AnalyticsDataHelper dataHelper = AnalyticsDataHelper.getInstance();
        AnalyticsData analyticsData = dataHelper.getAnalyticsData();
        PlayApplication application = PlayApplication.getApplication();
        // The click is reported to analytics as a button click labelled my_account before the page
        // opens.
        application.getServiceLocator().getAnalyticsHelper()
                .userInteraction(analyticsData, "button", "click", "my_account");

        FungusAisMobileApplication fungusAisMobileApplication = FungusAisMobileApplication.getApplication();
        String privateId = fungusAisMobileApplication.getSessionPreference().getPrivateId();
        String userInterfaceLanguage = fungusAisMobileApplication.getUserPreference().getUserInterfaceLanguage();
        // The private id is percent-encoded here and then added with appendEncodedPath, so it is
        // encoded exactly once.
        String queryPrivateId = Uri.encode(privateId);
        // Only the first two characters of the interface language are sent, so "en-US" becomes
        // "en". Values of two characters or fewer are sent unchanged.
        String queryLanguage = userInterfaceLanguage.length() > 2 ? userInterfaceLanguage.substring(0, 2) : userInterfaceLanguage;
        MobileBackendDataState backendDataState = fungusAisMobileApplication.getBackendDataState();
        Offer[] offers = backendDataState.getOffers().values().toArray(new Offer[0]);
        // The URL is the account_package_url resource followed by /<encoded private
        // id>/home?lang=<language>&platform=ANDROID-MOBILE.
        String uri = Uri.parse(getString(R.string.account_package_url))
                .buildUpon()
                .appendEncodedPath(String.valueOf(queryPrivateId))
                .appendPath("home")
                .appendQueryParameter("lang", queryLanguage)
                .appendQueryParameter("platform", "ANDROID-MOBILE").toString();
        PackageBrowserActivity.start(getActivity(), uri);
    }

    /**
     * Logs out, then starts the login screen for login via internet number on top of the main activity.
     */
    private void loginViaInternetNumber() {
        Logger.navigation(TAG, "loginViaInternetNumber -> login via number item clicked");
        AnalyticsDataHelper dataHelper = AnalyticsDataHelper.getInstance();
        AnalyticsData analyticsData = dataHelper.getAnalyticsData();
        // The UI is disabled before the logout starts, and this screen is replaced once logout
        // completes.
        enableUi(false);

        PlayApplication application = PlayApplication.getApplication();
        application.getServiceLocator().getAnalyticsHelper()
                .userInteraction(analyticsData, "button", "click",
                        "login_via_internet_number");

        // The logoutPresenter field is replaced by a presenter built around this completion
        // callback instead of the one from initLogoutPresenter.
        logoutPresenter = new FungusLogoutPresenter(getActivity(), () -> {
            // after logout
            Activity activity = getActivity();
            // The fragment may be detached by the time logout finishes, and then nothing is
            // started.
            if (activity != null) {
                BaseActivityFactory activityFactory = PlayApplication.getApplication()
                        .getFactoryClub().getActivityFactory();
                Bundle extras = new Bundle();
                extras.putBoolean("ARG_FORCE_USER", true);
                // The login intent carries ARG_FORCE_USER set to true and KEY_LOGIN_TYPE set to 2.
                Intent intent = new Intent(getContext(), activityFactory.getLoginActivityClass());
                intent.putExtras(extras);
                intent.putExtra("KEY_LOGIN_TYPE", 2);

                TaskStackBuilder taskStackBuilder = buildTaskStack(intent);
                // All intents in the stack start together and this activity finishes, so pressing
                // back from the login screen leads to the main activity instead of this screen.
                getActivity().startActivities(taskStackBuilder.getIntents());
                activity.finish();
            }
        }, this);
        logoutPresenter.logout();
    }

    /**
     * Method to create task stack builder with parent stack entry, with next intents in order parent stack -> main activity -> intent
     *
     * @param intent intent to use in additional stack entry
     * @return TaskStackBuilder instance to start
     */
    private TaskStackBuilder buildTaskStack(Intent intent) {
        PlayApplication application = PlayApplication.getApplication();
        BaseActivityFactory activityFactory = application.getFactoryClub().getActivityFactory();
        Class mainActivityClass = activityFactory.getMainActivityClass();
        // addParentStack adds the parent activities declared for the main activity. The main
        // activity intent and the given intent are then appended, so getIntents returns them in
        // the order parents, main activity, given intent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
        Intent mainActivity = new Intent(getContext(), mainActivityClass);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        stackBuilder.addParentStack(mainActivityClass);
        stackBuilder.addNextIntent(mainActivity);
        stackBuilder.addNextIntent(intent);
        return stackBuilder;
    }
}
