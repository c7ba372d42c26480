/*
 * Mutable data holder for a creators category: id, nullable title, items link.
 */
package net.belbetec.play365.my.model

import net.belbetec.core.Base365ViewModel

data class CreatorsCategoryContentViewModel(
        var id: String,
        var title: String?,
        var itemsLink: String) : Base365ViewModel
