/*
 * Result of loading a task: a loaded flag, with a message and code that describe a failure.
 */
package net.belbetec.proxy.downloads.loader

interface LoadResponse {

	companion object {

		/**
		 * Success uses an empty message and code -1, the same values HandlerResult uses for
		 * success.
		 */
		fun successfulResponse(): LoadResponse {
			return object: LoadResponse {
				override fun errorCode(): Int = -1

				override fun errorMessage(): String = ""

				override fun isLoaded(): Boolean = true
			}
		}

		fun failedResponse(errorMessage: String, errorCode: Int): LoadResponse {
			return object: LoadResponse {
				override fun errorCode(): Int = errorCode

				override fun errorMessage(): String = errorMessage

				override fun isLoaded(): Boolean = false
			}
		}

	}

	fun isLoaded(): Boolean

	fun errorMessage(): String

	fun errorCode(): Int

}
