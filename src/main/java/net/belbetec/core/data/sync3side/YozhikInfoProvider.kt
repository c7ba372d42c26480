/*
 * Fetches a YozhikInfo record over HTTP on a background thread and hands the result back through
 * YozhikCallback. loadYozhikInfo runs the Runnable from getYozhikInfoSource on a new thread; that
 * Runnable builds the request with buildRequest, parses the JSON body with Gson and reports the
 * outcome. Results go back through the shared handler, so callbacks run on the thread that created
 * the provider, not on the worker.
 */
package net.belbetec.core.data.sync3side

import android.os.Handler
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.io.IOException
import net.belbetec.api.response.yozhik.YozhikInfo
import net.belbetec.logger.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class YozhikInfoProvider(var yozhikCallback: YozhikInfoProvider.YozhikCallback) {

    private val TAG = "YozhikInfoProvider"

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the provider must
     * be created on a thread that has one, such as the main thread.
     */
    private var handler: Handler = Handler()

    /**
     * Each call starts its own thread with no cancellation, so overlapping calls each deliver a
     * separate callback.
     */
    fun loadYozhikInfo(host: String?, userId: String?, apiKey: String?) {
        val thread = Thread(getYozhikInfoSource(host, userId, apiKey))
        thread.start()
    }

    fun getYozhikInfoSource(host: String?, userId: String?, apiKey: String?): Runnable {
        return Runnable {
            // If any argument is null, no request is made and only the error callback is posted.
            if (userId != null && apiKey != null && host != null) {
                val client = OkHttpClient()
                Logger.debug(TAG, "getYozhikInfo -> performing request, userId=$userId")
                var response: Response?
                try {
                    // execute() blocks the worker thread; any exception thrown here is reported as
                    // a loading error.
                    response = client.newCall(buildRequest(host, userId, apiKey)).execute()
                } catch (e: Exception) {
                    handler.post { yozhikCallback.onYozhikInfoLoadingError() }
                    return@Runnable
                }
                // A response with a non-2xx status takes the same error path as a null one.
                if (response != null && response.isSuccessful) {
                    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                    val yozhikInfoString = try {
                        // A missing body yields a null string, and Gson returns null for null or
                        // empty input, which leads to the error branch below.
                        response.body?.string()
                    } catch (e: IOException) {
                        handler.post { yozhikCallback.onYozhikInfoLoadingError() }
                        return@Runnable
                    }
                    try {
                        val yozhikInfo = gson.fromJson(yozhikInfoString, YozhikInfo::class.java)
                        if (yozhikInfo != null) {
                            handler.post { yozhikCallback.onYozhikInfoLoaded(yozhikInfo) }
                        } else {
                            handler.post { yozhikCallback.onYozhikInfoLoadingError() }
                        }

                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        handler.post { yozhikCallback.onYozhikInfoLoadingError() }

                    }
                } else {
                    Logger.debug(
                        TAG,
                        "getYozhikInfo -> can't provide YozhikInfo, repsonse isn't valid or null"
                    )
                    handler.post { yozhikCallback.onYozhikInfoLoadingError() }
                    return@Runnable
                }
            } else {
                Logger.debug(
                    TAG,
                    "getYozhikInfo -> can't provide YozhikInfo, request data is null "
                )
                handler.post { yozhikCallback.onYozhikInfoLoadingError() }
                return@Runnable
            }

        }
    }

    /**
     * The host is joined directly to the path, so a host with a trailing slash produces a double
     * slash in the URL.
     */
    internal fun buildRequest(host: String, userId: String, apiKey: String): Request {
        return Request.Builder().url(
            host
            + "/comm/dr/"
        ).addHeader("ak", apiKey).addHeader("usid", userId).build()
    }


    interface YozhikCallback {
        fun onYozhikInfoLoaded(yozhikInfo: YozhikInfo)
        fun onYozhikInfoLoadingError()
    }

}
