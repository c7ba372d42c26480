/*
 * The landscape variant swaps in the landscape login activity and inherits every other activity
 * choice from MobileLandscapeActivityFactory.
 */
package net.belbetec.core;

import android.app.Activity;

import net.belbetec.lib.auth.AisMobileLoginLandscapeActivity;

public class AisMobileLandscapeActivityFactory extends MobileLandscapeActivityFactory {

    @Override
    public Class<? extends Activity> getLoginActivityClass() {
        return AisMobileLoginLandscapeActivity.class;
    }
}
