/*
 * Mobile login screen that uses AisMobileLoginPresenter, passing itself as callback along with the
 * force-account-login flag.
 */
package net.belbetec.lib.auth;

import net.belbetec.auth.login.MobileLoginActivity;

public class AisMobileLoginActivity extends MobileLoginActivity {

    @Override
    protected AisMobileLoginPresenter initPresenter(boolean needToForceAccountLogin) {
        return new AisMobileLoginPresenter(this, needToForceAccountLogin);
    }
}
