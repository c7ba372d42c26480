/*
 * Outcome of error handling: a success flag, plus a failure message and code.
 */
package net.belbetec.proxy.downloads.errorhandler

class HandlerResult(val isOk: Boolean, val errorMessage: String, val errorCode: Int)
