/*
 * Base for link handlers that launch from a held activity. stop() clears that activity, so calls
 * made later through activity?. do nothing.
 */
package net.belbetec.lib.external

import android.annotation.SuppressLint
import android.app.Activity

abstract class BaseLinkHandler internal constructor(activity: Activity) : IDataItemRequester {

    @SuppressLint("StaticFieldLeak")
    protected var activity: Activity? = activity
        private set

    fun stop() {
        activity = null
    }

    internal abstract fun handle(holder: IntentHolder)

    /**
     * For example, ("home", "screen") gives "/screen/home/", while ("7", "section") gives
     * "/get_section/7/".
     */
    internal fun getLink(id: String, itemType: String): String {
        return ((if (itemType == ACTION_SCREEN) "/" else "/get_") + itemType +
                "/" + id + "/")
    }
    
}
