/*
 * Plays a YouTube video full-screen with a toolbar, a share action and an orientation-dependent
 * fullscreen mode. open() packs the API key, link, sharing link and title into intent extras.
 * preparePlaybackData turns those extras into fields, splitting a "?start=" suffix into a video id
 * and a millisecond offset. The player fragment is then initialized with the key, and the
 * asynchronous success callback hands the player to initPlayer, which loads the video. onPause
 * stores the current position in videoStartingTime, so a later non-restored load resumes there.
 * Subclasses can replace the layout, the player style and the UI controls setup.
 */
package net.belbetec.lib.player.youtube;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.player.R;
import net.belbetec.utils.DisplayUtil;

public class YouTubePlayerActivity extends AppCompatActivity
        implements YouTubePlayer.OnInitializedListener {

    private static final String TAG = "YouTubePlayerAct";

    /**
     * Extra keys shared by open(), which writes them, and preparePlaybackData, which reads them
     * back.
     */
    protected static final String ARG_YOUTUBE_API_KEY = "arg_youtube_api_key";
    protected static final String ARG_YOUTUBE_LINK = "arg_youtube_link";
    protected static final String ARG_SHARING_LINK = "arg_sharing_link";
    protected static final String ARG_TITLE = "arg_title";

    /**
     * Null until initialization succeeds, and again after reinitializePlayer releases it;
     * changeToolBarVisibility treats null as a request to initialize again.
     */
    protected YouTubePlayer youTubePlayer;
    /**
     * Offset in milliseconds passed to loadVideo; taken from the link's start parameter and
     * overwritten by onPause with the player's current position.
     */
    protected int videoStartingTime;
    protected String videoId;
    protected String sharingLink;
    protected String title;

    private String apiKey;
    /**
     * Null until setUpActionBar runs, so changeToolBarVisibility does nothing before then.
     */
    private Toolbar toolbar;

    public static void open(Context context, String youTubeLink, String sharingLink,
                            String youTubeApiKey, String title) {
        final Intent intent = new Intent(context, YouTubePlayerActivity.class);
        intent.putExtra(ARG_YOUTUBE_API_KEY, youTubeApiKey);
        intent.putExtra(ARG_YOUTUBE_LINK, youTubeLink);
        intent.putExtra(ARG_SHARING_LINK, sharingLink);
        intent.putExtra(ARG_TITLE, title);

        // With SINGLE_TOP, opening a new video while this activity is on top delivers the extras
        // to onNewIntent instead of stacking a second player.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "OnCreate");

        // A true result means the link or key was missing and finish() was already called;
        // returning here skips view lookups on a layout that was never set.
        boolean hasErrors = preparePlaybackData(getIntent());
        if (hasErrors) {
            return;
        }
        setContentView(getLayoutResource());

        setUpUiControls();

        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        // Initialization is asynchronous: the outcome arrives in onInitializationSuccess or
        // onInitializationFailure. Retaining the fragment keeps it across activity recreation,
        // which lets the player report wasRestored.
        youTubePlayerFragment.initialize(apiKey, this);
        youTubePlayerFragment.setRetainInstance(true);

        // Must run after setContentView because it looks up the toolbar view from the layout.
        setUpActionBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        // If the new extras lack a link or key, preparePlaybackData has already called finish().
        // Otherwise the old player is released and initialized again with the new data, and the
        // menu is rebuilt so the share intent carries the new sharingLink.
        preparePlaybackData(intent);
        reinitializePlayer();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_activity_menu, menu);

        // The share item's provider gets a plain-text ACTION_SEND intent holding sharingLink,
        // built from the fields current when the menu is created.
        MenuItem shareItem = menu.findItem(R.id.share_button);
        ShareActionProvider shareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingLink);
        shareActionProvider.setShareIntent(sendIntent);

        shareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(ShareActionProvider shareActionProvider, Intent intent) {
                // Records a share event for the current videoId before the chosen target receives
                // the intent.
                MobileApplication
                        .getApplication()
                        .getServiceLocator()
                        .getAnalyticsHelper()
                        .shareItem(videoId, "youtube", AnalyticsDataHelper
                                .getInstance()
                                .getAnalyticsData());
                return false;
            }
        });
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On phones, landscape hides the toolbar and switches to fullscreen; portrait restores
        // both.
        changeToolBarVisibility(newConfig.orientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the sensor rotate the screen freely. Because no configuration change is delivered
        // on resume, the current configuration is applied by hand so the toolbar and fullscreen
        // state match the present orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Returns true on missing data. sharingLink and title are assigned even in that case, before
     * the check.
     */
    private boolean preparePlaybackData(Intent intent) {
        apiKey = intent.getStringExtra(ARG_YOUTUBE_API_KEY);
        String url = intent.getStringExtra(ARG_YOUTUBE_LINK);
        sharingLink = intent.getStringExtra(ARG_SHARING_LINK);
        title = intent.getStringExtra(ARG_TITLE);

        Logger.debug(TAG, "Video link: " + url);
        Logger.debug(TAG, "Sharing link: " + sharingLink);

        if (url == null || url.isEmpty() || apiKey == null) {
            Toast.makeText(this, "Service is temporarily unavailable, please try again later"
                    , Toast.LENGTH_SHORT).show();
            finish();
            return true;
        } else {
            // Example: "abc?start=90" gives videoId "abc" and a start of 90000 ms. A link without
            // a numeric start plays from the beginning, not from the previous video's position.
            videoStartingTime = 0;
            // The split limit of -1 keeps a trailing empty piece. For example, "abc?start=" gives
            // params ["abc", ""], so params[1] exists; parseInt then throws and the start stays 0.
            if (url.contains("?start=")) {
                String[] params = url.split("\\?start=", -1);
                videoId = params[0];
                try {
                    videoStartingTime = Integer.parseInt(params[1]) * 1000;
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "starting time format exception, starting time = " + videoStartingTime);
                }
            } else {
                videoId = url;
            }
        }
        return false;
    }

    /**
     * Tablets always keep the toolbar visible and never change system UI flags here. On phones,
     * both the toolbar and the fullscreen state follow the orientation.
     */
    private void changeToolBarVisibility(int orientation) {
        if (toolbar == null) {
            return;
        }
        if (!DisplayUtil.isTablet(this)) {
            toolbar.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? View.GONE : View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        // If onResume runs before initialization has delivered a player, or after a release, this
        // starts another initialize request instead of touching fullscreen.
        if (youTubePlayer == null) {
            reinitializePlayer();
        } else if (!DisplayUtil.isTablet(this)) {
            DisplayUtil.setFullScreen(this, orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !DisplayUtil.isTablet(this));
        }
    }

    /**
     * Releases the current player and clears the field before requesting a new one, so onPause and
     * changeToolBarVisibility never use a released player; the new player arrives through
     * onInitializationSuccess.
     */
    private void reinitializePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
        }

        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        youTubePlayerFragment.initialize(apiKey, this);
        youTubePlayerFragment.setRetainInstance(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (youTubePlayer != null) {
            // Saved in milliseconds so the next loadVideo in initPlayer starts from where playback
            // paused.
            videoStartingTime = youTubePlayer.getCurrentTimeMillis();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        Logger.debug(TAG, "initialization success");
        initPlayer(youTubePlayer, wasRestored);
    }

    /**
     * Stores the player, then applies style and listener. The video is loaded only for a fresh
     * player; a restored one keeps its own playback state instead of restarting at
     * videoStartingTime.
     */
    protected void initPlayer(YouTubePlayer youTubePlayer, boolean wasRestored) {
        Logger.debug(TAG, "init player -> videoId: " + videoId + " videoStartingTime: " + videoStartingTime);
        this.youTubePlayer = youTubePlayer;
        this.youTubePlayer.setPlayerStyle(getPlayerStyle());
        this.youTubePlayer.setPlaybackEventListener(new YoutubePlaybackListener());
        if (!wasRestored) {
            this.youTubePlayer.loadVideo(videoId, videoStartingTime);
        }
    }

    /**
     * Overridable, but the layout must contain youtube_fragment, toolbar and controls_container,
     * because onCreate and the setup methods look these up and dereference them.
     */
    protected int getLayoutResource() {
        return R.layout.activity_youtube;
    }

    protected YouTubePlayer.PlayerStyle getPlayerStyle() {
        return YouTubePlayer.PlayerStyle.DEFAULT;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Logger.debug(TAG, "initialization failure: " + youTubeInitializationResult);
        // Recoverable errors use the library's own dialog, and cancelling it leaves the screen.
        // Other errors show a non-cancelable dialog whose Cancel button is the only exit; that
        // button triggers the cancel listener, which goes back.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(
                    this, 0, dialog -> onBackPressed()).show();
        } else {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(android.R.string.dialog_alert_title)
                    .setMessage("Internal Youtube error")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .setOnCancelListener(dialog -> onBackPressed());
            builder.create().show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Logger.debug(TAG, "pointer capture changed");
    }

    /**
     * The title falls back to "YouTube" when it is null or empty. The up arrow enabled here is
     * handled in onOptionsItemSelected as a back press.
     */
    protected void setUpActionBar() {
        Logger.debug(TAG, "setup action bar");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title != null && !title.isEmpty() ? title : "YouTube");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Default behaviour only reveals the controls container; subclasses override this to add their
     * own controls.
     */
    protected void setUpUiControls() {
        Logger.debug(TAG, "setup ui controls");
        final LinearLayout controlsContainer = findViewById(R.id.controls_container);
        controlsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs playback events. Being static, it holds no reference to the activity.
     */
    private static class YoutubePlaybackListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onPlaying() {
            Logger.debug(TAG, "onPlaying");
        }

        @Override
        public void onPaused() {
            Logger.debug(TAG, "onPaused");
        }

        @Override
        public void onStopped() {
            Logger.debug(TAG, "onPaused");
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            Logger.debug(TAG, "onBuffering: " + isBuffering);
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            Logger.debug(TAG, "onSeekTo: " + newPositionMillis);
        }
    }
}
