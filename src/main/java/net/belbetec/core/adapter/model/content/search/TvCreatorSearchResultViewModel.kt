/*
 * Holds a creator returned by a search. Its fields are forwarded to BaseCreatorViewModel, tagged
 * with ModelType.CREATOR_SEARCH_RESULT.
 */
package net.belbetec.core.adapter.model.content.search

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.creator.BaseCreatorViewModel
import net.belbetec.play365.subscription.Subscription

/**
 * title stays here and is not passed to the base, and isLive and isSoundOn default to false. The
 * base receives its arguments by position in another order than this constructor declares them, so
 * reordering either list swaps values.
 */
class TvCreatorSearchResultViewModel(
    override val id: String,
    override val avatarLink: String?,
    override val backgroundLink: String?,
    override val creatorName: String?,
    val title: String?,
    override val mediaId: String?,
    override val providerId: String,
    override val link: String,
    override val isLive: Boolean = false,
    override val isSoundOn: Boolean = false,
    override var subscription: Subscription
) : BaseCreatorViewModel(
    id,
    link,
    avatarLink,
    mediaId,
    backgroundLink,
    creatorName,
    isLive,
    isSoundOn,
    subscription, ModelType.CREATOR_SEARCH_RESULT, providerId
)
