/*
 * Open search-result item of type CONTENT_SEARCH_RESULT that adds an optional creator name. Its
 * own channel property overrides the inherited one, so reads return the value given here, which
 * defaults to null.
 */
package net.belbetec.core.adapter.model.content.search

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.content.ContentViewModel

open class CreatorContentSearchResultViewModel(
        override val id: String,
        override val title: String,
        override val posterUrl: String?,
        open val creatorName: String?,
        override val videoLength: Long,
        override val link: String,
        override val channel: String? = null
) : ContentViewModel(id, ModelType.CONTENT_SEARCH_RESULT, title, posterUrl, videoLength, link)
