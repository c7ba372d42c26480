/*
 * Adds message opening and adapter refresh callbacks to the base inbox view.
 */
package net.belbetec.lib.gui.inbox

interface InboxView: InboxBaseView{

    fun onMessageClicked(message: InboxMessage)

    /**
     * The base presenter calls this with false after each response or error.
     */
    fun onAdapterRefreshed(refreshScroll: Boolean)
}
