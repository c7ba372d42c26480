/*
 * Wraps a blocking ItemCardDA request in an RxJava Single that emits the response's head item. A
 * null response becomes NetworkRequestException, and an invalid response or one without a head
 * becomes ServerRequestException.
 */
package net.belbetec.api

import io.reactivex.Single

import net.belbetec.api.request.VoD.ItemCardDA
import net.belbetec.api.response.common.Item
import net.belbetec.exception.NetworkRequestException
import net.belbetec.exception.ServerRequestException

class LoadItemDetailsUseCase {

    companion object {
        fun newLoadItemDetailsUseCase(): LoadItemDetailsUseCase {
            return LoadItemDetailsUseCase()
        }
    }

    fun loadItemDetails(itemId: String): Single<Item> {
        // The request runs on subscription, on whatever thread the subscriber uses.
        return Single.create<Item> { e ->
            val itemResponse = ItemCardDA(itemId).performAction()
            // If the subscriber disposed while the request was running, nothing is emitted.
            if (e.isDisposed) {
                return@create
            }

            itemResponse?.let {
                if (itemResponse.isValid && itemResponse.head != null) {
                    e.onSuccess(itemResponse.head!!)
                } else {
                    e.onError(ServerRequestException(itemResponse))
                }
            }

            // The let block runs only for a non-null response, so each subscription emits exactly
            // one result.
            if (itemResponse == null) e.onError(NetworkRequestException())
        }
    }
}
