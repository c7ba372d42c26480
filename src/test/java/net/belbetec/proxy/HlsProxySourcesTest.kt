/*
 * Tests the local HLS proxy's parts one at a time, with a stub video server, Room databases and
 * reflective fakes standing in for its neighbours. Each test gets a fresh instance, so the stub
 * server, the OkHttp source and the single-thread worker are new each time and are released in
 * tearDown. Storage built on the default database is called only through offMain. Storage built on
 * an in-memory DAO is called directly, because that DAO allows main-thread queries. Fakes built
 * with fake answer each interface call by its method name, so a test sets only the answers it
 * asserts on.
 */
package net.belbetec.proxy

import android.content.Context
import androidx.room.Room
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import net.belbetec.hlsloader.StubVideoServer
import net.belbetec.proxy.configuration.HlsConfigurationFileChanger
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.DirectiveStatus
import net.belbetec.proxy.downloads.ValueBitRate
import net.belbetec.proxy.downloads.downloader.DefaultCoreDownloader
import net.belbetec.proxy.downloads.loader.ContentLoader
import net.belbetec.proxy.downloads.loader.LoadResponse
import net.belbetec.proxy.downloads.loader.Task
import net.belbetec.proxy.downloads.loader.TasksProvider
import net.belbetec.proxy.downloads.parser.hls.HlsMasterPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsMediaPlayList
import net.belbetec.proxy.downloads.parser.hls.HlsParser
import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.StorageResponseCode
import net.belbetec.proxy.downloads.storage.GenericStorageResponse
import net.belbetec.proxy.downloads.storage.database.MediaItemsDao
import net.belbetec.proxy.downloads.storage.database.MediaItemsDatabase
import net.belbetec.proxy.downloads.storage.directive.DirectiveStorage
import net.belbetec.proxy.downloads.storage.hls.HlsMedia
import net.belbetec.proxy.downloads.storage.hls.HlsMediaItem
import net.belbetec.proxy.downloads.storage.hls.HlsStorage
import net.belbetec.proxy.downloads.storage.hls.MediaType
import net.belbetec.proxy.downloads.worker.DefaultDirectiveWorker
import net.belbetec.proxy.downloads.worker.DirectiveWorker
import net.belbetec.proxy.generator.LocalLinkGenerator
import net.belbetec.proxy.server.NanoHTTPDServer
import net.belbetec.proxy.source.DataSource
import net.belbetec.proxy.source.local.BitrateSubstitutingLocalDataSource
import net.belbetec.proxy.source.metadata.XmlMetadataDataSource
import net.belbetec.proxy.source.network.OkHttpNetworkDataSource
import net.belbetec.proxy.source.response.DataSourceStringResponse
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The local HLS proxy's sources: playlists and segments from the network, playlists parsed into
 * the proxy's model, segments kept in and served from the cache until they expire.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HlsProxySourcesTest {

    /**
     * The Robolectric application; the HlsStorage builders and the in-memory databases are built
     * from it, and its cacheDir is what one test clears.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every remote URL in these tests is built from this server's baseUrl.
     */
    private val server = StubVideoServer(StubVideoServer.hlsVideo())
    /**
     * A failed fetch comes back as a response with status 500 rather than as a thrown exception,
     * and the assertions below rely on that.
     */
    private val network = OkHttpNetworkDataSource(Pair(5L, TimeUnit.SECONDS), Pair(5L, TimeUnit.SECONDS))
    /**
     * A single thread, so offMain blocks run one after another in the order they are submitted.
     */
    private val worker = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        // Runs after every test, including the one that has already stopped the server itself.
        server.stop()
        // Takes no new work but lets work already queued finish; the thread ends once it is idle.
        worker.shutdown()
    }

    /** Room refuses the main thread, as the app's storage calls run on worker threads. */
    private fun <T> offMain(block: () -> T): T = worker.submit(Callable { block() }).get(20, TimeUnit.SECONDS)

    @Test
    fun playlistIsReadAsTextAndSegmentAsStream() {
        // The master playlist comes back as a string response, yet its body is still read as a
        // stream.
        val playlist = network.provideData(server.baseUrl + "/video/master.m3u8")
        assertEquals(200, playlist.responseStatus())
        assertTrue(playlist is DataSourceStringResponse)
        assertEquals(StubVideoServer.MASTER, playlist.body()!!.bufferedReader().readText())

        val segment = network.provideData(server.baseUrl + "/video/low/seg0.ts")
        assertEquals(200, segment.responseStatus())
        assertArrayEquals(byteArrayOf(0x47, 1, 2, 3), segment.body()!!.readBytes())

        // The same URL now yields 500, because the network source turns the refused connection
        // into a response.
        server.stop()
        assertEquals(500, network.provideData(server.baseUrl + "/video/master.m3u8").responseStatus())
    }

    @Test
    fun masterAndMediaPlaylistsAreParsed() {
        val base = server.baseUrl + "/video/master.m3u8"
        // The playlist's own URL is passed in, so the variant URL comes back as an absolute URL
        // under the master's directory.
        val master = HlsParser().parse(base, network.provideData(base).body()!!) as HlsMasterPlayList
        assertEquals(1, master.variants.size)
        assertEquals(server.baseUrl + "/video/low/chunklist.m3u8", master.variants[0].url)
        assertEquals(800000, master.variants[0].bitrate)

        val chunkUrl = server.baseUrl + "/video/low/chunklist.m3u8"
        val media = HlsParser().parse(chunkUrl, network.provideData(chunkUrl).body()!!) as HlsMediaPlayList
        // Segment URLs stay exactly as the chunk list writes them (relative), unlike the master's
        // variant URL.
        assertEquals(listOf("seg0.ts", "seg1.ts"), media.segments.map { it.url })
    }

    /**
     * The storage key "group1/$name" matches the one built by localUri, which is how get finds
     * what put saved. The TTL is in seconds, and the bitrate is a string.
     */
    private fun segment(name: String, ttlSeconds: Long, bytes: ByteArray, bitrate: String = "800000") = HlsMediaItem(
        ByteArrayInputStream(bytes), bytes.size.toLong(),
        HlsMedia("video/low/$name", name, MediaType.CHUNK_VIDEO, "video/mp2t", ttlSeconds, bitrate,
            "group1/$name", "group1", 0, "media-1"))

    private fun localUri(name: String) = LocalUri("http://localhost/group1/$name", "group1/$name",
        "group1/$name", "group1", name, "video/low/$name", true)

    @Test
    fun segmentIsServedFromCacheUntilItExpires() {
        // This storage is given no in-memory DAO that allows main-thread queries, so both its
        // construction and every call on it go through offMain.
        val storage = offMain { HlsStorage.HlsStorageBuilder(context).build() }

        val saved = offMain { storage.put(segment("seg0.ts", 60, byteArrayOf(1, 2, 3)), false) }
        assertEquals(StorageResponseCode.MEDIA_SAVED, saved.responseCode())

        val stored = offMain { storage.get(localUri("seg0.ts")) }
        assertEquals(StorageResponseCode.MEDIA_STORED, stored.responseCode())
        assertArrayEquals(byteArrayOf(1, 2, 3), stored.data().data().readBytes())
        // The loaded size for media-1 is the stored byte count, so far only the 3 bytes of seg0.
        assertEquals(3L, offMain { storage.getLoadedFilesSize("media-1") })

        // A TTL of -1 leaves seg1 already expired when it is saved, so the sweep removes it while
        // seg0, with its 60 seconds, survives.
        offMain { storage.put(segment("seg1.ts", -1, byteArrayOf(4)), false) }
        offMain { storage.deleteExpiredMedia() }
        assertEquals(StorageResponseCode.MEDIA_STORED, offMain { storage.get(localUri("seg0.ts")) }.responseCode())
        assertEquals(StorageResponseCode.MEDIA_NOT_FOUND, offMain { storage.get(localUri("seg1.ts")) }.responseCode())
        // The sweep removes seg1's metadata row as well as its data.
        assertEquals(StorageResponseCode.MEDIA_METADATA_NOT_FOUND, offMain { storage.metadata(localUri("seg1.ts")) }.responseCode())
    }

    @Test
    fun missingPlaylistIsAnError() {
        // An unknown path reads as 500, the same as an unreachable server.
        assertEquals(500, network.provideData(server.baseUrl + "/video/gone.m3u8").responseStatus())
    }

    /** Storage on a database of its own, so the tests' rows stay apart. */
    private fun memoryStorage(dao: MediaItemsDao = memoryDao()) = HlsStorage.HlsStorageBuilder(context).withMediaItemsDao(dao).build()

    /**
     * A new in-memory database on each call, so every test starts with no rows.
     */
    private fun memoryDao() =
        Room.inMemoryDatabaseBuilder(context, MediaItemsDatabase::class.java).allowMainThreadQueries().build().getMediaItemsDao()

    @Test
    fun segmentWhoseFileWasClearedIsWrittenAgain() {
        val storage = memoryStorage()
        storage.put(segment("seg0.ts", 60, byteArrayOf(1, 2, 3)), false)
        // Clears the directory where the test expects the segment's file to be, while its
        // in-memory row remains.
        context.cacheDir.deleteRecursively()

        // Put must write the file again and not treat the existing row as proof that the data is
        // there.
        assertEquals(StorageResponseCode.MEDIA_SAVED, storage.put(segment("seg0.ts", 60, byteArrayOf(1, 2, 3)), false).responseCode())
        assertArrayEquals(byteArrayOf(1, 2, 3), storage.get(localUri("seg0.ts")).data().data().readBytes())
    }

    @Test
    fun highestBitrateIsComparedAsANumber() {
        val storage = memoryStorage()
        storage.put(segment("seg0.ts", 60, byteArrayOf(1), "800000"), false)
        storage.put(segment("seg1.ts", 60, byteArrayOf(2), "1200000"), false)

        // Compared as text, "800000" would beat "1200000" because '8' sorts above '1', so getting
        // 1200000 shows the comparison is numeric.
        assertEquals(1200000L, storage.findMaxBitrateForPlaylist("group1"))
    }

    @Test
    fun segmentIsStoredUnderItsChunkList() {
        val dao = memoryDao()
        val storage = memoryStorage(dao)
        // The chunk list is saved before its segment, so the segment's row can point at the list's
        // row.
        storage.put(HlsMediaItem(ByteArrayInputStream(byteArrayOf(1)), 1, HlsMedia("video/low/chunklist.m3u8", "chunklist.m3u8",
            MediaType.CHUNK_LIST_VIDEO, "application/x-mpegURL", 60, "800000", "group1/chunklist.m3u8", "group1", 0, "media-1")), false)
        storage.put(segment("seg0.ts", 60, byteArrayOf(2)), false)

        // The segment's parentId is the chunk list row's id.
        assertEquals(dao.get("group1/chunklist.m3u8")!!.id, dao.get("group1/seg0.ts")!!.parentId)
    }

    @Test
    fun metadataLinkWithAnEncodedNameComesBack() {
        val changer = HlsConfigurationFileChanger()
        val url = "http://cdn.example/vod/my%20movie.xml?tdid=1"
        // The round trip must give back the identical string, with %20 still encoded.
        assertEquals(url, changer.reverseFromUrl(changer.changeFromUrl(url)))
        // the token as earlier versions wrote it, which stored directives hold
        assertEquals("http://cdn.example/vod/movie.xml?tdid=1",
            changer.reverseFromUrl("http://cdn.example/vod/movie.m3u8?tdid=1&proxy_original_file_name=/movie.xml"))
    }

    @Test
    fun playlistLinkedFromAFullAddressKeepsItsHost() {
        val links = LocalLinkGenerator.defaultGenerator()
        // The master link is generated from a full remote address.
        val master = links.generate("http://127.0.0.1:8080", "http://cdn.example/master.m3u8")
        assertEquals("http://cdn.example/chunklist.m3u8",
            links.concat(master, links.generate("http://127.0.0.1:8080", "chunklist.m3u8")).remoteUri)
    }

    /** A metadata source whose links, the metadata's included, all answer 200, the metadata with [metadata]. */
    private fun metadataSource(metadata: String): XmlMetadataDataSource {
        // Each source made here answers any URL with the given body and status 200.
        val answering = { body: String -> object : DataSource { override fun provideData(localUrl: LocalUri) = DataSourceStringResponse(body, 200) } }
        val sources = object : DataSource.Factory<DataSource> {
            // Every playlist or segment source this factory makes answers "#EXTM3U"; the same
            // factory is passed in both factory slots.
            override fun create(baseRemoteUrl: String, baseLocalUrl: String, masterPlayListUrl: String) = answering("#EXTM3U")
        }
        return XmlMetadataDataSource("http://cdn.example/", "http://127.0.0.1:8080", "http://cdn.example/movie.m3u8",
            LocalLinkGenerator.defaultGenerator(), answering(metadata), sources, sources, HlsConfigurationFileChanger())
    }

    @Test
    fun metadataSourceServesOtherThreadsAfterAConfigurationLinkItCannotMapBack() {
        // An empty metadata body.
        val source = metadataSource("")
        val unmapped = "http://127.0.0.1:8080/a/movie.m3u8?proxy_original_file_name=%2Fmovie.xml"
        // A proxy_original_file_name link the source cannot map back fails with 500.
        assertEquals(500, source.provideData(LocalUri(unmapped, "", "", "a", "movie.m3u8", "", true)).responseStatus())

        val plain = LocalLinkGenerator.defaultGenerator().generate("http://127.0.0.1:8080", "seg0.ts")
        // The next call, made from the worker thread, still gets 200, so the failed call left
        // nothing behind that blocks other threads.
        assertEquals(200, offMain { source.provideData(plain) }.responseStatus())
    }

    @Test
    fun configurationLinkAfterAPlainLinkReadsTheMetadata() {
        // Snapshot of the threads before the source exists, so threads it starts can be told
        // apart.
        val threads = Thread.getAllStackTraces().keys
        val source = metadataSource("<Metadata><SmilURL>http://cdn.example/movie.m3u8</SmilURL></Metadata>")
        val links = LocalLinkGenerator.defaultGenerator()
        // The plain segment link comes first.
        assertEquals(200, source.provideData(links.generate("http://127.0.0.1:8080", "seg0.ts")).responseStatus())
        // The configuration link that follows makes the source read the metadata, whose SmilURL
        // names the movie's playlist.
        assertEquals(200, source.provideData(links.generate("http://127.0.0.1:8080",
            "http://cdn.example/movie.m3u8?proxy_original_file_name=%2Fmovie.xml")).responseStatus())
        // nothing closes a source, so the thread that read its metadata ends once idle
        val left = { (Thread.getAllStackTraces().keys - threads).filter { !it.isDaemon } }
        // Polls up to 50 times at 100 ms, about five seconds, for new non-daemon threads to end.
        for (i in 1..50) if (left().isNotEmpty()) Thread.sleep(100)
        assertEquals(listOf<Thread>(), left())
    }

    @Test
    fun switchesBetweenLocalAndAlternateChunksAreMarked() {
        // Three 4-second segments. The list is built anew on each call because its stream can be
        // read only once.
        val chunkList = { name: String ->
            GenericStorageResponse(HlsMediaItem("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg0.ts\n#EXTINF:4,\nseg1.ts\n#EXTINF:4,\nseg2.ts\n".byteInputStream(), null,
                HlsMedia(name, name, MediaType.CHUNK_LIST_VIDEO, "application/x-mpegURL", 60, "", "group1/$name", "group1", 0, "media-1")),
                StorageResponseCode.MEDIA_STORED, "")
        }
        // seg1 is stored only in the high list
        val stored = setOf("seg0.ts http://localhost/group1/low.m3u8", "seg1.ts group1/high.m3u8", "seg2.ts http://localhost/group1/low.m3u8")
        // Get answers with the low list, findAllChunksLists with both lists, and any other call is
        // true when its first two arguments joined by a space are in stored. Traced: seg0 is
        // local, seg1 is only in the high list, and seg2 is local again, so there are two
        // switches.
        val storage = fake<Storage<Item<ItemMetadata>>> { name, args ->
            when (name) {
                "get" -> chunkList("low.m3u8")
                "findAllChunksLists" -> listOf(chunkList("low.m3u8"), chunkList("high.m3u8"))
                else -> "${args[0]} ${args[1]}" in stored
            }
        }
        val low = LocalUri("http://localhost/group1/low.m3u8", "group1/low.m3u8", "group1/low.m3u8", "group1", "low.m3u8", "low.m3u8", true)
        // The tagged low list, read back as text.
        val tagged = BitrateSubstitutingLocalDataSource(storage, HlsParser()).provideData(low).body()!!.bufferedReader().readText()

        // the player's playlist parser takes the tag only as a whole line
        assertEquals(listOf("seg1.ts", "seg2.ts"),
            tagged.lines().zipWithNext().filter { it.first == "#EXT-X-DISCONTINUITY" }.map { it.second })
    }

    /** An interface whose calls [answer] answers from the method's name and arguments. */
    private inline fun <reified T> fake(crossinline answer: (String, Array<out Any?>) -> Any?): T =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
            answer(m.name, a ?: arrayOf())
        } as T

    @Test
    fun downloadsGoOnAfterADirectiveFails() {
        // Released by the first successful load.
        val loaded = CountDownLatch(1)
        val tasks = object : TasksProvider {
            // The "broken" directive fails while its tasks are built.
            override fun provideTasks(directive: Directive): Collection<Task> =
                if (directive.externalMediaId == "broken") throw IOException("no playlist")
                else listOf(Task("seg0.ts", "seg0.ts", MediaType.CHUNK_VIDEO, 800000, directive, 0))
        }
        val loader = object : ContentLoader {
            override fun load(task: Task) = LoadResponse.successfulResponse().also { loaded.countDown() }
        }
        // Every status lookup reports DOWNLOADING; every other call returns null.
        val statuses = fake<DirectiveStorage> { name, _ -> if (name == "loadStatusFor") DirectiveStatus.DOWNLOADING else null }
        // Every storage call returns null.
        val worker = DefaultDirectiveWorker(loader, fake<Storage<Item<ItemMetadata>>> { _, _ -> null }, statuses, tasks)
        // The broken directive is queued first, so the movie's load happens only if the worker
        // carries on after the failure.
        listOf("broken", "movie").forEach {
            worker.addDirectiveToBottom(Directive(localUri("$it.m3u8"), it, 60, ValueBitRate(800000), listOf(-1), false))
        }

        // Waits up to five seconds for that load.
        assertTrue(loaded.await(5, TimeUnit.SECONDS))
        worker.shutdown()
    }

    @Test
    fun mediaWithNoDirectiveHasNoLoadingState() {
        // The worker fake returns null for every call, so no directive exists for "movie".
        assertNull(DefaultCoreDownloader(fake<DirectiveWorker> { _, _ -> null }).loadState("movie"))
    }

    @Test
    fun proxyServerKeepsEncodedQueryValuesEncoded() {
        // Records the path and query that the server hands to handle.
        var asked: String? = null
        val proxy = fake<CoreProxy> { name, args ->
            if (name == "handle") DataSourceStringResponse("", 200).also { asked = args[0] as String } else null
        }
        // Port 0 makes the system pick a free port; the socket is closed at once so the server can
        // bind that port.
        val port = ServerSocket(0).use { it.localPort }
        val proxyServer = NanoHTTPDServer(proxy, port).apply { start() }
        // Reading responseCode is what sends the request.
        try {
            (URL("http://localhost:$port/seg0.ts?token=a%2Bb%3D").openConnection() as HttpURLConnection).responseCode
        } finally {
            // Stops the server even when the request fails.
            proxyServer.stop()
        }

        // %2B and %3D must reach the proxy still encoded; decoding them would turn the token into
        // a+b=.
        assertEquals("/seg0.ts?token=a%2Bb%3D", asked)
    }
}
