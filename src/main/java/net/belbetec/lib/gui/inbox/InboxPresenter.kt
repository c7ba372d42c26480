/*
 * Inbox presenter that connects list clicks and load actions to the base request flow. Both load
 * methods fetch with GetInboxRequest and send the results to the view. The click listener either
 * opens the tapped message or sends a DeleteInboxRequest and drops that message from the local
 * list without waiting for the response.
 */
package net.belbetec.lib.gui.inbox

import android.view.View
import net.belbetec.analytics.data.AnalyticsData
import net.belbetec.api.inbox.DeleteInboxRequest
import net.belbetec.api.inbox.GetInboxRequest
import net.belbetec.lib.gui.inbox.InboxAmsRecyclerAdapter.OnItemClickListener
import net.belbetec.logger.Logger

class InboxPresenter(view: InboxView, analyticsData: AnalyticsData): InboxBasePresenter(view, analyticsData) {

    private val TAG = "InboxPresenter"

    var onItemClickListener: OnItemClickListener = object : OnItemClickListener {

        override fun onItemClicked(currentView: View, position: Int) {

            view.onMessageClicked(inboxDataList[position])
        }

        override fun delete(id: String) {

            // No callback is passed, so the delete response is not sent to the view through
            // onResult.
            requestInbox(inboxResponseFun = {inboxResponse(DeleteInboxRequest(id))})
            // remove the deleted message from the local list right away
            var position: Int? = null
            var i=0
            // Scans the whole list, so the last match wins. For example, rids a, b, a with id a
            // give position 2. When nothing matches, nothing is removed.
            while(i < inboxDataList.size){
                if (id == inboxDataList[i].rid){
                    position = i
                }
                i++
            }
            position?.let { removeItem(it) }

            }
    }

    fun loadInboxAll() {

            // Differs from loadInboxNew only in the flag passed to GetInboxRequest.
            requestInbox(callbackFun = requestCallback, inboxResponseFun = {
                Logger.debug(TAG, "load all inbox")
                inboxResponse(GetInboxRequest(false))
            })

    }

    fun loadInboxNew() {
        requestInbox(callbackFun = requestCallback, inboxResponseFun = {
            inboxResponse(GetInboxRequest(true))
        })

    }

    }
