/*
 * Turns a push-notification action into screen navigation. handle reads the action name and id
 * from the holder's bundle. handlePushNotificationWhenConfigReady then makes sure the backend data
 * state has an advertising config, either at once, by reading it through ConfigPresenter, or by
 * polling on a Timer, before handlePushNotification runs. That method matches the action name
 * against the ACTION_ constants, builds an Intent with the extras each target expects and starts
 * it from the held activity.
 */
package net.belbetec.lib.external

import android.app.Activity
import android.content.Intent

import java.util.Timer
import java.util.TimerTask

import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager
import net.belbetec.core.BackendConfiguration
import net.belbetec.core.MobileActivityFactory
import net.belbetec.core.config.ConfigActivityView
import net.belbetec.core.config.ConfigPresenter
import net.belbetec.core.data.BackendDataState
import net.belbetec.lib.api.LiveScreenRequester
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.gui.browser.BrowserActivity
import net.belbetec.lib.gui.grid.section.SectionActivity
import net.belbetec.lib.gui.series.SeriesActivity
import net.belbetec.lib.player.video.MovieInfoActivity
import net.belbetec.lib.util.ItemUtils
import net.belbetec.lib.util.analytics.AnalyticsDataHelper
import net.belbetec.logger.Logger

private const val TAG = "PushLinkHandler"

internal class PushLinkHandler internal constructor(activity: Activity) : BaseLinkHandler(activity) {
    
    /**
     * actionName is force-unwrapped, so a bundle without an action name throws here. actionId may
     * be null and is passed on as it is.
     */
    public override fun handle(holder: IntentHolder) {
        val pushBundle = holder.bundle
        val actionName = pushBundle.actionName!!
        val actionId = pushBundle.actionId

        handlePushNotificationWhenConfigReady(actionName, actionId)
    }
    
    /**
     * Every branch except the tv screen path only assigns intent, and the single startActivity at
     * the end launches it. A branch that leaves intent null, such as an unknown action or a screen
     * action with a null id, opens nothing.
     */
    private fun handlePushNotification(actionName: String, actionId: String?) {
        Logger.debug(TAG, "actionName: $actionName   actionId: $actionId")
        var intent: Intent? = null
        val application = MobileApplication.getApplication()
        when (actionName) {
            ACTION_URL -> {
                Logger.navigation(TAG, "openScreenIntent -> open BrowserActivity")
                intent = BrowserActivity.getStartIntent(activity, actionId)
            }
            ACTION_SCREEN -> {
                // The let block yields Unit when the id lacks "tv", so the elvis log after it
                // fires only for a null id.
                actionId?.let {
                    // The match ignores case, so an id such as "TV_main" also takes the player
                    // path. That path starts its activity asynchronously and returns early.
                    if (it.contains("tv", true)) {
                        Logger.navigation(TAG, "openScreenIntent -> action id contains \"tv\" word. opening tv")
                        // run an initial query for an exclusive channel, and open player activity with or without
                        // exclusive content
                        val userPreference = application.userPreference
                        val factoryClub = application.factoryClub
                        val activityFactory = factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
                        // Before the player opens, the media storage gets the click time and item
                        // id and is handed to ExoMediaManager under that id, as in the channel
                        // branches.
                        val mediaDataStorage = StaticMediaDataStorage()
                        mediaDataStorage.clickPlayButtonTime = System.currentTimeMillis()
                        mediaDataStorage.itemId = actionId
                        ExoMediaManager.getInstance(actionId, mediaDataStorage)

                        val playerActivityClass = activityFactory.playerActivityClass
                        // This local intent shadows the outer one, so the shared launch at the end
                        // never sees it. The callback below is the only place it is started.
                        val intent = Intent(this.activity, playerActivityClass)
                        val link = "/$actionName/$actionId/"

                        // The player always receives ITEM_SCREEN_TYPE. The grid link, channels
                        // link and slug are added only when the screen reports exclusive content.
                        // The start is dropped if stop() has cleared the activity before the
                        // callback runs.
                        LiveScreenRequester().makeLiveScreenRequest(link) { hasExclusive, screen ->
                            if (hasExclusive) {
                                intent.putExtra("ARG_EXC_GRID_LINK", screen.link)
                                intent.putExtra("ARG_EXC_CHANNELS_LINK", screen.channels)
                                intent.putExtra("ARG_SCREEN_SLUG", screen.slug)
                                intent.putExtra("ITEM_SCREEN_TYPE", screen.type)
                            }else {
                                intent.putExtra("ITEM_SCREEN_TYPE", screen.type)
                            }
                            activity?.startActivity(intent)
                        }
                        // Returns so that the non-tv screen routing and the shared launch below do
                        // not also run.
                        return
                    }
                } ?:
                        Logger.navigation(TAG, "openScreenIntent -> action id is null")

                // Ids without "tv" are lowercased with the default locale and routed to the main
                // activity. For example, "Home" gives the link "/screen/home/" through getLink.
                actionId?.lowercase(java.util.Locale.getDefault())?.let {
                    Logger.navigation(TAG, "openScreenIntent -> opening MainActivity. Route action to MainFragment")
                    val link = getLink(it, actionName)
                    intent = Intent(activity, (application.factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory).mainActivityClass)
                    intent?.putExtra("arg_content_type", intent?.type)
                    intent?.putExtra("ARG_LINK", link)
                }
            }
            // The movie and channel branches record the play-button click time in
            // AnalyticsDataHelper before building their intent.
            ACTION_MOVIE -> {
                AnalyticsDataHelper.getInstance().clickToPlayButtonTime = System.currentTimeMillis()
                intent = MovieInfoActivity.getStartIntent(activity, actionId)
            }
            ACTION_SERIES -> {
                Logger.navigation(TAG, "openScreenIntent -> open SeriesActivity")
                intent = SeriesActivity.getStartIntent(activity, actionId, null)
            }
            // Opens the player for one channel by id. The media storage gets its own click time,
            // separate from the analytics time set above.
            ACTION_CHANNEL -> {
                AnalyticsDataHelper.getInstance().clickToPlayButtonTime = System.currentTimeMillis()
                val activityFactory = application.factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
                val mediaDataStorage = StaticMediaDataStorage()
                mediaDataStorage.clickPlayButtonTime = System.currentTimeMillis()
                mediaDataStorage.itemId = actionId
                ExoMediaManager.getInstance(actionId, mediaDataStorage)
                intent = Intent(activity, activityFactory.playerActivityClass)
                intent.putExtra("arg_item_id", actionId)
            }

            // Prepared like the channel branch, but the player is also given the exclusive screen
            // type and the LOCATE_EXCLUSIVE flag, and the shared ItemUtils.isNewIntentExclusive
            // flag is set.
            ACTION_EXCLUSIVE_CHANNEL -> {
                AnalyticsDataHelper.getInstance().clickToPlayButtonTime = System.currentTimeMillis()
                val activityFactory = application.factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
                val mediaDataStorage = StaticMediaDataStorage()
                mediaDataStorage.clickPlayButtonTime = System.currentTimeMillis()
                mediaDataStorage.itemId = actionId
                ExoMediaManager.getInstance(actionId, mediaDataStorage)
                intent = Intent(activity, activityFactory.playerActivityClass)
                intent.putExtra("ITEM_SCREEN_TYPE", "screen_tv_ex")
                intent.putExtra("arg_item_id", actionId)
                intent.putExtra("LOCATE_EXCLUSIVE", true)
                ItemUtils.isNewIntentExclusive = true
            }

            // For id "7" the link is "/get_section/7/", the same link getLink builds for a
            // section.
            ACTION_SECTION -> {
                Logger.navigation(TAG, "openScreenIntent -> open SectionActivity")
                val link = "/get_section/$actionId/"
                intent = SectionActivity.getStartIntent(activity, link, ACTION_SECTION)
            }
            else -> Logger.debug(TAG, "handlePushNotification: unknown action=$actionName")
        }

        intent?.let {
            Logger.navigation(TAG, "openScreenIntent -> process intent")
            activity?.startActivity(it)
        }
    }

    /**
     * There are three cases. If the state is loaded but has no advertising config, the config is
     * read now. If the state is null or equals the stub from BackendDataState.getStab(), polling
     * waits. Otherwise the config is already present and the action is handled at once.
     */
    private fun handlePushNotificationWhenConfigReady(actionName: String, actionId: String?) {
        Logger.navigation(TAG, "startIntent")
        if (MobileApplication.getApplication().backendDataState != null
                && MobileApplication.getApplication().backendDataState != BackendDataState.getStab()
                && MobileApplication.getApplication().backendDataState?.advertising == null) {
            val configPresenter = ConfigPresenter(object : ConfigActivityView{
                override
                fun onError(message: String) {
                    // A failed config read falls back to polling, which waits until the
                    // advertising config is set somewhere else.
                    handlePushNotificationWhenConfigReadyTimer(actionName, actionId)
                }

                override
                fun onConfigurationReady(backendConfiguration: BackendConfiguration?) {
                    // Stores the advertising config on the shared state before handling, so later
                    // pushes take the direct path. A null configuration stores null, and the
                    // action is still handled.
                    MobileApplication.getApplication().backendDataState?.advertising = backendConfiguration?.advertisingConfig
                    handlePushNotification(actionName, actionId)
                }
            })
            configPresenter.readAmsConfig()
        }else if (MobileApplication.getApplication().backendDataState == null
                || MobileApplication.getApplication().backendDataState == BackendDataState.getStab()) {
            handlePushNotificationWhenConfigReadyTimer(actionName, actionId)
        }else {
            handlePushNotification(actionName, actionId)
        }
    }

    /**
     * Checks every 300 ms, starting at once, on the Timer's background thread, until the state has
     * an advertising config. Then it handles the action on that thread and cancels the timer so
     * the task stops repeating. The timer is a captured var so the task can cancel it and clear
     * the reference.
     */
    private fun handlePushNotificationWhenConfigReadyTimer( actionName: String, actionId: String?) {
        var timer: Timer? = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (MobileApplication.getApplication().backendDataState?.advertising != null) {
                    handlePushNotification(actionName, actionId)
                    timer?.cancel()
                    timer?.purge()
                    timer = null
                }
            }
        }, 0, 300)
    }
}
