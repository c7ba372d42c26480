/*
 * Checks the inbox for new messages and reports the answer to MainFragmentView. checkInbox wraps
 * checkInboxRequest in an Observable, runs it on the io scheduler, delivers results on the main
 * thread, and registers the subscription through addDisposable from BasePresenter.
 */
package net.belbetec.lib.gui.main

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import net.belbetec.api.inbox.GetCheckInboxRequest
import net.belbetec.api.inbox.InboxResponse
import net.belbetec.lib.gui.common.BasePresenter

class MainPresenter(private val view: MainFragmentView) : BasePresenter() {

    fun checkInbox() {
        addDisposable(
            Observable.create(checkInboxRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<InboxResponse>() {
                    override fun onNext(response: InboxResponse) {
                        // Responses that carry an error, and any onError, are dropped, so the view
                        // hears only about successful checks; a missing head or flag is reported
                        // as false.
                        if (response.error == null) {
                            view.onCheckInboxResult(response.head?.hasNewMessages?: false)
                        }
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onStart() {}
                })
        )
    }


    private fun checkInboxRequest(): ObservableOnSubscribe<InboxResponse> {
        // Because of subscribeOn, this request runs on an io thread; its result goes to
        // routeResponse together with the emitter.
        return ObservableOnSubscribe { emitter ->
            routeResponse(emitter, GetCheckInboxRequest().performAction())
        }
    }

}
