package net.belbetec.proxy.source.response

/**
 * Supported data source data type.
 * @param type - type that identifies data.
 */
enum class DataSourceResponseMimeType(val type: String) {

    /* List of supported types. */
    TEXT_HTML("text/html")
}
