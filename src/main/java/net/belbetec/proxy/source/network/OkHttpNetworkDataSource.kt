/*
 * Fetches a URL over OkHttp and wraps the result as a DataSourceResponse. provideData takes one of
 * two paths. URLs accepted by isHlsPlaylist or isXmlMetadataFile are read fully into a string
 * response with status OK. All other URLs return the live OkHttp response for streaming. Any
 * exception is logged and turned into an error response with the internal-error code.
 */
package net.belbetec.proxy.source.network

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import net.belbetec.proxy.extensions.isHlsPlaylist
import net.belbetec.proxy.extensions.isXmlMetadataFile
import net.belbetec.proxy.source.response.DataSourceErrorResponse
import net.belbetec.proxy.source.response.DataSourceNetworkStreamResponse
import net.belbetec.proxy.source.response.DataSourceResponse
import net.belbetec.proxy.source.response.DataSourceStringResponse
import net.belbetec.proxy.source.response.ResponseCode

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

/**
 * Ok http network proxy.
 * @param connectionTimeOut connection timeout for Ok Http.
 * @param requestTimeOut request timeout for Ok Http.
 */
class OkHttpNetworkDataSource(
    private val connectionTimeOut: Pair<Long, TimeUnit>,
    private val requestTimeOut: Pair<Long, TimeUnit>,
) : NetworkDataSource {

    /**
     * Built on first use, then shared by every request of this instance, so the constructor's
     * timeouts apply to all calls; the request timeout covers both reads and writes.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(connectionTimeOut.first, connectionTimeOut.second)
            .writeTimeout(requestTimeOut.first, requestTimeOut.second)
            .readTimeout(requestTimeOut.first, requestTimeOut.second)
            .build()
    }

    override fun provideData(url: String): DataSourceResponse {

        try {
            // These files are downloaded completely before anything is returned, and their text is
            // held in memory as one string.
            return if (url.isHlsPlaylist() || url.isXmlMetadataFile()) {
                val stringResponse = sendRequest(url).bufferedReader().use { it.readText() }
                DataSourceStringResponse(stringResponse, ResponseCode.OK.code)
            } else {
                // The response stays open so the caller can read its body, and its status is
                // passed through as is, even a non-success one.
                DataSourceNetworkStreamResponse(sendRequestWithResponse(url))
            }
        } catch (e: Exception) {
            Timber.e(e)
            // Falls back to toString when the exception has no message, so the error body is never
            // null.
            return DataSourceErrorResponse(e.localizedMessage ?: e.toString(), ResponseCode.INTERNAL_ERROR.code)
        }
    }

    private fun sendRequest(uri: String) : InputStream {

        Timber.v("Sending request: $uri")

        val request = Request.Builder()
            .url(uri)
            .header("User-Agent", USER_AGENT)
            .build()

        // Execute blocks the calling thread until headers arrive or a timeout fires; a non-success
        // status throws and is turned into an error response by provideData.
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            // Closes the unread body before throwing, so the connection is released.
            response.close()
            throw IOException("HTTP ${response.code} for $uri")
        }
        // The stream is returned open; provideData closes it through the reader's use block.
        return response.body!!.byteStream()
    }

    private fun sendRequestWithResponse(uri: String) : Response {

        Timber.v("Sending request: $uri")

        val request = Request.Builder()
            .url(uri)
            .header("User-Agent",  USER_AGENT)
            .build()

        return client.newCall(request).execute()
    }

    /**
     * @param connectionTimeOut connection timeout for Ok Http.
     * @param requestTimeOut request timeout for Ok Http.
     */
    class OkHttpDataSourceFactory(
        private val connectionTimeOut: Pair<Long, TimeUnit> = 5L to TimeUnit.SECONDS,
        private val requestTimeOut: Pair<Long, TimeUnit> = 5L to TimeUnit.SECONDS,
    ): NetworkDataSource.Factory {

        /**
         * Each call builds a new data source, and so a new client; both timeouts default to five
         * seconds.
         */
        override fun create(): NetworkDataSource = OkHttpNetworkDataSource(
            connectionTimeOut = connectionTimeOut,
            requestTimeOut = requestTimeOut
        )
    }

    companion object {
        private const val USER_AGENT = "StreamViewer/2.9.17.29"
    }
}
