/*
 * Extends AdvertisingCallback with an extension callback on String and a no-argument callback.
 */
package net.belbetec.advertising.view

interface PlayerAdvertisingCallback : AdvertisingCallback {
    fun String.launchAdvertisementBrowser()

    fun makeAdViewInFocus()
}
