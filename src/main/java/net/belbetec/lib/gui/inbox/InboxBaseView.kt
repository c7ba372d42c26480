/*
 * View contract that gives presenters a Context for dialogs and receives each inbox list along
 * with its cache flag.
 */
package net.belbetec.lib.gui.inbox

import android.content.Context
import net.belbetec.lib.gui.common.BaseView

interface InboxBaseView : BaseView {
    val context: Context
    fun onResult(inboxMessagesList: ArrayList<InboxMessage>, fromCache: Boolean)
}
