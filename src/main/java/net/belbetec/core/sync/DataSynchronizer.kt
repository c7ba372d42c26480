/*
 * Supplies BaseDataSynchronizer with the application's session, backend state, user preference,
 * analytics and data bus, and adds app work around each sync. syncData lets the base apply the
 * response, then configures analytics from it. If the response's class list differs from the
 * stored one, it resets the ads-per-hour service before storing the new list. handleProducts
 * reconciles products kept in UserData with the response. The track methods send analytics, and
 * prepareRequest sets the request's guest flag.
 */
package net.belbetec.core.sync

import net.belbetec.api.distibution.DistributorHandler
import net.belbetec.api.request.General.SyncRequest
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.core.analytic.AnalyticsHelper
import net.belbetec.core.data.AmsSessionPreferences
import net.belbetec.core.data.MobileBackendDataState
import net.belbetec.core.data.bus.DataBus
import net.belbetec.core.preference.MobileUserPreference
import net.belbetec.core.preference.UserPreference
import net.belbetec.core.util.AnalyticsUtils
import net.belbetec.lib.app.MobileApplication
import net.belbetec.userdata.UserData
import net.belbetec.userdata.callbacks.ReadProductsCallback

open class DataSynchronizer : BaseDataSynchronizer<AmsSessionPreferences, MobileBackendDataState, MobileUserPreference>() {

  /**
   * Each of these getters reads the application object on every access; nothing is cached here.
   */
  override val sessionPreferences: AmsSessionPreferences?
    get() = MobileApplication.getApplication().sessionPreference

  override val backendDataState: MobileBackendDataState?
    get() = MobileApplication.getApplication().backendDataState

  override val userPreferences: MobileUserPreference?
    get() = MobileApplication.getApplication().userPreference

  override val analyticsHelper: AnalyticsHelper
    get() = MobileApplication.getApplication().serviceLocator.analyticsHelper

  override val dataBus: DataBus
    get() = MobileApplication.getApplication().dataBus


  override fun syncData(response: SyncResponse) {
    super.syncData(response)

    MobileApplication.setConfAnalytic(AnalyticsUtils.getConfigurationsFromResponse(response.info.buh))
    // The Elvis operator binds tighter than ||, so this reads (isGuestUser ?: false) ||
    // isGuestUserUdId(...). The user counts as a guest if either the preference or the private id
    // says so.
    val isGuestUser = userPreferences?.isGuestUser ?: false || MobileApplication.getApplication().serviceLocator.appUtil.isGuestUserUdId(
            MobileApplication.getApplication().initSessionPreference().privateId)
    MobileApplication.getApplication().initializeAnalytics(
            isGuestUser)
    MobileApplication.getApplication().setConfigBuhAnalyticsResponse(response.info.buh)
    // The comparison must run before the assignment below overwrites the stored list;
    // backendDataState must be non-null, or the !! throws.
    if (classesAreDifferent(backendDataState!!.classes, response.info.classes)) {
      resetValuesOfAdsPerHourService()
    }
    backendDataState!!.classes = response.info.classes
  }

  /**
   * Order does not matter: this is true if the sizes differ or an old entry has no equal new
   * entry. [a,b] against [b,a] gives false, and [a,b] against [a,c] gives true. Duplicates are not
   * counted, so [a,a] against [a,b] gives false.
   */
  fun classesAreDifferent(oldList: List<String>, newList: List<String>): Boolean {
    if (oldList.size != newList.size) {
      return true
    }
    for (oldClass in oldList) {
      var isItemDifferent = true
      for (newClass in newList) {
        if (oldClass == newClass) {
          isItemDifferent = false
          break
        }
      }
      if (isItemDifferent) {
        return true
      }
    }
    return false
  }


  override fun handleProducts(info: SyncResponse.Info) {
    val cm: UserData = MobileApplication.getApplication().serviceLocator.userData
    val callback: ReadProductsCallback = object : ReadProductsCallback {
      // Stored names carry a "product_" prefix over the response keys. The first loop adds
      // response products missing from storage, with their expiry; the second deletes stored names
      // that have no key in the response. Stored ["product_3"] with response key 7 adds 7 and
      // deletes "product_3".
      override fun onSuccess(cmProducts: ArrayList<String?>) {
        for (item in info.products.entries) {
          if (!cmProducts.contains("product_" + item.key)) {
            cm.addProduct(item.key, item.value.expiredAt)
          }
        }
        for (item in cmProducts) {
          var isItemDiff = true
          for (prod in info.products.entries) {
            if (item == "product_" + prod.key) {
              isItemDiff = false
            }
          }
          if (isItemDiff) {
            cm.deleteProduct(item)
          }
        }
      }

      // A read error leaves the stored products as they were.
      override fun onError() {}
    }
    cm.readProducts(callback)
    super.handleProducts(info)
  }

  override fun trackSyncSent() {
    analyticsHelper.syncSent()
  }

  override fun trackSyncOk() {
    analyticsHelper.syncOk()
  }

  override fun trackSyncFailed(errorCode: Int, errorDescription: String, errorName: String?, errorSource: String) {
    // The current distributor URL goes into the failure event, which ties the failure to the
    // endpoint used.
    val actualUrl = DistributorHandler.actualUrl
    analyticsHelper.syncFailed(errorCode, errorDescription, errorName, errorSource, actualUrl)
  }

  override fun prepareRequest(sessionPreferences: AmsSessionPreferences,
                              userPreference: UserPreference?): SyncRequest {
    // The guest rule is the same as in syncData, but it reads the passed-in preferences and
    // session.
    val isGuestUser = userPreference?.isGuestUser ?: false || MobileApplication.getApplication().serviceLocator.appUtil.isGuestUserUdId(
            sessionPreferences.privateId)
    return SyncRequest(isGuestUser)
  }

}
