/*
 * Launches and hosts the EPG grid fragment. The two start methods put the channel id, the genre
 * and an exclusive flag into the intent, and the exclusive variant also adds two links and a
 * screen slug. onCreate copies these into fragment arguments and asks the fragment factory for
 * either a plain or an exclusive EpgFragment. The activity class actually launched comes from the
 * activity factory via getStartClass.
 */
package net.belbetec.lib.gui.epg.grid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import net.belbetec.core.BaseFragmentFactory;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivityEpgGridBinding;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.logger.Logger;

public class EpgGridActivity extends BaseActivity {

    public static final String EPG_GRID_NOT_FREE_CHANNEL_CLICKED_DURING_SYNC = "EPG_GRID_NOT_FREE_CHANNEL_CLICKED_DURING_SYNC";

    private static final String TAG = "EpgGridActivity";

    private static final String ARG_SCREEN_SLUG = "ARG_SCREEN_SLUG";

    private ActivityEpgGridBinding binding;

    /**
     * Non-exclusive launch, started for result with request code 1 from the given fragment.
     */
    public static void start(Fragment fragment, String channelId, int genre) {
        Intent intent = new Intent(fragment.getContext(), getStartClass());
        // These literal keys equal EpgFragment.ARG_CHANNEL_ID and ARG_GENRE, and onCreate reads
        // them back under the same literals.
        intent.putExtra("arg_channel_id", channelId);
        intent.putExtra("arg_genre", genre);
        intent.putExtra("arg_is_exclusive", false);
        fragment.startActivityForResult(intent, 1);
    }

    public static void start(Activity activity, String channelId, int genre, String gridLink, String channelsLink, String screenSlug) {
        Intent intent = new Intent(activity, getStartClass());
        intent.putExtra("arg_channel_id", channelId);
        intent.putExtra("arg_genre", genre);
        intent.putExtra("arg_is_exclusive", true);
        intent.putExtra("ARG_EXC_GRID_LINK", gridLink);
        intent.putExtra("ARG_EXC_CHANNELS_LINK", channelsLink);
        intent.putExtra(ARG_SCREEN_SLUG, screenSlug);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The activity factory decides which class runs, so both start methods launch whatever it
     * returns.
     */
    public static Class getStartClass() {
        MobileActivityFactory activityFactory = (MobileActivityFactory) MobileApplication.getApplication()
                .getFactoryClub().getActivityFactory();
        return activityFactory.getEpgGridActivityClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.navigation(TAG, "onCreate");

        LanguageHelperKt.updateLanguage(this);

        // The toolbar's back button is part of the activity's own layout, so its listener is set on
        // every creation, recreation included.
        findViewById(R.id.epg_toolbar_button_back).setOnClickListener(__ -> onBackPressed());

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it would reset its state.
        if (savedInstanceState == null) {
            String channelId = getIntent().getStringExtra("arg_channel_id");
            int genre = getIntent().getIntExtra("arg_genre", 0);
            boolean isExclusive = getIntent().getBooleanExtra("arg_is_exclusive", false);
            BaseFragmentFactory fragmentFactory = MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
            Bundle args = new Bundle();
            args.putString(EpgFragment.ARG_CHANNEL_ID, channelId);
            args.putInt(EpgFragment.ARG_GENRE, genre);

            // The links and slug are forwarded only for exclusive launches. Missing extras arrive
            // as null.
            if (isExclusive) {
                args.putString("ARG_EXC_GRID_LINK", getIntent().getStringExtra("ARG_EXC_GRID_LINK"));
                args.putString("ARG_EXC_CHANNELS_LINK", getIntent().getStringExtra("ARG_EXC_CHANNELS_LINK"));
                args.putString(ARG_SCREEN_SLUG, getIntent().getStringExtra(ARG_SCREEN_SLUG));
            }

            // The factory's result is cast, so it must be an EpgFragment or a subclass, otherwise
            // a ClassCastException is thrown.
            EpgFragment epgFragment = isExclusive ? (EpgFragment) fragmentFactory.getExclusiveEpgFragment(args) : (EpgFragment) fragmentFactory.getEpgFragment(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_epg_grid_container, epgFragment, "epg_grid")
                    .commit();
        }
    }

    @Override
    public Toolbar getToolBar() {
        // binding is assigned only in onCreateInternal, so this returns null if called before
        // that.
        return binding.toolbar;
    }

    @Override
    protected View onCreateInternal() {
        binding = ActivityEpgGridBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }
}
