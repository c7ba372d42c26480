package net.belbetec.proxy.source.network

import net.belbetec.proxy.source.response.DataSourceResponse

/**
 * Simple network proxy.
 */
interface NetworkDataSource {

    /**
     * Provide data Input stream take from url.
     */
    fun provideData(url: String): DataSourceResponse

    /**
     * Interface to create data source.
     */
    interface Factory {
        /**
         * Each call builds a separate data source, so nothing is shared between callers through
         * the factory.
         */
        fun create(): NetworkDataSource
    }
}
