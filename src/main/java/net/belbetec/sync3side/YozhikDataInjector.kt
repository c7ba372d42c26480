/*
 * Supplies Sync3SideHandler's polling settings, user id, last-directive time storage and sync
 * trigger.
 */
package net.belbetec.sync3side

import net.belbetec.api.response.General.SyncResponse

interface YozhikDataInjector {
    fun getYozhik(): SyncResponse.Yozhik?
    fun getDefaultCallFrequency(): Long
    fun getUserId(): String?
    fun getLastDirectiveTime(): Long
    fun setLastDirectiveTime(time: Long)
    fun startSync()
}
