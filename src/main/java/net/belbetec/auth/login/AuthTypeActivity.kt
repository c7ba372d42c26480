/*
 * Lets the user choose between signing in and guest access, then reports that choice to the caller
 * as a result code and finishes. The main choice fragment fills the content container. One
 * listener object serves both that fragment and the terms and privacy fragments, which are stacked
 * above it in the same container. A back press goes to a shown terms or privacy fragment first;
 * otherwise it closes this activity and those below it with the same affinity.
 */
package net.belbetec.auth.login

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import net.belbetec.core.MobileFragmentFactory
import net.belbetec.lib.R
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.gui.pdpa.PDPAContentFragment
import net.belbetec.lib.gui.settings.getContentPreferredLanguage
import net.belbetec.lib.gui.settings.updateLanguage

open class AuthTypeActivity: AppCompatActivity() {

    companion object {
        /**
         * These values are passed to setResult so the caller can tell the two choices apart.
         */
        const val RESULT_CODE_LOGIN_USER = 1
        const val RESULT_CODE_GUEST_USER = 2
    }

    interface AuthTypeEventListener {

        fun onLoginUser()

        fun onLoginGuest()

        fun onShowTermsAndConditions()

        fun onShowPrivacyPolicy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auth_type)

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.contentContainer,
                AuthTypeMainFragment.newInstance(object : AuthTypeEventListener, PDPAContentFragment.PDPAFragmentEventListener {

                    override fun onLoginUser() {
                        setResult(RESULT_CODE_LOGIN_USER)
                        finish()
                    }

                    override fun onLoginGuest() {
                        setResult(RESULT_CODE_GUEST_USER)
                        finish()
                    }

                    // Both casts throw if the factory returns other types. The fragment is added
                    // rather than replaced, so the main fragment stays underneath and shows again
                    // once onClosePDPAFragment removes it.
                    override fun onShowTermsAndConditions() {
                        val arguments = Bundle()
                        val termsAndConditionsFragment: PDPAContentFragment =
                            (MobileApplication.getApplication().factoryClub.getFragmentFactory() as MobileFragmentFactory).getTermsAndConditionsFragment(arguments) as PDPAContentFragment
                        termsAndConditionsFragment.listener = this
                        supportFragmentManager
                            .beginTransaction()
                            .add(R.id.contentContainer, termsAndConditionsFragment)
                            .commit()
                    }

                    override fun onShowPrivacyPolicy() {
                        val arguments = Bundle()
                        val privacyPolicyFragment: PDPAContentFragment =
                            (MobileApplication.getApplication().factoryClub.getFragmentFactory() as MobileFragmentFactory).getPrivacyPolicyFragment(arguments) as PDPAContentFragment
                        privacyPolicyFragment.listener = this
                        supportFragmentManager
                            .beginTransaction()
                            .add(R.id.contentContainer, privacyPolicyFragment)
                            .commit()
                    }

                    // Removing the top fragment brings the main choice fragment back into view.
                    override fun onClosePDPAFragment(fragment: Fragment) {
                        supportFragmentManager
                            .beginTransaction()
                            .remove(fragment)
                            .commit()
                    }
                })
            )
            .commit()
    }

    /**
     * Each call applies the preferred content language to the base context before returning it; a
     * null base context is returned untouched.
     */
    override fun getBaseContext(): Context? {
        val baseContext = super.getBaseContext()
        baseContext?.let {
            updateLanguage(baseContext, getContentPreferredLanguage())
        }
        return baseContext
    }

    /**
     * The fragment found in the container is the topmost one, so a shown terms or privacy fragment
     * handles the back press itself instead of the activity closing.
     */
    override fun onBackPressed() {
        val currentFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.contentContainer)
        if (currentFragment is PDPAContentFragment) {
            currentFragment.onBackPressed()
        } else {
            finishAffinity()
        }
    }
}
