/*
 * Requests the rank format of the /foryou/ endpoint, so the built path is "/foryou/?fmt=rank", and
 * parses the reply as a RecommendationRankResponse.
 */
package net.belbetec.lib.api

import android.net.Uri

import net.belbetec.api.request.Common.BaseServerDA

class GetRecommendationRankRequest : BaseServerDA(
        Uri.parse("/foryou/")
        .buildUpon()
        .appendQueryParameter("fmt", "rank")
        .build().toString()) {
    override fun performAction(): RecommendationRankResponse {
        return getRequest(RecommendationRankResponse::class.java)
    }
}
