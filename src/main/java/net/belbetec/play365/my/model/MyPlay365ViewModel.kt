/*
 * Pairs a nullable following-creators category with a nullable list of creators categories.
 */
package net.belbetec.play365.my.model

import net.belbetec.core.Base365ViewModel

data class MyPlay365ViewModel(var followingCreators: CreatorsCategoryContentViewModel?,
                              var creatorsCategories: List<CreatorsCategoryContentViewModel>?) : Base365ViewModel
