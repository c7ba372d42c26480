/*
 * Reruns a failed load until one attempt succeeds or the retry count is used up.
 */
package net.belbetec.proxy.downloads.errorhandler

import net.belbetec.proxy.downloads.loader.LoadResponse

class RetryErrorHandler(private val retryCount: Int = 3) : ErrorHandler {


	override fun handle(loadResponse: LoadResponse, retryAction: () -> LoadResponse): HandlerResult {
		if (loadResponse.isLoaded()) {
			return HandlerResult(true, "", -1)
		}
		var resp: LoadResponse = retryAction.invoke()
		var i = 1
		// With the default retryCount of 3, the action runs three times in all: once above, twice
		// in the loop. The last result is checked after the loop.
		while (i != retryCount) {
			if (resp.isLoaded()) {
				return HandlerResult(true, "", -1)
			}
			i++
			resp = retryAction.invoke()
		}
		if (resp.isLoaded()) {
			return HandlerResult(true, "", -1)
		}
		return HandlerResult(false, loadResponse.errorMessage(), loadResponse.errorCode())
	}

}
