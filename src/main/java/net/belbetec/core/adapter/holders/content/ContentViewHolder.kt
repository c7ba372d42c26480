/*
 * Shared binding for content rows. Subclasses supply the three views, and bind fills the length
 * label, title and poster from the model.
 */
package net.belbetec.core.adapter.holders.content

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.content.ContentViewModel

abstract class ContentViewHolder<T: ContentViewModel>(parent: View) : ViewHolder<T>(parent) {
    abstract val videoLengthText: TextView
    abstract val title: TextView
    abstract val posterImage: ImageView

    override fun bind(model: T) {
        // formatElapsedTime reads the value as seconds, so a videoLength of 125 shows as 02:05.
        videoLengthText.text = DateUtils.formatElapsedTime(model.videoLength)
        title.text = model.title

        // The Glide request is tied to the poster view, and the loaded image goes straight into
        // it.
        Glide.with(posterImage).load(model.posterUrl).into(posterImage)
    }
}
