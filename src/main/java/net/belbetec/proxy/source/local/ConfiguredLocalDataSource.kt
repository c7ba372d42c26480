/*
 * A data source that can also be asked for data with an explicit LocalDataSourceType, which
 * chooses how the request is served.
 */
package net.belbetec.proxy.source.local

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceResponse

interface ConfiguredLocalDataSource : DataSource {

    fun provideData(localUrl: LocalUri, localDataSourceType: LocalDataSourceType): DataSourceResponse
}
