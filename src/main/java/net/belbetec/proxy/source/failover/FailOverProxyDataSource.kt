/*
 * Tries a local data source first and, if its status is not OK, asks each fallback source in list
 * order, returning the first response that is not a DataSourceErrorResponse. When every fallback
 * returns an error, the last fallback's error is returned. The nested factory creates a fresh
 * local source on each call but hands the same fallback list to every instance it builds.
 */
package net.belbetec.proxy.source.failover

import net.belbetec.proxy.source.DataSource.Factory
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.ResponseCode

class FailOverProxyDataSource(private var localDataSource: DataSource,
                              private var dataSources: List<DataSource>) : FailOverDataSource() {

    override fun provideData(localUrl: LocalUri): DataSourceResponse {
        val response = localDataSource.provideData(localUrl)
        // The local result is judged by status code, while fallbacks are judged by response type,
        // so a fallback's non-error response is returned whatever its status.
        if (response.responseStatus() == ResponseCode.OK.code) {
            return response
        }

        var dataSourceResponse: DataSourceResponse? = null
        for (dataSource in dataSources) {
            dataSourceResponse = dataSource.provideData(localUrl)
            if (dataSourceResponse !is DataSourceErrorResponse) {
                return dataSourceResponse
            }
        }
        return dataSourceResponse!!
    }

    class FailOverProxyDataSourceFactory(localDataSourceFactory: Factory<out DataSource>
                                         , private var dataSources: List<DataSource>)
        : Factory<DataSource> {

        private var localDataSourceFactory: Factory<DataSource> = localDataSourceFactory as Factory<DataSource>
        override fun create(baseRemoteUrl: String, baseLocalUrl: String, masterPlayListUrl: String): DataSource {
            return FailOverProxyDataSource(localDataSourceFactory.create(
                baseRemoteUrl, baseLocalUrl, masterPlayListUrl), dataSources)
        }
    }
}
