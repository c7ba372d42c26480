/*
 * Creates VideoViewHolder instances for ModelType.VIDEO from view_holder_video. Every holder gets
 * the renderer's single click listener.
 */
package net.belbetec.core.adapter.holders.content.video

import android.view.LayoutInflater
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.content.video.VideoViewModel
import net.belbetec.logger.Logger

class VideoViewHolderRenderer(private val clickListener: OnItemClickListener):
    ViewHolderRenderer<VideoViewModel, VideoViewHolder<VideoViewModel>>(ModelType.VIDEO) {

    override fun createViewHolder(parent: ViewGroup): VideoViewHolder<VideoViewModel> {
        Logger.debug("check", "entered")
        // With attachToRoot false, the inflated root takes parent's layout parameters but is not
        // added to parent here.
        return VideoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_holder_video, parent, false),
            clickListener
        )
    }
}
