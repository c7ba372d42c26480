package net.belbetec.downloader

import android.content.Context
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.belbetec.downloader.data.local.CreatorEntity
import net.belbetec.downloader.data.local.DownloadItemEntity
import net.belbetec.downloader.data.local.DownloaderDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Offline downloads: a stored download reads back with its creator, and reports EXPIRED once its
 * expiry time has passed, whatever status the row holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoDownloaderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun item(id: String, expiresAt: Long) = DownloadItemEntity(
        id, 7L, "http://127.0.0.1/video/master.m3u8", "$id/master.m3u8", null, "Title $id", null,
        expiresAt, expiresAt, ItemStatus.DOWNLOADED.ordinal, null, 1L, 2L, 3L, "creator-link",
        "creator-1", 100, System.currentTimeMillis())

    @Test
    fun storedDownloadsReportTheirStatusAndExpiry() {
        val now = System.currentTimeMillis()
        val dao = DownloaderDatabase.getInstance(context).mediaItemsDao
        io.reactivex.Completable.fromAction {
            dao.insertCreator(CreatorEntity("creator-1", "p1", null, "Creator", 1, 10L, 60L))
            dao.insert(item("fresh", now + TimeUnit.HOURS.toMillis(1)))
            dao.insert(item("old", now - 1000))
        }.subscribeOn(Schedulers.io()).blockingAwait()

        val downloader = VideoDownloader.getInstance(context, VideoDownloader.DEFAULT_EXPIRATION_TIME,
            VideoDownloader.DEFAULT_RELOAD_EXPIRATION_TIME)

        val fresh = downloader.findById("fresh").subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(ItemStatus.DOWNLOADED, fresh.status)
        assertEquals("Creator", fresh.downloadItem.creatorName)
        assertEquals(100, fresh.percentageLoaded)

        val old = downloader.findById("old").subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(ItemStatus.EXPIRED, old.status)
    }
}
