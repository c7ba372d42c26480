/*
 * Supplies the base Yozhik injector with data and actions taken from the running
 * MobileApplication: the sync response, the user id, per-directive timestamps, and triggers for a
 * hard sync and the ads configuration update. Each accessor looks up the application again on
 * every call, so nothing is cached here.
 */
package net.belbetec.core.sync3side

import net.belbetec.api.response.Fingerprint
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.core.config.api.ConfService
import net.belbetec.core.data.sync3side.BaseYozhikDataInjector
import net.belbetec.lib.app.MobileApplication

class MobileYozhikDataInjector : BaseYozhikDataInjector() {
    override fun getYozhik(): SyncResponse.Yozhik? = MobileApplication.getApplication().backendDataState?.yozhik

    override fun getUserId(): String? = MobileApplication.getApplication().sessionPreference?.userInfoId

    override fun setLastDirectiveTime(directiveName: String, time: Long) {
        MobileApplication.getApplication().sessionPreference?.setLastDirectiveTime(directiveName, time)
    }

    /**
     * Gives -1 when there is no session preference or it returns null for this directive.
     */
    override fun getLastDirectiveTime(directiveName: String): Long =
        MobileApplication.getApplication().sessionPreference?.getLastDirectiveTime(directiveName) ?: -1

    override fun startSync() {
        MobileApplication.getApplication().serviceLocator.syncClass.startHardSync()
    }

    /**
     * Also true when backendDataState itself is null, because the safe call then yields null.
     */
    override fun shouldForceCallConf(): Boolean =
        MobileApplication.getApplication().backendDataState?.advertising == null

    /**
     * If the service is missing or is not a ConfService, the safe cast makes this a no-op.
     */
    override fun startConf(time: Long) {
        (MobileApplication.getApplication().serviceLocator.getService("conf_service") as? ConfService)?.updateAdsConf(
            time
        )
    }

    override fun startFingerprint(fingerprint: Fingerprint) {
    }

    override fun stopFingerprint() {
    }
}
