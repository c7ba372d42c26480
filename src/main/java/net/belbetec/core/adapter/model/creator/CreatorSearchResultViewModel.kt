/*
 * Models one creator row in search results and is open so subclasses may override any field.
 */
package net.belbetec.core.adapter.model.creator

import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.base.ModelType

/**
 * Passes CREATOR_SEARCH_RESULT to BaseItemModel as the item type; creatorName and title are
 * non-null here.
 */
open class CreatorSearchResultViewModel(
    override val id: String,
    open val avatarLink: String?,
    open val backgroundLink: String?,
    open val creatorName: String,
    open val title: String,
    open val providerId: String,
    open val link: String
) : BaseItemModel(ModelType.CREATOR_SEARCH_RESULT)
