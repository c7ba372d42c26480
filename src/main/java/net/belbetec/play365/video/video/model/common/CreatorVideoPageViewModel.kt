/*
 * Holds a creator page's data; image link and name may be null, subscription is mutable and starts
 * NOT_SUBSCRIBED, and followers default to zero.
 */
package net.belbetec.play365.video.video.model.common

import net.belbetec.play365.subscription.Subscription

data class CreatorVideoPageViewModel(val id: String,
                                     val providerId: String,
                                     val imageLink: String?,
                                     val name: String?,
                                     var subscription: Subscription = Subscription.NOT_SUBSCRIBED,
                                     val followers: Long = 0)
