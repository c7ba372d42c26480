/*
 * Describes one channel page: creator details, follower count, follow state and the channel's
 * video models; only id is fixed after construction.
 */
package net.belbetec.play365.video.channel.model

import net.belbetec.core.Base365ViewModel
import net.belbetec.core.adapter.model.content.video.VideoViewModel

data class ChannelPageViewModel(
        val id: String,
        var avatarImage: String?,
        var creatorName: String?,
        var title: String?,
        var isFollowing: Boolean = false,
        var followers: Int,
        var videoModels: List<VideoViewModel>
) : Base365ViewModel
