/*
 * Holds a creator's display data as a data class, passing every constructor value to
 * BaseCreatorViewModel and fixing the model type to CREATOR.
 */
package net.belbetec.core.adapter.model.creator

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.play365.subscription.Subscription

/**
 * isLive and isSoundOn default to false. subscription is the only var, so it can be reassigned
 * later, and it still takes part in equals and hashCode.
 */
data class CreatorViewModel(
    override val id: String,
    override val link: String,
    override val avatarLink: String?,
    override val mediaId: String?,
    override val backgroundLink: String?,
    override val creatorName: String,
    override val isLive: Boolean = false,
    override val isSoundOn: Boolean = false,
    override var subscription: Subscription,
    override val providerId: String
) : BaseCreatorViewModel(
    id,
    link,
    avatarLink,
    mediaId,
    backgroundLink,
    creatorName,
    isLive,
    isSoundOn,
    subscription,
    ModelType.CREATOR,
    providerId
)
