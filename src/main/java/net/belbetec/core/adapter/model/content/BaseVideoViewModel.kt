/*
 * Abstract video item that adds view, like and dislike counts and an added-at string to the
 * content fields. It forwards those fields, plus a ModelType chosen by the subclass, to
 * ContentViewModel.
 */
package net.belbetec.core.adapter.model.content

import net.belbetec.core.adapter.model.base.ModelType

abstract class BaseVideoViewModel(
        override val id: String,
        override var title: String,
        override var posterUrl: String?,
        open var views: Long,
        open var likes: Long,
        open var dislikes: Long,
        open var addedAt: String?,
        override var videoLength: Long,
        override var link: String,
        modelType: ModelType,
        override var channel: String? = null
) : ContentViewModel(id, modelType, title, posterUrl, videoLength, link, channel)
