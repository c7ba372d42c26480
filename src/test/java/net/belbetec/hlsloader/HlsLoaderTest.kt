/*
 * Checks autoplay pre-caching through LoaderProvider against a StubVideoServer on loopback.
 * download creates a Result callback and starts the loader that the provider picks for the link.
 * It then pumps the main looper every 20 ms for up to 10 s, until the callback holds a file or an
 * error. The tests compare the cached bytes and the cache lookups, and they check the error codes
 * for a refused link, a missing playlist and an mp4 link.
 */
package net.belbetec.hlsloader

import android.os.Looper
import android.content.Context
import java.io.File
import net.belbetec.hlsloader.core.LoaderCallback
import net.belbetec.hlsloader.core.LoaderProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Autoplay pre-cache: the loader the provider picks for a link downloads the stream into the video
 * cache and reports through its callback on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HlsLoaderTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so each test gets its own server on its own port;
     * tearDown stops it.
     */
    private val server = StubVideoServer(StubVideoServer.hlsVideo(), denied = setOf("/denied/master.m3u8"))

    @After
    fun tearDown() = server.stop()

    private class Result : LoaderCallback {
        var file: File? = null
        var error: HlsLoaderError? = null
        override fun onVideoDownloaded(file: File, destDirName: String) { this.file = file }
        override fun onVideoDownloadError(error: HlsLoaderError, videoLink: String, destDirName: String) { this.error = error }
        // True once either callback has fired.
        val done get() = file != null || error != null
    }

    private fun download(link: String): Result {
        val result = Result()
        // The cache id comes from the link alone, so the tests can recompute it for their lookups.
        val cacheId = LoaderUtils.getEncodedCacheId(link)
        LoaderProvider().getHlsLoader(context, link, "test-agent").downloadVideo(link, cacheId, result)
        val deadline = System.currentTimeMillis() + 10_000
        // Returns even when not done by the deadline, so a hung download shows up as a null file
        // or error in the assertions.
        while (!result.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result
    }

    @Test
    fun hlsLinkIsDownloadedIntoTheVideoCache() {
        val link = server.baseUrl + "/video/master.m3u8"
        val result = download(link)

        // The message is the error's inner cause as text, so a failure shows why.
        assertNull(result.error?.error?.toString(), result.error)
        val file = result.file!!
        // Expected is seg0 followed by seg1, in playlist order: eight bytes.
        assertArrayEquals(byteArrayOf(0x47, 1, 2, 3, 0x47, 4, 5, 6), file.readBytes())
        val cacheId = LoaderUtils.getEncodedCacheId(link)
        assertEquals(file, LoaderUtils.findCachedVideo(context, cacheId))
        // The cache lists exactly one id, and it is this link's.
        assertEquals(listOf(cacheId), LoaderUtils.getCachedVideoIds(context))
    }

    @Test
    fun refusedDownloadReportsServerErrorAndLeavesNoCache() {
        val link = server.baseUrl + "/denied/master.m3u8"
        val result = download(link)

        // The stub answers this path with 403.
        assertEquals(HlsLoaderError.ERROR_SERVER, result.error!!.errorCode)
        assertNull(LoaderUtils.findCachedVideo(context, LoaderUtils.getEncodedCacheId(link)))
        // No file or directory named by the cache id remains under the cache path.
        assertFalse(File(LoaderUtils.getVideoCachePath(context), LoaderUtils.getEncodedCacheId(link)).exists())
    }

    @Test
    fun missingSegmentAndUnknownLinkFormatAreInputErrors() {
        // The stub answers 404 for this path, yet the expected code is ERROR_IO, unlike the 403
        // case.
        val missing = download(server.baseUrl + "/video/none.m3u8")
        assertEquals(HlsLoaderError.ERROR_IO, missing.error!!.errorCode)

        // The stub also answers 404 for this path; only ERROR_IO is checked, whichever loader the
        // provider picks.
        val unknown = download(server.baseUrl + "/video/clip.mp4")
        assertNotNull(unknown.error)
        assertEquals(HlsLoaderError.ERROR_IO, unknown.error!!.errorCode)
    }
}
