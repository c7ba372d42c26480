/*
 * Supplies this mobile flavour's login activity and inherits every other activity choice from
 * MobileActivityFactory.
 */
package net.belbetec.core;

import android.app.Activity;

import net.belbetec.lib.auth.AisMobileLoginActivity;

public class AisMobileActivityFactory extends MobileActivityFactory {

    @Override
    public Class<? extends Activity> getLoginActivityClass() {
        return AisMobileLoginActivity.class;
    }
}
