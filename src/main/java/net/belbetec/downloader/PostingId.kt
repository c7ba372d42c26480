/*
 * Holds the Long id under which a download was enqueued.
 */
package net.belbetec.downloader

class PostingId(val enqueuedId: Long)
