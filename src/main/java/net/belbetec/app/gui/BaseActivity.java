/*
 * Shared base for screens. onCreate first makes sure a user preference exists, applies the
 * language, sets orientation by device type, inflates the subclass layout, binds views and styles
 * the optional toolbar. While resumed, the activity listens for local sync broadcasts and passes
 * their status to onSync, which subclasses override. Locale and font scale are reapplied on resume
 * and on configuration change.
 */
package net.belbetec.app.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.common.TypeFaceManager;
import net.belbetec.app.gui.common.UIUtils;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.logger.Logger;
import net.belbetec.sync3side.Util;

public abstract class BaseActivity extends SyncBaseActivity {

    private static final String TAG = "BaseActivity";

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private BroadcastReceiver syncRecaiver;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");

        Logger.debug(TAG, "onCreate -> create user preferences");
        // Runs before super.onCreate and only when the application has no user preference yet. The
        // name falls back from the user name to the stored number and then to the literal user, so
        // notifyLogin never receives null. An empty number is kept as it is.
        if (NSApplication.getApplication().getUserPreference() == null) {
            String userName = NSGlobals.getInstance().getUserName();
            if (userName == null || userName.isEmpty()) {
                Logger.debug(TAG, "onCreate -> user name is empty: get number or default");
                userName = NSGlobals.getInstance().getNumber();
                if (userName == null) {
                    userName = "user";
                }
            } else {
                Logger.debug(TAG, "onCreate -> user name: " + userName);
            }
            NSApplication.getApplication().notifyLogin(userName);
        }

        Logger.debug(TAG, "onCreate -> init default setting for activity");
        LanguageHelper.updateLanguage(this);
        super.onCreate(savedInstanceState);
        // Created here so it exists before onResume registers it. A broadcast that lacks the
        // status extra yields SyncStatusUndefined.
        syncRecaiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                short status = intent.getShortExtra(Util.SyncStatus, Util.SyncStatusUndefined);
                onSync(status);
            }
        };
        setRequestedOrientation(getOrientation());
        LanguageHelper.updateLanguage(getApplicationContext());
        // The layout has to be set before ButterKnife.bind, which looks up annotated views such as
        // the toolbar in it.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        TextAdapter.setDefaultTypeface(getWindow().getDecorView());
        // The toolbar is optional: layouts without R.id.toolbar leave it null, and the action bar
        // setup is skipped.
        if (toolbar != null) {
            Logger.debug(TAG, "onCreate -> set up toolbar");
            toolbar.setTitleTextColor(UiConfig.getMainTextColor());
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                // The back arrow icon is set but hidden. enableBackButton shows it, and a tap then
                // reaches onOptionsItemSelected as android.R.id.home.
                supportActionBar.setDisplayHomeAsUpEnabled(false);
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            }
        }
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    protected int getOrientation() {
        int orientation;
        // Tablets get sensor landscape, which allows either landscape side; all other devices are
        // locked to portrait.
        if (isTablet()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            Logger.debug(TAG, "getOrientation -> device is tablet. orientation: landscape");
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            Logger.debug(TAG, "getOrientation -> device is tablet. orientation: portrait");
        }
        return orientation;
    }

    protected boolean isTablet() {
        return DisplayUtil.isTablet();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Logger.debug(TAG, "onConfigurationChanged");
        // The locale is replaced before super, so the activity handles the new configuration with
        // the locale from LanguageHelper.
        configuration.locale = LanguageHelper.getLocale(this);
        TextAdapter.disableSystemFontScale(this);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume -> update language. update font scale");
        LanguageHelper.updateLanguage(this);
        TextAdapter.disableSystemFontScale(this);
        super.onResume();
        // Registered after super.onResume and removed in onPause, so sync broadcasts reach onSync
        // only between resume and pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncRecaiver,
                new IntentFilter(Util.SyncIntent));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncRecaiver);
        super.onPause();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        Logger.debug(TAG, "setTitle -> new title: " + title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (title == null) {
                actionBar.setTitle(null);
            } else {
                // The title is styled with a typeface span before it goes to the action bar; a
                // null title clears the action bar title instead.
                actionBar.setTitle(UIUtils.getTypefaceSpannable(this, title, 25,
                        TypeFaceManager.obtainTypeface(BaseActivity.this, 6)));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Logger.debug(TAG, "onOptionsItemSelected -> id: " + id);

        switch (id) {
            // The home item is the toolbar's up arrow, and tapping it behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void enableBackButton() {
        if (getSupportActionBar() != null) {
            Logger.debug(TAG, "enableBackButton -> support action bar exist");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void changeKeyboardVisibility(boolean isVisible) {
        // Nothing happens when no view has focus. Hiding uses that focused view's window token.
        View view = getCurrentFocus();
        Logger.debug(TAG, "changeKeyboardVisibility -> new keyboard visibility");
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isVisible) {
                // SHOW_FORCED keeps the keyboard open until it is closed explicitly.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * By default it only logs; subclasses override it to react to the status carried by the sync
     * broadcast.
     */
    protected void onSync(short status) {
        Logger.debug("Sync3Side", "onSync");
    }
}
