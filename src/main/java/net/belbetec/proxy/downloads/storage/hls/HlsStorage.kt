/*
 * Keeps HLS media as files under the app cache directory, with one MediaItemEntity row per file
 * stored through MediaItemsDao. put turns the item's localUri into a hashed relative path, links
 * the new row to a parent row found by guid, type and bitrate, and then writes the bytes. The
 * lookup methods read a row, check that its file still exists, and return the file as an open
 * FileInputStream inside a GenericStorageResponse. Expiry values pass through
 * plusCurrentTimeMillis when stored and minusCurrentTimeMillis when read, and deleteExpiredMedia
 * removes rows whose converted value is zero or less. Free space is measured against a byte quota
 * over the whole cache directory.
 */
package net.belbetec.proxy.downloads.storage.hls

import android.content.Context
import android.os.StatFs
import java.io.File
import java.io.FileInputStream
import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.storage.GenericStorageResponse
import net.belbetec.proxy.downloads.storage.ItemMetadata
import net.belbetec.proxy.downloads.storage.Storage
import net.belbetec.proxy.downloads.storage.Storage.Builder
import net.belbetec.proxy.downloads.storage.StorageResponse
import net.belbetec.proxy.downloads.storage.StorageResponseCode
import net.belbetec.proxy.downloads.storage.plusCurrentTimeMillis
import net.belbetec.proxy.downloads.storage.minusCurrentTimeMillis
import net.belbetec.proxy.downloads.storage.database.MediaItemEntity
import net.belbetec.proxy.downloads.storage.database.MediaItemsDao
import net.belbetec.proxy.downloads.storage.database.MediaItemsDatabase
import net.belbetec.proxy.downloads.storage.hls.MediaType.*
import net.belbetec.proxy.extensions.isHlsPlaylist
import net.belbetec.proxy.extensions.writeToFile
import net.belbetec.proxy.utils.SingletonHolder3Arg
import timber.log.Timber

/**
 * storageQuota is a byte limit for everything under context.cacheDir, not only the files written
 * here, because getFreeSpaceInBytes measures the whole directory.
 */
class HlsStorage(
    private val context: Context,
    private val mediaItemsDao: MediaItemsDao,
    private val storageQuota: Long
) : Storage<HlsItem<out ItemMetadata>> {

    /**
     * Requires item.metadata() to be non-null. The !! below runs before the try, so a null escapes
     * as an exception instead of a FAILED_TO_SAVE_MEDIA response. Inside the try, a missing key or
     * an unparsable number is caught and reported as FAILED_TO_SAVE_MEDIA.
     */
    override fun put(
        item: HlsItem<out ItemMetadata>,
        isForceLoad: Boolean
    ): StorageResponse<HlsItem<ItemMetadata>> {

        val metadataValues = item.metadata()!!.values()
        val mediaName = metadataValues["mediaName"]

        try {
            // The lookup happens before anything is written, so the branch below can tell a
            // repeated put from a new one.
            val mediaItemEntity =
                mediaItemsDao.get(metadataValues.getValue("localUri"))

            // A given localUri always maps to the same relative path, so a repeated put targets
            // the file written earlier.
            val pathToFile = generatePathToFile(metadataValues.getValue("localUri"))
            val fileToSave = File(context.cacheDir, pathToFile)
            val folder = fileToSave.parentFile
            // Missing parent folders are created on first use. A false result from mkdirs is the
            // only failure reported without an exception message.
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Timber.v("Failed to save media $mediaName")
                    return sendFailedToSaveMedia()
                }
            }

            // A known item without isForceLoad only has its expiry extended. The data in item is
            // written only when the file is missing, and the stored file is returned. With
            // isForceLoad, a new row is inserted even when one exists for this localUri.
            if (mediaItemEntity != null && !isForceLoad) {
                Timber.v("Media file ${mediaItemEntity.mediaName} already exists. Updating it's time to live...")
                if (!fileToSave.exists()) {
                    item.data().writeToFile(fileToSave)
                }

                // The new expiry is passed with the entity's uniqueGroupId rather than its
                // localUri, so the DAO call is keyed by group.
                mediaItemsDao.updateTtl(
                    mediaItemEntity.uniqueGroupId,
                    metadataValues.getValue("expirationDate").toLong().plusCurrentTimeMillis()
                )
                return sendMediaSaved(
                    fileToSave,
                    mediaItemEntity
                )
            }

            // The parent row must already be stored for the link to be set. When findParent
            // returns null, the new row gets a null parentId and is still saved.
            val parent = findParentFor(item, metadataValues)
            // The row is inserted before the file is written, then read back by its generated id.
            // The response therefore carries the stored values, including the expiry converted
            // back through minusCurrentTimeMillis.
            val insertedId =
                saveMediaItemMetadata(item.metadata() as HlsMedia, parent?.id, pathToFile)
            val addedItem = mediaItemsDao.get(insertedId)

            item.data().writeToFile(fileToSave)

            Timber.v("Media file ${addedItem!!.mediaName} saved to the storage")
            return sendMediaSaved(
                fileToSave,
                addedItem
            )
        } catch (e: Exception) {
            Timber.e("Error writing file ${metadataValues.getValue("localUri")}")
            Timber.e(e)

            return sendFailedToSaveMedia(e)
        }
    }

    /**
     * Hashes every segment except the last and keeps the file name as is. For example, "a/b/c.ts"
     * gives "97/98/c.ts", because "a".hashCode() is 97 and "b".hashCode() is 98. A uri without a
     * slash gives "/c.ts", since the joined prefix is empty.
     */
    private fun generatePathToFile(fileUri: String): String {
        val parts = fileUri.split("/")

        val pathToFile = parts.dropLast(1)
            .map { it.hashCode().toString() }
            .joinToString(separator = "/") { it }

        return "$pathToFile/${parts.last()}"
    }

    /**
     * For example, a CHUNK_VIDEO item with bitrate "800000" looks for a CHUNK_LIST_VIDEO row with
     * the same guid and bitrate "800000". A CHUNK_LIST_AUDIO item looks for a PLAYLIST row with
     * quality "", so playlists are matched without their bitrate.
     */
    private fun findParentFor(item: HlsItem<out ItemMetadata>, metadataValues: Map<String, String>): MediaItemEntity? {
        val mediaType = parentTypeFromType(item.metadata()!!.type())
        val parentQuality =
            if (mediaType == PLAYLIST) "" else metadataValues["bitrate"]
        return mediaItemsDao.findParent(
            metadataValues.getValue("guid"),
            mediaType.ordinal,
            parentQuality
        )
    }

    /**
     * Used by the catch blocks, and the exception's message is appended to the response text.
     */
    private fun sendFailedToSaveMedia(e: Exception) = GenericStorageResponse<HlsItem<ItemMetadata>>(
        data = EmptyHlsMediaItem(),
        code = StorageResponseCode.FAILED_TO_SAVE_MEDIA,
        message = "Failed to save media: ${e.message}"
    )

    /**
     * The FileInputStream is opened here and handed to the caller inside HlsMediaItem. Nothing in
     * this class closes it, so the receiver owns the stream.
     */
    private fun sendMediaSaved(
        fileToSave: File,
        savedItem: MediaItemEntity
    ) = GenericStorageResponse<HlsItem<ItemMetadata>>(
        data = HlsMediaItem(
            FileInputStream(fileToSave),
            fileToSave.length(),
            convertFromEntity(savedItem)
        ),
        code = StorageResponseCode.MEDIA_SAVED,
        message = "Media saved"
    )

    /**
     * Used when the target folder cannot be created and there is no exception to report.
     */
    private fun sendFailedToSaveMedia() = GenericStorageResponse<HlsItem<ItemMetadata>>(
        data = EmptyHlsMediaItem(),
        code = StorageResponseCode.FAILED_TO_SAVE_MEDIA,
        message = "Failed to save media"
    )

    /**
     * Maps each chunk type to the list type that holds it, with KEY grouped under video chunk
     * lists. Each list type maps to PLAYLIST, and PLAYLIST or any other type maps to itself.
     */
    private fun parentTypeFromType(
        type: MediaType
    ): MediaType {
        return when (type) {
            CHUNK_AUDIO -> CHUNK_LIST_AUDIO
            CHUNK_VIDEO, KEY -> CHUNK_LIST_VIDEO
            CHUNK_SUBTITLES -> CHUNK_LIST_SUBTITLES
            CHUNK_LIST_AUDIO, CHUNK_LIST_VIDEO, CHUNK_LIST_SUBTITLES -> PLAYLIST
            else -> type
        }
    }

    /**
     * id = null leaves the key to the DAO, and the returned Long is the id that put reads back. A
     * non-numeric expirationDate or sequence_number throws here and ends in put's catch.
     */
    private fun saveMediaItemMetadata(
        metadata: HlsMedia,
        parentId: Long?,
        pathToFile: String
    ): Long {
        Timber.v("Saving item metadata ${metadata.values()["mediaName"]}")

        val metadataValues = metadata.values()
        return mediaItemsDao.insert(
            MediaItemEntity(
                id = null,
                parentId = parentId,
                relativeUrl = metadataValues.getValue("relativeUrl"),
                mediaName = metadataValues.getValue("mediaName"),
                type = metadata.type(),
                mimeType = metadataValues.getValue("mimeType"),
                expirationDate = metadataValues.getValue("expirationDate").toLong()
                    .plusCurrentTimeMillis(),
                bitrate = metadataValues.getValue("bitrate"),
                localUri = metadataValues.getValue("localUri"),
                uniqueGroupId = metadataValues.getValue("guid"),
                pathToFile = pathToFile,
                sequenceNumber = metadataValues.getValue("sequence_number").toInt(),
                externalMediaId = metadataValues.getValue("externalMediaId")
            )
        )
    }

    /**
     * The row is found by localRelativeUri. A missing row and a row whose file is gone both give
     * MEDIA_NOT_FOUND, so MEDIA_STORED always means a readable file existed at lookup.
     */
    override fun get(localUri: LocalUri): StorageResponse<HlsItem<ItemMetadata>> {
        val mediaItemEntity = getEntityByLocalUri(localUri)
        if (mediaItemEntity == null) {
            Timber.v("Requested file ${localUri.resourceName} doesn't exist.")
            return sendMediaNotFound()
        }

        val fileToSave = File(context.cacheDir, mediaItemEntity.pathToFile)
        if (!fileToSave.exists()) {
            Timber.v("Requested file ${localUri.resourceName} doesn't exist.")
            return sendMediaNotFound()
        }
        val hlsMedia: HlsMedia = convertFromEntity(mediaItemEntity)

        Timber.v("Returning stored file with metadata ${hlsMedia.values()["mediaName"]}")

        return GenericStorageResponse(
            data = HlsMediaItem(
                FileInputStream(fileToSave),
                fileToSave.length(),
                hlsMedia
            ),
            code = StorageResponseCode.MEDIA_STORED,
            message = "Hls media"
        )
    }

    /**
     * Restricts the search to PLAYLIST rows for the given external media id, then applies the same
     * file-existence check as get.
     */
    override fun getPlaylistByMediaId(
        externalMediaId: String
    ): StorageResponse<HlsItem<ItemMetadata>> {
        val mediaItemEntity = mediaItemsDao.findByExternalMediaId(externalMediaId,
            PLAYLIST.ordinal)
        if (mediaItemEntity == null) {
            return sendMediaNotFound()
        }
        val fileToSave = File(context.cacheDir, mediaItemEntity.pathToFile)
        if (!fileToSave.exists()) {
            Timber.v("Requested file ${mediaItemEntity.pathToFile} doesn't exist.")
            return sendMediaNotFound()
        }
        val hlsMedia: HlsMedia = convertFromEntity(mediaItemEntity)

        return GenericStorageResponse(
            data = HlsMediaItem(
                FileInputStream(fileToSave),
                fileToSave.length(),
                hlsMedia
            ),
            code = StorageResponseCode.MEDIA_STORED,
            message = "Hls media"
        )
    }

    /**
     * Sums the on-disk lengths of every row's file for this external media id. A row whose file is
     * missing adds 0, and a null or empty result returns 0 without touching the disk.
     */
    override fun getLoadedFilesSize(
        externalMediaId: String
    ): Long {
        val mediaItemEntityList = mediaItemsDao.getByExternalMediaId(externalMediaId)
        if (mediaItemEntityList == null ||
            mediaItemEntityList.isEmpty()
        ) {
            Timber.v("Files with external media ID $externalMediaId don't exist.")
            return 0L
        }

        var size: Long = 0
        mediaItemEntityList.map { entry ->
            val fileToSave = File(context.cacheDir, entry.pathToFile)
            if (fileToSave.exists()) {
                size += fileToSave.length()
            }
        }
        return size
    }

    /**
     * This lookup is keyed by localRelativeUri, while metadata() looks rows up by localUri.uri.
     */
    private fun getEntityByLocalUri(uri: LocalUri) =
        mediaItemsDao.get(uri.localRelativeUri)

    private fun findMediaByMaxBitrate(localUri: LocalUri): MediaItemEntity? {
        return if (localUri.uri.isHlsPlaylist()) {
            mediaItemsDao.findClosestByMaxBitrate(
                localUri.uniqueGroupGuid,
                CHUNK_LIST_VIDEO.ordinal
            )
        } else {
            mediaItemsDao.findClosestByMaxBitrate(
                localUri.uniqueGroupGuid,
                localUri.resourceName,
                CHUNK_VIDEO.ordinal
            )
        }
    }

    private fun sendMediaNotFound() = GenericStorageResponse<HlsItem<ItemMetadata>>(
        data = EmptyHlsMediaItem(),
        code = StorageResponseCode.MEDIA_NOT_FOUND,
        message = "Hls media not found"
    )

    /**
     * The !! throws when no row matches. metadata() calls it only after finding a file at the path
     * derived from the same uri.
     */
    private fun getMediaItemMetadata(localUri: String): HlsMedia {
        val dbEntity = mediaItemsDao.get(localUri)!!
        return convertFromEntity(dbEntity)
    }

    /**
     * Arguments are positional, so their order must match the HlsMedia constructor. The stored
     * expiry goes through minusCurrentTimeMillis before being handed on.
     */
    private fun convertFromEntity(
        mediaItemEntity: MediaItemEntity
    ): HlsMedia {
        return HlsMedia(
            mediaItemEntity.relativeUrl,
            mediaItemEntity.mediaName,
            mediaItemEntity.type,
            mediaItemEntity.mimeType,
            mediaItemEntity.expirationDate.minusCurrentTimeMillis(),
            mediaItemEntity.bitrate,
            mediaItemEntity.localUri,
            mediaItemEntity.uniqueGroupId,
            mediaItemEntity.sequenceNumber,
            mediaItemEntity.externalMediaId
        )
    }

    /**
     * Returns true whenever the DAO finds any row for this file name under the parent uri. The
     * file on disk is not checked.
     */
    override fun isExist(
        fileName: String,
        parentUri: String
    ): Boolean {
        return mediaItemsDao.findByParentUri(fileName, parentUri) != null
    }

    /**
     * Chooses its branch by whether the file exists at the path generated from localUri.uri, not
     * by whether a row exists.
     */
    override fun metadata(localUri: LocalUri): StorageResponse<ItemMetadata?> {
        return if (File(context.cacheDir, generatePathToFile(localUri.uri)).exists()) {
            val metadata = getMediaItemMetadata(localUri.uri)
            Timber.v("Returning file metadata: ${metadata.values()["localUri"]}")
            GenericStorageResponse(
                data = metadata,
                code = StorageResponseCode.MEDIA_METADATA,
                message = "Metadata for item"
            )
        } else {
            Timber.v("Requested file ${localUri.localRelativeUri} doesn't exist.")
            // Even with the not-found code, data is non-null when a row exists but its file is
            // missing. It is null only when the row is absent too.
            GenericStorageResponse(
                data = mediaItemsDao.get(localUri.uri)?.let { convertFromEntity(it) },
                code = StorageResponseCode.MEDIA_METADATA_NOT_FOUND,
                message = "Metadata for item wasn't found"
            )
        }
    }

    /**
     * Delegates the lookup to get, so deletion happens only when both the row and the file exist.
     * The returned data is the item get produced, including its already opened stream.
     */
    override fun remove(localUri: LocalUri): StorageResponse<HlsItem<ItemMetadata>> {
        return try {
            val foundedItem = get(localUri)
            if (foundedItem.responseCode() == StorageResponseCode.MEDIA_STORED) {
                remove(localUri.localRelativeUri)
                Timber.v("Item ${localUri.localRelativeUri} deleted")
                GenericStorageResponse(
                    data = foundedItem.data(),
                    code = StorageResponseCode.MEDIA_REMOVED,
                    message = "Deleted item"
                )
            } else {
                Timber.v("Failed to delete item ${localUri.localRelativeUri}: item not found.")
                GenericStorageResponse(
                    data = foundedItem.data(),
                    code = StorageResponseCode.FAILED_TO_REMOVE_MEDIA,
                    message = "Failed to delete item: media not found"
                )
            }
        } catch (e: Exception) {
            Timber.e("Error deleting file ${localUri.localRelativeUri}")
            Timber.e(e)

            GenericStorageResponse(
                data = EmptyHlsMediaItem(),
                code = StorageResponseCode.FAILED_TO_REMOVE_MEDIA,
                message = "Failed to delete item: ${e.message}"
            )
        }
    }

    /**
     * Deletes the row first and then the file at the path derived from the uri. File.delete
     * reports failure only through its ignored return value.
     */
    private fun remove(localUri: String) {
        mediaItemsDao.delete(localUri)
        File(context.cacheDir, generatePathToFile(localUri)).delete()
    }

    /**
     * Example: with the default quota of 1,073,741,824 bytes and 73,741,824 bytes under cacheDir,
     * the result is 1,000,000,000. Device space only decides between that figure and 0; it is not
     * subtracted or compared with the quota.
     */
    override fun getFreeSpaceInBytes(): Long {
        var freeBytesInApp: Long = 0
        if (storageQuota > getFolderFilesSize(context.cacheDir) &&
            getAvailableSpaceInBytes() > 0
        ) {
            freeBytesInApp = storageQuota - getFolderFilesSize(context.cacheDir)
        }
        return freeBytesInApp
    }

    /**
     * Returns the available blocks times the block size of the filesystem that holds the cache
     * directory.
     */
    private fun getAvailableSpaceInBytes(): Long {
        val stat = StatFs(context.cacheDir.path)

        return stat.availableBlocksLong * stat.blockSizeLong
    }

    // total size of all files under dir, recursively
    private fun getFolderFilesSize(dir: File): Long {
        var size: Long = 0
        if (dir.isDirectory) {
            for (file in dir.listFiles()) {
                if (file.isFile) {
                    size += file.length()
                } else {
                    size += getFolderFilesSize(file)
                }
            }
        } else if (dir.isFile) {
            // A plain file passed in counts as its own length, and a path that is neither a file
            // nor a directory yields 0.
            size += dir.length()
        }
        return size
    }

    /**
     * Expired rows are found by converting every stored row. Removal uses each row's localUri, so
     * both the row and the file at the path generated from that uri are deleted.
     */
    override fun deleteExpiredMedia() {
        Timber.v("Deleting expired media...")

        val storageItems = mediaItemsDao.getAll()
        if (storageItems.isNullOrEmpty()) {
            Timber.v("Couldn't delete expired media. Storage is empty!")
            return
        }

        val storageMedia = storageItems.map { convertFromEntity(it) }
        storageMedia.filter {
            // A converted expiry of zero or less counts as expired.
            it.values().getValue("expirationDate").toLong() <= 0
        }.forEach {
            remove(it.values().getValue("localUri"))
        }
    }

    /**
     * Only CHUNK_VIDEO rows in the group are considered, and the nullable result is passed through
     * unchanged.
     */
    override fun findMaxBitrateForPlaylist(uniqueGroupId: String): Long? {
        return mediaItemsDao.findMaxBitrate(
            uniqueGroupId,
            CHUNK_VIDEO.ordinal
        )
    }

    /**
     * Matches a CHUNK_VIDEO row by group and sequence number, then applies the same missing-file
     * check as get.
     */
    override fun findChunkByUniqueGroupId(
        uniqueGroupId: String,
        sequenceNumber: Int
    ): StorageResponse<HlsItem<ItemMetadata>> {
        val mediaItemEntity = mediaItemsDao.findChunk(
            uniqueGroupId,
            sequenceNumber,
            CHUNK_VIDEO.ordinal
        )

        if (mediaItemEntity == null) {
            Timber.v("Requested file with number $sequenceNumber doesn't exist.")
            return sendMediaNotFound()
        }

        val fileToSave = File(context.cacheDir, mediaItemEntity.pathToFile)
        if (!fileToSave.exists()) {
            Timber.v("Requested file ${mediaItemEntity.mediaName} doesn't exist.")
            return sendMediaNotFound()
        }
        val hlsMedia: HlsMedia = convertFromEntity(mediaItemEntity)

        Timber.v("Returning stored file with metadata ${hlsMedia.values()["mediaName"]}")

        return GenericStorageResponse(
            data = HlsMediaItem(
                FileInputStream(fileToSave),
                fileToSave.length(),
                hlsMedia
            ),
            code = StorageResponseCode.MEDIA_STORED,
            message = "Hls media"
        )
    }

    /**
     * Returns one response per CHUNK_LIST_VIDEO row in the group, so the list size equals the row
     * count.
     */
    override fun findAllChunksLists(uniqueGroupId: String): List<StorageResponse<HlsItem<ItemMetadata>>> {
        val mediaItemEntityList = mediaItemsDao.findChunkLists(
            uniqueGroupId,
            CHUNK_LIST_VIDEO.ordinal
        )

        return mediaItemEntityList.map { entry ->
            val fileToSave = File(context.cacheDir, entry.pathToFile)
            // A missing file yields a MEDIA_NOT_FOUND entry in its place instead of being dropped
            // from the list.
            if (!fileToSave.exists()) {
                Timber.v("Requested file ${entry.mediaName} doesn't exist.")
                sendMediaNotFound()
            } else {
                val hlsMedia: HlsMedia = convertFromEntity(entry)
                Timber.v("Returning stored file with metadata ${hlsMedia.values()["mediaName"]}")
                GenericStorageResponse(
                    data = HlsMediaItem(
                        FileInputStream(fileToSave),
                        fileToSave.length(),
                        hlsMedia
                    ),
                    code = StorageResponseCode.MEDIA_STORED,
                    message = "Hls media"
                )
            }
        }
    }

    /**
     * Collects the DAO and quota and creates a new HlsStorage on each build call.
     */
    class HlsStorageBuilder(private val context: Context) :
        Storage.Builder<HlsItem<out ItemMetadata>> {

        /**
         * The default DAO comes from MediaItemsDatabase when the builder is constructed, even if
         * withMediaItemsDao replaces it later.
         */
        private var mediaItemsDao =
            MediaItemsDatabase.getInstance(context).getMediaItemsDao()

        private var storageQuota = STORAGE_QUOTA_BY_DEFAULT

        override fun withMediaItemsDao(mediaItemsDao: MediaItemsDao): Builder<HlsItem<out ItemMetadata>> {
            this.mediaItemsDao = mediaItemsDao
            return this
        }

        override fun withStorageQuota(
            storageQuota: Long
        ): Builder<HlsItem<out ItemMetadata>> {
            this.storageQuota = storageQuota
            return this
        }

        override fun build(): Storage<HlsItem<out ItemMetadata>> {
            return HlsStorage(
                context = context,
                mediaItemsDao = mediaItemsDao,
                storageQuota = storageQuota
            )
        }
    }

    /**
     * The companion hands the three-argument constructor reference to SingletonHolder3Arg and also
     * holds the default quota.
     */
    companion object : SingletonHolder3Arg<HlsStorage, Context, MediaItemsDao, Long>(
        ::HlsStorage
    ) {
        /**
         * 1024 × 1024 × 1024 = 1,073,741,824 bytes, which is used when withStorageQuota is not
         * called.
         */
        const val STORAGE_QUOTA_BY_DEFAULT = 1024L * 1024L * 1024L
    }
}
