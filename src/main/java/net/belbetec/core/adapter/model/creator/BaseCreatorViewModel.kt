/*
 * Holds the creator data shared by creator list items and hands id, subscription, type and
 * provider id up to the subscription base model.
 */
package net.belbetec.core.adapter.model.creator

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.subscription.model.BaseSubscriptionViewModel
import net.belbetec.play365.subscription.Subscription

/**
 * Abstract because each subclass must choose its ModelType; subscription starts as NOT_SUBSCRIBED
 * unless the caller passes another value.
 */
abstract class BaseCreatorViewModel(
    override val id: String,
    open val link: String,
    open val avatarLink: String?,
    open val mediaId: String?,
    open val backgroundLink: String?,
    open val creatorName: String?,
    open val isLive: Boolean = false,
    open val isSoundOn: Boolean = false,
    override var subscription: Subscription = Subscription.NOT_SUBSCRIBED,
    override val type: ModelType,
    override val providerId: String
) : BaseSubscriptionViewModel(id, subscription, type, providerId)
