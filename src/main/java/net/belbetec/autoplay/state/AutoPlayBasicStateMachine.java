/*
 * Specializes the generic state machine for autoplay, adding factory methods for its three states
 * and a state base class with mute, unmute, pause and resume hooks.
 */
package net.belbetec.autoplay.state;

import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.state.states.StateHandleDelay;
import net.belbetec.autoplay.state.states.StateLoadSource;
import net.belbetec.autoplay.state.states.StateViewPlaying;
import net.belbetec.autoplay.ui.AutoPlayView;
import net.belbetec.autoplay.ui.VideoInfo;

public class AutoPlayBasicStateMachine extends BasicStateMachine.Machine<AutoPlayBasicStateMachine.AutoPlayState> {

    /**
     * Each factory call builds a new state object and nothing more; the caller passes it to
     * switchToState.
     */
    public AutoPlayState getHandleDelayState(AutoPlayView autoPlayView, StateHandleDelay.Callback callback) {
        return new StateHandleDelay(autoPlayView, callback);
    }

    public AutoPlayState getStateLoadSource(VideoInfo videoInfo, VideoProvider videoProvider, StateLoadSource.Callback callback) {
        return new StateLoadSource(videoInfo, videoProvider, callback);
    }

    public AutoPlayState getStateViewPlaying(AutoPlayView autoPlayView, VideoInfo videoInfo, ActionListener actionListener, StateViewPlaying.Callback callback) {
        return new StateViewPlaying(autoPlayView, videoInfo, actionListener, callback);
    }

    /**
     * AutoPlayComponent forwards its own mute, unMute, pause and resume calls to whichever of
     * these is active.
     */
    public static abstract class AutoPlayState extends BasicStateMachine.State {
        public abstract void unMute();

        public abstract void mute();

        public abstract void resume();

        public abstract void pause();
    }
}
