/*
 * Plays the audio linked from a rich push message and keeps its play button, seek bar and time
 * labels in step with the shared SamplePlaybackManager singleton. onActivityCreated hands the
 * manager a Podcast built from the message link. onStart starts a refresh loop that reschedules
 * itself through TimeHandler, with each delay computed by refreshCurrentTime. onResume registers a
 * receiver whose player broadcasts trigger refreshContents. Seek bar callbacks share mPosOverride
 * and two timestamps to throttle seeks while dragging. onPause reports how far the message was
 * played, stops playback, cancels the loop and unregisters the receiver.
 */
package com.elveto.cmsdk.push.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.logic.playback.sample.dataholder.Playable;
import com.elveto.cmsdk.logic.playback.sample.dataholder.Podcast;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.managers.SamplePlaybackManager;
import com.elveto.cmsdk.push.RichPushMessage;
import com.elveto.cmsdk.push.views.ProgressWheelPlayButton;
import com.elveto.cmsdk.util.GuiUtil;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Audio-driven content player.
 */
public class AudioMessageFragment extends BaseMessageFragment implements
        OnActivityEventsListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    // Log Tag
    private static final String TAG = "AudioMessageFragment";

    /**
     * Arguments key under which newInstance stores the message; it has the same value as the base
     * class key, so the base class reads the same entry.
     */
    protected static final String KEY_ITEM = "CONTENT_ITEM";
    /**
     * SeekBar max number of steps for smooth progress bar updates.
     */
    protected static final int MAX_SEEKBAR = 1000;

    /**
     * The message "what" code for the refresh loop.
     */
    private static final int REFRESH_MESSAGE = 100;

    /**
     * Sample playback manager.
     */
    protected SamplePlaybackManager samplePlaybackManager;

    private TextView mMessageSubtitle;

    private TextView mTextViewTrackDuration;

    private TextView mTextViewTrackCurrentTime;

    private SeekBar mSeekBar;

    protected ProgressWheelPlayButton prgrbarLoading;

    private FrameLayout mPlayFrame;

    /**
     * Seek target in milliseconds chosen from the seek bar, or -1 when there is none; while it is
     * set, refreshCurrentTime shows it instead of the player position.
     */
    private long mPosOverride = -1;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; it keeps mPosOverride alive
     * during a drag and makes the refresh loop poll every 500 ms.
     */
    private boolean mFromTouch = false;

    /**
     * SystemClock.elapsedRealtime of the last seek sent to the player; real seeks are spaced more
     * than 250 ms apart.
     */
    private long mLastSeekEventTime;

    /**
     * Time of the last seek-bar event handled, either as a seek or as a text-only update; events
     * no more than 5 ms after it are dropped.
     */
    private long mLastShortSeekEventTime;

    /**
     * Drives the refresh loop; it is created in onActivityCreated before the early return, so
     * onStart can queue a message even when the arguments hold no message.
     */
    private TimeHandler mTimeHandler;

    /**
     * Created and registered in onResume, unregistered and cleared in onPause.
     */
    protected BroadcastReceiver syncDataReceiver;

    /**
     * Read from the arguments in onActivityCreated; this private field is separate from the base
     * class's contentItem, which is filled in onAttach and onResume.
     */
    private RichPushMessage contentItem;

    /**
     * Factory method to create a new instance of the fragment based on the
     * given data {@link RichPushMessage} This handles the creation of the arguments bundle.
     * @param data The data object
     * @return the new fragment instance
     */
    public static AudioMessageFragment newInstance(final RichPushMessage data) {
        // The message is stored in the arguments bundle so that onAttach, onActivityCreated and
        // refreshContents can read it back.
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ITEM, data);
        AudioMessageFragment fragment = new AudioMessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The base onAttach reads the arguments, so the fragment must be created through
        // newInstance or with an equivalent bundle.
        super.onAttach(activity);
        // SamplePlayManager Initialize.
        samplePlaybackManager = SamplePlaybackManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates layoutToInflate() and binds the action button, so the views
        // looked up below must exist in that layout.
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        mMessageSubtitle = (TextView) root.findViewById(R.id.message_body);
        mTextViewTrackDuration = (TextView) root.findViewById(R.id.music_message_playing_progress_song_length);
        mTextViewTrackCurrentTime = (TextView) root.findViewById(R.id.music_message_playing_progress_current_time);
        mSeekBar = (SeekBar) root.findViewById(R.id.music_message_playing_progress_progress_seekbar);
        prgrbarLoading = (ProgressWheelPlayButton) root.findViewById(R.id.progress_wheel_play_button);
        mPlayFrame = (FrameLayout) root.findViewById(R.id.play_box);
        return root;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.v3_message_audio_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With 1000 steps, progress maps to position as duration * progress / 1000; for example,
        // progress 250 on a 200000 ms track is 50000 ms.
        mSeekBar.setMax(MAX_SEEKBAR);

        Drawable thumb = getResources().getDrawable(R.drawable.progbar_cache_marker);
        thumb.setBounds(new Rect(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()));
        mSeekBar.setThumb(thumb);

        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayFrame.setClickable(true);
        // The whole play box, not only the wheel, toggles play and pause through onClick.
        mPlayFrame.setOnClickListener(this);

        prgrbarLoading.setBarColor(getResources().getColor(R.color.progress_wheel_play_button_bar_color));
        prgrbarLoading.setRimColor(getResources().getColor(R.color.progress_wheel_play_button_rim_color));
        prgrbarLoading.setBarLength((int) getResources().getDimension(R.dimen.pwpb_bar_length));
        prgrbarLoading.setBarWidth((int) getResources().getDimension(R.dimen.pwpb_bar_width));
        prgrbarLoading.setRimWidth((int) getResources().getDimension(R.dimen.pwpb_rim_width));
        prgrbarLoading.setSpinSpeed((int) getResources().getDimension(R.dimen.pwpb_spin_speed));

        prgrbarLoading.setCenterImageClicked(getResources().getDrawable(R.drawable.playbar_btn_pause));
        prgrbarLoading.setCenterImageDefault(getResources().getDrawable(R.drawable.playbar_btn_play_wheel));
        // The wheel starts hidden and the button starts unclicked, showing the play image;
        // refreshContents later sets both from the player state.
        prgrbarLoading.setHideProgressWheel(true, false);
        prgrbarLoading.setClickedState(false, false);

        mTimeHandler = new TimeHandler(AudioMessageFragment.this);

        contentItem = getArguments().getParcelable(KEY_ITEM);

        // Without a message nothing is given to the player, but the views stay configured and the
        // refresh loop still runs.
        if (contentItem == null)
        {
            return;
        }

        Podcast podcast = new Podcast();
        podcast.setUrl(contentItem.getLinkUri());
        // Makes the message link the playable whose URL refreshContents compares with the player's
        // current playable.
        SamplePlaybackManager.getInstance().setPlayable(podcast);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs one refresh at once and schedules the next one with the delay it returns.
        long next = refreshCurrentTime();
        if (next > 0) {
            queueNextRefresh(next);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created anew on each resume, matching the unregister in onPause.
        createSyncDataReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A message is reported only if it is playing and has a positive position; its duration
        // and position are read before stop() below.
        if (contentItem != null && SamplePlaybackManager.getInstance().isPlaying())
        {
            long currentPlayingPosition = SamplePlaybackManager.getInstance().getCurrentPlayingPosition();

            long duration = SamplePlaybackManager.getInstance().getDuration();

            if (currentPlayingPosition > 0)
            {
                CMSDKManager.getInstance().onRichPushMessagePlayed(contentItem, duration, currentPlayingPosition);
            }
        }

        // Stop samplePlayManager.
        SamplePlaybackManager.getInstance().stop();

        if (mTimeHandler != null) {
            // Cancels the pending refresh so the loop stops while paused; on resume, the base
            // onResume calls onRefresh, which queues a new one.
            mTimeHandler.removeMessages(REFRESH_MESSAGE);
        }

        if (syncDataReceiver != null) {
            getActivity().unregisterReceiver(syncDataReceiver);
            syncDataReceiver = null;
        }
    }

    @Override
    protected void onRefresh() {
        // Called by the base onResume after it sets the title and the action button.
        refreshContents();
    }

    /**
     * Used to refresh Player button.
     */
    private void refreshContents() {
        if (!isAdded())
        {
            // Can't do anything when fragment not added to an activity yet...
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity == null)
        {
            return;
        }

        // This copy from the arguments supplies the link URI for the URL comparisons below.
        RichPushMessage data = getArguments().getParcelable(KEY_ITEM);
        if (data == null)
        {
            return;
        }

        mMessageSubtitle.setText(contentItem.getSubtitle());

        // If this playable is currently playing, then set the playing button
        // state.
        Playable currentPlayedItem = samplePlaybackManager.getCurrentPlayable();
        // The wheel spins only while the player is loading this message's link; the URL check
        // keeps another playable's loading from showing here.
        if (samplePlaybackManager.isLoading() && currentPlayedItem != null
                && currentPlayedItem.getURL().equals(data.getLinkUri())) {
            prgrbarLoading.setHideProgressWheel(false, false);

            if (!prgrbarLoading.isSpinning()) {
                prgrbarLoading.spin();
            }
        } else {
            prgrbarLoading.setHideProgressWheel(true, false);

            if (!prgrbarLoading.isSpinning()) {
                prgrbarLoading.stopSpinning();
            }
        }

        // The button shows its clicked (pause) image only while this message's link is playing.
        if (SamplePlaybackManager.getInstance().isPlaying() && currentPlayedItem != null
                && currentPlayedItem.getURL().equals(data.getLinkUri())) {
            prgrbarLoading.setClickedState(true, false);
        } else {
            prgrbarLoading.setClickedState(false, false);
        }

        if (currentPlayedItem != null && currentPlayedItem.getURL().equals(data.getLinkUri()))
        {
            int duration = SamplePlaybackManager.getInstance().getDuration();
            int currentPosition = SamplePlaybackManager.getInstance().getCurrentPlayingPosition();

            // A duration of 0 or less, as before the player knows the length, shows the
            // no_duration text.
            if (duration > 0) {
                mTextViewTrackDuration.setText(GuiUtil.makeTimeString(activity, duration / 1000));
            } else {
                mTextViewTrackDuration.setText(getString(R.string.no_duration));
            }

            // Both values are whole seconds and the position is capped at the duration; for
            // example, a position of 201500 ms with a duration of 200000 ms shows 200 s.
            long posOverride = Math.min(currentPosition / 1000, duration / 1000);
            mTextViewTrackCurrentTime.setText(GuiUtil.makeTimeString(activity, posOverride));
        }

        // A 1 ms delay runs refreshCurrentTime almost at once, restarting the loop after each
        // resume or broadcast.
        queueNextRefresh(1);
    }

    private void createSyncDataReceiver()
    {
        syncDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                Logger.log(TAG, " Action : " + action);

                // Loading, prepared and show-sample broadcasts redraw the player state; completion
                // instead reports the play with the duration and the final position.
                if (action.equals(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_LOADING_SAMPLE.second)) {
                    refreshContents();
                } else if (action.equals(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_PREPARED_SAMPLE.second)) {
                    refreshContents();

                } else if (action.equals(SamplePlaybackManager.SamplePlaybackRequests.ACTION_SHOW_SAMPLE.second)) {
                    refreshContents();
                } else if (action.equals(SamplePlaybackManager.SamplePlaybackMessages.MESSAGE_MEDIAPLAYER_STATE_COMPLETION_SAMPLE.second)) {
                    if (contentItem != null)
                    {
                        CMSDKManager.getInstance().onRichPushMessagePlayed(contentItem, SamplePlaybackManager.getInstance().getDuration(), SamplePlaybackManager.getInstance().getCurrentPlayingPosition());
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();

        // The manager fills the filter with the actions to listen for.
        SamplePlaybackManager.getInstance().updateIntentFilter(intentFilter);

        getActivity().registerReceiver(syncDataReceiver, intentFilter);
    }

    @Override
    public void onBackKeyPressed() {
        SamplePlaybackManager.getInstance().stop();
    }

    @Override
    public void onClick(View v) {
        SamplePlaybackManager samplePlayManager = SamplePlaybackManager.getInstance();

        // The play box and the action button both arrive here, the button through the listener set
        // by the base class; other ids are ignored.
        if (v.getId() == R.id.play_box)
        {
            if (samplePlayManager.isPlaying())
            {
                samplePlayManager.pause();
            } else
            {
                samplePlayManager.play();
            }
        } else if (v.getId() == R.id.message_action_button)
        {
            super.onClick(v);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        SamplePlaybackManager samplePlayManager = SamplePlaybackManager.getInstance();

        // Only user moves seek, and only while the player service is bound; calls to setProgress
        // from the refresh loop arrive with fromuser false.
        if (fromuser && samplePlayManager.isServiceBound()) {
            long now = SystemClock.elapsedRealtime();

            // A real seek goes out at most once per 250 ms; onStartTrackingTouch zeroes
            // mLastSeekEventTime so the first move of a drag seeks at once.
            if ((now - mLastSeekEventTime) > 250) {
                mLastSeekEventTime = now;
                mLastShortSeekEventTime = now;

                // The cast to long comes first so duration * progress cannot overflow int; for
                // example, 200000 ms at progress 250 seeks to 50000 ms.
                mPosOverride = (long) samplePlayManager.getDuration() * progress / MAX_SEEKBAR;
                samplePlayManager.seekTo(mPosOverride);

                // Outside a touch drag, such as keyboard input, the override is dropped right
                // after seeking so the loop shows the player position again.
                if (!mFromTouch) {
                    mPosOverride = -1;
                }
            } else if ((now - mLastShortSeekEventTime) > 5) {
                // Seeking faster than the seek rate: only update the displayed
                // time here to avoid flooding the player with seek requests.
                mLastShortSeekEventTime = now;

                long duration = samplePlayManager.getDuration();

                // duration is already a long here, so the product is computed in long arithmetic.
                mPosOverride = (progress * duration) / MAX_SEEKBAR;

                // The shown time follows the finger even while the seek itself is held back.
                refreshCurrentTimeText(mPosOverride, duration);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Zeroing the last seek time makes the next progress change pass the 250 ms test.
        mLastSeekEventTime = 0;
        mFromTouch = true;
        // Makes the time visible, since the paused-state blink in refreshCurrentTime may have
        // hidden it.
        mTextViewTrackCurrentTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (mPosOverride != -1) {
            // Sends the last position from the drag, which may have been only a text update that
            // the throttle never sent.
            SamplePlaybackManager.getInstance().seekTo(mPosOverride);
        }
        mPosOverride = -1;
        mFromTouch = false;
    }


    private void refreshCurrentTimeText(final long pos, final long duration) {
        final FragmentActivity context = getActivity();

        if (context == null) {
            return;
        }

        // Converts to seconds and caps the position at the duration, as refreshContents does.
        final long posOverride = Math.min(pos / 1000, duration / 1000);
        mTextViewTrackCurrentTime.setText(GuiUtil.makeTimeString(context, posOverride));
    }

    protected void queueNextRefresh(final long delay) {
        // Removing any queued refresh before sending keeps a single one pending, so calls from
        // onStart, refreshContents and the handler do not stack.
        Message message = mTimeHandler.obtainMessage(REFRESH_MESSAGE);
        mTimeHandler.removeMessages(REFRESH_MESSAGE);
        mTimeHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Main implement refresh method
     *
     * @return next refresh delay time...
     */
    private long refreshCurrentTime() {
        try {
            final SamplePlaybackManager samplePlayManager = SamplePlaybackManager.getInstance();

            // While the player service is unbound there is nothing to read, so the loop polls
            // again in 500 ms.
            if (!samplePlayManager.isServiceBound()) {
                return 500;
            }

            // During a drag the override position is shown in place of the player position.
            long pos = mPosOverride < 0 ? samplePlayManager.getCurrentPlayingPosition() : mPosOverride;
            long duration = samplePlayManager.getDuration();

            // While loading, or with an unknown position or duration, both labels show no_duration
            // and the bar is reset to 0; the delay is still computed below.
            if (samplePlayManager.isLoading() || pos < 0 || duration <= 0) {
                mTextViewTrackCurrentTime.setText(getString(R.string.no_duration));
                mTextViewTrackDuration.setText(getString(R.string.no_duration));

                if (mSeekBar.getProgress() != 0) {
                    mSeekBar.setProgress(0);
                }
            } else {
                refreshCurrentTimeText(pos, duration);

                // Computes pos * 1000 / duration; for example, 50000 ms of 200000 ms gives
                // progress 250. Duration is positive in this branch, so the division is safe from
                // zero.
                final int progress = (int) (pos * MAX_SEEKBAR / duration);
                mSeekBar.setProgress(progress);

                if (mFromTouch) {
                    return 500;
                }

                // When paused, each call toggles the current time's visibility, and with the 500
                // ms delay the label blinks.
                if (!samplePlayManager.isPlaying()) {
                    int visibility = mTextViewTrackCurrentTime.getVisibility();
                    int nextVisibility = (visibility == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                    mTextViewTrackCurrentTime.setVisibility(nextVisibility);
                    return 500;
                } else {
                    mTextViewTrackCurrentTime.setVisibility(View.VISIBLE);
                }
            }

            // Milliseconds until the next full second, so the counter is
            // updated at just the right time.
            final long remaining = 1000 - (pos % 1000);
            // The bar width gives milliseconds per pixel, with 320 px assumed before layout; for
            // example, 200000 ms over 400 px is 500 ms.
            final int width = mSeekBar.getWidth();
            final long smoothrefreshtime = duration / (width == 0 ? 320 : width);

            // The smaller of the two delays wins, with a floor of 20 ms. With pos 61250, remaining
            // is 750, so 500 is returned; a 4000 ms track over 400 px gives 10, which is raised to
            // 20.
            if (smoothrefreshtime > remaining) {
                return remaining;
            } else if (smoothrefreshtime < 20) {
                return 20;
            } else {
                return smoothrefreshtime;
            }
        }
        catch (Exception e)
        {
            // Any failure while reading the player or updating the views falls back to a 500 ms
            // retry rather than ending the loop.
            return 500;
        }
    }

    @Override
    public boolean allowCompactPlayerToDisplay() {
        // Overrides the base class default of true.
        return false;
    }

    /**
     * Weak ref handler to update the playback time line.
     */
    protected static final class TimeHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the fragment in memory.
         */
        private final WeakReference<AudioMessageFragment> mAudioPlayer;

        public TimeHandler(final AudioMessageFragment audio) {
            mAudioPlayer = new WeakReference<AudioMessageFragment>(audio);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == REFRESH_MESSAGE) {
                // Each refresh schedules the next one, so the loop continues until onPause removes
                // the pending message.
                long next = mAudioPlayer.get().refreshCurrentTime();
                mAudioPlayer.get().queueNextRefresh(next);
            }
        }
    }
}
