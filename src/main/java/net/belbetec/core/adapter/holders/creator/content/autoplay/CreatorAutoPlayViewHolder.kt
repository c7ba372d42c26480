/*
 * Shows a creator card with an embedded autoplay player and moves the card between a default and a
 * playing layout. bind first takes the autoplay Item for the model's leadId from the
 * application-wide AutoPlayManager. If there is none, it builds one from the model and caches it
 * under that leadId, so later binds of the same lead reuse the cached timing. It then sets the
 * player's provider type and data, loads images and wires clicks. As an AutoPlayContainer, the
 * holder exposes its item view and player to outside autoplay code. Playback callbacks are
 * forwarded to an optional listener and animate the constraint change. They depend on bind having
 * filled both ConstraintSets first.
 */
package net.belbetec.core.adapter.holders.creator.content.autoplay

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.net.lib_play365.R

import net.belbetec.api.response.autoplay.AutoPlayInfo
import net.belbetec.api.response.autoplay.Item
import net.belbetec.autoplay.AutoPlayManager
import net.belbetec.autoplay.ui.AutoPlayContainer
import net.belbetec.autoplay.ui.BaseAutoPlayView
import net.belbetec.autoplay.ui.VideoInfo
import net.belbetec.core.Play365Application
import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.creator.CreatorAutoPlayViewModel
import net.belbetec.play365.autoplay.AutoplayType
import net.belbetec.play365.subscription.Subscription

class CreatorAutoPlayViewHolder constructor(itemView: View, private val listener: CreatorItemClickListener) : ViewHolder<CreatorAutoPlayViewModel>(itemView), AutoPlayContainer, BaseAutoPlayView.PlaybackStateListener {
    /**
     * This listener is set from outside through setViewPlaybackStateListener and may be null, so
     * each callback checks it before forwarding.
     */
    private var playbackStateListener: BaseAutoPlayView.PlaybackStateListener? = null
    private val avatar: ImageView
    private val background: ImageView
    private val creator: TextView
    private val follow: AppCompatButton
    private val shadowView: View
    private val iconLive: ImageView
    private val playerView: BaseAutoPlayView
    private val containerConstraintLayout: ConstraintLayout
    /**
     * This set holds the constraints captured from the live layout in bind. showPlayer applies it
     * when playback ends.
     */
    private val constraintSetDefault: ConstraintSet = ConstraintSet()
    private val constraintSetPlaying: ConstraintSet = ConstraintSet()

    init {
        avatar = find<ImageView>(R.id.avatarImageView)
        background = find<ImageView>(R.id.backgroundImageView)
        creator = find<TextView>(R.id.creatorNameTextView)
        follow = find<AppCompatButton>(R.id.followButton)
        shadowView = find<View>(R.id.shadowView)
        iconLive = find<ImageView>(R.id.live_icon)
        playerView = find<BaseAutoPlayView>(R.id.playerView)
        containerConstraintLayout = find<ConstraintLayout>(R.id.containerConstraintLayout)
    }

    public override fun bind(model: CreatorAutoPlayViewModel) {
        // The default constraints are re-captured on every bind, because the same holder is reused
        // for different items.
        constraintSetDefault.clone(containerConstraintLayout)
        // The playing constraints come from a separate layout resource and are only read for their
        // constraints, not inflated into the card.
        constraintSetPlaying.clone(itemView.getContext(), R.layout.view_holder_autoplay_creator_playing)
        creator.setText(model.creatorName)
        val item: Item?
        if ((Play365Application.getApplication().getAutoPlayManager365() != null && (Play365Application.getApplication().getAutoPlayManager365().getItem(model.leadId) != null))) {
            item = Play365Application.getApplication().getAutoPlayManager365().getItem(model.leadId)
        } else {
            // No cached item for this lead yet: build one from the model and cache it
            item = Item()
            item.id = model.id
            val info: AutoPlayInfo = AutoPlayInfo()
            info.apDelay = model.apDelay
            info.apDuration = model.apDuration
            info.media = model.mediaId
            item.autoplayInfo = info
            val autoPlayManager365: AutoPlayManager? = Play365Application.getApplication().getAutoPlayManager365()
            // If no manager exists, the new item is still used for this bind but is not cached.
            autoPlayManager365?.setItem(model.leadId, item)
        }
        if (model.isLive) {
            iconLive.visibility = View.VISIBLE
        } else {
            iconLive.visibility = View.INVISIBLE
        }

        if (item == null && model.isLive) {
            val info: VideoInfo = VideoInfo()
            playerView.setProviderType(AutoplayType.LIVE.ordinal)
            info.liveMid = model.liveMid
            playerView.setData(model.leadId, model.leadId, net.belbetec.api.response.General.AutoPlayInfo(30L, model.mediaId, 1L), info)
        }

        // When a cached item has autoplay info, duration and delay come from that info, while the
        // media id always comes from the model. The constructor order is duration, media, delay.
        if (item != null && item.autoplayInfo != null) {
            val info: VideoInfo = VideoInfo()
            val autoplayInfo: AutoPlayInfo? = item.autoplayInfo
            if (model.isLive) {
                // Live creators use the LIVE provider, and VideoInfo carries the model's liveMid.
                // Non-live creators use AUTOPLAY and get no VideoInfo.
                playerView.setProviderType(AutoplayType.LIVE.ordinal)
                info.liveMid = model.liveMid
                playerView.setData(model.leadId, model.leadId, net.belbetec.api.response.General.AutoPlayInfo(autoplayInfo!!.apDuration, model.mediaId, autoplayInfo.apDelay), info)
            } else {
                playerView.setProviderType(AutoplayType.AUTOPLAY.ordinal)
                playerView.setData(model.leadId, model.leadId, net.belbetec.api.response.General.AutoPlayInfo(autoplayInfo!!.apDuration, model.mediaId, autoplayInfo.apDelay), null)
            }
        } else {
            // When no autoplay info is available, timing falls back to the model's own apDuration
            // and apDelay, and VideoInfo carries the leadId as autoplayId.
            playerView.setProviderType(AutoplayType.AUTOPLAY.ordinal)
            val info: VideoInfo = VideoInfo()
            info.autoplayId = model.leadId
            playerView.setData(model.leadId, model.leadId, net.belbetec.api.response.General.AutoPlayInfo(model.apDuration, model.mediaId, model.apDelay), info)
        }

        Glide.with(avatar).load(model.avatarLink).apply(RequestOptions.circleCropTransform()).into(avatar)
        Glide.with(background).load(model.backgroundLink).into(background)
        changeFollowingState(model.subscription)
        follow.setOnClickListener { view -> listener.onFollowButtonClicked(getAdapterPosition(), model.providerId) }
        // This listener's title parameter is non-null, so a null creatorName is sent as an empty
        // string. The shadow, the whole item and the player all open the same creator.
        shadowView.setOnClickListener { view -> listener.onItemClick(getAdapterPosition(), model.providerId, model.link, model.creatorName ?: "") }
        itemView.setOnClickListener { view -> listener.onItemClick(getAdapterPosition(), model.providerId, model.link, model.creatorName ?: "") }
        playerView.setOnClickListener { view -> listener.onItemClick(getAdapterPosition(), model.providerId, model.link, model.creatorName ?: "") }

    }

    private fun changeFollowingState(subscription: Subscription) {
        follow.setText(if (subscription == Subscription.NOT_SUBSCRIBED) R.string.follow_text else R.string.unfollow_text)
    }

    public override fun setViewPlaybackStateListener(playbackStateListener: BaseAutoPlayView.PlaybackStateListener?) {
        this.playbackStateListener = playbackStateListener
    }

    /**
     * The outside listener hears about playback before the card starts its transition to the
     * playing layout.
     */
    public override fun onPlaybackStarted() {
        if (playbackStateListener != null) {
            playbackStateListener!!.onPlaybackStarted()
        }
        showPlayer(true)
    }

    /**
     * Whatever hasNext arrives here, false is passed on. isDetach is passed through unchanged. The
     * card then returns to the default layout.
     */
    public override fun onPlaybackEnded(hasNext: Boolean, isDetach: Boolean) {
        if (playbackStateListener != null) {
            playbackStateListener!!.onPlaybackEnded(false, isDetach)
        }
        showPlayer(false)
    }

    /**
     * post runs the change on the view's UI message queue, after pending layout work.
     * beginDelayedTransition animates the constraint swap that follows it instead of letting the
     * card jump.
     */
    private fun showPlayer(show: Boolean) {
        containerConstraintLayout.post(object : Runnable {
            public override fun run() {
                TransitionManager.beginDelayedTransition(containerConstraintLayout)
                if (show) {
                    constraintSetPlaying.applyTo(containerConstraintLayout)
                } else {
                    constraintSetDefault.applyTo(containerConstraintLayout)
                }
            }
        })
    }

    /**
     * The whole item view serves as the autoplay container, and playerView is the view that plays.
     */
    public override fun getContainerView(): View {
        return itemView
    }

    public override fun getAutoPlayView(): BaseAutoPlayView {
        return playerView
    }

    /**
     * Unlike the plain creator listener, this one has no sound callback, and its title is
     * non-null.
     */
    interface CreatorItemClickListener {
        fun onFollowButtonClicked(position: Int, providerId: String?)
        fun onItemClick(position: Int, providerId: String?, query: String?, title: String)
    }
}
