/*
 * Carries the creator item models for a creators page; the list reference can be reassigned.
 */
package net.belbetec.play365.creators.model

import net.belbetec.core.Base365ViewModel
import net.belbetec.core.adapter.model.base.BaseItemModel

data class CreatorsPageViewModel(var creators: List<BaseItemModel>) : Base365ViewModel
