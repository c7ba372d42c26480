/*
 * Drops this request's cached response, keyed by its action string, only when the cache holds one.
 */
package net.belbetec.api.util

import net.belbetec.api.cache.ResponseCache
import net.belbetec.api.request.Common.BaseServerDA

fun BaseServerDA.removeFromCache(cache: ResponseCache) {
    val action = actionString()
    if (cache.getResponse(action) != null) {
        cache.removeResponse(action)
    }
}
