/*
 * Specialises the account login presenter by sending login to either account or device login,
 * depending on the forced-account flag, and by copying the hourly ad limit into the application.
 */
package net.belbetec.core.auth

import net.belbetec.api.response.UserInfo
import net.belbetec.core.PlayApplication

open class BaseMobileLoginPresenter(
    callback: AmsLoginCallback<*>,
    needToForceAccountLogin: Boolean
): AmsLoginPresenter(callback, needToForceAccountLogin) {

    override fun login(login: String, password: String, isGuestUser: Boolean) {
        if (needToForceAccountLogin) super.login(login, password, isGuestUser)
        else super.loginDevice(login, password, isGuestUser)
    }

    override fun updateAdsPerHourLimit(userInfo: UserInfo) {
        if (userInfo.adSetup != null) {
            // Without an ad setup, the limit already stored on the application stays unchanged.
            PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().limitAdsPerHour = userInfo.adSetup.adsInHour
        }
    }
}
