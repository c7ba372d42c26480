/*
 * Base for inbox requests: it prefixes each subclass path with /stk/inbox/ and holds the shared
 * query parameter names and values.
 */
package net.belbetec.api.inbox

import net.belbetec.api.request.Common.BaseServerDA

abstract class BaseInboxRequest(url: String) : BaseServerDA("/stk/inbox/$url") {

    companion object {
        const val OP_PARAM_NAME = "op"
        const val OP_READ_STATUS = "read"

        const val RID_PARAM_NAME = "rid"
        const val NEW_PARAM_NAME = "new"
        const val NEW_PARAM_VALUE = "yes"
    }
}
