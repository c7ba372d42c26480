/*
 * Base for inbox presenters. A subclass passes a factory for an ObservableOnSubscribe that makes
 * one blocking request, and requestInbox runs it on the IO scheduler, delivers on the main thread
 * and retries as routeError decides. Usable responses are flattened into inboxDataList, the one
 * list shared with subclasses and the view, and then passed to the optional callback. A timeout
 * response shows a dialog whose OK button starts the same request again instead of touching the
 * list. Each subscription is registered with addDisposable.
 */
package net.belbetec.lib.gui.inbox

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import net.belbetec.analytics.data.AnalyticsData
import net.belbetec.api.inbox.BaseInboxRequest
import net.belbetec.api.inbox.Inbox
import net.belbetec.api.inbox.InboxResponse
import net.belbetec.api.inbox.Status
import net.belbetec.core.analytic.AnalyticsHelper
import net.belbetec.lib.R
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.gui.common.BasePresenter
import net.belbetec.lib.util.NetUtil

abstract class InboxBasePresenter(private val view: InboxBaseView, private val analyticsData: AnalyticsData) : BasePresenter() {

    private val analyticsHelper: AnalyticsHelper = MobileApplication.getApplication().serviceLocator.analyticsHelper
    val requestCallback: (inboxData: ArrayList<InboxMessage>, fromCache: Boolean) -> Unit = { inboxData, fromCache -> view.onResult(inboxData, fromCache) }
    /**
     * The view always receives this same instance, which is cleared and refilled for each new
     * response.
     */
    val inboxDataList = ArrayList<InboxMessage>()

    /**
     * The position must lie in 0 until size, or removeAt throws. The shortened list is reported as
     * coming from cache.
     */
    fun removeItem(position:Int) {
        inboxDataList.removeAt(position)
        view.onResult(inboxDataList,true)
    }

    /**
     * When callbackFun is null, results update inboxDataList but are not passed to the view. The
     * factory is called again for every request, so a dialog retry gets a fresh
     * ObservableOnSubscribe.
     */
    protected fun requestInbox(callbackFun: ((inboxData: ArrayList<InboxMessage>, fromCache: Boolean) -> Unit)? = null, inboxResponseFun: () -> ObservableOnSubscribe<InboxResponse?>) {

        val observer = Observable.create(inboxResponseFun())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen { throwable -> throwable.flatMap { error -> routeError(view, error) } }
                .subscribeWith(object : DisposableObserver<InboxResponse>() {
                    override fun onStart() {

                    }

                    override fun onNext(response: InboxResponse) {

                        // A timeout is recognised only by this exact error string, and then the
                        // list and callback are left untouched.
                        if (response.error != null && response.error == "timeout_error") {

                            // If there is no connection, a timeout response produces no UI change
                            // at all.
                            if (NetUtil.isConnected(view.context)) {
                                SimpleDialog.DialogBuilder(view.context)
                                        .setTitle(view.context.getString(android.R.string.dialog_alert_title))
                                        .setMessage(view.context.getString(R.string.message_dialog_timeout))
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveClickListener({
                                            // Starts a new, separate subscription rather than
                                            // resuming this one.
                                            requestInbox(callbackFun, inboxResponseFun)
                                            it.dismiss()
                                        }, "ok")
                                        .build()
                                        .show()
                            }
                        } else {

                            // If items or inboxMap is null, the previous list stays and the
                            // callback still gets its old contents.
                            response.items?.inboxMap?.let { setInboxMessagesList(it) }

                            callbackFun?.invoke(inboxDataList, response.operation.isFromCache)

                            // Only InboxView has onAdapterRefreshed, so other views skip this
                            // step.
                            if (view is InboxView) view.onAdapterRefreshed(false)
                        }

                    }

                    override fun onError(e: Throwable) {
                        // On final failure the unchanged list is passed on, marked as from cache.
                        callbackFun?.invoke(inboxDataList, true)
                        if (view is InboxView) view.onAdapterRefreshed(false)
                    }

                    override fun onComplete() {

                    }
                })

        addDisposable(observer)
    }

    /**
     * Fallback used for all four mkt fields of an entry whose buh is null.
     */
    fun getValueForNullableBuh() = if (MobileApplication.getConfAnalytic().isNstk) "" else "CM"

    protected fun setInboxMessagesList(inboxItems: Array<MutableMap<String, Inbox>>) {
        // Clearing first makes the list reflect only the latest response. For example, maps with 2
        // and 1 entries give 3 messages in iteration order. Each map key is the first constructor
        // argument, and an entry counts as new only when its status equals Status.NEW.
        inboxDataList.clear()
        for (inboxItem in inboxItems)
            for ((key, value) in inboxItem) {
                inboxDataList.add(
                        InboxMessage(
                                key,
                                value.text,
                                value.action,
                                value.actionId,
                                value.isExclusive,
                                value.poster,
                                value.subtitle,
                                value.title,
                                value.backdrop,
                                value.deliveryTime,
                                value.status == Status.NEW ,
                                if (value.buh == null) getValueForNullableBuh() else value.buh.mktAudienceId,
                                if (value.buh == null) getValueForNullableBuh() else value.buh.mktCampaignId,
                                if (value.buh == null) getValueForNullableBuh() else value.buh.mktDistributionId,
                                if (value.buh == null) getValueForNullableBuh() else value.buh.mktMessageId
                        ))
            }
    }


    /**
     * Nothing runs until subscription, which happens on the IO thread. The request is logged,
     * performAction is timed in milliseconds (start 1000, end 1250 reports 250), and the response
     * is logged with its cache flag, which is null when the response is null. routeResponse then
     * emits the result.
     */
    protected fun inboxResponse(request: BaseInboxRequest): ObservableOnSubscribe<InboxResponse?> {

        return ObservableOnSubscribe { emitter ->

            analyticsHelper.amsRequest(request.requestString, analyticsData)

            val startOfRequest = System.currentTimeMillis()
            val response = request.performAction()
            analyticsHelper.amsResponse(System.currentTimeMillis() - startOfRequest, request.requestString, response?.operation?.isFromCache, analyticsData)

            routeResponse(emitter, response)
        }
    }

}
