/*
 * Activity opened from a push notification that turns the extras action and action_id into a
 * destination screen and then finishes. Without a session ID it forwards the extras to the login
 * activity with a fixed data URI and finishes. Otherwise it runs a SyncTask, and setContent, an
 * override of the SyncBaseActivity hook, reads the extras. handlePushNotification maps each action
 * to a start intent. When build_task is true, its default, and the app is not visible, the target
 * is launched on top of a synthetic main-screen back stack.
 */
package net.belbetec.app.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;

import net.belbetec.api.response.screen.GetMainScreenResponse;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.gui.SyncBaseActivity;
import net.belbetec.app.gui.auth.LoginActivity;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.grid.section.SectionActivity;
import net.belbetec.app.gui.main.MainActivity;
import net.belbetec.app.gui.series.SeriesActivity;
import net.belbetec.app.links.LinkResolverActivity;
import net.belbetec.app.player.PlayerActivity;
import net.belbetec.app.player.video.MovieInfoActivity;
import net.belbetec.app.task.SyncTask;
import net.belbetec.app.util.CompatUtil;
import net.belbetec.app.util.preferences.PreferencesManager;
import net.belbetec.logger.Logger;

public class PushResolverActivity extends SyncBaseActivity {

    /**
     * Extras keys read by setContent; the ACTION_ constants below are the values ARG_ACTION_NAME
     * is matched against.
     */
    public static final String ARG_ACTION_NAME = "action";
    public static final String ARG_ACTION_ID = "action_id";
    public static final String ARG_BUILD_TASK = "build_task";

    public static final String ACTION_SECTION = "section";
    public static final String ACTION_CHANNEL = "channel";
    public static final String ACTION_MOVIE = "movie";
    public static final String ACTION_URL = "url";
    public static final String ACTION_SCREEN = "screen";
    public static final String ACTION_SERIES = "series";
    private static final String TAG = "PushResolverActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug( TAG , "PushResolverActivity onCreate" );
        super.onCreate(savedInstanceState);

        // no session yet: log in first, then show the content
        if ( NSGlobals.getInstance().getSessionID() == null ) {
            Logger.debug(TAG, "onCreate -> sessionId == null: start login");
            Intent in = new Intent(this, LoginActivity.class);
            // Copies the push extras onto the login intent; this activity finishes right after, so
            // in this branch it never resolves the push itself.
            in.putExtras(getIntent().getExtras());
            in.setData(Uri.parse("push.belbetec"));
            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(in);
            finish();
        } else {
            CompatUtil.executeAsyncTask(new SyncTask(this));
        }
    }

    @Override
    public void setContent() {
        Bundle extras = getIntent().getExtras();

        Logger.debug( TAG, "bundle=" + LinkResolverActivity.bundle2string( extras ));

        // A null bundle returns without calling finish, unlike the bad-params branch below.
        if ( extras == null ) return;

        String action = extras.getString(ARG_ACTION_NAME);
        String actionId = extras.getString(ARG_ACTION_ID);
        // A missing build_task flag defaults to true, so the back stack is synthesized unless the
        // sender sets it to false.
        boolean buildTaskStack = extras.getBoolean(ARG_BUILD_TASK, true);

        if ( action != null && actionId != null ) {
            handlePushNotification(action, actionId, buildTaskStack);
        } else {
            Logger.debug(TAG, "bad params: actionName=" + action + ", actionId=" + actionId );
            finish();
        }
    }

    private void handlePushNotification(String action, String actionId, boolean buildTaskStack) {

        Logger.debug(TAG, "actionName: " + action + "   actionId: " + actionId);

        Intent intent = null;

        switch ( action ) {
            case ACTION_CHANNEL:
                intent = PlayerActivity.getStartIntent( this, actionId );
                break;

            case ACTION_MOVIE:
                intent = MovieInfoActivity.getStartIntent( this,
                        actionId);
                break;
            case ACTION_URL:
                intent = BrowserActivity.getStartIntent( this, actionId );
                break;

            case ACTION_SECTION:
                // The id is wrapped into a section path: actionId 42 gives /get_section/42/.
                intent = SectionActivity.getStartIntent(this, "/get_section/" + actionId + "/", ACTION_SECTION);
                break;

            case ACTION_SERIES:
                intent = SeriesActivity.getStartIntent(this,
                        actionId,
                        /*seasonId*/null);
                break;

            case ACTION_SCREEN:

                GetMainScreenResponse mainScreenResponse = PreferencesManager.getInstance().getMainScreen();
                if (mainScreenResponse == null) {
                    // Without a cached main screen nothing is started and the activity just finishes.
                    break;
                }

                // The item whose id equals actionId has its slug replace actionId; if
                // none matches, the raw id is used in the path.
                for (int i = 0; i < mainScreenResponse.items.size(); i ++) {
                    if (mainScreenResponse.items.get(i).getId().equals(actionId)) {
                        actionId = mainScreenResponse.items.get(i).getSlug();
                        break;
                    }
                }

                // A resolved slug of "tv" opens the player on the last channel instead of a
                // screen; for example, an item with id 7 and slug tv maps actionId 7 to the
                // player. The null check covers a matched item whose slug is null.
                if (actionId != null && actionId.equals("tv")) {
                    intent = PlayerActivity.getStartIntent( this, NSGlobals.getInstance().getLastChannel());
                    break;
                }
                // For example, a resolved slug movies gives the path /screen/movies/.
                intent = SectionActivity.getStartIntent(this, "/screen/" + actionId + "/", ACTION_SCREEN);
                break;


            default:
                // An unknown action leaves intent null, so nothing is started and the activity
                // only finishes.
                Logger.debug(TAG, "handlePushNotification: unknown action=" + action + "" );
        }

        if ( intent != null ) {
            // The synthetic stack is used only when the app is not visible; otherwise the target
            // is pushed onto the existing task.
            if (buildTaskStack) {
                if (!isAppRunning()) {
                    startActivities(buildTaskStack(intent).getIntents());
                } else {
                    startActivity(intent);
                }
            } else {
                startActivity(intent);
            }
        }

        finish();
    }

    @NonNull
    private TaskStackBuilder buildTaskStack(Intent intent) {

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);

        Intent home = new Intent(this, MainActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        taskStackBuilder.addParentStack(MainActivity.class);
        taskStackBuilder.addNextIntent(home);
        taskStackBuilder.addNextIntent(intent);

        return taskStackBuilder;
    }

    private boolean isAppRunning() {
        // Only a visibility value of exactly 1 counts as running; any other value sends the caller
        // down the back-stack path.
        return NSApplication.getApplication().getPushNotificationForegroundHandler().visibility() == 1;
    }
}
