/*
 * Loads a list of load configurations for a developer screen and hands it to the view. loadConfigs
 * runs on the main scope and fetches JSON over HTTP on the IO dispatcher, reading a bundled asset
 * instead on a non-200 status. It then puts the configuration kept in preferences at the front of
 * the list. Any failure instead yields one built-in default configuration plus an error on the
 * view. dispose cancels running work and drops the view.
 */
package net.belbetec.core.config

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.belbetec.core.config.api.Analytic
import net.belbetec.core.config.api.Common
import net.belbetec.core.config.api.Feature
import net.belbetec.core.config.api.LoadConfiguration
import net.belbetec.core.config.api.Player
import net.belbetec.logger.Logger

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class DevConfigPresenter(
    private var view: DevConfigViewMVP.DevConfigView?,
    val preferences: ConfigPreference
) : CoroutineScope by MainScope(),
    DevConfigViewMVP.DevConfigPresenter {

    override fun loadConfigs(url: String) {
        // The coroutine runs on the main dispatcher, so view calls stay on the main thread while
        // the suspend helpers switch to IO themselves.
        launch(CoroutineName(TAG)) {
            try {
                view!!.showLoading()
                val list = performConf(url)
                appendSavedConfig(list)
                // The list already holds the saved entry at index 0, because appendSavedConfig
                // inserts into it in place.
                view!!.onConfigurationsLoaded(list)
                view!!.hideLoading()
            } catch (e: Throwable) {
                // Any Throwable from the fetch, the parsing or the view lands here, including a
                // null view hit by the non-null assertions above.
                Logger.debug(TAG, " Exception: " + e.localizedMessage)
                // Fall back to a single built-in configuration
                val list: MutableList<LoadConfiguration> = ArrayList()
                val config = LoadConfiguration()
                config.common = Common()
                config.common.name = "default"
                config.common.distroEndpoint = "https://distributor.example"
                config.common.publicKey = "YOUR_PUBLIC_KEY"
                config.common.chromecastId = "YOUR_CHROMECAST_APP_ID"
                config.setFeatures(Feature())
                config.feature.advertising.setAdvertisingPreroleVod(true)
                config.feature.advertising.setAdvertisingZoneA(true)
                config.feature.setAutoplay(true)
                config.feature.setConcurrency(true)
                config.feature.setFingerprint(true)
                config.player = Player()
                config.player.setChromecast(true)
                config.player.setYouTube(true)
                config.setAnalytics(Analytic())
                list.add(config)
                // Null-checked calls here, since dispose may have cleared the view while the
                // request ran.
                view?.onConfigurationsLoaded(list)
                view?.onError(e.message)
                view?.hideLoading()
            }
        }
    }

    internal fun readFromAssets(context: Context, name: String): String {
        val textBuilder = StringBuilder()
        try {
            var line: String?
            val inputStream = context.assets.open(name)
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            while (reader.readLine().also { line = it } != null) {
                textBuilder.append(line)
            }
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return textBuilder.toString()
    }

    @Throws(Throwable::class)
    private suspend fun performConf(url: String): MutableList<LoadConfiguration> {
        return withContext(Dispatchers.IO) {
            val httpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            val client: OkHttpClient = OkHttpClient()
            val request: Request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            Logger.debug(TAG, "code from googleDrive= " + response.code)
            var body: String?
            if (response.code != 200) {
                // Use the bundled configuration when the remote one is unavailable
                body = readFromAssets(view!!.confContext, "debug_config.json")
            } else {
                body = response.body?.string()
            }
            if (body == null) {
                Logger.debug(TAG, "body=null")
                throw Throwable("body == null")
            }
            val gson = Gson()
            // TypeToken keeps the generic List element type, so Gson builds LoadConfiguration
            // objects instead of maps.
            val type = object : TypeToken<List<LoadConfiguration?>?>() {}.type
            return@withContext gson.fromJson(body, type)
        }
    }

    private suspend fun appendSavedConfig(
        list: MutableList<LoadConfiguration>
    ): List<LoadConfiguration> {
        return withContext(Dispatchers.IO) {
            val saved = preferences.loadConfiguration
            saved.common.name = "Saved"
            // Matching relies on LoadConfiguration equality; if the equal entry is named "prod",
            // the saved label becomes "Saved - prod".
            val index = list.indexOf(saved)
            if (index != -1) saved.common.name = saved.common.name + " - " + list[index].common.name
            // The saved entry always goes to index 0, even when an equal entry exists further
            // down, so it can appear twice.
            list.add(0, saved)
            return@withContext list
        }
    }

    override fun dispose() {
        // Only the children are cancelled, so the scope stays active and loadConfigs can launch
        // again.
        coroutineContext.cancelChildren()
        view = null
    }

    companion object {
        const val TAG = "DevConfigPresenter"
    }
}
