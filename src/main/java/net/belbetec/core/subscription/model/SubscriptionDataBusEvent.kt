/*
 * A bus event pairing an item id with its subscription state, NOT_SUBSCRIBED by default.
 */
package net.belbetec.core.subscription.model

import net.belbetec.core.data.bus.BaseDataBusEvent
import net.belbetec.play365.subscription.Subscription

data class SubscriptionDataBusEvent(var id: String,
                                    val subscription: Subscription = Subscription.NOT_SUBSCRIBED) : BaseDataBusEvent()
