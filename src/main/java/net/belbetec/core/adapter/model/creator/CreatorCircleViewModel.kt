/*
 * Models a round creator list item with status flags, a name, a link and image URLs.
 */
package net.belbetec.core.adapter.model.creator

import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.base.ModelType

/**
 * isLive and hasNewContent may be null as well as the false default, so readers must handle both.
 */
data class CreatorCircleViewModel(
    override val id: String,
    val imageUrl: String?,
    val isOnline: Boolean,
    val providerId: String,
    val creatorName: String,
    val link: String,
    val avaUrl: String?,
    val isLive: Boolean? = false,
    val hasNewContent: Boolean? = false
) : BaseItemModel(ModelType.CREATOR_CIRCLE)
