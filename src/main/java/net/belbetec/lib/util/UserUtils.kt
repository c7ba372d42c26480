/*
 * Returns the session preference's isAISCustomer flag, defaulting to true when either is null.
 */
package net.belbetec.lib.util

import net.belbetec.lib.app.MobileApplication
import net.belbetec.logger.Logger

fun isAisCustomer(): Boolean {
    Logger.debug("isAisCustomer", "isAisCustomer")
    return MobileApplication.getApplication().sessionPreference?.isAISCustomer?: true
}
