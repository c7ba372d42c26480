/*
 * Gives Sync3SideHandler its service settings, user id and stored directive times, and carries out
 * the sync, conf and fingerprint actions the handler chooses.
 */
package net.belbetec.core.data.sync3side

import net.belbetec.api.response.Fingerprint
import net.belbetec.api.response.General.SyncResponse

interface YozhikDataInjector {

    fun getYozhik(): SyncResponse.Yozhik?

    fun getUserId(): String?

    fun getDefaultCallFrequency(): Long

    /**
     * Compared with a directive's creation time; the handler acts only when the directive is
     * strictly newer.
     */
    fun getLastDirectiveTime(directiveName: String): Long

    fun setLastDirectiveTime(directiveName: String, time: Long)

    fun shouldForceCallConf(): Boolean

    fun startSync()

    fun startConf(time: Long)

    fun startFingerprint(fingerprint: Fingerprint)

    fun stopFingerprint()

}
