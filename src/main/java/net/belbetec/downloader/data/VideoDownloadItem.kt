/*
 * Holds one video's details and its creator's details as a DownloadItem. The view, like, dislike
 * and follower counts default to zero when omitted.
 */
package net.belbetec.downloader.data

import net.belbetec.downloader.DownloadItem

/**
 * creatorSubscription is the only field that can be reassigned after construction.
 */
class VideoDownloadItem(
    val externalMediaId: String,
    val resourceUrl: String,
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val addedAt: String?,
    val viewsNumber: Long = 0L,
    val likesNumber: Long = 0L,
    val dislikesNumber: Long = 0L,
    val creatorLink: String,
    val creatorId: String,
    val creatorProviderId: String?,
    val creatorImageLink: String?,
    val creatorName: String?,
    var creatorSubscription: Int,
    val creatorFollowers: Long = 0L,
    val duration: Long
) : DownloadItem
