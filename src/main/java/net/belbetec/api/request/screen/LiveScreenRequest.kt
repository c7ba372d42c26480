/*
 * Fetches the main screen with a GET to the caller's action URL and parses the reply as
 * GetMainScreenResponse.
 */
package net.belbetec.api.request.screen

import net.belbetec.api.request.Common.BaseServerDA
import net.belbetec.api.response.screen.GetMainScreenResponse

class LiveScreenRequest(actionUrl: String) : BaseServerDA(actionUrl) {

    override fun performAction(): GetMainScreenResponse {
        return super.getRequest(GetMainScreenResponse::class.java)
    }

}
