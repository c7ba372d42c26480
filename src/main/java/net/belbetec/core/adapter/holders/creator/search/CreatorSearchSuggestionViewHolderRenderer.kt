/*
 * Creates suggestion holders for the SUGGESTION model type by inflating their row layout, and
 * passes every holder the single listener given to this renderer.
 */
package net.belbetec.core.adapter.holders.creator.search

import android.view.LayoutInflater
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.creator.SearchSuggestionViewModel

class CreatorSearchSuggestionViewHolderRenderer(
    private val listener: OnItemClickListener
) : ViewHolderRenderer<SearchSuggestionViewModel, CreatorSearchSuggestionViewHolder>(ModelType.SUGGESTION) {

    override fun createViewHolder(parent: ViewGroup): CreatorSearchSuggestionViewHolder {
        // The parent provides layout params, but attachToRoot is false because the list adds the
        // inflated row itself.
        return CreatorSearchSuggestionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_creator_search_suggestion, parent, false),
            listener
        )
    }
}
