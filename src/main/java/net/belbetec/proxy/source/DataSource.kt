package net.belbetec.proxy.source

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.source.response.DataSourceResponse

interface DataSource {

    /**
     * Builds a source from the remote base, the local base and the master playlist address.
     */
    interface Factory<T : DataSource> {

        fun create(
                baseRemoteUrl: String,
                baseLocalUrl: String,
                masterPlayListUrl: String
        ): T
    }

    /**
     * @param localUrl url you would like to get content for.
     *
     * @return [DataSourceResponse] object.
     */
    fun provideData(localUrl: LocalUri): DataSourceResponse
}
