/*
 * Creates creator-circle holders for ModelType.CREATOR_CIRCLE by inflating
 * view_holder_creator_circle. All of them share one CreatorItemClickListener.
 */
package net.belbetec.core.adapter.holders.creator.circle

import android.view.LayoutInflater
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel

class CreatorCircleViewRenderer(private val listener: CreatorCircleViewHolder.CreatorItemClickListener) :
    ViewHolderRenderer<CreatorCircleViewModel, CreatorCircleViewHolder>(ModelType.CREATOR_CIRCLE) {
    /**
     * parent is declared nullable here, and its context is reached only through a safe call.
     */
    override fun createViewHolder(parent: ViewGroup?): CreatorCircleViewHolder {
        return CreatorCircleViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.view_holder_creator_circle, parent, false),
            listener
        )
    }
}
