/*
 * Creates view holders for plain creator cards. It inflates the creator layout and gives each
 * holder the shared click listener, under ModelType.CREATOR.
 */
package net.belbetec.core.adapter.holders.creator.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.creator.CreatorViewModel

class CreatorViewHolderRenderer(private val listener: CreatorViewHolder.CreatorItemClickListener) : ViewHolderRenderer<CreatorViewModel, CreatorViewHolder>(ModelType.CREATOR) {
    public override fun createViewHolder(parent: ViewGroup): CreatorViewHolder {
        // The parent supplies layout params, and the RecyclerView attaches the view later, so
        // attachToRoot is false.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_creator, parent, false)
        return CreatorViewHolder(view, listener)
    }
}
