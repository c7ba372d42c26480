/*
 * Lets the caller of refresh learn, through hideProgress, when to stop refreshing.
 */
package net.belbetec.play365.my.content.following

interface RefreshCallback {
    fun stopRefresh()
}
