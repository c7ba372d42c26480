/*
 * Carries a list of creator circle items plus an optional subscriptions flag that defaults to
 * null.
 */
package net.belbetec.play365.my.content.following.model

import net.belbetec.core.Base365ViewModel
import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel

data class FollowingCreatorsViewModel(
    var items: List<CreatorCircleViewModel>,
    var hasSubscriptions: Boolean? = null
) :
    Base365ViewModel
