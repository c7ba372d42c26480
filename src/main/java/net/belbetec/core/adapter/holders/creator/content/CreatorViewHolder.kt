/*
 * Shows a static creator card: name, live badge, circular avatar, background image and a follow
 * button. The child views are looked up once when the holder is built and reused on every bind.
 * bind fills them from a CreatorViewModel and sets new click handlers each time. Follow clicks and
 * whole-card clicks are sent to the nested CreatorItemClickListener with the item's current
 * adapter position and the creator's ids.
 */
package net.belbetec.core.adapter.holders.creator.content

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.creator.CreatorViewModel
import net.belbetec.play365.subscription.Subscription

class CreatorViewHolder(itemView: View, private val listener: CreatorItemClickListener) : ViewHolder<CreatorViewModel>(itemView) {
    private val avatar: ImageView
    private val background: ImageView
    private val creator: TextView
    private val follow: AppCompatButton
    private val liveIcon: ImageView

    init {
        avatar = find<ImageView>(R.id.avatarImageView)
        background = find<ImageView>(R.id.backgroundImageView)
        creator = find<TextView>(R.id.creatorNameTextView)
        follow = find<AppCompatButton>(R.id.followButton)
        liveIcon = find<ImageView>(R.id.liveIconImageView)
    }

    public override fun bind(model: CreatorViewModel) {
        creator.setText(model.creatorName)
        // INVISIBLE rather than GONE keeps the badge's space, so the rest of the layout does not
        // shift between live and non-live creators.
        liveIcon.setVisibility(if (model.isLive) View.VISIBLE else View.INVISIBLE)
        Glide.with(avatar).load(model.avatarLink).apply(RequestOptions.circleCropTransform()).into(avatar)
        Glide.with(background).load(model.backgroundLink).into(background)
        changeFollowingState(model.subscription)
        // getAdapterPosition() is read when the click happens, not at bind time, so the reported
        // position stays right after items move. Clicks on the button go only to
        // onFollowButtonClicked, and other clicks on the card go to onItemClick.
        follow.setOnClickListener { view -> listener.onFollowButtonClicked(getAdapterPosition(), model.providerId) }
        itemView.setOnClickListener { view -> listener.onItemClick(getAdapterPosition(), model.providerId, model.link, model.creatorName) }
    }

    /**
     * Only NOT_SUBSCRIBED shows the follow label. Every other Subscription value shows the
     * unfollow label.
     */
    private fun changeFollowingState(subscription: Subscription) {
        follow.setText(if (subscription == Subscription.NOT_SUBSCRIBED) R.string.follow_text else R.string.unfollow_text)
    }

    /**
     * The autoplay holder has its own interface with the same name and a different onItemClick
     * signature, so the two listeners cannot be swapped for each other.
     */
    interface CreatorItemClickListener {
        fun onFollowButtonClicked(position: Int, providerId: String?)
        fun onItemClick(position: Int, creator: String?, query: String?, title: String?)
        fun onSoundButtonClicked(position: Int, id: String?, isOnBeforeClick: Boolean)
    }
}
