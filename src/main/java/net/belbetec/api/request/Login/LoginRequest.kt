/*
 * Posts a login and returns the server reply parsed as LoginResponse. The constructors store an
 * optional device id, gst value, user and pass. performAction then turns the device id and gst
 * into form fields named d and gst and sends user and pass as headers. Subclasses such as the
 * device login pass their own action URL to the primary constructor.
 */
package net.belbetec.api.request.Login

import net.belbetec.api.legacy.BasicNameValuePair
import net.belbetec.api.request.Common.BasePriorityServerDA
import net.belbetec.api.response.Login.LoginResponse

private const val ACTION_URL = "/accounts/login/"
private const val ACTION_USER_URL = "?user="

// user and pass build the default action URL and are kept for the User and Pass headers.
open class LoginRequest(user : String? = null, pass : String? = null, actionUrl : String = getActionUrl(user, pass), retryListener: BasePriorityServerDA.RetryListener) : BasePriorityServerDA(actionUrl, retryListener) {

    private var deviceId : String? = null
    private var gst : String? = null
    private var user : String? = user
    private var pass : String? = pass

    /**
     * Null device id or gst fields are left out, so a request built with only user and pass posts
     * an empty form.
     */
    override fun performAction(): LoginResponse {
        val valuePairs = ArrayList<BasicNameValuePair>()

        deviceId?.let {
            valuePairs.add(BasicNameValuePair("d", it))
        }
        gst?.let {
            valuePairs.add(BasicNameValuePair("gst", it))
        }

        // The credential headers are set before the post is made.
        setSpecificHeaders(getHeaders(user, pass))

        return postRequest(LoginResponse::class.java, valuePairs)
    }

    constructor(retryListener: BasePriorityServerDA.RetryListener) : this(null, null, retryListener)

    constructor(user: String?, pass: String?, retryListener: BasePriorityServerDA.RetryListener) : this(user, pass, getActionUrl(user, pass), retryListener) {
        this.user = user
        this.pass = pass
    }

    /**
     * This is the only constructor that sets deviceId and gst; the others leave them null.
     */
    constructor(deviceId: String?, gst: String?, user: String?, pass: String?, retryListener: BasePriorityServerDA.RetryListener): this(user, pass, getActionUrl(user, pass), retryListener) {
        this.deviceId = deviceId
        this.gst = gst
        this.user = user
        this.pass = pass
    }

    companion object {

        @Suppress("UNUSED_PARAM")
        fun getActionUrl(user: String?, pass: String?): String {
            return ACTION_URL
        }

        /**
         * User is always sent, even when user is null, and Pass only when pass is non-null; for
         * example user "a" with pass null yields just User=a.
         */
        fun getHeaders(user: String?, pass: String?): List<BasicNameValuePair> {
            return if (pass != null) {
                listOf(
                    BasicNameValuePair("User", user),
                    BasicNameValuePair("Pass", pass)
                )
            } else {
                listOf(
                    BasicNameValuePair("User", user)
                )
            }
        }
    }
}
