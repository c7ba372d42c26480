/*
 * Shows the account screen: shortcuts to recent and favorite items, optional terms and privacy
 * entries, the app version, and a logout button. Clicks on recent or favorites go through
 * isCurrentUserGuest, which sends guests to a login prompt and everyone else to the matching
 * activity. Logout goes through a confirmation dialog. On confirm the whole window is locked with
 * enableUi(false), and then either a LogoutPresenter is created and started, or, with no network,
 * logoutError is called directly, which unlocks the window and reports the error. This fragment is
 * passed to the presenter as its LogoutView, and the presenter is disposed when the view is
 * destroyed.
 */
package net.belbetec.lib.gui.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import net.belbetec.app.widget.PreferenceTitleView;
import net.belbetec.auth.logout.LogoutPresenter;
import net.belbetec.auth.logout.LogoutView;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentAccountInfoBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.BaseFragment;
import net.belbetec.lib.gui.grid.favorite.FavoritesActivity;
import net.belbetec.lib.gui.grid.recent.RecentActivity;
import net.belbetec.lib.gui.main.base.MainActivity;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class AccountInfoFragment extends BaseFragment implements LogoutView {

    protected static final String TAG = "AccountInfoFragment";
    /**
     * Stays null until a logout is confirmed while a network is available, which is why
     * onDestroyView checks it before disposing.
     */
    protected LogoutPresenter logoutPresenter;

    private FragmentAccountInfoBinding binding;

    private NestedScrollView fragmentAccountNestedScroll;
    private PreferenceTitleView fieldRecent;
    private PreferenceTitleView fieldFavorites;
    private PreferenceTitleView fieldTermsAndConditions;
    private PreferenceTitleView fieldPrivacyPolicy;
    private AppCompatButton logoutButton;
    private FrameLayout progressLayout;
    private TextView appVersion;
    /**
     * Non-null only while the confirm dialog is open. Both button handlers reset it, so repeated
     * taps on logout cannot stack dialogs.
     */
    private SimpleDialog confirmLogoutDialogDialog;
    /**
     * Same guard as the confirm dialog, for the guest login prompt shown from the recent and
     * favorites entries.
     */
    private SimpleDialog loginDialog;

    public AccountInfoFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentAccountInfoBinding.inflate(inflater, container,false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");

        fragmentAccountNestedScroll = view.findViewById(R.id.fragment_account_nested_scroll);
        fieldRecent = view.findViewById(R.id.recent);
        fieldFavorites = view.findViewById(R.id.favorites);
        fieldTermsAndConditions = view.findViewById(R.id.terms_and_conditions);
        fieldPrivacyPolicy = view.findViewById(R.id.privacy_policy);
        logoutButton = view.findViewById(R.id.button_logout);
        progressLayout = view.findViewById(R.id.progress_layout);
        appVersion = view.findViewById(R.id.fragment_account_info_app_version);

        logoutButton.setOnClickListener(v -> {
            logout();
        });

        fieldRecent.setOnClickListener(v -> {
            if (isCurrentUserGuest()) {
                showGuestDialog();
            } else {
                showRecent();
            }
        });

        fieldFavorites.setOnClickListener(v -> {
            if (isCurrentUserGuest()) {
                showGuestDialog();
            } else {
                showFavorites();
            }
        });

        // The terms entry is wired only when a session preference exists and reports terms.
        // Otherwise it is set to GONE and takes no space in the layout.
        if (MobileApplication.getApplication().getSessionPreference() != null &&
                MobileApplication.getApplication().getSessionPreference().getPdpaHasTerms()) {
            fieldTermsAndConditions.setOnClickListener(v -> showTermsAndConditions());
        } else {
            fieldTermsAndConditions.setVisibility(View.GONE);
        }
        if (MobileApplication.getApplication().getSessionPreference() != null &&
                MobileApplication.getApplication().getSessionPreference().getPdpaHasPrivacy()) {
            fieldPrivacyPolicy.setOnClickListener(v -> showPrivacyPolicy());
        } else {
            fieldPrivacyPolicy.setVisibility(View.GONE);
        }

        showFields();
        // INVISIBLE keeps the button's space in the layout, so the version text and other views do
        // not shift for guests.
        logoutButton.setVisibility(isCurrentUserGuest() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A missing user preference counts as a non-guest, so recent and favorites open directly
     * instead of showing the login prompt.
     */
    protected boolean isCurrentUserGuest() {
        if (MobileApplication.getApplication().getUserPreference() != null) {
            return MobileApplication.getApplication().getUserPreference().getIsGuestUser();
        }
        return false;
    }

    protected void showGuestDialog() {
        if (loginDialog != null) {
            return;
        }

        loginDialog = new SimpleDialog.DialogBuilder(getContext())
                .setTitle(getString(R.string.login_required_do_you_want_to_login))
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setPositiveClickListener((dialog) -> {
                    // Relogin is delegated to the host activity. It does nothing unless that
                    // activity is a BaseActivity.
                    reloginWithRealUser();
                    loginDialog.dismiss();
                    loginDialog = null;
                }, "ok")
                .setNegativeClickListener((dialog) -> {
                    loginDialog.dismiss();
                    loginDialog = null;
                }, "cancel")
                .build();
        loginDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        // Clears any FLAG_NOT_TOUCHABLE left by enableUi(false), so coming back to this screen
        // always restores touch input and hides the progress overlay.
        enableUi(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView");

        // Disposing here ties the presenter's work to the view lifecycle rather than to the
        // fragment instance.
        if (logoutPresenter != null) {
            logoutPresenter.dispose();
        }
    }

    protected void showFields() {
        Logger.debug(TAG, "showFields");

        String appVersionFormat = getString(R.string.settings_version_info);
        String version = AppUtil.getAppVersion();

        // The resource format string receives the version. For example, with a format of "Version
        // %s" and a version of "1.2", the text reads "Version 1.2".
        appVersion.setText(String.format(Locale.getDefault(), appVersionFormat, version));
    }

    private void showRecent() {
        AnalyticsDataHelper.getInstance().getOpenScreenTime();
        Logger.navigation(TAG, "showRecent -> recent item clicked");

        RecentActivity.start(getActivity());
    }

    private void showFavorites() {
        AnalyticsDataHelper.getInstance().getOpenScreenTime();
        Logger.navigation(TAG, "showFavorites -> favorites item clicked");

        FavoritesActivity.start(getActivity());
    }

    private void showTermsAndConditions() {
        // Hosts other than MainActivity ignore the click, because the terms screen is opened by
        // that activity.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) (getActivity())).showTermsAndConditions();
    }

    private void showPrivacyPolicy() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) (getActivity())).showPrivacyPolicy();
    }

    private void logout() {
        Logger.navigation(TAG, "logout -> logout item clicked");

        showConfirmLogoutDialog();
    }

    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected. With no
        // active network, getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showConfirmLogoutDialog() {
        if (confirmLogoutDialogDialog != null) {
            return;
        }
        Logger.navigation(TAG, "showConfirmLogoutDialog -> show logout confirmation dialog");

        confirmLogoutDialogDialog = new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getString(R.string.logout))
                .setMessage(getString(R.string.logout_confirm_text))
                .setPositiveClickListener((dialogLogout) -> {
                    Logger.navigation(TAG, "confirmation dialog -> positive button click. logout");

                    // The window is locked before the network check, so both branches start from a
                    // locked UI. The error path unlocks it again through logoutError.
                    enableUi(false);

                    if (isNetworkAvailable()) {
                        // The old user is cleared only on the network path, just before the
                        // presenter's logout starts.
                        PlayApplication.getApplication().getSessionPreference().clearOldUser();

                        logoutPresenter = initLogoutPresenter();
                        logoutPresenter.logout();
                    } else {
                        // no network: show the generic logout error
                        logoutError("");
                    }

                    // The dialog is dismissed and the field reset in both branches, so a later
                    // logout tap can show the dialog again.
                    dialogLogout.dismiss();
                    confirmLogoutDialogDialog = null;
                }, "ok")
                .setNegativeClickListener((dialogCancel) -> {
                    dialogCancel.dismiss();
                    confirmLogoutDialogDialog = null;
                }, "cancel")
                .build();
        confirmLogoutDialogDialog.show();
    }

    protected void reloginWithRealUser() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).reloginWithRealUser();
        }
    }

    protected LogoutPresenter initLogoutPresenter() {
        return new LogoutPresenter(getActivity(), this);
    }

    protected void enableUi(boolean enable) {
        Logger.navigation(TAG, "enableUi -> is enable: "
                + enable + ". Show/hide progress bar");

        // Before onViewCreated binds the views, this returns without touching the window flags.
        if (progressLayout == null) {
            return;
        }
        if (enable) {
            progressLayout.setVisibility(View.GONE);
            // FLAG_NOT_TOUCHABLE applies to the whole activity window, not just this fragment, so
            // setting it blocks every tap until it is cleared here.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void logoutError(String message) {
        Logger.debug(TAG, "logoutError -> message: " + message);

        // Unlocks the window first. A null or empty message falls back to the generic error string
        // for both the dialog and analytics. For example, the no-network path passes "" and so
        // shows R.string.error.
        enableUi(true);
        new SimpleDialog.DialogBuilder(getActivity())
                .setMessage(message == null || message.isEmpty() ?
                        getActivity().getResources().getString(R.string.error) : message)
                .setTitle(getActivity().getString(R.string.logout))
                .build().show();

        MobileApplication.getApplication()
                .getServiceLocator()
                .getAnalyticsHelper()
                .appError(
                        (message == null || message.isEmpty() ? getActivity().getResources().getString(R.string.error) : message),
                        null);
    }
}
