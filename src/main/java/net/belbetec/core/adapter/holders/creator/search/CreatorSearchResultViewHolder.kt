/*
 * Binds one creator search result row: sets its texts, loads its images through Glide and reports
 * clicks to the listener its renderer supplies.
 */
package net.belbetec.core.adapter.holders.creator.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.creator.CreatorSearchResultViewModel

class CreatorSearchResultViewHolder(
    itemView: View,
    private val listener: CreatorSearchResultViewHolderRenderer.OnItemClickListener
) : ViewHolder<CreatorSearchResultViewModel>(itemView) {

    private val avatar = find<ImageView>(R.id.avatarImageView)
    private val background = find<ImageView>(R.id.backgroundImageView)
    private val title = find<TextView>(R.id.titleTextView)
    private val creatorName = find<TextView>(R.id.creatorNameTextView)

    override fun bind(model: CreatorSearchResultViewModel) {
        title.text = model.title
        creatorName.text = model.creatorName

        // Glide ties each load to its view, so rebinding a recycled row replaces the earlier
        // request; only the avatar is circle-cropped.
        Glide.with(avatar)
            .load(model.avatarLink)
            .apply(RequestOptions.circleCropTransform())
            .into(avatar)

        Glide.with(background).load(model.backgroundLink).into(background)

        itemView.setOnClickListener {
            // Position is read at click time, not bind time; the link fills the listener's query
            // slot and the creator name its title slot.
            listener.onItemClick(adapterPosition, model.providerId, model.link, model.creatorName)
        }
    }
}
