/*
 * Plays one sample track. A binder or command intents drive it, and each playback state change is
 * reported to a manager handler. Most commands run on a background HandlerThread whose
 * MusicPlayerHandler serialises intent actions, audio focus changes and player state messages.
 * MusicPlayerHandler updates the loading and playing flags, starts playback when preparation ends,
 * fades the volume, and then forwards a copy of each message to the handler given to setHandler.
 * Loading runs on a separate LoadTrackToPlayTask thread. That thread reports its outcome only
 * through messages, so the flags it affects change once the handler processes them, not when the
 * thread finishes. mPlayable must be set by ACTION_SET_PLAYLIST_SAMPLE before any load can start.
 */
package com.elveto.cmsdk.logic.playback.sample;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.elveto.cmsdk.logic.playback.sample.dataholder.Playable;
import com.elveto.cmsdk.managers.SamplePlaybackManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.lang.ref.WeakReference;

// Plays a single sample track and reports the playback state to the manager's handler.
public class SamplePlaybackService extends Service {
    private static final String TAG = "SamplePlaybackService";

    /**
     * Replaced by startNewPlayer when a new load finds it still preparing, and set to null in
     * onDestroy; the status getters below check for null.
     */
    private SampleMediaPlayer mPlayer;
    /**
     * Set only from the "data" extra of ACTION_SET_PLAYLIST_SAMPLE; while null, loadTrackToPlay
     * starts nothing and returns false.
     */
    private Playable mPlayable;

    /**
     * Latest loader thread. A task that gets CACHED_SONG_ERROR reassigns it from its own thread,
     * so it can name a thread started by another worker.
     */
    private Thread mWorkerThread;

    /**
     * Set true only in play after the player starts, and cleared by pause and stop; onUnbind and
     * isPlaying read it.
     */
    private boolean mIsSupposedToBePlaying = false;
    /**
     * A pause during loading is recorded here instead of pausing the player, and the PREPARED
     * handling then skips auto-play. The LOADING message and a user play during loading both clear
     * it.
     */
    private boolean mPauseActionRequestedWhileLoading = false;
    /**
     * Set when a transient focus loss paused playback, so that a later AUDIOFOCUS_GAIN resumes it;
     * it also keeps onUnbind from stopping the service.
     */
    private boolean mPausedByTransientLossOfFocus = false;

    private boolean mServiceInUse = false;
    /**
     * Most recent start id, -1 before any start. It is passed to stopSelf(int), which stops only
     * if no newer start has arrived since.
     */
    private int mServiceStartId = -1;
    /**
     * Written only on the handler thread. Between a worker sending LOADING and the handler
     * processing it, this still reads false.
     */
    private boolean mIsLoading = false;

    /**
     * Not reference counted, so a single release frees it however many times it was acquired.
     */
    private PowerManager.WakeLock mWakeLock;

    private MusicPlayerHandler mPlayerHandler;
    /**
     * Null until setHandler is called; every result and forwarded message is dropped while it is
     * null.
     */
    private Handler mManagerHandler;
    private AudioManager mAudioManager;

    private final IBinder mBinder = new PlaybackServiceBinder();

    /**
     * Only forwards the change as a message with arg1 = focusChange, so focus handling runs on the
     * handler thread in order with player messages.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            mPlayerHandler.obtainMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FOCUSCHANGE_SAMPLE.first,
                    focusChange, 0).sendToTarget();
        }
    };

    /**
     * Debounces clicks. Each performAction cancels the pending load and schedules a new one
     * INTERVAL later, so three clicks within one second produce a single loadTrackToPlay.
     */
    private class ClickCounter {
        /**
         * One second, in milliseconds, as postDelayed expects.
         */
        private static final long INTERVAL = 1 * 1000;

        public static final int ACTION_PREVIOUS = 1;
        public static final int ACTION_NEXT = 2;

        private Handler counterHandler;
        private Runnable counterNotification;

        public void performAction(int action) {
            if (counterHandler != null && counterNotification != null) {
                counterHandler.removeCallbacks(counterNotification);
                counterHandler = null;
                counterNotification = null;
            }

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. Any action other than the two constants only cancels the
            // pending load.
            if (action == ACTION_PREVIOUS) {
                counterHandler = new Handler();
                counterNotification = new Runnable() {
                    @Override
                    public void run() {
                        loadTrackToPlay();
                    }
                };
                counterHandler.postDelayed(counterNotification, INTERVAL);
            } else if (action == ACTION_NEXT) {
                counterHandler = new Handler();
                counterNotification = new Runnable() {
                    @Override
                    public void run() {
                        loadTrackToPlay();
                    }
                };
                counterHandler.postDelayed(counterNotification, INTERVAL);
            }
        }
    }

    private ClickCounter mClickCounter = new ClickCounter();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(TAG, "Service bound, intent = " + intent);

        mServiceInUse = true;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        mServiceInUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log(TAG, "Service unbound");
        mServiceInUse = false;

        // Stops only when nothing is playing and no transient-loss pause is waiting to resume.
        // Both branches return true, so later binds go through onRebind.
        if (!mIsSupposedToBePlaying && !mPausedByTransientLossOfFocus) {
            Log.w(TAG, "onUnbind: cleaning up, stopSelf will be called");
            stopSelf(mServiceStartId);
            return true;
        } else {
            Log.w(TAG, "onUnbind: not stopping the service, something is playing");
            return true;
        }
    }

    /**
     * Gives up audio focus before stopping. stopSelf() without an id stops the service even if
     * newer start commands are pending.
     */
    private void releaseServiceUiAndStop() {
        mAudioManager.abandonAudioFocus(mAudioFocusListener);

        this.stop();
        stopSelf();
    }

    @TargetApi(14)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // super.onTaskRemoved exists only from API 14, hence the version check.
        if (Utils.hasIceCreamSandwich()) {
            super.onTaskRemoved(rootIntent);
        }
        // If the user close the app in Recents, we should stop playing
        SamplePlaybackManager.getInstance().stop();
        SamplePlaybackManager.getInstance().close();
    }

    @Override
    public void onCreate() {
        Logger.log(TAG, "Creating service");
        super.onCreate();
        // Every intent action except shutdown, every focus change, every player message and every
        // fade step runs on this thread in queue order.
        HandlerThread loopThread = new HandlerThread("MusicPlayerHandler", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        loopThread.start();
        mPlayerHandler = new MusicPlayerHandler(this, loopThread.getLooper());
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        mWakeLock.setReferenceCounted(false);

        // reset puts the new player in its initial state; setHandler lets it post state messages
        // such as COMPLETION to mPlayerHandler.
        if (mPlayer == null) {
            mPlayer = new SampleMediaPlayer(this);
            mPlayer.setHandler(mPlayerHandler);
            mPlayer.reset();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.log(TAG, "Got new intent " + intent + ", startId = " + startId);
        mServiceStartId = startId;

        if (intent != null) {
            final String action = intent.getAction();
            // Shutdown runs at once on the calling thread and returns START_NOT_STICKY, so the
            // system does not recreate the service. Other actions go to the handler thread, and
            // START_STICKY lets the system restart the service with a null intent, which is
            // skipped above.
            if (SamplePlaybackManager.SamplePlaybackRequests.ACTION_SHUTDOWN_SAMPLE.second.equals(action)) {
                releaseServiceUiAndStop();
                return Service.START_NOT_STICKY;
            } else {
                mPlayerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tryProcessActionIntent(intent);
                    }
                });
            }
        }

        return Service.START_STICKY;
    }

    /**
     * Returns true for a recognised action and false for a null intent, a null action or an
     * unknown one. PLAY resumes an initialised player, or else starts a load whose PREPARED
     * message triggers play. SET_PLAYLIST pauses before loading. If a load is running, that pause
     * only sets mPauseActionRequestedWhileLoading, which the new task's LOADING message clears
     * again, so the new track still plays on its own.
     */
    protected boolean tryProcessActionIntent(final Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(SamplePlaybackManager.SamplePlaybackRequests.ACTION_PLAY_SAMPLE.second)) {
                if (mPlayer.isInitialized()) {
                    play(true);
                } else {
                    loadTrackToPlay();
                }
                return true;
            } else if (intent.getAction().equals(SamplePlaybackManager.SamplePlaybackRequests.ACTION_PAUSE_SAMPLE.second)) {
                pause();
                return true;
            } else if (intent.getAction().equals(SamplePlaybackManager.SamplePlaybackRequests.ACTION_SHOW_SAMPLE.second)) {
                return true;
            } else if (intent.getAction().equals(SamplePlaybackManager.SamplePlaybackRequests.ACTION_STOP_SAMPLE.second)) {
                this.stop();
                return true;
            } else if (intent.getAction().equals(SamplePlaybackManager.SamplePlaybackRequests.ACTION_SET_PLAYLIST_SAMPLE.second)) {
                // A missing extra leaves mPlayable null, and loadTrackToPlay then returns false
                // without loading.
                mPlayable = intent.getParcelableExtra("data");
                pause();
                loadTrackToPlay();
                return true;
            }
        }
        return false;
    }

    /**
     * stop may only interrupt a running load, so the worker is joined before the player is
     * released and nulled; otherwise it could still call the player. Pending handler messages are
     * removed so none runs after the player is gone.
     */
    @Override
    public void onDestroy() {
        Logger.log(TAG, "Destroying service");
        super.onDestroy();

        this.stop();
        interruptAndJoinWorker();
        mPlayer.release();
        mPlayer = null;

        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        mPlayerHandler.removeCallbacksAndMessages(null);
        mWakeLock.release();
    }

    public void setHandler(Handler handler){
        this.mManagerHandler = handler;
    }

    /**
     * Blocks the caller until the worker ends. If the caller is interrupted while waiting, its
     * interrupt flag is restored and it returns without waiting further.
     */
    private void interruptAndJoinWorker() {
        final Thread worker = mWorkerThread;
        if (worker == null)
            return;
        worker.interrupt();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Clears the loading flag, so isPlaying, getDuration and getCurrentTimePlaying stop reporting
     * the loading state.
     */
    private void endLoadingAfterError(Message msg){
        mIsLoading = false;
    }

    /**
     * Releases the player that is still preparing and builds a fresh, reset one wired to the same
     * handler, so the new data source is set on a player that is not preparing.
     */
    private void startNewPlayer() throws InterruptedException {
        Log.i(TAG, "Loading track was interrupted.");

        mPlayer.release();

        mPlayer = new SampleMediaPlayer(SamplePlaybackService.this);
        mPlayer.reset();
        mPlayer.setHandler(mPlayerHandler);
    }

    /**
     * A true result only means a task was started; whether the load succeeded arrives later as a
     * handler message.
     */
    private boolean loadTrackToPlay() {
        if (mPlayable ==  null)
            return false;

        Logger.log(TAG, "loadTrackToPlay");

        // A load already in progress is interrupted and waited for before the new task starts.
        // The old task notices the interrupt at its next Thread.interrupted() check, then
        // resets the player and posts LOADING_INTERRUPTED ahead of the new task's messages.
        if (isLoading() && mWorkerThread != null && mWorkerThread.isAlive()) {
            Logger.log(TAG, "Requesting to kill the loading... by load new track call");
            interruptAndJoinWorker();
        }

        mWorkerThread = new LoadTrackToPlayTask();
        mWorkerThread.start();

        return true;
    }

    /**
     * Sends LOADING first, so the handler marks the service as loading, then checks for
     * interruption between steps. Each Thread.interrupted() call clears the flag it reads. The
     * outcome is one message for the handler and manager, or on CACHED_SONG_ERROR a fresh task.
     */
    private class LoadTrackToPlayTask extends Thread {

        @Override
        public void run() {

            try {

                if (mPlayerHandler != null)
                    mPlayerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE.first);

                if (Thread.interrupted()) {
                    Log.i(TAG, "Loading track was interrupted.");
                    throw new InterruptedException();
                }

                // Read once, so a playable set by a later intent does not change the track partway
                // through this load.
                final Playable playable = mPlayable;

                // isPlaying is read when these are bundled, which can happen before the handler
                // has processed LOADING.
                notifyChange("com.elveto.playanywhere.metachanged");
                notifyChange("com.elveto.playanywhere.playstatechanged");

                if (Thread.interrupted() || playable == null) {
                    Log.i(TAG, "Loading track was interrupted.");
                    throw new InterruptedException();
                }

                Log.i(TAG, "loadTrackToPlay() - " + playable.getName());

                // Stays OK when mPlayer is null, so that case reaches the OK branch and sends
                // PREPARED.
                SampleMediaPlayer.SetDataSourceStatus dataSourceStatus = SampleMediaPlayer.SetDataSourceStatus.OK;

                if (Thread.interrupted()) {
                    Log.i(TAG, "Loading track was interrupted.");
                    throw new InterruptedException();
                }

                if (mPlayer != null) {

                    // A player still preparing from an earlier load is swapped for a new one
                    // before the new data source is set.
                    if (mPlayer.isPreparing()) {
                        startNewPlayer();
                    }

                    Log.i(TAG, "Setting data source and preparing track: " + playable.getName());
                    String url = playable.getURL();

                    // A null URL yields MEDIA_HANDLE_ERROR without touching the player.
                    if (url != null ){ // Streamed mode
                        dataSourceStatus = mPlayer.setDataSourceURI(url);
                    } else {
                        dataSourceStatus = SampleMediaPlayer.SetDataSourceStatus.MEDIA_HANDLE_ERROR;
                    }

                }

                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                switch (dataSourceStatus) {

                    case MEDIA_HANDLE_ERROR:
                        if (mPlayerHandler != null)
                            mPlayerHandler
                                    .sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_MEDIAHANDLE_ERROR_SAMPLE.first);
                        break;

                    case LOCAL_SONG_ERROR:
                        if (mPlayerHandler != null)
                            mPlayerHandler
                                    .sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOCALTRACK_ERROR_SAMPLE.first);
                        break;

                    // Starts a new task for the same mPlayable from this worker thread; this task
                    // ends after the switch.
                    case CACHED_SONG_ERROR:
                        Log.w(TAG, "WARNING: Deleting the cached file and retrying with the streamed content!");

                        mWorkerThread = new LoadTrackToPlayTask();
                        mWorkerThread.start();
                        break;

                    case OK:
                        if (mPlayerHandler != null)
                            mPlayerHandler
                                    .sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE.first);
                        break;

                    // Statuses without a case of their own end here and report a connection error
                    // message.
                    default:
                        if (mPlayerHandler != null)
                            mPlayerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_ERROR_CONNECTION_ERROR_SAMPLE.first);
                        break;
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.reset();

                    if (mPlayerHandler != null) {
                        mPlayerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_INTERRUPTED_SAMPLE.first);
                    }
                }
            }
        }
    }

    /**
     * During loading, a user play only clears a pending pause so that PREPARED will start
     * playback, and reports success at once. The auto-play from PREPARED passes false after
     * mIsLoading is already cleared. Without audio focus, or with an uninitialised player, it
     * reports PLAY_FAILED.
     */
    private void play(boolean userRequest) {

        if (isLoading() && userRequest) {
            mPauseActionRequestedWhileLoading = false;
            notifyChange("com.elveto.playanywhere.playstatechanged");
            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PLAY_SUCCESSFUL_SAMPLE.first);
            }
            return;
        }

        // Requests lasting focus on the music stream; the listener receives every later focus
        // change.
        final int result = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        Logger.log(TAG, "Starting playback: audio focus request status = " + result);

        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PLAY_FAILED_SAMPLE.first);
            }
            return;
        }

        if (mPlayer.isInitialized()) {
            if (!mPlayer.isPaused()) {
                isSupposedToBePlaying();
            }
            mPlayer.start();

            // Cancels any duck fade and starts a ramp of 0.01 every 10 ms. From 0 that takes about
            // 100 steps, or roughly one second.
            if (mPlayerHandler != null) {
                mPlayerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_PLAYING_SAMPLE.first);
                mPlayerHandler.removeMessages(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE.first);
                mPlayerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE.first);
            }

            mPauseActionRequestedWhileLoading = false;
            // The flag is checked first so that playstatechanged is sent only when it actually
            // changes from false to true.
            if (!mIsSupposedToBePlaying) {
                mIsSupposedToBePlaying = true;
                notifyChange("com.elveto.playanywhere.playstatechanged");
            }
            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PLAY_SUCCESSFUL_SAMPLE.first);
            }
            return;
        }

        if(mManagerHandler != null){
            mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PLAY_FAILED_SAMPLE.first);
        }
    }

    /**
     * Called for user requests, on completion and on focus loss. During loading it records the
     * request and reports success without touching the player.
     */
    private void pause() {
        Logger.log(TAG, "Pausing playback");

        if (isLoading()) {
            mPauseActionRequestedWhileLoading = true;
            notifyChange("com.elveto.playanywhere.playstatechanged");
            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PAUSE_SUCCESSFUL_SAMPLE.first);
            }
            return;
        }

        synchronized (this) {
            // A pending fade-up is cancelled so it does not keep raising the volume after the
            // pause.
            mPlayerHandler.removeMessages(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE.first);

            if (!mIsSupposedToBePlaying) {
                if(mManagerHandler != null){
                    mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PAUSE_FAILED_SAMPLE.first);
                }
                return;
            }

            mPlayer.pause();
            mIsSupposedToBePlaying = false;
            notifyChange("com.elveto.playanywhere.playstatechanged");

            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_PAUSE_SUCCESSFUL_SAMPLE.first);
            }
        }
    }

    /**
     * During loading this only interrupts the worker, without waiting, and reports STOP_FAILED.
     * The worker's catch block then resets the player and sends LOADING_INTERRUPTED.
     */
    public void stop() {
        Logger.log(TAG, "Stopping playback");

        if (isLoading() && mWorkerThread != null) {
            Log.i(TAG, "Requesting to kill the loading... by Stop call");
            mWorkerThread.interrupt();
            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_STOP_FAILED_SAMPLE.first);
            }
            return;
        }

        // An uninitialised player, for example after an earlier stop and reset, makes the stop
        // fail with STOP_FAILED.
        final boolean isInitialized = mPlayer.isInitialized();

        if (!isInitialized) {
            Log.i(TAG, "Stopping playback failed: mPlayer.isInit=" + isInitialized + "; isSuppToBePlaying=" + mIsSupposedToBePlaying);
            if(mManagerHandler != null){
                mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_STOP_FAILED_SAMPLE.first);
            }
            return;
        }

        mPlayer.stop();
        mPlayer.reset();
        mIsSupposedToBePlaying = false;
        notifyChange("com.elveto.playanywhere.playstatechanged");

        if(mManagerHandler != null){
            mManagerHandler.sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.ACTION_STOP_SUCCESSFUL_SAMPLE.first);
        }
    }

    /**
     * Clamps the target to the range from 0 to the duration. With a duration of 30000,
     * seekTo(45000) seeks to 30000 and seekTo(-5) seeks to 0. Returns the player's result, or -1
     * when it is not initialised; notifyChange ignores positionchanged.
     */
    public long seekTo(final long seekTime) {
        if (mPlayer.isInitialized()) {
            long seek = seekTime;

            if (seekTime < 0) {
                seek = 0;
            } else if (seekTime > mPlayer.getDuration()) {
                seek = mPlayer.getDuration();
            }

            seek = mPlayer.seek(seek);
            notifyChange("com.elveto.playanywhere.positionchanged");
            return seek;
        }
        return -1;
    }

    /**
     * Also true during a load unless a pause was requested while loading, so the UI shows playing
     * before any sound starts.
     */
    public boolean isPlaying() {
        return mIsSupposedToBePlaying || (!mPauseActionRequestedWhileLoading && isLoading());
    }

    private boolean isSupposedToBePlaying() {
        return mIsSupposedToBePlaying;
    }

    /**
     * These status getters return false once onDestroy has nulled the player.
     */
    public boolean hasCompletedPlay() {
        return mPlayer == null ? false : mPlayer.isComplete();
    }

    public boolean isPaused() {
        return mPlayer == null ? false : mPlayer.isPaused();
    }

    public boolean isIdle() {
        return mPlayer == null ? false : mPlayer.isIdle();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public Playable getCurrentPlayable() {
        return mPlayable;
    }

    /**
     * Returns 0 while loading or without a player, so callers never read a half-prepared player.
     */
    public int getDuration() {

        if (mIsLoading)
            return 0;

        if (mPlayer != null)
            return mPlayer.getDuration();
        else
            return 0;
    }

    public int getCurrentTimePlaying() {

        if (mIsLoading)
            return 0;

        if (mPlayer != null)
            return mPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * Notifies the manager's handler about the changes.
     *
     * @param what indicates what changed.
     */
    private void notifyChange(final String what) {
        Logger.log(TAG, "notifyChange: what = " + what);

        if (what.equals("com.elveto.playanywhere.positionchanged"))
            return;

        final Bundle data = new Bundle();
        data.putBoolean("com.elveto.playanywhere_backend_v3.managers.is_playing", isPlaying());
        data.putString("com.elveto.playanywhere_backend_v3.managers.changed", what);

        Message msg = Message.obtain();
        msg.what = SamplePlaybackManager.SamplePlaybackRequests.ACTION_SHOW_SAMPLE.first;
        msg.setData(data);
        if (mManagerHandler != null) {
            mManagerHandler.sendMessage(msg);
        }

        if (what.equals("com.elveto.playanywhere.metachanged")) {
        } else if (what.equals("com.elveto.playanywhere.playstatechanged")) {
        }
    }

    /**
     * Holds the service weakly, so queued messages do not keep it alive; once it is collected,
     * messages are dropped without being forwarded. mCurrentVolume is shared by the fades and the
     * focus handling, and only this thread touches it.
     */
    private static final class MusicPlayerHandler extends Handler {
        private final WeakReference<SamplePlaybackService> mService;
        private float mCurrentVolume = 1.0f;

        public MusicPlayerHandler(final SamplePlaybackService service, final Looper looper) {
            super(looper);
            mService = new WeakReference<SamplePlaybackService>(service);
        }

        @Override
        public void handleMessage(final Message msg) {

            // Copy of the message, forwarded to the manager's handler after processing
            final Message actualMessageToSendToClient = Message.obtain(msg);
            final SamplePlaybackService service = mService.get();
            if (service == null) {
                return;
            }

            // A new load clears any pause left over from an earlier load.
            if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE.first == msg.what) {
                Log.i(TAG, "Loading playing track.");
                service.mPauseActionRequestedWhileLoading = false;

                service.mIsLoading = true;
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE.first == msg.what) {
                Log.i(TAG, "SampleTrack Started Buffering");
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE.first == msg.what) {
                Log.i(TAG, "SampleTrack Stopped Buffering");
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE.first == msg.what) {
                // Loading ends here, and play(false) starts playback unless a pause arrived during
                // loading.
                Log.i(TAG, "Prepares playing track, starts playing next if available.");

                service.mIsLoading = false;
                if (!service.mPauseActionRequestedWhileLoading) {
                    service.play(false);
                }
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_PLAYING_SAMPLE.first == msg.what) {
                Log.i(TAG, "Starts playing track, starts playing next if available.");
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_MEDIAHANDLE_ERROR_SAMPLE.first == msg.what) {
                Log.i(TAG, "MediaHandle.Create error, starts playing next if available.");

                service.endLoadingAfterError(msg);
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOCALTRACK_ERROR_SAMPLE.first == msg.what) {
                Log.i(TAG, "Local track error, starts playing next if available.");

                service.endLoadingAfterError(msg);
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_CONNECTION_ERROR_SAMPLE.first == msg.what) {
                Log.i(TAG, "Connection error, starts playing next if available.");

                service.endLoadingAfterError(msg);
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_INTERRUPTED_SAMPLE.first == msg.what) {
                Log.i(TAG, "Interrupt error - Don't Know");
                service.mIsLoading = false;
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE.first == msg.what) {

                // Ducking lowers the volume by 0.05 every 10 ms down to a floor of 0.2; from 1.0
                // that takes about 16 steps, roughly 160 ms.
                mCurrentVolume -= .05f;

                if (mCurrentVolume > .2f) {
                    sendEmptyMessageDelayed(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE.first,
                            10);
                } else {
                    mCurrentVolume = .2f;
                }

                service.mPlayer.setVolume(mCurrentVolume);
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE.first == msg.what) {

                // From the 0.2 duck floor, about 80 steps of 0.01 every 10 ms bring the volume
                // back to 1.0, roughly 0.8 s.
                mCurrentVolume += .01f;
                if (mCurrentVolume < 1.0f) {
                    sendEmptyMessageDelayed(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE.first, 10);
                } else {
                    mCurrentVolume = 1.0f;
                }
                service.mPlayer.setVolume(mCurrentVolume);
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_ERROR_SAMPLE.first == msg.what) {
                Log.i(TAG, "MediaPlayer error, starts playing next if available.");

                service.endLoadingAfterError(msg);
            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE.first == msg.what) {
                Log.i(TAG, "Completes playing track, starts playing next if available.");

                // The playable is told first, then pause clears the playing flag and reports the
                // pause to the manager.
                service.mPlayable.onCompletedPlaying();
                service.pause();

            } else if (SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FOCUSCHANGE_SAMPLE.first == msg.what) {

                Logger.log(TAG, "Received audio focus change event " + msg.arg1);

                switch (msg.arg1) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // resume playback
                        if (!service.isSupposedToBePlaying() && service.mPausedByTransientLossOfFocus) {
                            service.mPausedByTransientLossOfFocus = false;
                            mCurrentVolume = 0f;
                            service.mPlayer.setVolume(mCurrentVolume);
                            service.play(false);
                        } else
                            // restore volume
                        {
                            removeMessages(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE.first);
                            sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE.first);
                        }
                        break;

                    // Both losses pause, but only a transient loss sets the resume flag; a lasting
                    // loss sets it false.
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (service.isSupposedToBePlaying()) {
                            service.mPausedByTransientLossOfFocus = msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                            service.pause();
                        }
                        break;

                    // Ducking fades to the 0.2 floor instead of pausing; a later AUDIOFOCUS_GAIN
                    // fades back up.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        removeMessages(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEUP_SAMPLE.first);
                        sendEmptyMessage(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_AUDIOFOCUS_FADEDOWN_SAMPLE.first);
                        break;

                    default:
                        break;
                }
            }

            // Forwarded after the flags above are updated, so the manager's handler sees the new
            // state when it processes the message.
            if (service.mManagerHandler != null) {
                service.mManagerHandler.sendMessage(actualMessageToSendToClient);
            }
        }
    }

    /**
     * Returns the service object itself, so clients bound in the same process call its public
     * methods directly.
     */
    public class PlaybackServiceBinder extends Binder {
        public SamplePlaybackService getService() {
            return SamplePlaybackService.this;
        }
    }

}
