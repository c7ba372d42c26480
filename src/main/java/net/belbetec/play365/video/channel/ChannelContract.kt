/*
 * Pairs the channel screen's View and Presenter. The View paginates, plays video and shows the
 * creator, playback and download state. The Presenter takes the view's taps and also drives the
 * player as its control listener and data provider. The view forwards user actions to presenter
 * methods, and the presenter answers through the View's show methods.
 */
package net.belbetec.play365.video.channel

import net.belbetec.core.BaseVideoView
import net.belbetec.core.pagination.PaginationView
import net.belbetec.play365.creators.model.Creator
import net.belbetec.play365.video.channel.model.ChannelPageViewModel
import net.belbetec.player.PlayerControlListener
import net.belbetec.player.PlayerDataProvider

interface ChannelContract {

    interface View : PaginationView, BaseVideoView {
        fun showView(model: ChannelPageViewModel)
        fun showVideoPageFragment(query: String, title: String, callFromUploads: Boolean, isLive: Boolean, fullChatUrl: String, creatorLink:String)
        /**
         * Same as showVideoPageFragment plus the creator id the live page needs for sharing.
         */
        fun showLiveVideoPageFragment(query: String, title: String, callFromUploads: Boolean, isLive: Boolean, fullChatUrl: String, creatorLink:String, creatorId:String)
        fun showCreator(creator: Creator)

        fun makeLiveIconVisible()
        fun hideControls()
        fun showFullScreenPlayer()

        fun isInFullscreenMode(): Boolean
        fun showItemDownload()
        fun showItemDownloading()
        fun showItemDownloaded()
    }

    /**
     * pause and seekTo come from the player interfaces and are restated here so the view can call
     * them directly.
     */
    interface Presenter : PlayerControlListener, PlayerDataProvider {
        fun onVideoItemPressed(query: String, title: String)
        fun changeSubscriptionStatus(providerId: String)
        fun onVideoClicked()
        override fun pause()
        override fun seekTo(newPosition: Long)
        fun playNext()
        fun onDownloadItem()
    }
}
