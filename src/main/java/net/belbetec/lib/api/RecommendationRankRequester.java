/*
 * Gives implementers a default method that runs GetRecommendationRankRequest on the io scheduler
 * and reports onSuccess or onFailure on the main thread. The returned Disposable lets the caller
 * cancel a request that is still in flight. A null response becomes an error in the source, and a
 * response without a head fails in the observer.
 */
package net.belbetec.lib.api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.logger.Logger;

public interface RecommendationRankRequester {

    /**
     * Used as the log tag for both failure messages below.
     */
    String TAG = "RecommendationRankRequester";

    interface RecommendationRankRequesterCallback {
        void onSuccess(RecommendationRankResponse response);
        void onFailure(Throwable throwable);
    }

    default Disposable sendGetRecommendationRankRequest(RecommendationRankRequesterCallback callback) {
        // The source emits at most one value and never completes, so onComplete below is never
        // reached from here.
        return Observable.create((ObservableOnSubscribe<RecommendationRankResponse>) emitter -> {
            RecommendationRankResponse response = new GetRecommendationRankRequest()
                    .performAction();
            if (response != null) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(response);
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception("GetRecommendationRankRequest is null"));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RecommendationRankResponse>() {
                    @Override
                    public void onNext(RecommendationRankResponse response) {
                        // With a null callback the result is dropped, though the request still
                        // runs.
                        if (callback == null) {
                            return;
                        }

                        // A response without a head counts as failure and gets an exception with
                        // no message.
                        if (response != null && response.getHead() != null) {
                            callback.onSuccess(response);
                        } else {
                            Logger.debug(TAG, "sendGetRecommendationRankRequest(): " +
                                    "response with null head: ");
                            callback.onFailure(new Exception());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback receives the original throwable, including the
                        // "GetRecommendationRankRequest is null" exception raised by the source.
                        Logger.debug(TAG, "sendGetRecommendationRankRequest(): error: " + e.getMessage());

                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
