/*
 * Shows a YouTube video in a YouTubePlayerFragment, with a toolbar that carries a share action.
 * open() packs the key, link, sharing link and title into the intent. onCreate reads them, splits
 * an optional start time off the link and starts the fragment's initialization, whose success
 * callback hands the player to initPlayer to load the video. videoStartingTime is shared state: it
 * is refreshed from the player in onPause and used whenever a player is created again. On phones
 * the toolbar and system bars hide in landscape and the player goes fullscreen, and subclasses can
 * swap the layout, player style, controls and player setup.
 */
package net.belbetec.youtube;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import net.belbetec.logger.Logger;
import net.belbetec.player.R;
import net.belbetec.utils.DisplayUtil;

public class YouTubePlayerActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    private static final String TAG = "YouTubePlayerAct";

    protected static final String ARG_YOUTUBE_API_KEY = "arg_youtube_api_key";
    protected static final String ARG_YOUTUBE_LINK = "arg_youtube_link";
    protected static final String ARG_SHARING_LINK = "arg_sharing_link";
    protected static final String ARG_TITLE = "arg_title";

    private String apiKey;
    protected String videoId;
    protected String sharingLink;
    protected String title;
    protected YouTubePlayer youTubePlayer;
    /**
     * Start offset in milliseconds passed to loadVideo; it is 0 until a start time in the link or
     * onPause sets it.
     */
    protected int videoStartingTime;
    private Toolbar toolbar;


    public static void open(Context context, String youtubeLink, String sharingLink, String apiKey, String title) {
        Intent intent = new Intent(context, YouTubePlayerActivity.class);

        intent.putExtra(ARG_YOUTUBE_API_KEY, apiKey);
        intent.putExtra(ARG_YOUTUBE_LINK, youtubeLink);
        intent.putExtra(ARG_SHARING_LINK, sharingLink);
        intent.putExtra(ARG_TITLE, title);
        // An instance already on top of the task is reused instead of a second one being stacked
        // on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "OnCreate");

        apiKey = getIntent().getStringExtra(ARG_YOUTUBE_API_KEY);
        String sourceVideoId = getIntent().getStringExtra(ARG_YOUTUBE_LINK);
        sharingLink = getIntent().getStringExtra(ARG_SHARING_LINK);
        title = getIntent().getStringExtra(ARG_TITLE);

        Logger.debug(TAG, "Video link: " + sourceVideoId);
        Logger.debug(TAG, "Sharing link: " + sharingLink);

        // Without a link or a key nothing can be played, so the activity ends before any layout is
        // set; a null title is allowed.
        if (sourceVideoId == null || sourceVideoId.isEmpty() || apiKey == null) {
            Toast.makeText(this, "Service is temporarily unavailable, please try again later", Toast.LENGTH_SHORT).show();
            finish();

            return;
        }

        // For "abc?start=30" the id becomes "abc" and the start 30000 ms. With "abc?start=" the
        // empty part fails to parse, and the start keeps its current value.
        if (sourceVideoId.contains("?start=")) {
            String[] linkParts = sourceVideoId.split("\\?start=", -1);
            videoId = linkParts[0];

            try {
                videoStartingTime = Integer.parseInt(linkParts[1]) * 1000;
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "starting time format exception, starting time = " + videoStartingTime);
            }

        } else {
            videoId = sourceVideoId;
        }

        // The layout must be set before the controls, fragment and toolbar are looked up in it. It
        // must contain controls_container, youtube_fragment and toolbar.
        setContentView(getLayoutResource());
        setUpUiControls();

        YouTubePlayerFragment youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The result arrives later through onInitializationSuccess or onInitializationFailure on
        // this activity.
        youTubePlayerFragment.initialize(apiKey, this);
        youTubePlayerFragment.setRetainInstance(true);

        // The toolbar field is set only here, so changeToolBarVisibility does nothing before this
        // point.
        setUpActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_activity_menu, menu);

        MenuItem shareItem = menu.findItem(R.id.share_button);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingLink);
        // The shared text is the sharing link, which is null if the intent carried none.
        shareActionProvider.setShareIntent(shareIntent);

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        changeToolBarVisibility(newConfig.orientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // onConfigurationChanged is called directly so that the toolbar, system bars and
        // fullscreen state match the current orientation each time the activity resumes.
        onConfigurationChanged(getResources().getConfiguration());
    }

    private void changeToolBarVisibility(int orientation) {

        if(toolbar == null) {
            return;
        }

        if(!DisplayUtil.isTablet(this)) {
            // On phones, landscape hides the toolbar and sets the fullscreen system UI flag, and
            // portrait shows both again.
            toolbar.setVisibility(orientation != Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(orientation != Configuration.ORIENTATION_LANDSCAPE
                    ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        // The player stays null until onInitializationSuccess runs, so a new one is requested and
        // the fullscreen step waits for it.
        if (youTubePlayer == null) {
            reinitializePlayer();

            return;
        }

        // Tablets never switch the player to fullscreen.
        if(DisplayUtil.isTablet(this)) {
            return;
        }

        try {
            youTubePlayer.setFullscreen(orientation == Configuration.ORIENTATION_LANDSCAPE && !DisplayUtil.isTablet(this));
        } catch (IllegalStateException e) {
            reinitializePlayer();
        }
    }

    /**
     * Releases any current player and asks the fragment for a new one. The new player loads
     * videoId at videoStartingTime unless the fragment reports it as restored.
     */
    private void reinitializePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
        }

        YouTubePlayerFragment youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        youTubePlayerFragment.initialize(apiKey, this);
        youTubePlayerFragment.setRetainInstance(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (youTubePlayer != null) {
            // Saving the position lets a rebuilt player resume where playback stopped.
            videoStartingTime = youTubePlayer.getCurrentTimeMillis();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        Logger.debug(TAG, "initialization success");

        initPlayer(player, wasRestored);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // This only logs. youTubePlayer stays null, so the next resume or configuration change
        // asks for a player again.
        Logger.debug(TAG, "initialization failure");
    }

    protected int getLayoutResource() {
        return R.layout.activity_youtube;
    }

    protected YouTubePlayer.PlayerStyle getPlayerStyle() {
        return YouTubePlayer.PlayerStyle.DEFAULT;
    }

    protected void initPlayer(YouTubePlayer player, boolean wasRestored) {
        Logger.debug(TAG, "init player");

        youTubePlayer = player;

        youTubePlayer.setPlayerStyle(getPlayerStyle());

        // A restored player keeps its own video and position, so loading again is skipped.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId, videoStartingTime);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Logger.debug(TAG, "pointer capture changed");
    }

    protected void setUpActionBar() {
        Logger.debug(TAG, "setup action bar");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);

        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setTitle(title == null || title.isEmpty() ? "YouTube" : title);
            // The up arrow arrives as android.R.id.home, which onOptionsItemSelected turns into a
            // back press.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the controls container visible; subclasses can override this to set up other controls.
     */
    protected void setUpUiControls() {
        Logger.debug(TAG, "setup ui controls");

        ((LinearLayout) findViewById(R.id.controls_container)).setVisibility(View.VISIBLE);
    }
}
