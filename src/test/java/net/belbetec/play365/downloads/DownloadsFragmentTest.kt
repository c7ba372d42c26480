package net.belbetec.play365.downloads

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.net.lib_play365.R
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.belbetec.downloader.ItemStatus
import net.belbetec.downloader.data.local.CreatorEntity
import net.belbetec.downloader.data.local.DownloadItemEntity
import net.belbetec.downloader.data.local.DownloaderDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The play365 downloads page: stored downloads are listed with their state, and a download whose
 * time has run out shows as expired and can no longer be opened.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsFragmentTest {

    private fun item(id: String, title: String, expiresAt: Long) = DownloadItemEntity(
        id, 1L, "http://127.0.0.1:18080/$id.m3u8", "$id.m3u8", null, title, null,
        expiresAt, expiresAt, ItemStatus.DOWNLOADED.ordinal, null, 0L, 0L, 0L, "/ugc/creator/cr-cook/",
        "cr-cook", 100, System.currentTimeMillis())

    @Test
    fun downloadsPageListsDownloadsAndMarksExpiredOnes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val now = System.currentTimeMillis()
        val dao = DownloaderDatabase.getInstance(activity).mediaItemsDao
        Completable.fromAction {
            dao.insertCreator(CreatorEntity("cr-cook", "p-cook", null, "Home Cook", 0, 3L, 120L))
            dao.insert(item("ugc-omelette", "Two-minute omelette", now + TimeUnit.HOURS.toMillis(1)))
            dao.insert(item("ugc-noodles", "Street noodles at home", now - 1000))
        }.subscribeOn(Schedulers.io()).blockingAwait()

        val fragment = DownloadsFragment.newInstance("Downloads")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.downloads_view)!!
        // The list is read on an io thread and shown on the main thread.
        val deadline = System.currentTimeMillis() + 30_000
        while (list.childCount < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, list.childCount)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.no_downloads)!!.visibility)

        val rows = (0 until list.childCount).map { list.getChildAt(it) }.associateBy {
            it.findViewById<TextView>(R.id.titleTextView)!!.text.toString()
        }
        val fresh = rows.getValue("Two-minute omelette")
        assertEquals("Downloaded", fresh.findViewById<TextView>(R.id.statusTextView)!!.text.toString())
        assertTrue(fresh.isClickable)
        val expired = rows.getValue("Street noodles at home")
        assertEquals("Expired", expired.findViewById<TextView>(R.id.statusTextView)!!.text.toString())
        assertFalse(expired.isClickable)
    }
}
