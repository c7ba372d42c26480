/*
 * Two helpers built on the application's session preferences: isFbbUser checks the prefix of the
 * stored number, and redirectToSubscribePage adds the access token to the store URL and opens it
 * in the browser activity supplied by the activity factory.
 */
package net.belbetec.fungus.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import net.belbetec.ais.fungus.lib.R
import net.belbetec.core.FungusMobileActivityFactory
import net.belbetec.core.data.AmsSessionPreferences
import net.belbetec.core.data.FungusSessionPreferences
import net.belbetec.lib.app.FungusAisMobileApplication
import net.belbetec.logger.Logger

fun isFbbUser(): Boolean {
    Logger.debug("isFbbUser", "isFbbUser")
    // Falls back to initSessionPreference() when the current preference is missing or is not a
    // FungusSessionPreferences. A null number gives false, and "881234" gives true.
    val number =
            (FungusAisMobileApplication.getApplication().sessionPreference as? FungusSessionPreferences
                    ?: FungusAisMobileApplication.getApplication().initSessionPreference()).number
    return number?.let {
        (it.startsWith("88") || it.startsWith("89"))
    } ?: false
}

fun Context.redirectToSubscribePage() {
    val application = FungusAisMobileApplication.getApplication()
    val sessionPreferences: AmsSessionPreferences? = application.sessionPreference
    // This cast requires a FungusSessionPreferences and smart-casts the variable so accessToken
    // can be read.
    sessionPreferences as FungusSessionPreferences
    val accessToken = sessionPreferences.accessToken
    val vdoBuyLink = Uri.parse(resources.getString(R.string.vdo_store_url))
            .buildUpon()
            .appendQueryParameter("accessToken", accessToken)
            .toString()
    Logger.debug("redirectToSubscribePage", "link: $vdoBuyLink")
    val factory = application.factoryClub.getActivityFactory<FungusMobileActivityFactory>()
    factory as FungusMobileActivityFactory
    val intent = Intent(this, factory.browserActivityClass)
    intent.putExtra("arg_link", vdoBuyLink)
    startActivity(intent)
}
