/*
 * Defines the contract between the video page screen and its presenter. View is what the presenter
 * drives: follow-button state, download-icon state, the next-video message, related content, the
 * creator header, orientation, and playback callbacks. Presenter is what the screen calls back
 * into: like and dislike status and clicks, downloads, the creator tap and subscription toggling.
 * Presenter also inherits the player data and control roles.
 */
package net.belbetec.play365.video.video

import net.belbetec.core.BaseVideoView
import net.belbetec.play365.creators.model.Creator
import net.belbetec.play365.favourites.FavouriteStatus
import net.belbetec.play365.video.video.model.VideoPageViewModel
import net.belbetec.player.PlayerControlListener
import net.belbetec.player.PlayerDataProvider
import net.belbetec.player.VodPlayerControllerView
import net.belbetec.player.core.BasePlayer
import net.belbetec.player.core.BasePlayerView

interface VideoPageContract {

    /**
     * Implemented by VideoPageFragment. The playback callbacks let the view switch between the
     * backdrop and the player view, and report analytics.
     */
    interface View : BaseVideoView {
        fun disableFollowButton()
        fun enableFollowButton()
        fun hideMessageNextVideo()
        fun showChannelFragment(creator: String, query: String, title: String)
        fun showFullScreenPlayer()
        fun showItemDownload()
        fun showItemDownloaded()
        fun showItemDownloading()
        /**
         * The seconds value arrives already formatted as text. The view appends it to its own
         * message.
         */
        fun showMessageNextVideo(seconds: String)
        fun showRelatedContent(link: String?)
        fun showLiveChatContent(linkChat: String)
        fun showCreator(creator: Creator, isLive: Boolean)
        fun showNoConnectionToast()
        override fun getPlayerView(): BasePlayerView
        override fun getPlayer(): BasePlayer
        override fun getVideoPlayerController(): VodPlayerControllerView
        override fun showView(model: VideoPageViewModel)
        override fun playbackStarted()
        override fun playbackPaused()
        override fun playbackStartLoading()
        override fun playbackFinished()
        override fun playbackStopped()
    }

    /**
     * getLikeStatus and getDislikeStatus may return null. The fragment shows the "off" icon for
     * null and for any status other than ON.
     */
    interface Presenter : PlayerDataProvider, PlayerControlListener {
        fun getLikeStatus(itemId: String): FavouriteStatus?
        fun getDislikeStatus(itemId: String): FavouriteStatus?
        fun likeClicked(itemId: String)
        fun dislikeClicked(itemId: String)
        fun onDownloadItem(videoItemId: String)
        fun resume()
        fun onCreatorNamePressed()
        fun changeSubscriptionStatus(providerId: String)
    }
}
