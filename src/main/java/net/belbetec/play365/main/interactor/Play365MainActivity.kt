/*
 * Hosts the Play365 screen and the services it needs. onCreate reads the base URL and main-screen
 * path from the launching intent into a new Play365Configuration, which it stores on the
 * application object. It then starts a web server built around a core proxy and gets a video
 * downloader. The downloader is paused and resumed along with the activity, so both lateinit
 * fields must be set in onCreate before onResume runs. A back press goes first to the fragment in
 * mainFragment; the companion's three getStartIntent overloads differ only in which extras they
 * add.
 */
package net.belbetec.play365.main.interactor

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.net.lib_play365.R

import kotlin.jvm.JvmStatic

import net.belbetec.core.Play365Application
import net.belbetec.core.Play365Configuration
import net.belbetec.core.app.BackNavigation
import net.belbetec.downloader.Downloader
import net.belbetec.downloader.VideoDownloader
import net.belbetec.downloader.data.VideoDownloadItem
import net.belbetec.logger.Logger
import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.DefaultCoreProxy
import net.belbetec.proxy.server.DefaultWebServer
import net.belbetec.proxy.server.WebServer

class Play365MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate; start() is called there on every creation of the activity.
     */
    private lateinit var webServer: WebServer
    /**
     * Set in onCreate and used by onResume and onPause, which Android calls only after onCreate.
     */
    private lateinit var downloader: Downloader<VideoDownloadItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play365_main)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.transparent)
        // getStringExtra returns null when the extra is missing, and that null is copied into the
        // configuration as is.
        val baseUrl = intent.getStringExtra(EXTRA_BASE_URL)
        val mainScreenPath = intent.getStringExtra(EXTRA_MAIN_SCREEN_PATH)
        val configuration = Play365Configuration()
        configuration.baseUrl = baseUrl
        configuration.mainScreenPath = mainScreenPath
        // Each creation of this activity replaces the configuration held by the application
        // object.
        Play365Application.getApplication().play365Configuration = configuration
        val proxy: CoreProxy = DefaultCoreProxy.DefaultBuilder(this).build()
        webServer = DefaultWebServer.getInstance(proxy)
        webServer.start()
        downloader = VideoDownloader.getInstance(this,
                VideoDownloader.DEFAULT_EXPIRATION_TIME,
                VideoDownloader.DEFAULT_RELOAD_EXPIRATION_TIME)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 365) {
            Logger.debug("","")
        }
    }

    override fun onBackPressed() {
        val mainFragment = supportFragmentManager.findFragmentById(R.id.mainFragment) as? BackNavigation
        // as? gives null when no fragment is in mainFragment or it does not implement
        // BackNavigation. A true from the fragment means it handled the press itself.
        // super.onBackPressed is never called, so leaving always goes through setResult and
        // finish.
        if (mainFragment == null || !mainFragment.onBackPressed()) {
            // The activity sets its result here and then finishes.
            setResult(365)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        downloader.resume()
    }

    override fun onPause() {
        super.onPause()
        downloader.pause()
    }

    companion object {
        /**
         * Adds the link and content type extras to the two URL extras that onCreate reads.
         */
        @JvmStatic
        fun getStartIntent(context: Context, play365BaseUrl: String,
                           mainScreenUrl: String,
                           link: String,
                           type: String): Intent {
            val intent = Intent(context, Play365MainActivity::class.java)
            intent.putExtra(EXTRA_BASE_URL, play365BaseUrl)
            intent.putExtra(EXTRA_MAIN_SCREEN_PATH, mainScreenUrl)
            intent.putExtra(ARG_LINK, link)
            intent.putExtra(ARG_CONTENT_TYPE, type)
            return intent
        }

        /**
         * Same as the four-extra overload, plus EXTRA_ITEM_ID.
         */
        @JvmStatic
        fun getStartIntent(context: Context, play365BaseUrl: String,
                           mainScreenUrl: String,
                           link: String,
                           type: String,
                           id: String): Intent {
            val intent = Intent(context, Play365MainActivity::class.java)
            intent.putExtra(EXTRA_BASE_URL, play365BaseUrl)
            intent.putExtra(EXTRA_MAIN_SCREEN_PATH, mainScreenUrl)
            intent.putExtra(ARG_LINK, link)
            intent.putExtra(ARG_CONTENT_TYPE, type)
            intent.putExtra(EXTRA_ITEM_ID, id)
            return intent
        }

        /**
         * Sets only the two extras that onCreate reads.
         */
        @JvmStatic
        fun getStartIntent(
            context: Context,
            play365BaseUrl: String,
            mainScreenUrl: String
        ): Intent {
            val intent = Intent(context, Play365MainActivity::class.java)
            intent.putExtra(EXTRA_BASE_URL, play365BaseUrl)
            intent.putExtra(EXTRA_MAIN_SCREEN_PATH, mainScreenUrl)
            return intent
        }
    }
}
