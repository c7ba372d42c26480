/*
 * Holds a search suggestion's id, optional avatar link and creator name, tagged with the
 * SUGGESTION model type.
 */
package net.belbetec.core.adapter.model.creator

import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.base.ModelType

data class SearchSuggestionViewModel(
    override val id: String,
    val avatarLink: String?,
    val creatorName: String
) : BaseItemModel(ModelType.SUGGESTION)
