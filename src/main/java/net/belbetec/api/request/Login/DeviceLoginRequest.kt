/*
 * Sends a device login by reusing LoginRequest with the device-login path; a true isGuestUser
 * picks the path that carries gst=1 instead.
 */
package net.belbetec.api.request.Login

import net.belbetec.api.request.Common.BasePriorityServerDA

private const val ACTION_URL = "/device/login/"
private const val ACTION_URL_GUEST_USER = "/device/login/?gst=1"

class DeviceLoginRequest @JvmOverloads constructor(user: String? = null, pass: String? = null, isGuestUser : Boolean = false, retryListener: BasePriorityServerDA.RetryListener) :
    LoginRequest(user, pass, if (isGuestUser) ACTION_URL_GUEST_USER else ACTION_URL, retryListener)
