/*
 * Singleton controller that binds to SamplePlaybackService, forwards playback requests to it and
 * relays state messages. Each message or request is an (id, action string) pair: the id travels as
 * Message.what on a background Handler, and the string serves as an Intent action for startService
 * calls, broadcasts and intent filters. play, pause, stop, setPlayable and close post the id to
 * the handler and also start the service with the matching action, while the bound service is
 * given the same handler to post into. Configuration.GLOBALCONTEXT must be set before getInstance,
 * and methods that touch the service directly need onServiceBound to have run first.
 */
package com.elveto.cmsdk.managers;

import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackMessages.*;
import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackRequests.*;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.logic.playback.sample.SamplePlaybackService;
import com.elveto.cmsdk.logic.playback.sample.dataholder.Playable;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.managers.ToastManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

public class SamplePlaybackManager extends BaseManager {
    private static final String TAG = "SamplePlaybackManager";
    /**
     * Volatile so the unsynchronized first read in getInstance sees a fully initialized manager;
     * close clears it so a later getInstance creates a fresh one.
     */
    private static volatile SamplePlaybackManager mInstance;
    /**
     * Ids start at 1 and MESSAGES lists all 42 pairs in id order, so an id minus this offset is
     * its slot, e.g. id 6 (buffer) maps to MESSAGES[5].
     */
    private static final int INDEX_OFFSET = 1;
    /**
     * Five distinct public int codes, 0 to 4.
     */
    public static final int POPUP_ACTION = 0;
    public static final int PLAY_NOW_ACTION = 1;
    public static final int PLAY_LAST_ACTION = 2;
    public static final int PLAY_NEXT_ACTION = 3;
    public static final int PLAY_NOW_WITH_CLEAR_ACTION = 4;


    /**
     * Handler bound to the manager's own background thread; both this manager and the bound
     * service post ids to it, and handleMessage relays them.
     */
    private ManagerHandler mManagerHandler;
    private NotificationBuilder mNotificationBuilder;
    /**
     * Null until onServiceBound accepts a binder; getCurrentPlayingPosition, seekTo and both
     * PendingIntent builders dereference it without a bound check.
     */
    private SamplePlaybackService mPlaybackService;


    // Indexed by message id minus INDEX_OFFSET
    public final static Pair<?, ?> MESSAGES[] = {
            // MediaPlayer Status Messages
            MESSAGE_MEDIAPLAYER_STATE_IDLE_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_PLAYING_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_LIMIT_DURATION_COMPLETION_SAMPLE,
            MESSAGE_MEDIAPLAYER_ERROR_LOADING_INTERRUPTED_SAMPLE,
            MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_ERROR_SAMPLE,
            MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_TIMEOUT_ERROR_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE,
            MESSAGE_MEDIAPLAYER_ERROR_SAMPLE,
            // AudioService Messages
            MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE,
            MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE,
            MESSAGE_AUDIOFOCUS_FOCUSCHANGE_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_MEDIAHANDLE_ERROR_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_LOCALTRACK_ERROR_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_CONNECTION_ERROR_SAMPLE,
            MESSAGE_MEDIAPLAYER_STATE_LOADING_INTERRUPTED_SAMPLE,
            MESSAGE_MANAGER_STATE_SERVICE_BOUND_SAMPLE,
            ACTION_NEXT_SUCCESSFUL_SAMPLE,
            ACTION_NEXT_FAILED_SAMPLE,
            ACTION_PREV_SUCCESSFUL_SAMPLE,
            ACTION_PREV_FAILED_SAMPLE,
            ACTION_PLAY_SUCCESSFUL_SAMPLE,
            ACTION_PLAY_FAILED_SAMPLE,
            ACTION_PAUSE_SUCCESSFUL_SAMPLE,
            ACTION_PAUSE_FAILED_SAMPLE,
            ACTION_STOP_SUCCESSFUL_SAMPLE,
            ACTION_STOP_FAILED_SAMPLE,
            // Service Request Actions
            ACTION_NEXT_SAMPLE,
            ACTION_PREV_SAMPLE,
            ACTION_PLAY_SAMPLE,
            ACTION_PAUSE_SAMPLE,
            ACTION_SHOW_SAMPLE,
            ACTION_STOP_SAMPLE,
            ACTION_SHUTDOWN_SAMPLE,
            ACTION_SHUFFLE_SAMPLE,
            ACTION_SET_PLAYLIST_SAMPLE,
            ACTION_ENQUEUE_SAMPLE,
            ACTION_RESTORE_SAMPLE,
    };

    @Override
    protected void onServiceBound(IBinder iBinder) {
        // A null binder or one of another type is ignored, leaving both service fields unset so
        // isServiceBound stays false.
        if (iBinder == null || !(iBinder instanceof SamplePlaybackService.PlaybackServiceBinder)) {
            return;
        }
        cancelNotifications();
        // Both fields are set: mPlaybackService for direct calls in this class and mService, which
        // isServiceBound tests.
        mPlaybackService = ((SamplePlaybackService.PlaybackServiceBinder) iBinder).getService();
        mService = mPlaybackService;
        // Handing over the handler lets the service post ids that handleMessage then relays.
        mPlaybackService.setHandler(mManagerHandler);
        initNotificationsWithService();
        // The service-bound pair is passed to sendMsg only after the service fields and handler
        // are in place, so anything reacting to it can already call through this manager.
        sendMsg(MESSAGE_MANAGER_STATE_SERVICE_BOUND_SAMPLE);
    }

    /**
     * Adds the action string of every pair in MESSAGES, all 42, to the given filter or to a new
     * one when null, and returns that filter, so a receiver registered with it matches every
     * status, result and request action.
     */
    public IntentFilter updateIntentFilter(IntentFilter intentFilter) {
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }
        for (Pair<?, ?> x : MESSAGES) {
            intentFilter.addAction((String) x.second);
        }
        return intentFilter;
    }

    /**
     * Double-checked locking: the instance is built and initialized in a local and only then
     * published, so if initialize throws, mInstance stays null and the next call tries again.
     */
    public static SamplePlaybackManager getInstance() {
        if (mInstance == null) {
            synchronized (SamplePlaybackManager.class) {
                if (mInstance == null) {
                    SamplePlaybackManager instance = new SamplePlaybackManager();
                    instance.initialize();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    private void initialize() {
        Logger.log(TAG, "initialize");
        // The global context must be set before the first getInstance() call; otherwise this
        // throws and mInstance stays null.
        Context context = Configuration.GLOBALCONTEXT;
        if (context == null) {
            throw new IllegalStateException();
        }
        this.mContext = context;
        // Handler messages run on this background thread rather than the caller's, so sendMsg,
        // notification calls and toasts from handleMessage happen here.
        HandlerThread thread = new HandlerThread("MusicPlayerHandler", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mManagerHandler = new ManagerHandler(thread.getLooper());
        // A failed bind is only logged; the manager is still returned, and isServiceBound stays
        // false until onServiceBound receives a binder.
        if (!bindToService(SamplePlaybackService.class, Context.BIND_AUTO_CREATE))
            Logger.log(TAG, "failed to bind!");
    }

    private void cancelNotifications() {
    }

    private void initNotificationsWithService() {
    }

    /**
     * Narrower filter with eleven actions: the show request, next and prev results, and the
     * prepared, loading, buffering start, stop, progress and loading-interrupted states.
     */
    public IntentFilter getPlayingFragmentsFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SamplePlaybackRequests.ACTION_SHOW_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.ACTION_NEXT_SUCCESSFUL_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.ACTION_PREV_SUCCESSFUL_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.ACTION_NEXT_FAILED_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.ACTION_PREV_FAILED_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE.second);
        intentFilter.addAction(SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_INTERRUPTED_SAMPLE.second);
        return intentFilter;
    }

    /**
     * True only for a non-null bundle whose WHAT_CHANGED_KEY value equals META_CHANGED or
     * POSITION_CHANGED; a null bundle, a missing key or a PLAYSTATE_CHANGED value gives false.
     */
    private boolean checkIfToUpdateNotification(Bundle bundle) {
        String what = null;
        if (bundle != null) {
            what = bundle.getString(SamplePlaybackBundle.WHAT_CHANGED_KEY);
        }
        if (what != null && (what.equals(SamplePlaybackBundle.META_CHANGED) || what.equals(SamplePlaybackBundle.POSITION_CHANGED))) {
            return true;
        }
        return false;
    }

    private void updateNotification() {
    }

    private void buildNotification() {
    }

    /**
     * Wraps the pair's action string in an explicit intent to SamplePlaybackService and needs the
     * bound service as context. Every action uses request code 0, but intents with different
     * actions do not match, so each action still gets its own PendingIntent.
     */
    public PendingIntent buildPendingIntent(Pair<Integer, String> messages) {

        ComponentName serviceName = new ComponentName(mPlaybackService, SamplePlaybackService.class);
        Intent intent = new Intent(messages.second);
        intent.setComponent(serviceName);
        // Return the pending intent
        return PendingIntent.getService(mPlaybackService, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Immutable activity PendingIntent built from the package's launch intent; like
     * buildPendingIntent it needs mPlaybackService to be set.
     */
    public PendingIntent buildContentPendingIntent() {
        // Opens the app's launcher screen.
        Intent intent = mPlaybackService.getPackageManager().getLaunchIntentForPackage(mPlaybackService.getPackageName());
        return PendingIntent.getActivity(mPlaybackService, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns 0 while unbound instead of reaching the service.
     */
    public int getDuration() {
        if (!isServiceBound()) return 0;
        return mPlaybackService.getDuration();
    }

    /**
     * Requires a bound service; there is no fallback value here as getDuration has.
     */
    public int getCurrentPlayingPosition() {
        return mPlaybackService.getCurrentTimePlaying();
    }

    /**
     * Sends the request two ways: the id goes through handleMessage, which relays the play pair
     * and calls buildNotification, and the action string goes to the service through startService,
     * which also starts the service if it is not running.
     */
    public void play() {
        mManagerHandler.sendEmptyMessage(SamplePlaybackRequests.ACTION_PLAY_SAMPLE.first);
        Intent startIntent = new Intent(mContext, SamplePlaybackService.class);
        startIntent.setAction(SamplePlaybackRequests.ACTION_PLAY_SAMPLE.second);
        mContext.startService(startIntent);

    }

    /**
     * Null while unbound.
     */
    public Playable getCurrentPlayable() {
        if (!isServiceBound()) return null;
        return mPlaybackService.getCurrentPlayable();
    }

    /**
     * Same two-way dispatch as play with the stop pair; the stop id falls in neither notification
     * branch of handleMessage.
     */
    public void stop() {
        mManagerHandler.sendEmptyMessage(SamplePlaybackRequests.ACTION_STOP_SAMPLE.first);
        Intent startIntent = new Intent(mContext, SamplePlaybackService.class);
        startIntent.setAction(SamplePlaybackRequests.ACTION_STOP_SAMPLE.second);
        mContext.startService(startIntent);
    }

    /**
     * Same dispatch as play; the pause id leads handleMessage to updateNotification rather than
     * buildNotification.
     */
    public void pause() {
        mManagerHandler.sendEmptyMessage(SamplePlaybackRequests.ACTION_PAUSE_SAMPLE.first);
        Intent startIntent = new Intent(mContext, SamplePlaybackService.class);
        startIntent.setAction(SamplePlaybackRequests.ACTION_PAUSE_SAMPLE.second);
        mContext.startService(startIntent);
    }

    /**
     * Position is in milliseconds and goes straight to the service, so a bound service is
     * required.
     */
    public void seekTo(long positionInMilliseconds) {
        mPlaybackService.seekTo(positionInMilliseconds);
    }


    /**
     * Short-circuits to false while unbound, so the service is queried only once bound.
     */
    public boolean isPlaying() {
        return isServiceBound() && mPlaybackService.isPlaying();
    }

    public boolean isLoading() {
        return isServiceBound() && mPlaybackService.isLoading();
    }

    /**
     * Tests the base-class mService, which onServiceBound sets together with mPlaybackService.
     */
    public boolean isServiceBound() {
        return mService != null;
    }

    /**
     * Teardown order: notifications are cancelled and the builder dropped, the shutdown request is
     * posted and sent to the service, then pending handler work is cleared and the binding
     * released.
     */
    public void close() {
        cancelNotifications();
        mNotificationBuilder = null;
        mManagerHandler.sendEmptyMessage(SamplePlaybackRequests.ACTION_SHUTDOWN_SAMPLE.first);
        Intent startIntent = new Intent(mContext, SamplePlaybackService.class);
        startIntent.setAction(SamplePlaybackRequests.ACTION_SHUTDOWN_SAMPLE.second);
        mContext.startService(startIntent);
        mManagerHandler.removeCallbacksAndMessages(null);
        unbindFromService();
        // Clearing the singleton makes the next getInstance build a new manager with a new handler
        // thread and binding, which again needs GLOBALCONTEXT.
        mInstance = null;
    }

    /**
     * Returns false without sending anything for a null playable or while unbound; true means the
     * request was dispatched, not that the service accepted it.
     */
    public boolean setPlayable(Playable playable) {
        if (playable == null || !isServiceBound()) return false;
        closeNotification();
        // handleMessage relays the set-playlist id as its pair and touches no notification for it.
        mManagerHandler.sendEmptyMessage(ACTION_SET_PLAYLIST_SAMPLE.first);
        Intent startIntent = new Intent(mContext, SamplePlaybackService.class);
        startIntent.setAction(SamplePlaybackRequests.ACTION_SET_PLAYLIST_SAMPLE.second);
        // The playable goes in the start intent under the extra key "data"; the receiving side
        // must read that key.
        startIntent.putExtra("data", playable);
        mContext.startService(startIntent);
        return true;
    }

    private void closeNotification() {
    }

    /**
     * Empty interface; its only use here is the mNotificationBuilder field, which close sets to
     * null.
     */
    public interface NotificationBuilder {
    }

    /**
     * Turns each incoming id back into its pair, relays it through sendMsg, then applies the
     * notification and toast steps tied to that id.
     */
    private class ManagerHandler extends Handler {
        public ManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what must lie in 1 to 42: for any other value, e.g. 0 or 43, MESSAGES[msg.what -
            // 1] throws an out-of-bounds exception before any branch runs.
            Logger.log(TAG, "Handler what - " + MESSAGES[msg.what - INDEX_OFFSET].second);
            // The show request is broadcast as an intent carrying the message's data bundle, and
            // the whole Message is also passed to sendMsg.
            if (msg.what == ACTION_SHOW_SAMPLE.first) {

                Intent i = new Intent();
                i.setAction(ACTION_SHOW_SAMPLE.second);
                i.putExtras(msg.getData());
                sendBroadcast(i);
                sendMsg(msg);

            } else if (msg.what == MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE.first) {

                // Buffer updates carry an Integer in msg.obj that is passed along; another object
                // type throws ClassCastException, while null passes through as null.
                sendMsg(MESSAGES[msg.what - INDEX_OFFSET], (Integer) msg.obj, null);

            } else {
                // Every other id is relayed as its pair alone, e.g. what 34 maps to MESSAGES[33],
                // the play request.
                sendMsg(MESSAGES[msg.what - INDEX_OFFSET]);
            }

            // Play, next and prev ids, whether request, success or failure, rebuild the
            // notification; this check is separate from the relay branch above, so both steps run
            // for them.
            if (msg.what == ACTION_PLAY_SAMPLE.first
                    || msg.what == ACTION_PLAY_FAILED_SAMPLE.first
                    || msg.what == ACTION_PLAY_SUCCESSFUL_SAMPLE.first
                    || msg.what == ACTION_NEXT_FAILED_SAMPLE.first
                    || msg.what == ACTION_NEXT_SUCCESSFUL_SAMPLE.first
                    || msg.what == ACTION_NEXT_SAMPLE.first
                    || msg.what == ACTION_PREV_FAILED_SAMPLE.first
                    || msg.what == ACTION_PREV_SUCCESSFUL_SAMPLE.first
                    || msg.what == ACTION_PREV_SAMPLE.first) {
                buildNotification();
            }

            // Pause ids of any kind only update the notification.
            if (msg.what == ACTION_PAUSE_FAILED_SAMPLE.first
                    || msg.what == ACTION_PAUSE_SUCCESSFUL_SAMPLE.first
                    || msg.what == ACTION_PAUSE_SAMPLE.first) {
                updateNotification();
            }

            // Media-handle errors, id 17, also show a short toast, choosing the offline message
            // when Utils.isDeviceOnline returns false.
            if (msg.what == MESSAGE_MEDIAPLAYER_STATE_MEDIAHANDLE_ERROR_SAMPLE.first) {
                if (Utils.isDeviceOnline()) {
                    ToastManager.getInstance().displayShortToastMessage(R.string.err_media_handle);
                } else {
                    ToastManager.getInstance().displayShortToastMessage(R.string.err_offline_on_playback);
                }
            }
        }
    }


    /**
     * String keys and values for status bundles: WHAT_CHANGED_KEY holds which change happened and
     * is compared against the *_CHANGED values, as checkIfToUpdateNotification does.
     */
    public static final class SamplePlaybackBundle {
        public static final String PLAYSTATE_CHANGED = "com.elveto.playanywhere.playstatechanged";
        public static final String META_CHANGED = "com.elveto.playanywhere.metachanged";
        public static final String POSITION_CHANGED = "com.elveto.playanywhere.positionchanged";
        public static final String WHAT_CHANGED_KEY = "com.elveto.playanywhere_backend_v3.managers.changed";
        public static final String IS_PLAYING_KEY = "com.elveto.playanywhere_backend_v3.managers.is_playing";
        public static final String CURRENT_TRACK_KEY = "com.elveto.playanywhere_backend_v3.managers.current_track";
    }

    /**
     * Status and result pairs with ids 1 to 31; each action string equals the constant's own name,
     * and ids must stay consecutive and in MESSAGES order for lookup by id to work.
     */
    public static final class SamplePlaybackMessages {
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_IDLE_SAMPLE = new com.elveto.cmsdkCore.util.Pair(1, "MESSAGE_MEDIAPLAYER_STATE_IDLE_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE = new com.elveto.cmsdkCore.util.Pair(2, "MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(3, "MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_PLAYING_SAMPLE = new com.elveto.cmsdkCore.util.Pair(4, "MESSAGE_MEDIAPLAYER_STATE_PLAYING_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE = new com.elveto.cmsdkCore.util.Pair(5, "MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE = new com.elveto.cmsdkCore.util.Pair(6, "MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_LIMIT_DURATION_COMPLETION_SAMPLE = new com.elveto.cmsdkCore.util.Pair(7, "MESSAGE_MEDIAPLAYER_STATE_LIMIT_DURATION_COMPLETION_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_ERROR_LOADING_INTERRUPTED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(8, "MESSAGE_MEDIAPLAYER_ERROR_LOADING_INTERRUPTED_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_ERROR_SAMPLE = new com.elveto.cmsdkCore.util.Pair(9, "MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_ERROR_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_TIMEOUT_ERROR_SAMPLE = new com.elveto.cmsdkCore.util.Pair(10, "MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_TIMEOUT_ERROR_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE = new com.elveto.cmsdkCore.util.Pair(11, "MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE = new com.elveto.cmsdkCore.util.Pair(12, "MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_ERROR_SAMPLE = new com.elveto.cmsdkCore.util.Pair(13, "MESSAGE_MEDIAPLAYER_ERROR_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE = new com.elveto.cmsdkCore.util.Pair(14, "MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE = new com.elveto.cmsdkCore.util.Pair(15, "MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_AUDIOFOCUS_FOCUSCHANGE_SAMPLE = new com.elveto.cmsdkCore.util.Pair(16, "MESSAGE_AUDIOFOCUS_FOCUSCHANGE_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_MEDIAHANDLE_ERROR_SAMPLE = new com.elveto.cmsdkCore.util.Pair(17, "MESSAGE_MEDIAPLAYER_STATE_MEDIAHANDLE_ERROR_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_LOCALTRACK_ERROR_SAMPLE = new com.elveto.cmsdkCore.util.Pair(18, "MESSAGE_MEDIAPLAYER_STATE_LOCALTRACK_ERROR_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_CONNECTION_ERROR_SAMPLE = new com.elveto.cmsdkCore.util.Pair(19, "MESSAGE_MEDIAPLAYER_STATE_CONNECTION_ERROR_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MEDIAPLAYER_STATE_LOADING_INTERRUPTED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(20, "MESSAGE_MEDIAPLAYER_STATE_LOADING_INTERRUPTED_SAMPLE");
        public static final Pair<Integer, String> MESSAGE_MANAGER_STATE_SERVICE_BOUND_SAMPLE = new com.elveto.cmsdkCore.util.Pair(21, "MESSAGE_MANAGER_STATE_SERVICE_BOUND_SAMPLE");
        public static final Pair<Integer, String> ACTION_NEXT_SUCCESSFUL_SAMPLE = new com.elveto.cmsdkCore.util.Pair(22, "ACTION_NEXT_SUCCESSFUL_SAMPLE");
        public static final Pair<Integer, String> ACTION_NEXT_FAILED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(23, "ACTION_NEXT_FAILED_SAMPLE");
        public static final Pair<Integer, String> ACTION_PREV_SUCCESSFUL_SAMPLE = new com.elveto.cmsdkCore.util.Pair(24, "ACTION_PREV_SUCCESSFUL_SAMPLE");
        public static final Pair<Integer, String> ACTION_PREV_FAILED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(25, "ACTION_PREV_FAILED_SAMPLE");
        public static final Pair<Integer, String> ACTION_PLAY_SUCCESSFUL_SAMPLE = new com.elveto.cmsdkCore.util.Pair(26, "ACTION_PLAY_SUCCESSFUL_SAMPLE");
        public static final Pair<Integer, String> ACTION_PLAY_FAILED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(27, "ACTION_PLAY_FAILED_SAMPLE");
        public static final Pair<Integer, String> ACTION_PAUSE_SUCCESSFUL_SAMPLE = new com.elveto.cmsdkCore.util.Pair(28, "ACTION_PAUSE_SUCCESSFUL_SAMPLE");
        public static final Pair<Integer, String> ACTION_PAUSE_FAILED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(29, "ACTION_PAUSE_FAILED_SAMPLE");
        public static final Pair<Integer, String> ACTION_STOP_SUCCESSFUL_SAMPLE = new com.elveto.cmsdkCore.util.Pair(30, "ACTION_STOP_SUCCESSFUL_SAMPLE");
        public static final Pair<Integer, String> ACTION_STOP_FAILED_SAMPLE = new com.elveto.cmsdkCore.util.Pair(31, "ACTION_STOP_FAILED_SAMPLE");
    }

    /**
     * Request pairs, ids 32 to 42, continuing the numbering of SamplePlaybackMessages; these
     * action strings are what the startService intents carry to the service.
     */
    public static final class SamplePlaybackRequests {
        public static final Pair<Integer, String> ACTION_NEXT_SAMPLE = new com.elveto.cmsdkCore.util.Pair(32, "ACTION_NEXT_SAMPLE");
        public static final Pair<Integer, String> ACTION_PREV_SAMPLE = new com.elveto.cmsdkCore.util.Pair(33, "ACTION_PREV_SAMPLE");
        public static final Pair<Integer, String> ACTION_PLAY_SAMPLE = new com.elveto.cmsdkCore.util.Pair(34, "ACTION_PLAY_SAMPLE");
        public static final Pair<Integer, String> ACTION_PAUSE_SAMPLE = new com.elveto.cmsdkCore.util.Pair(35, "ACTION_PAUSE_SAMPLE");
        public static final Pair<Integer, String> ACTION_SHOW_SAMPLE = new com.elveto.cmsdkCore.util.Pair(36, "ACTION_SHOW_SAMPLE");
        public static final Pair<Integer, String> ACTION_STOP_SAMPLE = new com.elveto.cmsdkCore.util.Pair(37, "ACTION_STOP_SAMPLE");
        public static final Pair<Integer, String> ACTION_SHUTDOWN_SAMPLE = new com.elveto.cmsdkCore.util.Pair(38, "ACTION_SHUTDOWN_SAMPLE");
        public static final Pair<Integer, String> ACTION_SHUFFLE_SAMPLE = new com.elveto.cmsdkCore.util.Pair(39, "ACTION_SHUFFLE_SAMPLE");
        public static final Pair<Integer, String> ACTION_SET_PLAYLIST_SAMPLE = new com.elveto.cmsdkCore.util.Pair(40, "ACTION_SET_PLAYLIST_SAMPLE");
        public static final Pair<Integer, String> ACTION_ENQUEUE_SAMPLE = new com.elveto.cmsdkCore.util.Pair(41, "ACTION_ENQUEUE_SAMPLE");
        public static final Pair<Integer, String> ACTION_RESTORE_SAMPLE = new com.elveto.cmsdkCore.util.Pair(42, "ACTION_RESTORE_SAMPLE");
    }
}
