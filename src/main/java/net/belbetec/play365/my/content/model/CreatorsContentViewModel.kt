/*
 * Holds one page or set of video items for creator content, and is Serializable so it can be
 * stored in fragment arguments.
 */
package net.belbetec.play365.my.content.model

import java.io.Serializable

import net.belbetec.core.Base365ViewModel
import net.belbetec.core.adapter.model.content.video.VideoViewModel

data class CreatorsContentViewModel(
    var items: List<VideoViewModel>
) : Base365ViewModel, Serializable {

    /**
     * Builds a new model whose list is a fresh copy, so changing the copy's list leaves this one
     * intact, though both lists point at the same VideoViewModel objects.
     */
    val copy: CreatorsContentViewModel
        get() {
            val newModel = CreatorsContentViewModel(mutableListOf())
            val newItems = mutableListOf<VideoViewModel>()
            newItems.addAll(items)
            newModel.items = newItems
            return newModel
        }
}
