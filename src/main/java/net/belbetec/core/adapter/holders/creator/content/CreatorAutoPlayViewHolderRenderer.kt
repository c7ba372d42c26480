/*
 * Creates the view holder for creator cards that have an autoplay player. It inflates the autoplay
 * creator layout and hands each holder the listener given to this renderer. It passes
 * ModelType.CREATOR_AUTO_PLAY to the base renderer.
 */
package net.belbetec.core.adapter.holders.creator.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.holders.creator.content.autoplay.CreatorAutoPlayViewHolder
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.creator.CreatorAutoPlayViewModel

class CreatorAutoPlayViewHolderRenderer(private val listener: CreatorAutoPlayViewHolder.CreatorItemClickListener) : ViewHolderRenderer<CreatorAutoPlayViewModel, CreatorAutoPlayViewHolder>(ModelType.CREATOR_AUTO_PLAY) {
    public override fun createViewHolder(parent: ViewGroup): CreatorAutoPlayViewHolder {
        // The parent is passed so the root's layout params resolve against it. attachToRoot is
        // false because the RecyclerView attaches item views itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_autoplay_creator, parent, false)
        return CreatorAutoPlayViewHolder(view, listener)
    }
}
