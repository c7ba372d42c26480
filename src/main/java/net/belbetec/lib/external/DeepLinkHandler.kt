/*
 * Turns an incoming deep link into one or more activity intents and launches them. handle reads
 * the holder's bundle, records the vertical-player flag in the top-level isVertical, and passes
 * the link data to handleDeepLink. handleDeepLink sends non-app URLs to the browser activity;
 * otherwise it takes action, type, id, language and sub from the URL, then builds intents through
 * openScreenIntent/resolveItemType, playIntent or shareIntent. Launches pass through
 * startIntentWhenConfigReady, which holds them until the backend data state carries an advertising
 * config, then startIntent starts them, sometimes above a rebuilt task stack rooted at the main
 * activity.
 */
package net.belbetec.lib.external

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import java.io.Serializable
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager
import net.belbetec.core.BackendConfiguration
import net.belbetec.core.MobileActivityFactory
import net.belbetec.core.config.ConfigActivityView
import net.belbetec.core.config.ConfigPresenter
import net.belbetec.core.data.BackendDataState
import net.belbetec.lib.R
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.gui.series.SeriesActivity
import net.belbetec.lib.util.analytics.AnalyticsDataHelper
import net.belbetec.logger.Logger

private const val TAG = "DeepLinkHandler"

/**
 * Extra key marking an intent as opened from a deep link; the intent builders below write the same
 * text as a literal key.
 */
const val IS_DEEP_LINK_ARG = "IS_DEEP_LINK_ARG"
private const val OPERATOR_CONTINUE = "continue"
private const val OPERATOR_OPEN = "open"
private const val OPERATOR_PLAY = "play"
private const val OPERATOR_SHARE = "share"

/**
 * File-level state shared by all handler instances: each handle call overwrites it, and playIntent
 * reads it later to choose the vertical VOD player, with null treated as false.
 */
var isVertical: Boolean? = null
class DeepLinkHandler(activity: Activity) : BaseLinkHandler(activity) {
    public override fun handle(holder: IntentHolder) {
        val contentType: String?
        val bundle = holder.bundle
        // The bundle's typeContent is used only when it equals "screen_tv_ex"; any other value,
        // including null, falls back to holder.action. For example, typeContent "series" yields
        // holder.action.
        contentType = if (bundle.typeContent == null || bundle.typeContent != "screen_tv_ex") {
            holder.action
        } else {
            bundle.typeContent
        }
        isVertical = bundle.isVertical

        handleDeepLink(bundle.actionName, bundle.actionId, bundle.isBuildTask, contentType,bundle.subId,bundle.locationMs)
    }

    /**
     * Handle link type, action, action ID and other parameters from deep link.
     *
     * @param actionName type of link or action: play, open, share
     * @param actionId   id from link
     * @param isBuildTask is need build task
     * @param contentType type of content -  screen_tv_ex
     */
    private fun handleDeepLink(actionName: String?, actionId: String?, isBuildTask: Boolean ,contentType: String?,  subId: String?, locationMs: Long) {
        // Copied into a var because play links and channel opens force it to true further down.
        var isBuildTask = isBuildTask
        var action = actionName
        var id = actionId
        var type: String? = contentType      // type of content: series, item, channel, etc
        // This default survives only when the id is not a valid URL, because the URL branch
        // overwrites it.
        var lang: String? = "eng" // language
        var sub = subId
        
        Logger.debug("DeepLinkHandler", "actionName: $action actionId: $actionId buildTask: $isBuildTask")
        Logger.debug(TAG, "openUrl -> url: $id")

        // link goes to unknown host
        if (id != null && !id.contains(activity!!.getString(R.string.links_base_url)) && URLUtil.isValidUrl(id)) {
            openBrowser(id, isBuildTask)
            return
        }

        // no link at all
        if (id == null) {
            Logger.debug(TAG, "actionId is null")
            return
        }

        // get link data
        if (URLUtil.isValidUrl(id)) {
            // A URL id replaces the bundle values. For a path like /play/series?id=42&lng=rus this
            // gives action "play", type "series", id "42" and lang "rus". A non-URL id is kept as
            // a raw item id, with actionName and contentType from the bundle.
            val url = Uri.parse(id)

            // Action: play, open, share, continue.
            action = url.pathSegments.getOrNull(0)

            // Type of content: series, item, channel, etc.
            type = url.pathSegments.getOrNull(1)

            // ID of element
            id = url.getQueryParameter("id")

            // Language
            // Replaces the "eng" default even when lng is absent, so lang can become null here.
            lang = url.getQueryParameter("lng")

            // Sub
            if(sub== null)
            {
                // A sub passed in the bundle takes priority over the query parameter.
                sub = url.getQueryParameter("sub")
            }
        }

        Logger.debug("DeepLinkHandler", "openUrl -> action = $action; type = $type; id = $id; sub = $sub")

        // && binds tighter than ||, so this means any play action, or an open action whose type is
        // channel. Play can yield two intents, and only the build-task path in startIntent
        // launches more than the first.
        if (action == "play" || action == "open" && type == "channel") {
            isBuildTask = true
        }

        // The id can become null here even after the earlier null check, when a valid URL has no
        // id query parameter.
        val nonNullId = id ?: run {
            Logger.debug(TAG, "Error! Intent is null")
            return
        }

        // For play of a non-channel type, the screen intent comes first and the player second, so
        // the player sits on top and Back returns to the info screen. Channel and screen_tv_ex
        // play only the player. A null or empty type becomes "item", except for share, where only
        // null is replaced. locationMs reaches the player only for play. For continue, isBuildTask
        // is passed as the continue-playback flag.
        val intent: Array<out Intent>? = when (action) {
            "play" -> arrayOfNotNullIntents(
                if (type == "channel" || type == "screen_tv_ex") null else openScreenIntent(if (type.isNullOrEmpty()) "item" else type, nonNullId, sub, lang, isBuildTask, true),
                playIntent(nonNullId, lang, isBuildTask, if (type.isNullOrEmpty()) "item" else type,locationMs)
            )
            "open" -> arrayOfNotNullIntents(
                openScreenIntent(if (type.isNullOrEmpty()) "item" else type, nonNullId, sub, lang, isBuildTask)
            )
            "share" -> arrayOfNotNullIntents(
                shareIntent(type ?: "item", nonNullId)
            )
            "continue" -> arrayOfNotNullIntents(
                playIntent(nonNullId, lang, isBuildTask, if (type.isNullOrEmpty()) "item" else type)
            )
            else -> {
                Logger.debug(TAG, "Unsupported operation: $action")
                null
            }
        }

        // The array is null only for an unsupported action. An empty array, for example open with
        // an unknown type, still reaches the launch path with no intents.
        intent?.let { startIntentWhenConfigReady(isBuildTask, *intent) } ?: Logger.debug(TAG, "Error! Intent is null")
    }

    /**
     * Drops builders that returned null, so the result can be empty.
     */
    fun arrayOfNotNullIntents(vararg intent: Intent?): Array<out Intent> {
        return intent.filterNotNull().toTypedArray()
    }


    /**
     * Browser to open links that lead outside the app.
     *
     * @param id
     */
    private fun openBrowser(id: String?, buildTask: Boolean) {
        // The browser activity class comes from the activity factory; the raw link goes in
        // "arg_link", and the launch still waits for config like the in-app paths.
        Logger.debug(TAG, "openUrl -> Link is unknown. Opening web browser...")
        val factory: MobileActivityFactory = MobileApplication.getApplication().getFactoryClub().getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
        val intentBrowser = Intent(activity, factory.browserActivityClass)
        intentBrowser.putExtra("arg_link", id)
        startIntentWhenConfigReady(buildTask, intentBrowser)
    }

    /**
     * Start intent with task stake.
     *
     * @param buildTask build it or not.
     * @param intent intent.
     */
    private fun startIntent(buildTask: Boolean, vararg intent: Intent) {
        // With buildTask, if the main activity is not in the back stack, a fresh task is built
        // with main at the bottom. Otherwise every intent is started directly above the existing
        // stack. Without buildTask, only the first intent is started and the rest are ignored.
        if (buildTask) {
            Logger.debug(TAG, "buildTaskStack")
            val mainActivity = MobileApplication.getApplication().getActivityInstanceByClassFromBackStackOrNull((MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory).mainActivityClass)
            if (mainActivity == null) {
                ContextCompat.startActivities(
                    activity!!,
                    buildTaskStack(*intent).intents,
                    null
                )
            } else {
                ContextCompat.startActivities(activity!!, intent, null)
            }
        } else {
            intent.firstOrNull()?.let { ContextCompat.startActivity(activity!!, it, null) }
        }
    }

    /**
     * Check whether config is ready and if yes then start intent with task stake.
     *
     * @param buildTask build it or not.
     * @param intent    intent.
     */
    private fun startIntentWhenConfigReady(buildTask: Boolean, vararg intent: Intent) {
        Logger.navigation(TAG, "startIntent")
        // Three cases. A real (non-stub) state lacking advertising reads the config remotely. A
        // null or stub state polls until advertising appears. A real state that already has
        // advertising starts at once.
        if ((MobileApplication.getApplication().backendDataState != null &&
            MobileApplication.getApplication().backendDataState != BackendDataState.getStab()) &&
            MobileApplication.getApplication().backendDataState?.advertising == null
        ) {
            val presenter = ConfigPresenter(object : ConfigActivityView {
                // The advertising config is stored before launching, so later checks take the
                // immediate path; a null configuration stores null but still launches.
                override fun onConfigurationReady(backendConfiguration: BackendConfiguration?) {
                    MobileApplication.getApplication().backendDataState?.advertising = backendConfiguration?.advertisingConfig
                    startIntent(buildTask, *intent)
                }

                // On failure, falls back to polling, which waits until something else sets
                // advertising.
                override fun onError(message: String?) {
                    startIntentWhenConfigReadyTimer(buildTask, *intent)
                }
            })
            // The presenter calls back into the anonymous view above.
            presenter.readAmsConfig()
        } else if ((BackendDataState.getStab() ==
                MobileApplication.getApplication().backendDataState)
            || (MobileApplication.getApplication().backendDataState == null)){
            startIntentWhenConfigReadyTimer(buildTask, *intent)
        } else {
            startIntent(buildTask, *intent)
        }
    }

    /**
     * Start intent when config is ready.
     *
     * @param buildTask  build task stake or now.
     * @param intent     intent which should be started.
     */
    private fun startIntentWhenConfigReadyTimer(buildTask: Boolean, vararg intent: Intent) {
        // Nullable var so the task can cancel its own timer after the first successful launch.
        var timer: Timer? = Timer()
        // Runs immediately, then every 300 ms on the Timer's background thread, so startIntent is
        // called off the main thread. Polling continues for as long as advertising stays null.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if ((MobileApplication.getApplication().backendDataState
                        ?.advertising) != null) {
                    startIntent(buildTask, *intent)
                    timer?.cancel()
                    timer?.purge()
                    timer = null
                }
            }
        }, 0, 300)
    }

    private fun openScreenIntent(type: String, id: String, sub:String?, lang: String?, buildTask: Boolean, isPlayOperator: Boolean = false): Intent? {
        // The id values "recent" and "favorites" select list screens whatever the type; the type
        // only picks the tab there.
        return when (id) {
            "recent" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening recents, id: $id")
                recentScreenIntent(type)
            }
            "favorites" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening favorites")
                favoritesScreenIntent(type)
            }
            else -> resolveItemType(type, id, buildTask, sub, lang, isPlayOperator)
        }

    }

    /**
     * Open recents from link type and action series, movies, item.
     *
     * @param type Series, movie.
     * @return
     */
    private fun recentScreenIntent(type: String): Intent? {
        Logger.navigation(TAG, "recentScreenIntent -> type: $type")

        // Maps type to a tab index: series gives 2, item and movies give 1, and channel or any
        // other type gives 0.
        val screenType: Int = when (type) {
            "series" -> {
                2
            }
            "channel" -> {
                0
            }
            "item" -> {
                1
            }
            "movies" -> {
                1
            }
            else -> {
                0
            }
        }

        val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
        val intent = Intent(activity, factory.recentActivityClass)
        // The recents activity reads this tab index.
        intent.putExtra("key_screen", screenType)
        return intent
    }

    /**
     * Open favorites from link type and action series, movies, item.
     *
     * @param type Series, movies, item.
     * @return Intent which should be started.
     */
    private fun favoritesScreenIntent(type: String): Intent? {
        Logger.navigation(TAG, "favoritesScreenIntent -> type: $type")

        // Same tab mapping as recents: series 2, item and movies 1, everything else 0.
        val screenType: Int = when (type) {
            "series" -> {
                2
            }
            "channel" -> {
                0
            }
            "item" -> {
                1
            }
            "movies" -> {
                1
            }
            else -> {
                0
            }
        }

        val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
        val intent = Intent(activity, factory.favoritesActivityClass)
        intent.putExtra("key_screen", screenType)

        return intent
    }

    /**
     * Opens the main activity with the content type and the raw id as ARG_LINK, unlike section and
     * screen, which pass the getLink result.
     */
    private fun build365Intent(factory: MobileActivityFactory, id: String?, type: String?): Intent? {
        val intent = Intent(activity, factory.mainActivityClass)
        intent.putExtra("arg_content_type", type)
        Logger.debug(TAG, "MainActivity.ARG_LINK" + id)
        intent.putExtra("ARG_LINK", id)
        return intent
    }

    /**
     * Returns null for unknown types; handleDeepLink drops that null, so such a link opens
     * nothing.
     */
    private fun resolveItemType(type: String, id: String, buildTask: Boolean, sub: String?, lang: String?, isPlayOperator: Boolean = false): Intent? {
        Logger.navigation(TAG, "openScreenIntent -> opening $type")
        val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory

        return when (type) {
            "item" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening MovieInfoActivity")
                val intent = Intent(activity, factory.movieInfoActivityClass)
                intent.putExtra("ARG_ITEM_ID", id)
                intent.putExtra("IS_DEEP_LINK_ARG", true)
                intent
            }
            "channel", "screen_tv_ex" -> {
                // Stamps the click time before delegating; playIntent stamps it again.
                AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis())
                // buildTask arrives as the continue flag here, but the channel branch of
                // playIntent always sends arg_continue_play false.
                playIntent(id, lang, buildTask, if(type == "screen_tv_ex") "screen_tv_ex" else "channel")
            }
            "series" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening SeriesActivity")
                var intent: Intent? = null
                // Under play, a series opens the movie info screen beneath the player. Plain open
                // shows the series screen with its sub id and from_link.
                if (isPlayOperator) {
                    intent = Intent(activity, factory.movieInfoActivityClass)
                    intent.putExtra("ARG_ITEM_ID", id)
                    intent.putExtra("IS_DEEP_LINK_ARG", true)
                } else {
                    intent = Intent(activity, factory.seriesActivityClass)
                    intent.putExtra(SeriesActivity.ARG_ITEM_ID, id)
                    intent.putExtra(SeriesActivity.ARG_SUB_ID, sub)
                    intent.putExtra("from_link", true)
                }
                intent
            }
            "creator" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening MainActivity")
                build365Intent(factory, id, type)
            }
            "section" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening SectionActivity")
                // The section activity gets the getLink result rather than the raw id.
                val link: String? = getLink(id, "section")
                val intent = Intent(activity, factory.sectionActivityClass)
                intent.putExtra("ARG_VIEW_TYPE", type)
                intent.putExtra("ARG_LINK", link)
                intent
            }
           "category" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening SeriesActivity")
                val intent = Intent(activity, factory.seriesActivityClass)
                intent.putExtra(SeriesActivity.ARG_ITEM_ID, id)
                intent.putExtra(SeriesActivity.ARG_SUB_ID, sub)
                intent.putExtra("from_link", true)
                intent
            }
            "ugc_item" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening MainActivity")
                build365Intent(factory, id, type)
            }
            "multiview" -> {
                AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis())
                Logger.navigation(TAG, "openScreenIntent -> opening PlayerActivity")
                // Like playIntent, stores the click time and item id in a fresh
                // StaticMediaDataStorage and hands it to ExoMediaManager.getInstance before the
                // player intent is built.
                val mediaDataStorage = StaticMediaDataStorage()
                mediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis())
                mediaDataStorage.setItemId(id)
                ExoMediaManager.getInstance(id, mediaDataStorage)
                val playerIntent = Intent(activity, factory.playerActivityClass)
                playerIntent.putExtra("ARG_VIEW_TYPE", type)
                playerIntent.putExtra("arg_item_id", id)
                playerIntent
            }
            "screen" -> {
                Logger.navigation(TAG, "openScreenIntent -> opening MainActivity")
                // The id is lowercased with the default locale before getLink, so a screen name is
                // matched in lower case.
                val lowerId = id.lowercase(Locale.getDefault())
                val link: String? = getLink(lowerId, "screen")
                val intent = Intent(activity, factory.mainActivityClass)
                intent.putExtra("arg_content_type", type)
                intent.putExtra("ARG_LINK", link)
                intent
            }
            else -> {
                null
            }
        }
    }

    /**
     * The type picks the target: a VOD player for series or item, the live ads player for channel
     * or screen_tv_ex, or the series activity for category or section. isContinue becomes
     * arg_continue_play only in the VOD branch. locationMs defaults to 0 when no start position is
     * given.
     */
    private fun playIntent(id: String?, lang: String?, isContinue: Boolean, type: String, locationMs: Long = 0): Intent? {
        Logger.debug(TAG, "playIntent -> performing deeplink, itemId: $id")
        val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory

        // Set on every call, even when the type matches nothing and null is returned.
        AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());

        return when (type) {
            "series", "item" -> {
                val mediaDataStorage = StaticMediaDataStorage()
                mediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis())
                mediaDataStorage.setItemId(id)
                ExoMediaManager.getInstance(id, mediaDataStorage)
                val playerIntent =
                    if (isVertical == true) Intent(activity,  factory.verticalVodPlayerActivityClass) else Intent(activity,  factory.playerActivityClass)
                playerIntent.putExtra("arg_item_id", id)
                playerIntent.putExtra("arg_continue_play", isContinue)
                playerIntent.putExtra("arg_lang", lang)
                playerIntent.putExtra("ARG_LOCATION_MS", locationMs)
                playerIntent.putExtra("IS_DEEP_LINK_ARG", true)
                // The cast selects the Serializable overload of putExtra for this flag.
                playerIntent.putExtra("ARG_IS_VERTICAL_PLAYER", (isVertical ?: false) as Serializable)
                if (type == "screen_tv_ex") {
                    playerIntent.putExtra("ITEM_SCREEN_TYPE", "screen_tv_ex")
                }
                playerIntent
            }
            "screen_tv_ex", "channel" -> {
                // screen_tv_ex keeps its own screen type and adds LOCATE_EXCLUSIVE; channel
                // becomes "item_live".
                val screenType = if(type == "screen_tv_ex") "screen_tv_ex" else "item_live"
                val mediaDataStorage = StaticMediaDataStorage()
                mediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis())
                mediaDataStorage.setItemId(id)
                ExoMediaManager.getInstance(id, mediaDataStorage)
                val playerIntent = Intent(activity, factory.liveAdsPlayerActivityClass)
                if(screenType == "screen_tv_ex")
                {
                    playerIntent.putExtra("LOCATE_EXCLUSIVE", true)
                }
                playerIntent.putExtra("arg_item_id", id)
                // Live playback is never started as a continuation, whatever the caller passed.
                playerIntent.putExtra("arg_continue_play", false)
                playerIntent.putExtra("arg_lang", lang)
                playerIntent.putExtra("ITEM_SCREEN_TYPE", screenType)
                playerIntent
            }
            "category", "section" -> {
                Logger.navigation(TAG, "share -> share $type, id: $id")
                val intent = Intent(activity, factory.seriesActivityClass)
                intent.putExtra(SeriesActivity.ARG_ITEM_ID, id)
                intent.putExtra("from_link", true)
                intent
            }
            else -> null
        }

    }

    /**
     * Only item, category and section are shareable; any other type yields null, so no intent is
     * started.
     */
    private fun shareIntent(type: String?, id: String?): Intent? {
        val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory

        return when (type) {
            "item" -> {
                val intent = Intent(activity, factory.movieInfoActivityClass)
                intent.putExtra("ARG_ITEM_ID", id)
                // Tells the movie info screen it was opened to share; share_key does the same for
                // the series screen below.
                intent.putExtra("arg_item_share", true)
                intent.putExtra("IS_DEEP_LINK_ARG", true)
                intent
            }
            "category", "section" -> {
                Logger.navigation(TAG, "share -> share $type, id: $id")
                val intent = Intent(activity, factory.seriesActivityClass)
                intent.putExtra(SeriesActivity.ARG_ITEM_ID, id)
                intent.putExtra("from_link", true)
                intent.putExtra("share_key", true)
                intent
            }
            else -> null
        }
    }

    /**
     * Builds the stack main → given intents in order, so the last intent ends on top. For play of
     * an item this gives main, movie info, player.
     */
    private fun buildTaskStack(vararg intent: Intent): TaskStackBuilder {
        Logger.debug(TAG, "buildTaskStack")
        val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<net.belbetec.core.BaseActivityFactory>() as MobileActivityFactory
        val stackBuilder= TaskStackBuilder.create(activity!!)
        val mainIntent = Intent(activity, factory.mainActivityClass)
        // NEW_TASK with CLEAR_TASK replaces the current task, and the extra lets main know it was
        // reached by pressing Back from a deep link.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mainIntent.putExtra("IS_BY_BACKPRESS_FROM_DEEPLINK", true)
        stackBuilder.addNextIntentWithParentStack(mainIntent)

        // Read only for the log line below.
        val mainActivity = mainIntent.component

        Logger.debug(TAG, "activity getClass first activity" + mainActivity?.className)

        for (i in intent) {
            val component = i.component
            Logger.debug(TAG, "activity getClass" + component?.className)
            stackBuilder.addNextIntent(i)
        }
        return stackBuilder
    }


}
