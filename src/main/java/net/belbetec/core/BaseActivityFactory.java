/*
 * Declares which activity classes an app flavour uses for its main, login and configuration
 * screens.
 */
package net.belbetec.core;

import android.app.Activity;

public abstract class BaseActivityFactory {

    public abstract Class<? extends Activity> getMainActivityClass();

    public abstract Class<? extends Activity> getLoginActivityClass();

    public abstract Class<? extends Activity> getConfigActivityClass();
}
