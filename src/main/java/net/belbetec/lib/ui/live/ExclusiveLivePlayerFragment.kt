/*
 * Live player screen for exclusive channels, built on LivePlayerFragment and driven by an
 * ExclusiveLivePlayerPresenter. initializePresenter reads the channel id, screen slug, channel and
 * grid links and the locate flag from arguments and passes them to the presenter. Later, the EPG
 * grid is opened with the presenter's links and the same slug. The slug keys the last-watched
 * channel in user preferences. setLastChannel dereferences the presenter with !!, so it depends on
 * initializePresenter having run.
 */
package net.belbetec.lib.ui.live

import android.app.Activity
import android.os.Bundle
import android.view.View

import net.belbetec.api.response.common.Item
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.gui.common.BasePresenter
import net.belbetec.lib.gui.epg.grid.EpgGridActivity
import net.belbetec.lib.player.live.ExclusivePlayerView
import net.belbetec.lib.util.ItemUtils
import net.belbetec.logger.Logger

open class ExclusiveLivePlayerFragment : LivePlayerFragment(), ExclusivePlayerView {

    var excPresenter: ExclusiveLivePlayerPresenter? = null
    var screenSlug: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Flag is set in onCreate, and onViewCreated then rebinds the rows with
        // notifyDataSetChanged.
        adapter.isExclusive = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.notifyDataSetChanged()
        channelNumberText.visibility = View.GONE
    }

    override fun initializePresenter(): BasePresenter {
        // Falls back to an empty id when the arguments or the key are absent.
        val channelId = if (arguments != null && arguments!!.getString("arg_channel_id") != null) arguments!!
                .getString("arg_channel_id") else ""
        updateAnalyticsData("exclusive_tv", channelId)

        excPresenter = ExclusiveLivePlayerPresenter(this, getAnalyticsData())
        if (arguments != null) {
            // screenSlug stays null when the key is absent; setLastChannel later fills it from the
            // presenter.
            if (arguments!!.containsKey("ARG_SCREEN_SLUG")) {
                screenSlug = arguments!!.getString("ARG_SCREEN_SLUG")
            }

            val channelLink = if (arguments!!.getString("ARG_EXC_CHANNELS_LINK") != null) arguments!!
                    .getString("ARG_EXC_CHANNELS_LINK") else ""
            val gridLink = if (arguments!!.getString("ARG_EXC_GRID_LINK") != null) arguments!!
                    .getString("ARG_EXC_GRID_LINK") else ""
            // LOCATE_EXCLUSIVE defaults to false when absent.
            val isLocateExclusive = if (arguments!!.containsKey("LOCATE_EXCLUSIVE"))
                arguments!!.getBoolean("LOCATE_EXCLUSIVE")
            else
                false
            // With no arguments, setParams is never called.
            excPresenter?.setParams(isLocateExclusive, channelId, channelLink, gridLink, screenSlug)
        }
        // The cast succeeds because excPresenter was assigned just above.
        return excPresenter as ExclusiveLivePlayerPresenter
    }

    override fun startEpgGridActivity(activePosition: Int) {
        // Uses an empty id when no channel is current.
        val id: String? = if (currentChannel != null) currentChannel!!.getId() else ""
        var gridLink: String? = excPresenter?.gridLink
        var channelLink: String? = excPresenter?.channelsLink
        EpgGridActivity.start(activity as Activity?, id, activePosition, gridLink, channelLink, screenSlug)
    }

    override fun showChannelsList(items: MutableList<Item>?, cached: Boolean, defaultChannelId: String?) {
        adapter.updateItems(items)
        var newChannelId: String?
        val itemId: String? = itemId

        // Prefers the fragment's itemId unless it is null or "no_id"; for example, itemId "no_id"
        // with default "c5" looks up "c5".
        newChannelId = if (itemId != null && itemId != "no_id") {
            itemId
        } else {
            defaultChannelId
        }
        // Position comes from the adapter, which was refreshed with these items just above.
        val newChannel = items!![adapter.getItemPositionById(newChannelId)]
        val index: Int

        // A null itemId also takes this branch and plays the default channel; only "no_id"
        // delegates to openChannel.
        if (this.itemId != "no_id") {
            index = items.indexOf(newChannel)
            playChannel(newChannel, false)
        } else {
            index = openChannel(false)
        }

        // Posted to the view's queue so the scroll runs after the list update.
        channelsRecyclerView.post {
            if (channelsRecyclerView != null) {
                if (index < 0) {
                    channelsRecyclerView.scrollToPosition(0)
                } else {
                    // Targets the row before the selected one: index 4 scrolls to 3, and index 0
                    // stays at 0.
                    channelsRecyclerView.scrollToPosition(if (index == 0) index else index - 1)
                }
            }
        }
        onScreenReady(cached)
    }

    override fun getLastWatchedChannelId(): String? {
        // Reads the last-watched id stored under screenSlug.
        return MobileApplication.getApplication().userPreference!!
                .getLastWatchedExclusiveChannelId(screenSlug)
    }

    override fun updateChannelData() {
        super.updateChannelData()
    }

    override fun setLastChannel(item: Item?, channelId: String?) {
        // The presenter is told whether this item can play before anything is saved.
        excPresenter!!.setCanPlay(canPlayChannel(item))
        // Falls back to the presenter's slug when the arguments carried none.
        if (screenSlug == null) {
            screenSlug = excPresenter!!.screenSlug
        }

        if (canPlayChannel(item) && screenSlug != null) {
            Logger.debug(net.belbetec.lib.player.live.LivePlayerFragment.TAG, "setLastChannel -> channel saved as last")
            MobileApplication.getApplication().userPreference!!
                    .setLastWatchedExclusiveChannelId(screenSlug, channelId)
        }
        if (canPlayChannel(item)) {
            Logger.debug(net.belbetec.lib.player.live.LivePlayerFragment.TAG, "setLastChannel -> channel saved as last")
            val preference = MobileApplication.getApplication().userPreference
            preference?.setLastWatchedExclusiveChannelId(screenSlug, channelId)
        }
    }

    override fun getDefaultChannelPosition(): Int {
        // Sets the shared ItemUtils.isNotPLayItems flag as a side effect and always returns
        // position 0.
        ItemUtils.isNotPLayItems = true
        return 0
    }
}
