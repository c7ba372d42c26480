/*
 * Asks a VideoProvider for the playable address of one item and passes the result on to the
 * Callback. enter and resume register this object as the EventListener through requestVideo. pause
 * and exit cancel that by autoplay id, and exit also clears the provider and callback. A
 * successful answer is repackaged into a new VideoInfo that carries only the URL and content type.
 */
package net.belbetec.autoplay.state.states;

import net.belbetec.autoplay.loader.ContentType;
import net.belbetec.autoplay.loader.Error;
import net.belbetec.autoplay.loader.EventListener;
import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.state.AutoPlayBasicStateMachine;
import net.belbetec.autoplay.ui.VideoInfo;
import net.belbetec.logger.Logger;

public class StateLoadSource extends AutoPlayBasicStateMachine.AutoPlayState implements EventListener {

    private static final String TAG = "StateLoadSource";

    private Callback callback;
    private VideoProvider videoProvider;
    private VideoInfo videoInfo;

    public StateLoadSource(VideoInfo videoInfo,
                           VideoProvider videoProvider,
                           Callback callback) {
        this.videoProvider = videoProvider;
        this.callback = callback;
        this.videoInfo = videoInfo;
    }

    @Override
    public void enter() {
        Logger.autoPlayDebug(TAG, "enter, id: " + videoInfo.getAutoplayId());
        videoProvider.requestVideo(videoInfo, this);
    }

    @Override
    public void exit() {
        // Unsubscribes before the references are cleared, so the provider stops delivering events
        // to this state once it has left.
        videoProvider.unsubscribe(videoInfo.getAutoplayId());
        videoProvider = null;
        callback = null;
    }

    @Override
    public void onVideoReady(String url, ContentType contentType) {
        Logger.autoPlayDebug(TAG, "video ready, id: " + videoInfo.getAutoplayId() + " url: " + url);
        // A fresh VideoInfo is built rather than reusing the requested one, so only url and
        // contentType are set on what the callback receives.
        VideoInfo info = new VideoInfo();
        info.setUrl(url);
        info.setContentType(contentType);
        // Guards against an answer that arrives after exit has cleared the callback.
        if (callback != null) {
            callback.onVideoReady(info);
        }
    }

    @Override
    public void onVideoNotAvailable(Error error) {
        Logger.autoPlayDebug(TAG, "video ready, id: " + videoInfo.getAutoplayId());
        callback.onVideoNotAvailable(error);
    }

    @Override
    public void pause() {
        Logger.autoPlayDebug(TAG, "pause: " + videoInfo.getAutoplayId());
        // Pausing cancels the outstanding request; resume sends a new request instead of
        // continuing this one.
        videoProvider.unsubscribe(videoInfo.getAutoplayId());
    }

    @Override
    public void resume() {
        Logger.autoPlayDebug(TAG, "resume: " + videoInfo.getAutoplayId());
        videoProvider.requestVideo(videoInfo, this);
    }

    @Override
    public void mute() {

    }

    @Override
    public void unMute() {

    }


    public interface Callback {
        void onVideoReady(VideoInfo videoInfo);
        void onVideoNotAvailable(Error error);
    }
}
