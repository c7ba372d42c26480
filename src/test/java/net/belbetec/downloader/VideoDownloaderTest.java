package net.belbetec.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import net.belbetec.downloader.data.PendingDownloadItem;
import net.belbetec.downloader.data.VideoDownloadItem;
import net.belbetec.proxy.DefaultCoreProxy;
import net.belbetec.proxy.server.DefaultWebServer;

/**
 * Play365's downloads as the downloader stores them: each video keeps its own duration, also one
 * stored before the duration moved onto the video's row, and a reloaded video's row names the
 * directive the downloader runs for it and keeps its local link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDownloaderTest {

    @Test(timeout = 60000)
    public void videosKeepTheirDurationsAndAReloadKeepsItsDirectiveId() {
        Application app = RuntimeEnvironment.getApplication();
        storeVersion1(app.getDatabasePath("downloader.db"));
        // the app's Play 365 screen starts the proxy's web server, whose address prefixes local links
        DefaultWebServer.Companion.getInstance(new DefaultCoreProxy.DefaultBuilder(app).build()).start();
        VideoDownloader downloader = VideoDownloader.Companion.getInstance(app, TimeUnit.HOURS.toMillis(1), TimeUnit.DAYS.toMillis(1));
        assertEquals(95, stored(downloader).get("ugc-ride").getDownloadItem().getDuration());
        // a video never stored is answered as not found, not left waiting
        assertThrows(NoSuchElementException.class, () -> onIo(downloader.findById("ugc-none").timeout(5, TimeUnit.SECONDS)));

        // two videos of one creator; a posted video expires in the hour to come, not in the past
        assertTrue(onIo(downloader.post(video("ugc-noodles", "cr-cook", 300))).getExpiresIn() > System.currentTimeMillis());
        onIo(downloader.post(video("ugc-omelette", "cr-cook", 120)));
        Map<String, PendingDownloadItem<VideoDownloadItem>> stored = stored(downloader);
        assertEquals(300, stored.get("ugc-noodles").getDownloadItem().getDuration());
        assertEquals(120, stored.get("ugc-omelette").getDownloadItem().getDuration());

        // the user reloads the failed ride
        PendingDownloadItem<VideoDownloadItem> ride = stored.get("ugc-ride");
        PendingDownloadItem<VideoDownloadItem> reloadedRide = onIo(downloader.postExisted(ride));
        long reloaded = reloadedRide.getPostingId().getEnqueuedId();
        assertTrue(reloadedRide.getExpiresIn() > System.currentTimeMillis());
        PendingDownloadItem<VideoDownloadItem> storedRide = onIo(downloader.findById("ugc-ride"));
        assertEquals(reloaded, storedRide.getPostingId().getEnqueuedId());
        // its local link stays the one the list showed
        assertEquals(ride.getLocalUrl(), reloadedRide.getLocalUrl());
        assertEquals(ride.getLocalUrl(), storedRide.getLocalUrl());
        // the downloader keeps one directive id per video: posting it again names that id
        assertEquals(onIo(downloader.post(ride.getDownloadItem())).getPostingId().getEnqueuedId(), reloaded);
    }

    /** A store of version 1, the video's duration on its creator's row, with a failed download. */
    private static void storeVersion1(File file) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE `download_item` (`external_media_id` TEXT NOT NULL, `enqueued_id` INTEGER NOT NULL, `resource_url` TEXT NOT NULL, `local_url` TEXT NOT NULL, `image_url` TEXT, `title` TEXT, `description` TEXT, `expiration_ts` INTEGER NOT NULL, `reload_expiration_ts` INTEGER NOT NULL, `status` INTEGER NOT NULL, `added_at` TEXT, `views_number` INTEGER NOT NULL, `likes_number` INTEGER NOT NULL, `dislikes_number` INTEGER NOT NULL, `creator_link` TEXT NOT NULL, `creator_id` TEXT NOT NULL, `loaded_percentage` INTEGER NOT NULL, `creation_ts` INTEGER NOT NULL, PRIMARY KEY(`external_media_id`))");
        db.execSQL("CREATE TABLE `creator` (`id` TEXT NOT NULL, `provider_id` TEXT, `image_link` TEXT, `name` TEXT, `subscription` INTEGER NOT NULL, `followers` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table VALUES(42, '5b1d2c1f0e6a4e7f9a3c8d2b7e4f6a10')");
        db.execSQL("INSERT INTO `creator` VALUES('cr-bike', NULL, NULL, 'Bike Roads', 0, 0, 95)");
        long later = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1);
        db.execSQL("INSERT INTO `download_item` VALUES('ugc-ride', 7, 'http://127.0.0.1:18080/ugc-ride.m3u8', 'ugc-ride.m3u8', NULL, 'Ride', NULL, "
                + later + ", " + later + ", " + ItemStatus.FAILED.ordinal() + ", NULL, 0, 0, 0, '/ugc/creator/cr-bike/', 'cr-bike', 40, 0)");
        db.setVersion(1);
        db.close();
    }

    private static VideoDownloadItem video(String id, String creatorId, long duration) {
        return new VideoDownloadItem(id, "http://127.0.0.1:18080/" + id + ".m3u8", null, id, null, null, 0L, 0L, 0L,
                "/ugc/creator/" + creatorId + "/", creatorId, null, null, null, 0, 0L, duration);
    }

    private static Map<String, PendingDownloadItem<VideoDownloadItem>> stored(VideoDownloader downloader) {
        Map<String, PendingDownloadItem<VideoDownloadItem>> byId = new HashMap<>();
        for (PendingDownloadItem<VideoDownloadItem> item : onIo(downloader.downloads())) {
            byId.put(item.getDownloadItem().getExternalMediaId(), item);
        }
        return byId;
    }

    /** Room refuses the main thread, as the app's downloader calls run on io. */
    private static <T> T onIo(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }
}
