/*
 * Selects which data source CompositeLocalDataSource uses for a request.
 */
package net.belbetec.proxy.source.local

enum class LocalDataSourceType {
    LOCAL, SINGLE_BITRATE, BITRATE_SUBSTITUTING
}
