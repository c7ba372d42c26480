/*
 * Base class for platform helpers. Subclasses supply device identity and version strings. Shared
 * code derives a guest identifier from the device id, recognises such identifiers by their prefix
 * and checks whether a package is installed.
 */
package net.belbetec.core.util

import android.content.Context
import android.content.pm.PackageManager

import java.math.BigInteger
import java.security.MessageDigest

import net.belbetec.logger.Logger

abstract class AppUtil {

    abstract val udId: String
    abstract fun getVersionName(): String
    abstract val deviceInfo: String
    abstract val deviceOs: String
    /**
     * Computed on every read as GUEST_PREFIX followed by the 32-character MD5 hex of udId.
     */
    val guestUserUdId: String
        get() = GUEST_PREFIX + md5(udId)

    /**
     * A null id gives false.
     */
    fun isGuestUserUdId(privateId: String?): Boolean = privateId?.startsWith(GUEST_PREFIX) ?: false

    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // Signum 1 keeps the number non-negative. padStart restores leading zeros that
        // toString(16) drops: a digest starting with byte 0x0A would otherwise give 31 characters.
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
    }

    fun isApplicationInstalled(context: Context, packageName: String): Boolean {
        val pm: PackageManager = context.packageManager
        val installed = try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        Logger.debug(
            "AppUtil",
            "isApplicationInstalled -> $packageName installed: $installed"
        )
        return installed
    }

    companion object {
        const val GUEST_PREFIX = "guestMd"
    }
}
