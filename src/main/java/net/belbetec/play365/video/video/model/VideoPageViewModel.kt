/*
 * Holds the data the video page displays for one item: text fields, counters, creator and
 * duration. The counters and creator are mutable.
 */
package net.belbetec.play365.video.video.model

import net.belbetec.core.Base365ViewModel
import net.belbetec.play365.video.video.model.common.CreatorVideoPageViewModel

data class VideoPageViewModel(
    val id: String,
    val mediaId: String?,
    val videoLink: String?,
    val poster: String?,
    val title: String?,
    val description: String?,
    val addedAt: String?,
    val viewsNumber: Long = 0L,
    var likesNumber: Long = 0L,
    var dislikesNumber: Long = 0L,
    val creatorLink: String,
    var creator: CreatorVideoPageViewModel,
    val duration: Long

) : Base365ViewModel {
    /**
     * For example, id "abc" gives "/ugc/related/?item=abc".
     */
    val link: String
        get() = "/ugc/related/?item=$id"
}
