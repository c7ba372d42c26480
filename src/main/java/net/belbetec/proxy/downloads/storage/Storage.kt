/*
 * Contract for a media store addressed by LocalUri, with lookups by group id, sequence number and
 * external media id. Single-item operations wrap their result in a StorageResponse, while the
 * size, space and existence queries return plain values. Builder sets the quota and DAO before
 * build creates the store.
 */
package net.belbetec.proxy.downloads.storage

import net.belbetec.proxy.LocalUri
import net.belbetec.proxy.downloads.storage.database.MediaItemsDao

interface Storage<T: Item<ItemMetadata>> {

    fun get(localUri: LocalUri): StorageResponse<T>
    fun put(item: T, isForceLoad: Boolean): StorageResponse<T>
    fun remove(localUri: LocalUri): StorageResponse<T>
    fun metadata(localUri: LocalUri): StorageResponse<ItemMetadata?>
    fun getFreeSpaceInBytes(): Long
    /**
     * Returns null when no bitrate is found for the group.
     */
    fun findMaxBitrateForPlaylist(uniqueGroupId: String): Long?
    fun findChunkByUniqueGroupId(uniqueGroupId: String, sequenceNumber: Int): StorageResponse<T>
    /**
     * Gives one response per chunk list rather than a single wrapped list.
     */
    fun findAllChunksLists(uniqueGroupId: String): List<StorageResponse<T>>
    fun getPlaylistByMediaId(externalMediaId: String): StorageResponse<T>
    fun getLoadedFilesSize(externalMediaId: String): Long
    fun isExist(fileName: String, parentUri: String): Boolean
    fun deleteExpiredMedia()

    interface Builder<T: Item<ItemMetadata>> {
        fun build(): Storage<T>
        fun withStorageQuota(storageQuota: Long): Builder<T>
        fun withMediaItemsDao(mediaItemsDao: MediaItemsDao): Builder<T>
    }
}
