/*
 * Builds creator search result holders from their layout for the CREATOR_SEARCH_RESULT model type,
 * handing each one the same click listener.
 */
package net.belbetec.core.adapter.holders.creator.search

import android.view.LayoutInflater
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.creator.CreatorSearchResultViewModel

class CreatorSearchResultViewHolderRenderer(
    private val listener: OnItemClickListener
) : ViewHolderRenderer<CreatorSearchResultViewModel, CreatorSearchResultViewHolder>(ModelType.CREATOR_SEARCH_RESULT) {

    override fun createViewHolder(parent: ViewGroup): CreatorSearchResultViewHolder {
        // Inflated with attachToRoot false so the parent only supplies layout params; the list
        // attaches the row itself.
        return CreatorSearchResultViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_creator_search_result, parent, false),
            listener
        )
    }

    /**
     * Receives a clicked result's position, provider id, link and creator name.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, providerId: String, query: String, title: String)
    }
}
