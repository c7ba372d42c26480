/*
 * Defines the three states an autoplay view passes through: a delay timer, loading the video
 * source, and playing it. Each state is built by a factory method here and run by the inherited
 * switchToState, which calls exit on the old state before enter on the new one. States report
 * progress through their own Callback interface, and the owner chooses the next state. Exit
 * releases a state's timers, subscriptions and references.
 */
package net.belbetec.app.autoplay.state;

import android.os.Handler;
import android.os.Looper;

import net.belbetec.app.autoplay.loader.ContentType;
import net.belbetec.app.autoplay.loader.Error;
import net.belbetec.app.autoplay.loader.EventListener;
import net.belbetec.app.autoplay.loader.VideoProvider;
import net.belbetec.app.autoplay.ui.AutoPlayView;
import net.belbetec.app.autoplay.ui.AutoPlayViewEventListener;
import net.belbetec.app.autoplay.ui.VideoInfo;
import net.belbetec.logger.Logger;

public class AutoPlayBasicStateMachine extends BasicStateMachine.Machine<AutoPlayBasicStateMachine.AutoPlayState> {

    /**
     * Adds mute and unMute commands, which do nothing unless a state overrides them; only the
     * playing state does.
     */
    public static abstract class AutoPlayState extends BasicStateMachine.State {
        void unMute() {};
        void mute() {};
    }

    public AutoPlayState getHandleDelayState(AutoPlayView autoPlayView, StateHandleDelay.Callback callback) {
        return new StateHandleDelay(autoPlayView, callback);
    }

    public AutoPlayState getStateLoadSource(String itemId, VideoProvider videoProvider, StateLoadSource.Callback callback) {
        return new StateLoadSource(itemId, videoProvider, callback);
    }

    public AutoPlayState getStateViewPlaying(AutoPlayView autoPlayView, VideoInfo videoInfo, ActionListener actionListener, StateViewPlaying.Callback callback) {
        return new StateViewPlaying(autoPlayView, videoInfo, actionListener, callback);
    }

    /**
     * Waits the configured delay on the main thread, then tells its callback that playback can
     * start.
     */
    protected static class StateHandleDelay extends AutoPlayState {
        private static final String TAG = "AutoPlayComponent:: StateHandleDelay ";
        /**
         * Each state has its own Handler, so clearing it in exit touches only this state's posts.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private AutoPlayView autoPlayView;
        private Callback callback;

        public StateHandleDelay(AutoPlayView autoPlayView, Callback callback) {
            this.autoPlayView = autoPlayView;
            this.callback = callback;
        }

        @Override
        public void enter() {
            Logger.debug(TAG, "enter, start timer for" + autoPlayView.getAutoPlayInfo().getDelay() * 1000L + ", item id " + autoPlayView.getAutoPlayId());
            // no delay configured: fall back to 10 seconds
            long millis = autoPlayView.getAutoPlayInfo().getDelay() == 0 ? 10 * 1000L : 1000L * autoPlayView.getAutoPlayInfo().getDelay();
            // The delay is in seconds, so a configured 3 posts after 3000 ms.
            handler.postDelayed(() -> onPlaybackReady(), millis);
        }

        private void onPlaybackReady() {
            Logger.debug(TAG, "run player, item id " + autoPlayView.getAutoPlayId());
            callback.onPlaybackReady();
        }

        @Override
        public void exit() {
            Logger.debug(TAG, "exit, item id " + autoPlayView.getAutoPlayId());
            // Drops the pending timer, so leaving early, for example through stop, never fires
            // onPlaybackReady.
            handler.removeCallbacksAndMessages(null);
            autoPlayView = null;
            callback = null;
        }

        public interface Callback {
            void onPlaybackReady();
        }
    }

    /**
     * Asks the provider for the item's video and forwards the answer to its callback: a VideoInfo
     * on success, or the Error otherwise.
     */
    protected static class StateLoadSource extends AutoPlayState implements EventListener {
        private static final String TAG = "StateLoadSource";
        private VideoProvider videoProvider;
        private String itemId;
        private Callback callback;

        public StateLoadSource(String itemId, VideoProvider videoProvider, Callback callback) {
            this.itemId = itemId;
            this.videoProvider = videoProvider;
            this.callback = callback;
        }

        @Override
        public void enter() {
            Logger.debug(TAG, "enter, id: " + itemId);
            videoProvider.requestVideo(itemId, this);
        }

        @Override
        public void exit() {
            // Unsubscribing on exit stops the provider from reporting to a state that is no longer
            // active.
            videoProvider.unsubscribe(itemId);
            videoProvider = null;
            callback = null;
        }

        @Override
        public void onVideoReady(String url, ContentType contentType) {
            Logger.debug(TAG, "video ready, id: " + itemId + " url: " + url);
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setUrl(url);
            videoInfo.setContentType(contentType);

            callback.onVideoReady(videoInfo);
        }

        @Override
        public void onVideoNotAvailable(Error error) {
            Logger.debug(TAG, "video ready, id: " + itemId);
            callback.onVideoNotAvailable(error);
        }

        public interface Callback {
            void onVideoReady(VideoInfo videoInfo);

            void onVideoNotAvailable(Error error);
        }
    }

    /**
     * Plays the video in the view and applies mute through the ActionListener when playback
     * starts. Playback ends when the view reports the end or when the configured duration runs
     * out, whichever comes first.
     */
    protected static class StateViewPlaying extends AutoPlayState implements AutoPlayViewEventListener {
        private static final String TAG = "StateViewPlaying";
        private AutoPlayView autoPlayView;
        private VideoInfo videoInfo;
        private String itemId;
        private Handler handler = new Handler(Looper.getMainLooper());
        private ActionListener actionListener;
        /**
         * True only between enter and exit; view events outside that window are ignored.
         */
        private boolean expected;
        private Callback callback;

        public StateViewPlaying(AutoPlayView autoPlayView, VideoInfo videoInfo, ActionListener actionListener, Callback callback) {
            this.autoPlayView = autoPlayView;
            this.videoInfo = videoInfo;
            this.actionListener = actionListener;
            itemId = autoPlayView.getAutoPlayId();
            this.callback = callback;
        }

        @Override
        public void enter() {
            expected = true;
            Logger.debug(TAG, "enter, id: " + itemId);
            // Passes itself as the listener so that the view's start, end and mute events come
            // back to this state.
            autoPlayView.play(videoInfo, this);
        }

        @Override
        public void exit() {
            expected = false;
            Logger.debug(TAG, "exit: " + itemId);
            // Cancels the duration timer before stopping the view, so the timer cannot report an
            // end for a state that has already been left.
            handler.removeCallbacksAndMessages(null);
            autoPlayView.stop();
            autoPlayView = null;
            actionListener = null;
            callback = null;
            videoInfo = null;
        }

        @Override
        public void onPlaybackStarted() {
            if (!expected) {
                Logger.debug(TAG, "onPlaybackStarted: " + itemId + "callback is unexpected!!!!");
                return;
            }
            // Without a listener, the view keeps its current mute setting.
            if (actionListener != null) {
                if (actionListener.shouldUnMute(autoPlayView)) {
                    autoPlayView.unmute();
                } else {
                    autoPlayView.mute();
                }
            }
            Logger.debug(TAG, "onPlaybackStarted: " + autoPlayView.getAutoPlayId());
            // Caps playback at the configured duration in seconds: a duration of 15 ends it after
            // 15000 ms even if the view is still playing. The callback switches state, and that
            // state's exit stops the view.
            handler.postDelayed(() -> {
                Logger.debug(TAG, "postDelayed: " + autoPlayView.getAutoPlayId());
                onStop();
                callback.onPlaybackEnded();
            }, autoPlayView.getAutoPlayInfo().getDuration() * 1000L);
        }

        @Override
        public void onPlaybackEnded() {
            // Also ignores events that arrive after exit, when the fields below are already null.
            if (!expected) {
                Logger.debug(TAG, "onPlaybackStarted: " + itemId + "callback is unexpected!!!");
                return;
            }
            Logger.debug(TAG, "onPlaybackEnded: " + autoPlayView.getAutoPlayId());
            // Reports the stop to the listener before the owner switches state, because exit
            // clears the listener.
            onStop();
            callback.onPlaybackEnded();
        }

        @Override
        public void onMute() {
            if (actionListener != null) {
                actionListener.onMute(autoPlayView);
            }
        }

        @Override
        public void onUnMute() {
            if (actionListener != null) {
                actionListener.onUnMute(autoPlayView);
            }
        }

        @Override
        public void mute() {
            Logger.debug(TAG, "mute -> " + autoPlayView.getAutoPlayId());
            autoPlayView.mute();
        }

        @Override
        public void unMute() {
            Logger.debug(TAG, "unMute -> " + autoPlayView.getAutoPlayId());
            autoPlayView.unmute();
        }

        /**
         * A null error marks a normal end, unlike the load failure the owner reports with its
         * Error.
         */
        private void onStop() {
            Logger.debug(TAG, "onStop: " + autoPlayView.getAutoPlayId());
            if (actionListener != null) {
                actionListener.onStop(autoPlayView, null);
            }
        }

        public interface Callback {
            void onPlaybackEnded();
        }


    }
}
