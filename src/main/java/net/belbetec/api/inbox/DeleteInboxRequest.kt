/*
 * Sends a delete for one inbox entry. getParameters returns the rid name and then its value, in
 * the order of the two %s placeholders in the path.
 */
package net.belbetec.api.inbox

import net.belbetec.api.response.common.BaseResponse

class DeleteInboxRequest(private val rid: String) :
    BaseInboxRequest("?%s=%s") {
    override fun performAction(): BaseResponse? {
        return deleteRequest(InboxResponse::class.java)
    }

    override fun getParameters(): Array<Any?> {
        return arrayOf(RID_PARAM_NAME, rid)
    }
}
