/*
 * Drives one autoplay view through its playback lifecycle. run enters a delay state, and each
 * state reports back through the Callback methods here, which switch the machine to the next
 * state: delay, then source loading with a provider chosen by the view's provider type, then
 * playing. Playback end or stop clears the active state and stops the view, while mute, unmute,
 * pause and resume go to whichever state is active.
 */
package net.belbetec.autoplay.state;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.autoplay.loader.Error;
import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.state.states.StateHandleDelay;
import net.belbetec.autoplay.state.states.StateLoadSource;
import net.belbetec.autoplay.state.states.StateViewPlaying;
import net.belbetec.autoplay.ui.AutoPlayView;
import net.belbetec.autoplay.ui.VideoInfo;
import net.belbetec.logger.Logger;

public class AutoPlayComponent implements StateHandleDelay.Callback, StateLoadSource.Callback, StateViewPlaying.Callback {

    private static String TAG = AutoPlayComponent.class.getSimpleName();

    private AutoPlayBasicStateMachine machine = new AutoPlayBasicStateMachine();

    private AutoPlayView autoPlayView;

    private VideoProvider videoProvider;
    /**
     * Maps the view's provider type to the VideoProvider that loads its source; it needs at least
     * one entry before onPlaybackReady.
     */
    private Map<Integer, VideoProvider>  mapProvider;
    private ActionListener actionListener;

    public AutoPlayComponent(AutoPlayView autoPlayView, HashMap<Integer, VideoProvider> mapProvider, ActionListener actionListener) {
        this.autoPlayView = autoPlayView;
        this.mapProvider = mapProvider;
        this.actionListener = actionListener;
    }

    public void run() {
        Logger.autoPlayDebug(TAG, "run -> " + autoPlayView.getAutoPlayId());
        AutoPlayBasicStateMachine.AutoPlayState handleDelayState = machine.getHandleDelayState(autoPlayView, this);
        // Passing machine.activeState as the expected state means the machine's mismatch warning
        // never fires from this class.
        machine.switchToState(machine.activeState, handleDelayState);
    }

    @Override
    public void onPlaybackReady() {
        Logger.autoPlayDebug(TAG, "onPlaybackReady -> " + autoPlayView.getAutoPlayId());
        // An absent or empty map counts as a setup error and is thrown instead of being reported
        // through the listener.
        if (mapProvider == null || mapProvider.isEmpty()) {
            throw new RuntimeException("You should add provider to map in AutoPlayManager");
        }
        VideoProvider videoProvider = this.mapProvider.get(autoPlayView.getProviderType());
        // The view's own VideoInfo is reused and changed when present, and a fresh one is created
        // otherwise; a null autoplay id is stored as an empty string.
        VideoInfo videoInfo = autoPlayView.getVideoInfo()==null?new VideoInfo():autoPlayView.getVideoInfo();
        videoInfo.setAutoplayId(autoPlayView.getAutoPlayId() == null ? "" : autoPlayView.getAutoPlayId());
        AutoPlayBasicStateMachine.AutoPlayState stateLoadSource = machine.getStateLoadSource(videoInfo, videoProvider, this);
        machine.switchToState(machine.activeState, stateLoadSource);
    }

    @Override
    public void onVideoReady(VideoInfo videoInfo) {
        Logger.autoPlayDebug(TAG, "onVideoReady -> " + autoPlayView.getAutoPlayId());
        AutoPlayBasicStateMachine.AutoPlayState stateViewPlaying = machine.getStateViewPlaying(autoPlayView, videoInfo, actionListener, this);
        machine.switchToState(machine.activeState, stateViewPlaying);
    }

    @Override
    public void onVideoNotAvailable(Error error) {
        Logger.autoPlayDebug(TAG, "onVideoNotAvailable -> " + autoPlayView.getAutoPlayId());
        // The state machine is left unchanged; stopping is up to the listener.
        actionListener.onStop(autoPlayView, error);
    }

    @Override
    public void onPlaybackEnded() {
        Logger.autoPlayDebug(TAG, "onPlaybackEnded -> " + autoPlayView.getAutoPlayId());
        // Clears the active state first, so the switch inside stop finds nothing to exit and does
        // nothing.
        machine.switchToState(machine.activeState, null);
        stop(false);
    }

    /**
     * Ends the active state, tells the view whether the stop was manual, and drops all references.
     * The component is single-use, and none of the methods below may run after this.
     */
    public void stop(boolean isManualStopped) {
        Logger.autoPlayDebug(TAG, "stop -> " + autoPlayView.getAutoPlayId());
        machine.switchToState(machine.activeState, null);
        autoPlayView.stop(isManualStopped);
        machine = null;
        autoPlayView = null;
        videoProvider = null;
        actionListener = null;
    }

    /**
     * Needs an active state, which exists only after run and before stop.
     */
    public void pause() {
        Logger.autoPlayDebug(TAG, "pause -> " + autoPlayView.getAutoPlayId() + " " + String.valueOf(machine.activeState));
        machine.activeState.pause();
    }

    public void resume() {
        Logger.autoPlayDebug(TAG, "resume -> " + autoPlayView.getAutoPlayId() + " " + String.valueOf(machine.activeState));
        machine.activeState.resume();
    }

    public void unMute() {
        Logger.autoPlayDebug(TAG, "unMute -> " + autoPlayView.getAutoPlayId());
        machine.activeState.unMute();
    }

    public void mute() {
        Logger.autoPlayDebug(TAG, "mute -> " + autoPlayView.getAutoPlayId());
        machine.activeState.mute();
    }
}
