/*
 * Supplies mobile implementations to the base service locator: its factory overrides return new
 * instances of the app utility, item availability validator, advertising frequency service and
 * concurrency service. The notification service is built from the constructor's context and
 * registered under a string key. Getters fetch services by key and cast them to the expected type.
 */
package net.belbetec.core.data

import android.content.Context
import net.belbetec.advertising.BaseAdvertisingFrequencyService
import net.belbetec.advertising.MobileAdvertisingFrequencyService
import net.belbetec.core.concurrency.MobileConcurrencyService
import net.belbetec.core.data.concurrency.ConcurrencyService
import net.belbetec.core.notifications.BaseNotificationService
import net.belbetec.core.notifications.BelbetecNotificationService
import net.belbetec.core.util.AppUtil
import net.belbetec.lib.util.playback.ItemAvailabilityValidator

open class ServiceLocator(context: Context) : BaseServiceLocator() {
    init {
        // This is registered in init because it needs the constructor's context, which the
        // override factories do not receive.
        loadService(NOTIFICATION_SERVICE, initNotificationService(context))
    }

    override fun initAppUtil(): AppUtil {
        // The library class is written with its full name because the imported AppUtil is the core
        // type used as the return type.
        return net.belbetec.lib.util.AppUtil()
    }

    override fun getItemAvailabilityValidator(): ItemAvailabilityValidator {
        // If the value stored under this key is not an ItemAvailabilityValidator, the cast throws.
        return getService("item_availability_service") as ItemAvailabilityValidator
    }

    override fun initializeItemAvailabilityValidator(): ItemAvailabilityValidator {
        return ItemAvailabilityValidator()
    }

    override fun initAdvertisingFrequencyService(): BaseAdvertisingFrequencyService {
        return MobileAdvertisingFrequencyService()
    }

    override fun initConcurrencyService(): ConcurrencyService {
        return MobileConcurrencyService()
    }

    private fun initNotificationService(context: Context): BelbetecNotificationService {
        return BelbetecNotificationService(context)
    }

    fun getNotificationService(): BaseNotificationService {
        // The stored BelbetecNotificationService is handed out as its BaseNotificationService
        // type.
        return getService(NOTIFICATION_SERVICE) as BaseNotificationService
    }

    companion object {
        private const val NOTIFICATION_SERVICE = "notification_service"
    }
}
