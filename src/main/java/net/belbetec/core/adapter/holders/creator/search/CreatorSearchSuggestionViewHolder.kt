/*
 * Binds one search suggestion row: shows the creator name, loads the avatar through Glide without
 * cropping, and forwards clicks to the shared base listener.
 */
package net.belbetec.core.adapter.holders.creator.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.creator.SearchSuggestionViewModel

class CreatorSearchSuggestionViewHolder(
    itemView: View,
    private val listener: OnItemClickListener
) : ViewHolder<SearchSuggestionViewModel>(itemView) {

    private val avatarImageView = find<ImageView>(R.id.avatarImageView)
    private val creatorName = find<TextView>(R.id.creatorNameTextView)

    override fun bind(model: SearchSuggestionViewModel) {
        creatorName.text = model.creatorName
        Glide.with(avatarImageView)
            .load(model.avatarLink)
            .into(avatarImageView)

        itemView.setOnClickListener {
            // The model id and creator name go to the listener together with the position read at
            // click time; each bind replaces the previous click handler.
            listener.onItemClick(adapterPosition, model.id, model.creatorName)
        }
    }
}
