/*
 * Carries a replaceable list of item models as a Base365ViewModel.
 */
package net.belbetec.play365.search.model

import net.belbetec.core.Base365ViewModel
import net.belbetec.core.adapter.model.base.BaseItemModel

data class SearchPlay365ViewModel(
        var videoModels: List<BaseItemModel>
) : Base365ViewModel
