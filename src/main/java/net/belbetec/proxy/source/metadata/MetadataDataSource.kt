package net.belbetec.proxy.source.metadata

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceResponse

/**
 * Represents a data source that before providing contents should to do some initialization work.
 */
interface MetadataDataSource : DataSource {

    /**
     * Provides metadata, needed for further calls (such as failover URL's).
     */
    fun provideMetadata(localUri: LocalUri): DataSourceResponse
}
