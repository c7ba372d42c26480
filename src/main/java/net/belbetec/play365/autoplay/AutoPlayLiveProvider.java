/*
 * Resolves the live playback URL for an autoplay video and hands it to the caller's listener.
 * requestVideo fetches the link from the application's data source on the computation scheduler
 * and delivers it on the UI scheduler. Every request's subscription is held in one
 * CompositeDisposable, which stop disposes.
 */
package net.belbetec.play365.autoplay;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import net.belbetec.autoplay.loader.EventListener;
import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.ui.VideoInfo;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.Play365DataSource;
import net.belbetec.core.schedulers.BaseSchedulerProvider;
import net.belbetec.logger.Logger;

public class AutoPlayLiveProvider implements VideoProvider {

    private static final String TAG = "AutoPlayLiveProvider";
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private Play365Application get365App() {
        return Play365Application.getApplication();
    }

    private Play365DataSource getDataSource() {
        return get365App().getPlay365DataSource();
    }

    private BaseSchedulerProvider getSchedulerProvider() {
        return get365App().getSchedulerProvider();
    }

    public Flowable<String> getLivePlaybackLink(String mid) {
        return getDataSource().getLivePlaybackLink(mid);
    }

    @Override
    public void requestVideo(VideoInfo videoInfo, EventListener eventListener) {
        // Each emitted link calls onVideoReady with a null second argument; errors are only
        // printed, so the listener gets no callback on failure.
        compositeDisposable.add(
                getLivePlaybackLink(videoInfo.getLiveMid())
                        .subscribeOn(getSchedulerProvider().computation())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                hrefUrl -> {
                                    Logger.debug(TAG, "check live url for autoplay" + hrefUrl);
                                    eventListener.onVideoReady(hrefUrl, null);
                                },
                                Throwable::printStackTrace
                        )
        );
    }

    @Override
    public void stop() {
        // Once disposed, a CompositeDisposable disposes anything added later at once, so requests
        // after stop never deliver.
        compositeDisposable.dispose();
    }

    @Override
    public void unsubscribe(String mid) {
    }
}
