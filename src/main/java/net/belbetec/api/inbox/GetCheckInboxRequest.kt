/*
 * Issues a GET to the check-inbox path, parsed as InboxResponse, with setForceNetwork(true) set at
 * construction.
 */
package net.belbetec.api.inbox

import net.belbetec.api.request.Common.BaseServerDA

class GetCheckInboxRequest() : BaseServerDA("/stk/check-inbox/") {

    init {
        setForceNetwork(true)
    }

    override fun performAction(): InboxResponse? {
        return getRequest(InboxResponse::class.java)
    }
}
