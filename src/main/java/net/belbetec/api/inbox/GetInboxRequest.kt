/*
 * Fetches inbox items by GET, optionally filtered by one query pair: rid, or new=yes for
 * unread-only. Without a pair, the path has no placeholders and getParameters defers to the base
 * class.
 */
package net.belbetec.api.inbox

import kotlin.Pair

class GetInboxRequest(private val param: Pair<String, String>? = null) :
    BaseInboxRequest(if (param != null) "?%s=%s" else "") {

    constructor(rid: String) : this(Pair(RID_PARAM_NAME, rid))

    /**
     * false yields null, which selects the unfiltered path.
     */
    constructor(onlyNew: Boolean) : this(
        if (onlyNew) Pair(NEW_PARAM_NAME, NEW_PARAM_VALUE) else null
    )

    override fun performAction(): InboxResponse? {
        return getRequest(InboxResponse::class.java)
    }

    override fun getParameters(): Array<Any?> {
        return if (param?.first != null && param.second != null) arrayOf(
            param.first,
            param.second
        ) else super.getParameters()
    }
}
