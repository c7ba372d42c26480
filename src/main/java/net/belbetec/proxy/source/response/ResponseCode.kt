package net.belbetec.proxy.source.response

/**
 * HTTP status codes the proxy answers with; [code] is what NanoHTTPD's Response.Status.lookup
 * resolves, [status] the text sent as the body of an error answer.
 */
enum class ResponseCode(val code: Int, val status: String) {
    OK(200, "OK"),
    NO_CONTENT(204, "No Content"),
    /**
     * Named for its use, but answered as a plain 404 with the standard reason text.
     */
    DATA_SOURCE_NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error")
}
