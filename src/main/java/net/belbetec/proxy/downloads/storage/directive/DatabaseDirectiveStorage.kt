/*
 * Persists download directives as rows of a Room table through DirectiveDao, converting Directive
 * objects to DirectiveEntity rows and back. Writes go through directiveToEntity and a replacing
 * insert keyed on the external media id, so every put or update overwrites the whole row. Reads
 * map rows back through entityToDirective or entityToDirectiveLoadingState. The row holds progress
 * and status, so update and both updateStatus variants read the stored row first and carry its
 * loaded range, status or enqueued id forward.
 */
package net.belbetec.proxy.downloads.storage.directive

import net.belbetec.proxy.downloads.BitRate
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.DirectiveLoadingState
import net.belbetec.proxy.downloads.DirectiveStatus
import net.belbetec.proxy.downloads.storage.minusCurrentTimeMillis
import net.belbetec.proxy.downloads.storage.plusCurrentTimeMillis
import net.belbetec.proxy.generator.LocalLinkGenerator

/**
 * linkGenerator turns the stored local URI string back into a link on every read.
 */
internal class DatabaseDirectiveStorage(
        private val directiveDao: DirectiveDao,
        private val linkGenerator: LocalLinkGenerator
) : DirectiveStorage {

    /**
     * A new row starts with status DOWNLOADING. Because insert replaces on conflict, calling this
     * for a media id that is already stored discards its earlier loaded range and status.
     */
    override fun put(directive: Directive, enqueuedId: Long) {
        directiveDao.insert(directiveToEntity(directive, DirectiveStatus.DOWNLOADING, enqueuedId))
    }

    private fun directiveToEntity(directive: Directive, directiveStatus: DirectiveStatus, enqueuedId: Long): DirectiveEntity {
        val size = directive.chunkNumbersRange.size
        // A single -1 entry means the directive has no explicit chunk range
        val chunks: Pair<Number, Number> = if (size == 1 && directive.chunkNumbersRange[0].toInt() == -1) {
            Pair(-1, -1)
        } else {
            // This branch runs for every list other than exactly [-1], so the list needs at least
            // two entries. Only the first two are kept, and a shorter list throws here.
            Pair(directive.chunkNumbersRange[0], directive.chunkNumbersRange[1])
        }

        // For example, [10, 20] gives chunk range 10..20 and a loaded range of 10..10, while [-1]
        // gives chunk range -1..-1 and a loaded range of 0..0. Status is stored as the enum
        // ordinal, so reordering DirectiveStatus constants changes the meaning of existing rows.
        return DirectiveEntity(
                externalMediaId = directive.externalMediaId,
                localUri = directive.localUri.localRelativeUriWithGetParams,
                expirationDate = directive.timeToLive.plusCurrentTimeMillis(),
                bitrateType = directive.bitrate.type(),
                bitrateValue = directive.bitrate.value,
                chunkRangeStart = chunks.first.toInt(),
                chunkRangeEnd = chunks.second.toInt(),
                loadedChunkRangeStart = if (chunks.first.toInt() == -1) 0 else chunks.first.toInt(),
                loadedChunkRangeEnd = if (chunks.first.toInt() == -1) 0 else chunks.first.toInt(),
                isForceLoad = directive.isForceLoad,
                status = directiveStatus.ordinal,
                enqueuedId = enqueuedId
        )
    }

    /**
     * Returns null when no row has this media id. Otherwise it rebuilds the directive, recomputing
     * the time-to-live from the stored expiration date.
     */
    override fun get(externalMediaId: String): Directive? {
        val directiveEntity = directiveDao.findByMediaId(externalMediaId) ?: return null
        return entityToDirective(directiveEntity)
    }

    /**
     * Looks the row up by enqueued id instead of by the primary key.
     */
    override fun get(enqueuedId: Long): Directive? {
        val directiveEntity = directiveDao.findByEnqueuedId(enqueuedId) ?: return null
        return entityToDirective(directiveEntity)
    }


    /**
     * Uses the same lookup as get by media id, but returns the loaded-range view instead of the
     * directive.
     */
    override fun getState(externalMediaId: String): DirectiveLoadingState? {
        val directiveEntity = directiveDao.findByMediaId(externalMediaId) ?: return null

        return entityToDirectiveLoadingState(directiveEntity)
    }


    override fun getAll(): List<DirectiveLoadingState> {
        return directiveDao.getAll().map { entityToDirectiveLoadingState(it) }
    }

    private fun entityToDirective(directiveEntity: DirectiveEntity): Directive {
        // This reverses the -1 handling in directiveToEntity: only a -1..-1 range becomes [-1],
        // and every other pair becomes a two-element list.
        val chunks: List<Int> = if (directiveEntity.chunkRangeStart == -1
                && directiveEntity.chunkRangeEnd == -1) {
            listOf(-1)
        } else {
            listOf(
                    directiveEntity.chunkRangeStart,
                    directiveEntity.chunkRangeEnd
            )
        }
        return Directive(
                localUri = linkGenerator.parse(directiveEntity.localUri),
                externalMediaId = directiveEntity.externalMediaId,
                timeToLive = directiveEntity.expirationDate.minusCurrentTimeMillis(),
                bitrate = BitRate.fromTypeValue(directiveEntity.bitrateType, directiveEntity.bitrateValue),
                chunkNumbersRange = chunks,
                isForceLoad = directiveEntity.isForceLoad
        )
    }

    private fun entityToDirectiveLoadingState(directiveEntity: DirectiveEntity): DirectiveLoadingState {
        // The chunk list comes from the loaded columns, not the requested range. A directive
        // stored from [-1] holds 0 in those columns, so it yields [0, 0].
        val chunks: List<Int> = if (directiveEntity.loadedChunkRangeStart == -1
                && directiveEntity.loadedChunkRangeEnd == -1) {
            listOf(-1)
        } else {
            listOf(directiveEntity.loadedChunkRangeStart, directiveEntity.loadedChunkRangeEnd)
        }

        return DirectiveLoadingState(
                directiveEntity.externalMediaId,
                linkGenerator.parse(directiveEntity.localUri),
                BitRate.fromTypeValue(directiveEntity.bitrateType, directiveEntity.bitrateValue),
                chunks,
                null,
                directiveEntity.expirationDate.minusCurrentTimeMillis()
        )
    }

    override fun delete(directive: Directive) {
        directiveDao.delete(directive.externalMediaId)
    }

    /**
     * Throws DirectiveNotFoundException when no row exists. The requested fields come from the
     * given directive. Status, enqueued id and loaded start are kept from the stored row, and the
     * loaded end grows by chunksLoadedCount. For example, a stored loaded range of 10..12 with
     * chunksLoadedCount 3 becomes 10..15.
     */
    override fun update(directive: Directive, chunksLoadedCount: Int) {
        val directiveEntity = directiveDao.findByMediaId(directive.externalMediaId) ?: throw DirectiveNotFoundException()
        val updatedDirectiveEntity = directiveToEntity(directive, DirectiveStatus.from(directiveEntity.status), directiveEntity.enqueuedId)
        directiveDao.insert(DirectiveEntity(updatedDirectiveEntity.externalMediaId,
                updatedDirectiveEntity.localUri,
                updatedDirectiveEntity.expirationDate,
                updatedDirectiveEntity.bitrateType,
                updatedDirectiveEntity.bitrateValue,
                updatedDirectiveEntity.chunkRangeStart, updatedDirectiveEntity.chunkRangeEnd,
                directiveEntity.loadedChunkRangeStart, directiveEntity.loadedChunkRangeEnd + chunksLoadedCount,
                updatedDirectiveEntity.isForceLoad, updatedDirectiveEntity.status, updatedDirectiveEntity.enqueuedId))
    }

    /**
     * Throws DirectiveNotFoundException when no row has this enqueued id. Otherwise it rewrites
     * that row with only its status changed.
     */
    override fun updateStatus(enqueuedId: Long, directiveStatus: DirectiveStatus) {
        val entity = directiveDao.findByEnqueuedId(enqueuedId)
        if (entity != null) {
            directiveDao.insert(entity.fromStatus(directiveStatus).fromEnqueuedId(enqueuedId))
        } else {
            throw DirectiveNotFoundException()
        }
    }

    /**
     * Unlike the enqueued-id variant, a missing row is ignored and nothing is written.
     */
    override fun updateStatus(directive: Directive, directiveStatus: DirectiveStatus) {
        try {
            val directiveEntity = directiveDao.findByMediaId(directive.externalMediaId)
            if (directiveEntity != null) {
                directiveDao.insert(directiveEntity.fromStatus(directiveStatus))
            }
        } catch (e: DirectiveNotFoundException) {
            e.localizedMessage
        }
    }

    /**
     * Converts the stored ordinal back with DirectiveStatus.from, and returns null when the
     * directive has no row.
     */
    override fun loadStatusFor(directive: Directive): DirectiveStatus? {
        val directiveEntity = directiveDao.findByMediaId(directive.externalMediaId)
        if (directiveEntity != null) {
            return DirectiveStatus.from(directiveEntity.status)
        }
        return null
    }

    override fun findEnqueuedId(directive: Directive): Long? {
        return directiveDao.findByMediaId(directive.externalMediaId)?.enqueuedId
    }

    /**
     * Returns null when the table is empty, since SQL MAX over no rows yields NULL.
     */
    override fun findMaxEnqueuedId(): Long? {
        return directiveDao.findMaxEnqueuedId()
    }

    /**
     * Thrown by update and by updateStatus by enqueued id when the row they must change is absent.
     */
    class DirectiveNotFoundException : IllegalArgumentException("Directive is not found.")

}
