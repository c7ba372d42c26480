/*
 * Marks one inbox entry read by POSTing rid and op=read. The same pair appears both in the path's
 * query string and in the form parameters.
 */
package net.belbetec.api.inbox

import net.belbetec.api.legacy.BasicNameValuePair
import net.belbetec.api.legacy.NameValuePair
import net.belbetec.api.response.common.BaseResponse

class PostInboxReadRequest(private val rid: String) : BaseInboxRequest("?rid=$rid&op=read") {

    override fun performAction(): BaseResponse? {
        // Capacity 2 matches the two pairs added below.
        val parameters = java.util.ArrayList<NameValuePair>(2)
        parameters.add(BasicNameValuePair(RID_PARAM_NAME, rid))
        parameters.add(BasicNameValuePair(OP_PARAM_NAME, OP_READ_STATUS))
        return postRequest(InboxResponse::class.java, parameters)
    }
}
