/*
 * Supplies Sync3SideHandler with data from the application object and PreferencesManager, and
 * starts SyncService when a sync is requested.
 */
package net.belbetec.app.sync3side

import android.content.Intent
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.app.app.NSApplication
import net.belbetec.app.util.preferences.PreferencesManager
import net.belbetec.sync3side.YozhikDataInjector

class MobileYozhikDataInjector : YozhikDataInjector {
override fun getYozhik(): SyncResponse.Yozhik? {
    return NSApplication.getApplication().yozhik
}

override fun getDefaultCallFrequency(): Long {
    // This value is in milliseconds and is used directly as a postDelayed delay, so retries come
    // every 10 seconds.
    return 10000L
}

override fun getUserId(): String? {
    return NSApplication.getApplication().userInfo?.id
}

override fun getLastDirectiveTime(): Long {
    return PreferencesManager.getInstance().lastDirectiveTime
}

/**
 * Stored through PreferencesManager and read back by getLastDirectiveTime when directive creation
 * times are compared.
 */
override fun setLastDirectiveTime(time: Long) {
    PreferencesManager.getInstance().lastDirectiveTime = time
}

override fun startSync() {
    with(NSApplication.getApplication()) {
        startService(Intent(this, SyncService::class.java))
    }
}
}
