/*
 * Data-class search result that adds views, likes, dislikes, an added-at string and a channel
 * name, with mostly mutable fields. channelName is stored apart from the inherited channel, which
 * keeps its null default.
 */
package net.belbetec.core.adapter.model.content.search

data class NewTvCreatorContentSearchResultViewModel(
        override val id: String,
        override var title: String,
        override var posterUrl: String?,
        override var creatorName: String?,
        var views: Long,
        var likes: Long,
        var dislikes: Long,
        var addedAt: String?,
        override var videoLength: Long,
        override var link: String,
        var channelName: String? = null
) : CreatorContentSearchResultViewModel(id, title, posterUrl, creatorName, videoLength, link)
