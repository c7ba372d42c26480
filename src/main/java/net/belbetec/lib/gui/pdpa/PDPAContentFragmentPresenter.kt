/*
 * Loads a PDPA document of a given type off the main thread and hands its HTML, picked by the
 * preferred content language, to the Callback on the main thread. loadHTML wraps a blocking
 * request in an Observable, and each call replaces the stored subscription, so dispose only
 * cancels the latest one.
 */
package net.belbetec.lib.gui.pdpa

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import net.belbetec.api.request.pdpa.PDPAInfoRequest
import net.belbetec.api.response.pdpa.PDPAInfoResponse
import net.belbetec.lib.gui.common.BasePresenter
import net.belbetec.lib.gui.settings.getContentPreferredLanguage

class PDPAContentFragmentPresenter(var callback: Callback) : BasePresenter() {
    private var disposable: Disposable? = null

    interface Callback {
        fun onSuccess(html: String?)
        fun onError()
    }

    override fun dispose() {
        super.dispose()
        // A null disposable makes this comparison false, so dispose is safe to call before any
        // load.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    fun loadHTML(type: String) {
        disposable = (Observable.create(getHTML(type)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<PDPAInfoResponse>() {
                    var html: String? = ""
                    override fun onComplete() {
                    }

                    override fun onNext(response: PDPAInfoResponse) {
                        // Thai content comes from the alternative language block
                        html = if ("tha" == getContentPreferredLanguage()) {
                            // Any missing block along this chain yields null, which is still
                            // passed to onSuccess.
                            response.head?.alternativeLanguage?.thai?.content
                        } else {
                            response.head?.content
                        }
                        callback.onSuccess(html)
                    }

                    override fun onError(e: Throwable) {
                        callback.onError()
                    }

                })
    }

    private fun getHTML(type: String): ObservableOnSubscribe<PDPAInfoResponse> {
        return ObservableOnSubscribe {
            // Emits a single response and never completes; an exception thrown by performAction is
            // routed by Observable.create to onError.
            it.onNext(PDPAInfoRequest(type).performAction())
        }
    }
}
