/*
 * Receives whether the inbox check found new messages.
 */
package net.belbetec.lib.gui.main

interface MainFragmentView {

    fun onCheckInboxResult(hasNewMessages: Boolean)
}
