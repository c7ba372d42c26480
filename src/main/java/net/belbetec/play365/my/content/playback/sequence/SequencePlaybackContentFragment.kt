/*
 * Shows creator content as a list and, on playNext, opens the video that comes after those already
 * watched. showView keeps its own copy of every item delivered before passing the model to the
 * base class. A fresh load replaces that copy and later pages are appended to it. playNext then
 * picks its video by position in that copy.
 */
package net.belbetec.play365.my.content.playback.sequence

import android.os.Bundle

import net.belbetec.core.adapter.model.content.video.VideoViewModel
import net.belbetec.play365.my.content.CreatorContentFragment
import net.belbetec.play365.my.content.model.CreatorsContentViewModel

class SequencePlaybackContentFragment : CreatorContentFragment(), SequenceView {

    /**
     * Local record of every item shown so far, in order, so playNext can find a video by position.
     */
    private var items = listOf<VideoViewModel>()

    override fun playNext() {
        items
            .takeIf { it.isNotEmpty() }
            ?.run {
                // The next video follows those already watched: with 2 watched, index 3 is opened.
                // Once the count reaches the last index, there is no next video and nothing
                // is opened.
                val index = relatedVideosWatched + 1
                items.getOrNull(index)?.let { openVideoPage(it.link, it.title, true) }
            }
    }

    override fun showView(model: CreatorsContentViewModel, clearPrevious: Boolean) {
        // With clearPrevious the list starts over, otherwise new items are appended: pages of 3
        // and then 2 give 5 entries with indices 0 to 4.
        items = if (clearPrevious) model.items else items + model.items
        super.showView(model, clearPrevious)
    }

    companion object {

        /**
         * Puts the query, previous content, watched count, first related id and reuse flag into a
         * Bundle under string keys, set as the fragment's arguments so they survive framework
         * recreation.
         */
        @JvmStatic
        fun newInstance(
            query: String,
            creatorsContentViewModel: CreatorsContentViewModel?,
            videosWatched: Int,
            firstRelatedId: String?,
            usePreviousRelated: Boolean
        ): SequencePlaybackContentFragment {
            val fragment = SequencePlaybackContentFragment()
            val args = Bundle()
            args.putString("ARG_QUERY", query)
            args.putSerializable("ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA", creatorsContentViewModel)
            args.putInt("ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED", videosWatched)
            args.putString("ARG_FIRST_RELATED_ID", firstRelatedId)
            args.putBoolean("ARG_USE_SAME_RELATED", usePreviousRelated)
            fragment.arguments = args
            return fragment
        }
    }
}
