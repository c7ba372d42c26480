/*
 * Base class for the app's screens. The app-chosen language is applied to the contexts before and
 * during creation and on every resume. The activity registers with MobileApplication's back stack
 * in onCreate and leaves it on destroy or on a real back press. The content view comes from the
 * subclass's onCreateInternal, and a non-null toolbar becomes the action bar. A lazily created
 * list holds one-shot commands. A user-lifecycle observer built at the end of onCreate is
 * registered by subscribeToDataBus and logs the user out when an event says the user is no longer
 * alive. reloginWithRealUser gives a LogoutPresenter a login source that opens the login screen
 * for a result, then logs out.
 */
package net.belbetec.lib.gui.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.auth.logout.LogoutPresenter;
import net.belbetec.core.BaseActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.app.BackNavigation;
import net.belbetec.core.data.bus.ConsumerDataBusObserver;
import net.belbetec.core.sync.UserLifecycleUpdateDataBusEvent;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.SyncBaseActivity;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.logger.Logger;

public abstract class BaseActivity extends SyncBaseActivity {

    /**
     * Request code that reloginWithRealUser passes to startActivityForResult, so subclasses can
     * match the login result in onActivityResult.
     */
    public static final int ACTIVITY_REQUEST_RELOGIN = 1003;
    private static final String TAG = "BaseActivity";

    static {
        // Runs once, when the class is first loaded, and turns on AppCompat loading of vector
        // drawables from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays null until the first addActivityCommand, so readers must handle null.
     */
    private List<ActivityCommand> commandsList;
    /**
     * Only stored and returned here; callers decide when it is set.
     */
    private boolean restoredFromBackStack;

    /**
     * Null until the end of onCreate, so subscribeToDataBus must not register it before then.
     */
    private ConsumerDataBusObserver<UserLifecycleUpdateDataBusEvent> userLifecycleUpdateObserver;

    public boolean isRestoredFromBackStack() {
        return restoredFromBackStack;
    }

    public void setRestoredFromBackStack(boolean restoredFromBackStack) {
        this.restoredFromBackStack = restoredFromBackStack;
    }

    public void removeActivityCommand(ActivityCommand command) {
        // Does nothing if no command was ever added, because the list is still null.
        if (commandsList != null) {
            commandsList.remove(command);
        }
    }

    /**
     * Removes the command and tells whether it was there, so a second call for the same command
     * returns false.
     */
    public boolean consumeActivityCommand(ActivityCommand command) {
        return commandsList != null && commandsList.remove(command);
    }

    /**
     * Returns the live list, or null if nothing was ever added; changes through it affect later
     * consume calls.
     */
    public List<ActivityCommand> getActivityCommands() {
        return commandsList;
    }

    /**
     * Duplicates are kept and List.remove drops one occurrence at a time, so a command added twice
     * needs two consumeActivityCommand calls before that command returns false.
     */
    public void addActivityCommand(ActivityCommand command) {
        if (commandsList == null) {
            commandsList = new ArrayList<>();
        }
        commandsList.add(command);
    }

    /**
     * Builds a new presenter on every call, so no state is shared between two logouts.
     */
    public LogoutPresenter getLogoutPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The base context is swapped for the language-adjusted one before any resources are read
        // through it.
        super.attachBaseContext(LanguageHelperKt.updateLanguage(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");

        // Only a MobileApplication tracks the back stack; any other Application type skips
        // registration, and the instanceof check alone already rejects null.
        if (getApplication() != null && getApplication() instanceof MobileApplication) {
            ((MobileApplication) getApplication()).setActivityToBackStack(this);
        }

        Logger.debug(TAG, "onCreate -> init default setting for activity");
        // Language runs before super.onCreate and setContentView, so views inflated next resolve
        // strings in the app's locale.
        updateLanguage();

        super.onCreate(savedInstanceState);
        // The subclass's view becomes the content view, after super.onCreate has set up the
        // AppCompat delegate.
        setContentView(onCreateInternal());

        // getToolBar is called several times, so subclasses should return the same instance each
        // time; null skips all action bar setup.
        if (getToolBar() != null) {
            Logger.debug(TAG, "onCreate -> set up toolbar");

            setSupportActionBar(getToolBar());
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The Up arrow starts hidden and uses ic_back once enableBackButton shows it.
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            }
        }
        userLifecycleUpdateObserver = getUserLifecycleObserver();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume -> update language. update font scale");
        // Reapplied before super.onResume, so a language changed on another screen takes effect
        // when this one comes back.
        updateLanguage();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause -> class: " + this.getClass().toString());
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy -> class: " + this.getClass().toString());
        super.onDestroy();
        // A screen left by back press was already removed in onBackPressedReallyHappened, so
        // removal can run twice for it.
        if (getApplication() != null && getApplication() instanceof MobileApplication) {
            ((MobileApplication)getApplication()).removeActivityFromBackStackByBackPress(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged");
        // keep the app's locale instead of the system one
        newConfig.locale = LanguageHelperKt.getLocale();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void subscribeToDataBus() {
        super.subscribeToDataBus();
        // Adds the user-lifecycle observer on top of whatever the parent class subscribes.
        PlayApplication.getApplication().getDataBus().subscribe(3,
                                                                userLifecycleUpdateObserver);
    }

    @Override
    public void unsubscribeFromDataBus() {
        super.unsubscribeFromDataBus();
        // Unregisters the same instance that subscribeToDataBus registered.
        PlayApplication.getApplication().getDataBus().unregister(userLifecycleUpdateObserver);
    }

    /**
     * May return null for screens without a toolbar; onCreate and setTitle check for that.
     */
    public abstract Toolbar getToolBar();

    @Override
    public void setTitle(final CharSequence title) {

        super.setTitle(title);
         Logger.debug(TAG, "setTitle -> new title: " + title);
        final ActionBar actionBar = getSupportActionBar();

        if (getToolBar() != null) {
            // Example: a launch extra ARG_VIEW_TYPE of "screen" picks
            // SectionToolBarTextAppearance, while any other value or a missing extra picks
            // ToolBarTextAppearance.
            String viewType = getIntent().getStringExtra("ARG_VIEW_TYPE");
            if ("screen".equals(viewType)) {
                getToolBar().setTitleTextAppearance(this, R.style.SectionToolBarTextAppearance);
            } else {
                getToolBar().setTitleTextAppearance(this, R.style.ToolBarTextAppearance);
            }
        }

        if (actionBar != null) {
            if (title == null) {
                actionBar.setTitle(null);
            } else {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        Logger.debug(TAG, "onOptionsItemSelected -> id: " + id);
        // The Up button goes through onBackPressed, so a BackNavigation fragment still gets the
        // first chance to handle it.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract View onCreateInternal();

    public void enableBackButton() {
        if (getSupportActionBar() != null) {
            Logger.debug(TAG, "enableBackButton -> support action bar exist");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Does nothing when no view has focus. Showing forces the keyboard through a toggle; hiding
     * needs the focused view's window token.
     */
    public void changeKeyboardVisibility(boolean enable) {
        final View view = getCurrentFocus();
        Logger.debug(TAG, "changeKeyboardVisibility -> new keyboard visibility");
        if (view != null) {
            final InputMethodManager inputMethodManager
                    = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (enable) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment tagged "BackNavigation" is asked first; if its onBackPressed returns true it
        // has handled the press and the activity stays.
        final Fragment backNavigationFragment = getSupportFragmentManager().findFragmentByTag("BackNavigation");
        if (backNavigationFragment != null) {
            if (backNavigationFragment instanceof BackNavigation && !((BackNavigation) backNavigationFragment).onBackPressed()) {
                onBackPressedReallyHappened();
                super.onBackPressed();
            }
        } else {
            onBackPressedReallyHappened();
            super.onBackPressed();

        }
    }

    /**
     * Updates the base context, the activity and then the application context, so resources read
     * through any of them share one locale.
     */
    private void updateLanguage() {
        LanguageHelperKt.updateLanguage(this.getBaseContext());
        LanguageHelperKt.updateLanguage(this);

        LanguageHelperKt.updateLanguage(MobileApplication.getApplication().getApplicationContext());
    }

    /**
     * Subclasses that override this hook should call super, or the activity stays on
     * MobileApplication's back stack after going back.
     */
    protected void onBackPressedReallyHappened() {

        if (getApplication() != null && getApplication() instanceof MobileApplication) {
            ((MobileApplication)getApplication()).removeActivityFromBackStackByBackPress(this);
        }
    }

        /**
         * The anonymous observer holds a reference to this activity. Events with isAlive true are
         * only logged; false starts a logout.
         */
        private ConsumerDataBusObserver<UserLifecycleUpdateDataBusEvent> getUserLifecycleObserver() {
        return new ConsumerDataBusObserver<UserLifecycleUpdateDataBusEvent>() {
            @Override
            public void notifyEventPublished(UserLifecycleUpdateDataBusEvent event) {

                Logger.debug(TAG, "UserLifecycleUpdateDataBusEvent -> is Alive:" + event.isAlive());
                if (!event.isAlive()) {
                    getLogoutPresenter().logout();
                }
            }
        };
    }

    public void reloginWithRealUser() {
        reloginWithRealUser(false, false);
    }

    /**
     * The single flag is passed on as forceAccountLogin, with silent login off.
     */
    public void reloginWithRealUser(boolean forceRegistration) {
        reloginWithRealUser(forceRegistration, false);
    }

    /**
     * Only installs the login source and then logs out; the lambda builds and starts the login
     * intent only when the presenter calls it.
     */
    public void reloginWithRealUser(boolean forceAccountLogin, boolean forceSilent) {

        LogoutPresenter logoutPresenter = getLogoutPresenter();
        logoutPresenter.setLoginSource(() -> {

                Bundle bundle = new Bundle();

                // Example: reloginWithRealUser() yields just ARG_FORCE_USER=true.
                // reloginWithRealUser(true, true) yields ARG_FORCE_ACCOUNT_LOGIN and
                // ARG_FORCE_SILENT_LOGIN, plus either the guest flag or the private id.
                if (forceAccountLogin) {
                    bundle.putBoolean("ARG_FORCE_ACCOUNT_LOGIN", true);
                }

                if (forceSilent) {

                    bundle.putBoolean("ARG_FORCE_SILENT_LOGIN", true);
                    // A missing user preference counts as not a guest, so the private id from the
                    // session preference is sent instead.
                    boolean isGuestUser = MobileApplication.getApplication().getUserPreference() != null &&
                            MobileApplication.getApplication().getUserPreference().getIsGuestUser();

                    if (isGuestUser) {
                        bundle.putBoolean("ARG_SILENT_LOGIN_IS_GUEST", isGuestUser);
                    } else {
                        bundle.putString("ARG_SILENT_LOGIN_PRIVATE_ID",
                                MobileApplication.getApplication().getSessionPreference().getPrivateId());
                    }

                } else {
                    bundle.putBoolean("ARG_FORCE_USER", true);
                }

                // The login activity class comes from the factory, so this class never names it
                // directly.
                BaseActivityFactory baseActivityFactory = MobileApplication.getApplication().getFactoryClub().getActivityFactory();
                Intent intent = new Intent(this, baseActivityFactory.getLoginActivityClass());
                intent.putExtras(bundle);
                startActivityForResult(intent, ACTIVITY_REQUEST_RELOGIN);
        });
        logoutPresenter.logout();
    }

    /**
     * One-shot flags kept in commandsList; currently a single value.
     */
    public enum ActivityCommand {
        SHOW_WITHOUT_HISTORY
    }
}
