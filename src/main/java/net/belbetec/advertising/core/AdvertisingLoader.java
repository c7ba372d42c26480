/*
 * Loads one advertising document per call. load() adds targeting parameters to the URI and asks
 * the VAST source for subscribe logic with request headers, body parameters and a read timeout. It
 * runs that logic on the io scheduler under a timeout and delivers the first Advertising on the
 * Android main thread. Results and errors go to the AdvertisingLoaderCallback, with an adRequest
 * report to analytics when a callback is set. The source sends follow-up URLs back through
 * onNextUrl, which starts another load. Every subscription joins one CompositeDisposable, so
 * dispose() cancels all pending loads at once.
 */
package net.belbetec.advertising.core;

import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.belbetec.advertising.analytics.buh.AnalyticsCallback;
import net.belbetec.advertising.core.exception.AdvertisingLoadingException;
import net.belbetec.advertising.core.exception.AdvertisingParsingException;
import net.belbetec.advertising.vast.VastAdvertisingSource;
import net.belbetec.logger.Logger;

public class AdvertisingLoader implements AdvertisingSourceCallback {

    private final AdvertisingSource advertisingSource;
    private final AdvertisingLoaderCallback loadingCallback;
    private AnalyticsCallback analyticsCallback;
    private VastRequestDataProviderCallback vastRequestDataProviderCallback;
    /**
     * Holds every in-flight load; once disposed it rejects new items, so load() replaces it before
     * adding.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private TargetParametersInterceptor parametersInterceptor;

    /**
     * When non-empty, this is reported to analytics instead of the request URI.
     */
    private String adId;

    public AdvertisingLoader(AdvertisingLoaderCallback loadingCallback, AnalyticsCallback analyticsCallback) {
        this.loadingCallback = loadingCallback;
        this.analyticsCallback = analyticsCallback;
        // The source gets this loader as its AdvertisingSourceCallback, so follow-up URLs come
        // back through onNextUrl.
        this.advertisingSource = new VastAdvertisingSource(this);
    }

    public void setAnalyticsCallback(AnalyticsCallback analyticsCallback) {
        this.analyticsCallback = analyticsCallback;
    }

    /**
     * The callback's primitive long is boxed, so the null branch of the other overload never
     * applies here.
     */
    public void load(String uri) {
        load(uri, loadingCallback.getReadTimeoutMS());
    }

    /**
     * A null or non-positive readTimeout gives the source an 8000 ms read timeout; otherwise the
     * source gets readTimeout + 100, e.g. 5000 becomes 5100.
     */
    public void load(final String uri, Long readTimeout) {

        Logger.advertisingDebug("AdvertisingLoader", " CHECKV readTimeoutMS -> " + readTimeout +" load: " +uri);
        // Start time on the monotonic clock, held in a one-element array that the observer below
        // reads; it is taken at the load() call.
        final Long[] loadingTimeStart = new Long[]{SystemClock.elapsedRealtime()};

        // A null URI reaches the source as an empty string and skips targeting; headers and body
        // are read once, here. The stream timeout is readTimeout itself, or 8000 ms, which is 100
        // ms below the source's read timeout: for 5000 the stream gives up at 5000 ms and sends a
        // TimeoutException to onError. take(1) delivers only the first Advertising.
        DisposableObserver<Advertising> disposable = Observable.create(advertisingSource.source(uri != null ? targetLink(uri) : ""
                , vastRequestDataProviderCallback == null ? null : vastRequestDataProviderCallback.getVASTHeaders()
                , vastRequestDataProviderCallback == null ? null : vastRequestDataProviderCallback.getVASTBodyParams()
                , readTimeout != null && readTimeout > 0 ? readTimeout + 100 : 8 * 1000))
                .subscribeOn(Schedulers.io())
                .timeout(readTimeout == null || readTimeout <= 0 ? 8 * 1000 : readTimeout, TimeUnit.MILLISECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Advertising>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        Logger.advertisingDebug("AdvertisingLoader", "loading start");
                    }

                    @Override
                    public void onNext(Advertising advertising) {
                        Logger.advertisingDebug("AdvertisingLoader", "Advertising loaded");
                        Logger.advertisingDebug("AdvertisingLoader", " CHECKV onNext");
                        // For example, a start of 1000 and a delivery at 1850 give a vastGetTime
                        // of 850 ms; the played count is reset to 0 for each document.
                        advertising.setVastGetTime(SystemClock.elapsedRealtime() - loadingTimeStart[0]);
                        advertising.setPlayedAdvertising(0);
                        // The analytics and data-provider callbacks are read at delivery time, so
                        // setters called after load() still affect this report.
                        if (analyticsCallback != null) {
                            analyticsCallback.adRequest(adId != null && !adId.isEmpty() ? adId : uri, advertising.getDocType(),
                                    vastRequestDataProviderCallback == null ? null : vastRequestDataProviderCallback.getPackage(),
                                    vastRequestDataProviderCallback == null ? null : vastRequestDataProviderCallback.getProvider());
                        }
                        // Package and provider are copied onto the result before the loading
                        // callback sees it.
                        if (vastRequestDataProviderCallback != null) {
                            advertising.setPackageName(vastRequestDataProviderCallback.getPackage());
                            advertising.setProvider(vastRequestDataProviderCallback.getProvider());
                        }
                        loadingCallback.onAdvertisingLoaded(advertising);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.advertisingDebug("AdvertisingLoader", "Loading error: " + e.getMessage());
                        // Errors are reported with no document type and no package; only the
                        // provider is sent, when one is set.
                        if (analyticsCallback != null) {
                            analyticsCallback.adRequest(adId != null && !adId.isEmpty() ? adId : uri, null, null,
                                    vastRequestDataProviderCallback == null ? null : vastRequestDataProviderCallback.getProvider());
                        }
                        // Only the log text depends on the type; every error, including a timeout,
                        // reaches onAdvertisingError.
                        if (e instanceof AdvertisingLoadingException) {
                            Logger.advertisingDebug("AdvertisingLoader", "Advertising loading error: " + e.getMessage());
                        } else if (e instanceof AdvertisingParsingException) {
                            Logger.advertisingDebug("AdvertisingLoader", "Advertising parsing error" + e.getMessage());
                        }
                        e.printStackTrace();

                        loadingCallback.onAdvertisingError(e);
                    }

                    // If the source completes without emitting, neither loading callback method is
                    // called.
                    @Override
                    public void onComplete() {
                    }
                });

        // A fresh composite keeps the loader usable after dispose().
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void setTargetParametersProvider(TargetParametersProvider parametersProvider) {
        // The URL is decorated when load() runs, so only later loads see a replaced provider.
        this.parametersInterceptor = new TargetParametersInterceptor(parametersProvider);
    }

    public TargetParametersProvider getTargetParametersProvider() {
        return this.parametersInterceptor != null ? this.parametersInterceptor.getParametersProvider() : null;
    }

    private String targetLink(final String link) {
        if (parametersInterceptor == null) {
            Logger.advertisingDebug("AdvertisingLoader", "parametersInterceptor=null");
        } else {
            Logger.advertisingDebug("AdvertisingLoader", "parametersInterceptor!=null");
        }

        return parametersInterceptor != null ? parametersInterceptor.interceptUrl(link) : link;
    }

    public void dispose() {
        // Results not yet delivered never reach the callbacks.
        disposables.dispose();
        Logger.advertisingDebug("AdvertisingLoader","dispose");
    }

    @Override
    public void onNextUrl(String url) {
        Logger.advertisingDebug("AdvertisingLoader", "onNextUrl: " + url);
        // Each follow-up URL becomes a separate request with its own targeting and the callback's
        // timeout.
        load(url);
    }

    public VastRequestDataProviderCallback getVastRequestDataProviderCallback() {
        return vastRequestDataProviderCallback;
    }

    public void setVastRequestDataProviderCallback(VastRequestDataProviderCallback vastRequestDataProviderCallback) {
        this.vastRequestDataProviderCallback = vastRequestDataProviderCallback;
    }

    public void setAdIdFromAis(String adId) {
        this.adId = adId;
    }

    private static final String TAG = "AdvertisingLoader";
}
