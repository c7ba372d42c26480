/*
 * Decides whether a load ultimately failed, given a way to rerun it.
 */
package net.belbetec.proxy.downloads.errorhandler

import net.belbetec.proxy.downloads.loader.LoadResponse

interface ErrorHandler {

	fun handle(loadResponse: LoadResponse, retryAction: () -> LoadResponse): HandlerResult

}
