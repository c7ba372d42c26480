/*
 * A base for list item models that carry a provider's subscription state. The state is mutable and
 * defaults to NOT_SUBSCRIBED, while id, type and providerId are fixed.
 */
package net.belbetec.core.subscription.model

import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.play365.subscription.Subscription

abstract class BaseSubscriptionViewModel(override val id: String,
                                         open var subscription: Subscription = Subscription.NOT_SUBSCRIBED,
                                         override val type: ModelType,
                                         open val providerId: String) : BaseItemModel(type)
