/*
 * Describes a video found by a content search. Every constructor value goes up to
 * BaseVideoViewModel, tagged with ModelType.CONTENT_SEARCH_RESULT.
 */
package net.belbetec.core.adapter.model.content.search

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.content.BaseVideoViewModel

/**
 * Being a data class, equals, hashCode and copy use only the nine constructor properties; the
 * fixed model type is not one of them.
 */
data class TvCreatorContentSearchResultViewModel(
    override val id: String,
    override var title: String,
    override var posterUrl: String?,
    override var views: Long,
    override var likes: Long,
    override var dislikes: Long,
    override var addedAt: String?,
    override var videoLength: Long,
    override var link: String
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
    ModelType.CONTENT_SEARCH_RESULT
)
