/*
 * Binds a search-result row. It shows the creator's name in addition to the shared length, title
 * and poster. Taps go to the renderer's listener with the row position, the model's link and its
 * title.
 */
package net.belbetec.core.adapter.holders.content.search

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.content.ContentViewHolder
import net.belbetec.core.adapter.model.content.search.CreatorContentSearchResultViewModel

class CreatorContentSearchResultViewHolder(view: View, private val clickListener: CreatorContentSearchResultViewHolderRenderer.OnItemClickListener) :
    ContentViewHolder<CreatorContentSearchResultViewModel>(view) {

    override val videoLengthText: TextView = find(R.id.videoLengthTextView)
    override val title: TextView = find(R.id.titleTextView)
    override val posterImage: ImageView = find(R.id.posterImageView)
    private val creatorName: TextView = find(R.id.creatorNameTextView)

    override fun bind(model: CreatorContentSearchResultViewModel) {
        // The shared binding runs first. The lines below then set this row's own fields, including
        // the creator name that the base class does not know about.
        super.bind(model)

        title.text = model.title
        creatorName.text = model.creatorName
        videoLengthText.text = DateUtils.formatElapsedTime(model.videoLength)

        // adapterPosition is read inside the lambda, so the position is taken when the tap
        // happens, not when the row was bound.
        itemView.setOnClickListener {
            clickListener.onItemClick(adapterPosition, model.link, model.title)
        }
    }
}
