/*
 * Hosts the program guide fragment. start packs the channel id and genre as extras, and onCreate
 * copies them into a new EpgFragment only on first creation; after a restore, the fragment manager
 * brings the existing fragment back, so a second one is not added. The toolbar back button is
 * bound to onClickBack, which behaves like the system back key.
 */
package net.belbetec.app.gui.epg.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class EpgGridActivity extends BaseActivity {

    private static final String TAG = "EpgGridActivity";

    public static void start(Context context, String channelId, int genre) {
        Intent intent = new Intent(context, EpgGridActivity.class);
        intent.putExtra(EpgFragment.ARG_CHANNEL_ID, channelId);
        intent.putExtra(EpgFragment.ARG_GENRE, genre);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_epg_grid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.navigation(TAG, "onCreate");

        // Skipped on recreation, because the fragment tagged "epg_grid" is restored with its saved
        // arguments.
        if (savedInstanceState == null) {
            String channelId = getIntent().getStringExtra(EpgFragment.ARG_CHANNEL_ID);
            // A missing genre extra defaults to 0.
            int genre = getIntent().getIntExtra(EpgFragment.ARG_GENRE, 0);

            EpgFragment fragment = EpgFragment.newInstance(channelId, genre);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_epg_grid_container, fragment, "epg_grid")
                    .commit();
        }
    }

    @OnClick(R.id.epg_toolbar_button_back)
    public void onClickBack() {
        Logger.navigation(TAG, "onClickBack");

        onBackPressed();
    }

}
