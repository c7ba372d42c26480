/*
 * Binds a creator avatar circle. The avatar is loaded circle-cropped, and a status ring shows
 * live, new content or neither. Taps report the position, provider id, link and creator name
 * through CreatorItemClickListener.
 */
package net.belbetec.core.adapter.holders.creator.circle

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel

open class CreatorCircleViewHolder(
    itemView: View,
    private val listener: CreatorItemClickListener
) : ViewHolder<CreatorCircleViewModel>(itemView) {

    private val onlineSign: View = this.find(R.id.onlineSignView)
    private val profileImage: ImageView = this.find(R.id.profileImageImageView)

    override fun bind(model: CreatorCircleViewModel) {
        Glide.with(profileImage)
            .load(model.avaUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(profileImage)

        // Live takes priority, so a creator who is both live and has new content gets the red
        // ring. isLive must be non-null, and hasNewContent must be non-null whenever the creator
        // is not live.
        if (model.isLive!!) {
            onlineSign.setBackgroundResource(R.drawable.red_circle_dark_border)
        } else if (model.hasNewContent!!) {
            onlineSign.setBackgroundResource(R.drawable.green_circle_dark_border)
        } else {
            // Every branch sets a background, so a reused holder never keeps the ring from the row
            // it showed before.
            onlineSign.setBackgroundResource(R.drawable.no_border_online_sign)
        }

        itemView.setOnClickListener {
            listener.onItemClick(
                adapterPosition,
                model.providerId,
                model.link,
                model.creatorName
            )
        }
    }

    /**
     * Unlike the base OnItemClickListener, this callback also carries providerId. The link arrives
     * as query and the creator name as title.
     */
    interface CreatorItemClickListener {
        fun onItemClick(position: Int, providerId: String, query: String, title: String)
    }
}
