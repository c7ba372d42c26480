/*
 * Represents an ordinary video. Its fields and an optional channel are forwarded to
 * BaseVideoViewModel, tagged with ModelType.VIDEO.
 */
package net.belbetec.core.adapter.model.content.video

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.content.BaseVideoViewModel

/**
 * channel defaults to null and may be omitted, yet it still takes part in equals, hashCode and
 * copy. It is passed to the base after the model type.
 */
data class VideoViewModel(
    override val id: String,
    override var title: String,
    override var posterUrl: String?,
    override var views: Long,
    override var likes: Long,
    override var dislikes: Long,
    override var addedAt: String?,
    override var videoLength: Long,
    override var link: String,
    override var channel: String? = null
) : BaseVideoViewModel(
    id,
    title,
    posterUrl,
    views,
    likes,
    dislikes,
    addedAt,
    videoLength,
    link,
    ModelType.VIDEO,
    channel
)
