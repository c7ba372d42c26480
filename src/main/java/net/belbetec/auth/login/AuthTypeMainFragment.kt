/*
 * Shows the auth choice screen and forwards each of its four button taps to the listener set by
 * newInstance: sign in, guest login, terms and conditions, and privacy policy.
 */
package net.belbetec.auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import net.belbetec.auth.login.AuthTypeActivity.AuthTypeEventListener
import net.belbetec.lib.R

class AuthTypeMainFragment: Fragment() {

    /**
     * This is set only through newInstance and is not kept in arguments, so a fragment the system
     * recreates has no listener and its taps do nothing.
     */
    private var listener: AuthTypeEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_authtype_main, container, false).also {

            // The !! makes view creation throw at once if the layout lacks any of the four
            // buttons.
            it.findViewById<Button>(R.id.loginButton)!!
                .setOnClickListener {
                    listener?.onLoginUser()
                }

            it.findViewById<Button>(R.id.guestLoginButton)!!
                .setOnClickListener {
                    listener?.onLoginGuest()
                }

            it.findViewById<Button>(R.id.tcButton)!!
                .setOnClickListener {
                    listener?.onShowTermsAndConditions()
                }

            it.findViewById<Button>(R.id.ppButton)!!
                .setOnClickListener {
                    listener?.onShowPrivacyPolicy()
                }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(listener: AuthTypeEventListener) =
            AuthTypeMainFragment().apply {
                this.listener = listener
            }
    }
}
