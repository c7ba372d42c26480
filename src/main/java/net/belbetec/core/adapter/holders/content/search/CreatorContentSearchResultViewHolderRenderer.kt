/*
 * Creates search-result holders for ModelType.CONTENT_SEARCH_RESULT. Each one is inflated from
 * view_holder_search_result and given the same listener that was passed to the renderer.
 */
package net.belbetec.core.adapter.holders.content.search

import android.view.LayoutInflater
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.content.search.CreatorContentSearchResultViewModel

open class CreatorContentSearchResultViewHolderRenderer(private val clickListener: OnItemClickListener):
    ViewHolderRenderer<CreatorContentSearchResultViewModel, CreatorContentSearchResultViewHolder>(
        ModelType.CONTENT_SEARCH_RESULT
    ) {
    /**
     * The holder passes model.link in the query slot, so query carries the link, not typed search
     * text.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, query: String, title: String)
    }

    override fun createViewHolder(parent: ViewGroup): CreatorContentSearchResultViewHolder {
        return CreatorContentSearchResultViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_holder_search_result, parent, false),
            clickListener
        )
    }
}
