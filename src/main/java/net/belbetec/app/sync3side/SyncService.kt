/*
 * Runs a forced network sync request on the IntentService worker thread and applies a valid
 * response on the main thread. The response updates offers, preview, fingerprint, user info and
 * the global product list. It then reconciles the user-data product store against the received
 * products and broadcasts a success status locally. Null or invalid responses end the work
 * silently, with no broadcast.
 */
package net.belbetec.app.sync3side

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import net.belbetec.analytics.userdata.ReadProductsCallback
import net.belbetec.api.request.General.SyncRequest
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.api.response.common.Operation
import net.belbetec.app.app.NSApplication
import net.belbetec.app.app.NSGlobals
import net.belbetec.app.provider.UserDataProviderImpl
import net.belbetec.logger.Logger
import net.belbetec.sync3side.Util

class SyncService : IntentService {

    val TAG = "Sync Service ktx"

    constructor(name: String) : super(name)

    constructor() : this("SyncService")

    override fun onHandleIntent(intent: Intent?) {
        intent ?: return

        sync()
    }

    private fun sync() {
        // performAction returns the response here, and a null result ends the sync with no
        // broadcast.
        val response = createRequest().performAction() ?: return

        if (!response.isValid) {
            return
        }
        // Results are applied on the main looper, so the application fields and the broadcast are
        // set from the main thread, not the worker thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            deliveryResult(response)
        })
    }

    private fun createRequest(): SyncRequest {
        return SyncRequest().apply {
            forceNetwork = true
        }
    }

    private fun deliveryResult(synkResponce: SyncResponse) {
        val info: SyncResponse.Info = synkResponce.info

        // An inactive user is only logged, and the user info is still stored below.
        info.userInfo?.run {
            if (!isActive) {
                Logger.debug(TAG, "onPostExecute -> user is not active. Logout")
            }
        }
        val app: NSApplication = NSApplication.getApplication()

        app.offers = info.offers
        app.preview = info.preview

        val operation: Operation = synkResponce.operation

        // A response served from cache clears the fingerprint, and only a network response
        // supplies one.
        if (operation.isFromCache) {
            Logger.debug(TAG, "onPostExecute -> data IS from cache. Turn off fingerprint")
            app.fingerprint = null
        } else {
            Logger.debug(TAG, "onPostExecute -> data is NOT from cache. Get fingerprint from response")
            app.fingerprint = info.fingerprint
        }

        val aisProducts = info.products
        val cashedAisProducts = aisProducts


        NSGlobals.getInstance().productsList = aisProducts

        app.userInfo = info.userInfo

        val userDataProvider = UserDataProviderImpl()
        val userData = userDataProvider.userData

        // Reconciles stored products with the received map, where stored entries use the key form
        // "product_<id>". With received ids a and b and stored product_b and product_c, a is added
        // and product_c is deleted.
        userData.readProducts(object : ReadProductsCallback {
            override fun onSuccess(cmProducts: ArrayList<String>) {


                for ((productId, product) in aisProducts) {

                    if (cmProducts.contains("product_" + productId)) {
                        continue
                    }
                    // addProduct takes the bare id, while deleteProduct takes the full stored
                    // string.
                    userData.addProduct(productId, product.expiredAt)
                }
                for (cmProductString in cmProducts) {
                    var deleteProduct = true
                    for ((productId, _) in aisProducts) {
                        if (cmProductString == "product_" + productId) {
                            deleteProduct = false
                        }
                    }
                    if (!deleteProduct) {
                        continue
                    }
                    userData.deleteProduct(cmProductString)
                }
                Logger.debug(TAG, "readProducts.onSuccess -> products size: ${cmProducts.size}")
            }

            override fun onError() {
                Logger.debug(TAG, "readProducts.onError -> Error")
            }
        })

        // Sent whether readProducts reports success or error.
        notifyClient(Util.SyncStatusSuccess)
    }

    /**
     * Delivered through LocalBroadcastManager, so only receivers in this process that are
     * registered for Util.SyncIntent get the status.
     */
    protected fun notifyClient(syncStatus: Short) {
        Logger.debug(TAG, "notifyClient")
        val syncIntent = Intent(Util.SyncIntent)
        syncIntent.putExtra(Util.SyncStatus, syncStatus)
        LocalBroadcastManager.getInstance(this).sendBroadcast(syncIntent)
    }
}
