/*
 * Data bus event with an item id and FavouriteStatus, equal when both match.
 */
package net.belbetec.play365.favourites.model

import net.belbetec.core.data.bus.BaseDataBusEvent
import net.belbetec.play365.favourites.FavouriteStatus

data class DislikeDataBusEvent(val itemId: String, val status: FavouriteStatus)
    : BaseDataBusEvent()
