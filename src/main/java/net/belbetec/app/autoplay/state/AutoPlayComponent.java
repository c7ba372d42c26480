/*
 * Runs one autoplay view through its states in order: delay, load source, play. Each state's
 * callback arrives here and switches the machine to the next state, always passing the current
 * state as the expected one. A finished or stopped run clears the machine and every reference, so
 * run cannot be repeated after stop.
 */
package net.belbetec.app.autoplay.state;

import net.belbetec.app.autoplay.loader.Error;
import net.belbetec.app.autoplay.loader.VideoProvider;
import net.belbetec.app.autoplay.ui.AutoPlayView;
import net.belbetec.app.autoplay.ui.VideoInfo;
import net.belbetec.logger.Logger;

public class AutoPlayComponent implements AutoPlayBasicStateMachine.StateHandleDelay.Callback,
        AutoPlayBasicStateMachine.StateLoadSource.Callback, AutoPlayBasicStateMachine.StateViewPlaying.Callback {

    private static String TAG = "AutoPlayComponent";

    private AutoPlayBasicStateMachine machine;
    private AutoPlayView autoPlayView;
    private VideoProvider videoProvider;
    private ActionListener actionListener;

    public AutoPlayComponent(AutoPlayView autoPlayView, VideoProvider provider, ActionListener actionListener) {
        this.machine = new AutoPlayBasicStateMachine();
        this.autoPlayView = autoPlayView;
        this.videoProvider = provider;
        this.actionListener = actionListener;
    }

    public void run() {
        Logger.debug(TAG, "run -> " + autoPlayView.getAutoPlayId());
        // Starts from the delay state; any state already active is exited first.
        AutoPlayBasicStateMachine.AutoPlayState newState = machine.getHandleDelayState(autoPlayView, this);
        machine.switchToState(machine.activeState, newState);
    }

    @Override
    public void onPlaybackReady() {
        Logger.debug(TAG, "onPlaybackReady -> " + autoPlayView.getAutoPlayId());
        AutoPlayBasicStateMachine.AutoPlayState state = machine.getStateLoadSource(autoPlayView.getAutoPlayId(), videoProvider, this);
        machine.switchToState(machine.activeState, state);
    }

    @Override
    public void onVideoReady(VideoInfo videoInfo) {
        Logger.debug(TAG, "onVideoReady -> " + autoPlayView.getAutoPlayId());
        AutoPlayBasicStateMachine.AutoPlayState state = machine.getStateViewPlaying(autoPlayView, videoInfo, actionListener, this);
        machine.switchToState(machine.activeState, state);
    }

    @Override
    public void onVideoNotAvailable(Error error) {
        Logger.debug(TAG, "onVideoNotAvailable -> " + autoPlayView.getAutoPlayId());
        // Reports the failure to the listener but leaves the load state active; its exit runs only
        // when stop is called.
        actionListener.onStop(autoPlayView, error);
    }

    @Override
    public void onPlaybackEnded() {
        Logger.debug(TAG, "onPlaybackEnded -> " + autoPlayView.getAutoPlayId());
        // Exiting the playing state stops the view before stop clears the references; the second
        // switch inside stop then finds no active state.
        machine.switchToState(machine.activeState, null);
        stop();
    }

    public void stop() {
        Logger.debug(TAG, "stop -> " + autoPlayView.getAutoPlayId());
        // Exits whatever state is active, which cancels its timer or subscription.
        machine.switchToState(machine.activeState, null);
        machine = null;
        autoPlayView = null;
        videoProvider = null;
        actionListener = null;
    }


    /**
     * Valid only while the machine exists, before stop; only the playing state acts on this
     * command, and the same holds for mute.
     */
    public void unMute() {
        Logger.debug(TAG, "unMute -> " + autoPlayView.getAutoPlayId());
        machine.activeState.unMute();
    }

    public void mute() {
        Logger.debug(TAG, "mute -> " + autoPlayView.getAutoPlayId());
        machine.activeState.mute();
    }

}
