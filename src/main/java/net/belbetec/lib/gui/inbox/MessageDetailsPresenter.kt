/*
 * Sends get, mark-as-read and delete requests for one inbox message by its rid, each through
 * requestInbox from InboxBasePresenter; only loadInboxByIndex also passes requestCallback.
 */
package net.belbetec.lib.gui.inbox

import net.belbetec.analytics.data.AnalyticsData
import net.belbetec.api.inbox.DeleteInboxRequest
import net.belbetec.api.inbox.GetInboxRequest
import net.belbetec.api.inbox.PostInboxReadRequest
import net.belbetec.logger.Logger

class MessageDetailsPresenter(view: MessageDetailsView, analyticsData: AnalyticsData) :
    InboxBasePresenter(view, analyticsData) {

    private val TAG = "MessageDetailsPresenter"

    fun loadInboxByIndex(rid: String) {
        requestInbox(
            requestCallback,
            { inboxResponse(GetInboxRequest(rid)) })
    }

    fun markInboxAsRead(rid: String) {
        requestInbox { inboxResponse(PostInboxReadRequest(rid)) }
    }

    fun deleteInbox(rid: String) {
        requestInbox {
            Logger.debug(TAG, "delete inbox $rid")
            inboxResponse(DeleteInboxRequest(rid))
        }
    }
}
