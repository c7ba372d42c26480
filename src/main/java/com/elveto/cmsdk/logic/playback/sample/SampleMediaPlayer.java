package com.elveto.cmsdk.logic.playback.sample;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_ERROR_SAMPLE;
import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE;
import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE;
import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE;
import static com.elveto.cmsdk.managers.SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE;

/**
 * Wrapper around {@link MediaPlayer} for sample playback
 */
public class SampleMediaPlayer {

    private static final String TAG = "SampleMediaPlayer";

    /**
     * setDataSourceURI only returns OK or STREAMING_ERROR.
     */
    public enum SetDataSourceStatus {
        OK,
        LOCAL_SONG_ERROR,
        MEDIA_HANDLE_ERROR,
        CACHED_SONG_ERROR,
        STREAMING_ERROR,
    }

    /**
     * Different states of the MediaPlayer
     */
    public enum State {
        IDLE, // 0
        INTIALIZED,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        STOPPED,
        COMPLETED
    }

    /**
     * Replaced by errorListener when the media server dies, so never keep a reference to it
     * outside this class.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private MediaPlayer mNextMediaPlayer;
    private Handler mHandler;

    private State mState = State.IDLE;
    private Context mContext;

    public SampleMediaPlayer(Context context) {
        this.mContext = context;
        // Keeps the CPU awake during playback; this needs the WAKE_LOCK permission.
        mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnCompletionListener(completionListener);
        mMediaPlayer.setOnBufferingUpdateListener(bufferListener);
        mMediaPlayer.setOnErrorListener(errorListener);
        mMediaPlayer.setOnInfoListener(infoListener);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Sets the data source of the mMediaPlayer object
     * 
     * @param path
     *            datasource to be added
     * @return status of the data source
     */
    public SetDataSourceStatus setDataSourceURI(String path) {
        // Prepares synchronously, so the calling thread blocks until the path is loaded, including
        // for network paths.
        Log.i(TAG, "MediaPlayer State = " + mState + " -setDataSourceLoop()");
        // A new source needs an idle player: a stopped player is reset, and a prepared or playing
        // one is stopped and then reset.
        if (mState == State.STOPPED)
            reset();

        Log.i(TAG, "MediaPlayer State = " + mState);
        if (mState == State.PREPARED || mState == State.PLAYING) {
            stop();
            reset();
        }

        try {
            // No prepared listener is needed because prepare() below blocks until the player is
            // ready.
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            prepare(path);
        } catch (Throwable e) {
            e.printStackTrace();
            mState = State.IDLE;
            return SetDataSourceStatus.STREAMING_ERROR;
        }
        return SetDataSourceStatus.OK;
    }
    
    private void prepare(String path) throws IOException {
        // setDataSource throws IllegalStateException unless the player is idle, so the player is
        // reset and the call retried once.
        try {
            mMediaPlayer.setDataSource(path);
        } catch (IllegalStateException e) {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
        }
        // If prepare() throws, the state stays PREPARING until the caller sets it back to IDLE.
        mState = State.PREPARING;
        mMediaPlayer.prepare();
        mState = State.PREPARED;

    }

    /**
     * Placeholder for setting a data source on a given player; does nothing.
     * 
     * @param player
     *            player object to which source needs to be set
     * @param path
     *            file-path or http URL
     * @return always <code>true</code>
     */
    private boolean setDataSourceImpl(MediaPlayer player, String path) {
        return true;
    }

    // Not implemented
    private void setNextDataSource(String path) {
    }

    /**
     * stop the media-player
     */
    public synchronized void stop() {
        Log.i(TAG, "stop() - the state is: " + mState);
        // In any other state nothing happens and the state is left unchanged.
        if (mState == State.PLAYING || mState == State.PREPARED || mState == State.PAUSED) {
            mMediaPlayer.stop();
            mState = State.STOPPED;
        }
    }

    /**
     * reset the player to an uninitialized state. It calls internally reset() of MediaPlayer Class
     */
    public synchronized void reset() {
        Log.i(TAG, "reset() - the state is: " + mState);
        // Errors from reset are swallowed; the state is IDLE afterwards in every case.
        try {
            mMediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mState = State.IDLE;
    }

    /**
     * Releases the media-player
     */
    public synchronized void release() {
        // After release() the wrapped player cannot be used again, even though the state reads
        // IDLE.
        if (mState == State.PREPARED) {
            mMediaPlayer.stop();
        }

        Log.i(TAG, "release() - the state is: " + mState);
        mMediaPlayer.release();
        mState = State.IDLE;
    }

    /**
     * Temporarily pause the media-player. Calls pause() of MediaPlayer class
     */
    public synchronized void pause() {
        // Unlike start() and stop(), this checks no state before pausing.
        mMediaPlayer.pause();
        mState = State.PAUSED;
    }

    /**
     * Starts playback of a <code>SampleMediaPlayer</code> object. Calls start() of MediaPlayer class
     */
    public synchronized void start() {
        Log.i(TAG, "start() - the state is: " + mState);
        // Calls in IDLE, PREPARING or STOPPED are ignored. Starting from COMPLETED plays again
        // from the beginning.
        if (mState == State.PREPARED || mState == State.PAUSED) {
            Log.i(TAG, "MediaPlayer: start()");
            mMediaPlayer.start();
            mState = State.PLAYING;
        } else if (mState == State.COMPLETED) {
            Log.i(TAG, "MediaPlayer: start()");
            mMediaPlayer.start();
            mState = State.PLAYING;
        }
    }

    /**
     * Call {@link MediaPlayer} getAudioSessionId
     * 
     * @return Audio session ID associated with this player.
     */
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }

    /**
     * Set the audio session to associate with this player. The audio session allows applications to organize audio output in terms of stream groups and apply
     * audio effects to these groups.
     * 
     * @param sessionId
     *            the ID of the audio session associated with this player.
     */
    public void setAudioSessionId(int sessionId) {
        mMediaPlayer.setAudioSessionId(sessionId);
    }

    /**
     * Sets the player's volume, a value between 0 and 1
     */
    public void setVolume(float vol) {
        mMediaPlayer.setVolume(vol, vol);
    }

    /**
     * seeks to a specific position in a song
     * 
     * @param whereto
     *            place in the song to be seeked
     * @return the requested position
     */
    public long seek(long whereto) {
        // Position is in milliseconds, so 90000 seeks to 1:30. Values above Integer.MAX_VALUE wrap
        // when cast to int.
        mMediaPlayer.seekTo((int) whereto);
        return whereto;
    }

    /**
     * @return the current position of the song which is ongoing
     */
    public int getCurrentPosition() {

        // only query the player in states where a position is available
        if (mState == State.PLAYING || mState == State.PAUSED || mState == State.STOPPED || mState == State.COMPLETED || mState == State.PREPARED)
            return mMediaPlayer.getCurrentPosition();
        // In other states 0 is returned without asking the player.
        return 0;
    }

    /**
     * @return total duration for the current song
     */
    public int getDuration() {

        // only query the player in states where a duration is available
        if (mState == State.PLAYING || mState == State.PAUSED || mState == State.STOPPED || mState == State.COMPLETED || mState == State.PREPARED)
            return mMediaPlayer.getDuration();
        return 0;
    }

    /**
     * @return <code>true</code> if current state of media-player is PREPARED, PAUSED, PLAYING or COMPLETED else <code>false</code>
     */
    public boolean isInitialized() {
        return (mState == State.PREPARED || mState == State.PAUSED || mState == State.PLAYING || mState == State.COMPLETED);
    }
    
    /**
     * @return <code>true</code> if current state of media-player is PREPARING
     */
    public boolean isPreparing() {
        return (mState == State.PREPARING);
    }

    /**
     * @return <code>true</code> if current state of media-player is COMPLETED else <code>false</code>.
     */
    public boolean isComplete() {
        return mState == State.COMPLETED;
    }

    /**
     * @return <code>true</code> if current state of media-player is PAUSED else <code>false</code>.
     */
    public boolean isPaused() {
        return mState == State.PAUSED;
    }

    /**
     * @return <code>true</code> if current state of media-player is IDLE else <code>false</code>.
     */
    public boolean isIdle() {
        return mState == State.IDLE;
    }

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructor registers them.
     */
    OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE.first);
                mHandler.sendMessage(msg);
                Log.i(TAG, "Message Complete Sent");
            } else {
                Log.i(TAG, "Message Complete *NOT* Sent");
            }

            mState = State.COMPLETED;
        }
    };

    /**
     * With this flag only the first 100% buffering update is forwarded until percent drops below
     * 100. For example, 40, 100, 100, 70 sends 40, 100 and 70.
     */
    private boolean reduceSpamCheck = true;

    OnBufferingUpdateListener bufferListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mHandler != null) {
                if (reduceSpamCheck) {
                    Message msg = mHandler.obtainMessage(MESSAGE_MEDIAPLAYER_STATE_BUFFER_SAMPLE.first, percent);
                    mHandler.sendMessage(msg);
                }
            }
            if (percent != 100)
                reduceSpamCheck = true;
            else
                reduceSpamCheck = false;
        }
    };

    OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            // After the server dies the old player cannot be used, so a fresh one is made and the
            // handler is told. Returning true marks the error as handled. For any other error,
            // returning false lets MediaPlayer call the completion listener.
            switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                mState = State.IDLE;
                mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setOnCompletionListener(completionListener);
                mMediaPlayer.setOnBufferingUpdateListener(bufferListener);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(infoListener);
                mMediaPlayer.reset();

                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(MESSAGE_MEDIAPLAYER_ERROR_SAMPLE.first);
                    mHandler.sendMessage(msg);
                }
                return true;
            default:
                return false;
            }
        }
    };
    
    OnInfoListener infoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra){
            // Only buffering start and end are forwarded; other info codes are ignored.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(MESSAGE_MEDIAPLAYER_STATE_STARTED_BUFFERING_SAMPLE.first);
                    mHandler.sendMessage(msg);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(MESSAGE_MEDIAPLAYER_STATE_STOPPED_BUFFERING_SAMPLE.first);
                    mHandler.sendMessage(msg);
                }
            }
            
            return false;
        }
    };

}
