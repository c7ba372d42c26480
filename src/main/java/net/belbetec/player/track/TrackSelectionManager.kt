/*
 * Reads and changes track choices on an ExoPlayer DefaultTrackSelector, using the fixed renderer
 * slots in the companion object. Most methods start from the selector's currentMappedTrackInfo and
 * do nothing, or return an empty list or false, while the selector or that info is null, so they
 * only act once tracks have been mapped. Listing methods walk one renderer's track groups and keep
 * language codes that have no slash and are at most three characters long. Selection methods build
 * on the current parameters, set or clear a SelectionOverride for a group and track index, and
 * write the parameters back.
 */
package net.belbetec.player.track

import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import net.belbetec.logger.Logger

private const val TAG = "TrackSelectionManager"

/**
 * Renderer positions are fixed by INDEX_VIDEO, INDEX_AUDIO and INDEX_TEXT; a player whose renderer
 * order differs will read and override the wrong renderer.
 */
class TrackSelectionManager(private val trackSelector: DefaultTrackSelector?) {

    /**
     * Selects the first audio track whose language and newLanguage contain one another in either
     * direction, ignoring case, and then stops. For example, "en" matches both "eng" and "en-US".
     * With no match or no mapped info the parameters stay unchanged.
     */
    fun selectAudio(newLanguage: String?) {
        Logger.debug(TAG, "getAudioTracks: $newLanguage")
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (newLanguage != null && trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_AUDIO)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(groupIndex)

                for (trackIndex in 0 until trackGroup.length) {
                    val language = trackGroup.getFormat(trackIndex).language
                    if (!language.isNullOrEmpty()) {
                        val languageLowerCase = language.lowercase()
                        if (languageLowerCase.contains(newLanguage.lowercase()) ||
                            newLanguage.lowercase().contains(languageLowerCase)
                        ) {
                            // SelectionOverride receives the group index and track index within
                            // that group.
                            val override = DefaultTrackSelector.SelectionOverride(
                                groupIndex,
                                trackIndex
                            )
                            // The override replaces any earlier audio override for these
                            // trackGroups, and setParameters applies it to the selector.
                            val parametersBuilder = trackSelector.buildUponParameters()
                            if (parametersBuilder != null) {
                                parametersBuilder.setSelectionOverride(
                                    INDEX_AUDIO,
                                    trackGroups,
                                    override
                                )
                            }
                            trackSelector.setParameters(parametersBuilder)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects distinct language codes of every track in the given renderer's groups, in
     * first-seen order. rendererIndex goes straight to getTrackGroups, and a null trackInfo gives
     * an empty list.
     */
    fun getAudioRenderers(trackInfo: MappingTrackSelector.MappedTrackInfo?, rendererIndex: Int) : List<String> {
        val renderers = mutableListOf<String>()

        if (trackInfo != null) {
            val trackGroups = trackInfo.getTrackGroups(rendererIndex)

            for (j in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(j)
                for (trackIndex in 0 until trackGroup.length) {
                    val format =
                        trackGroup.getFormat(trackIndex)

                    val language = format.language

                    // Duplicates are skipped here, unlike getAllAudioTracks, which lists a code
                    // once per track.
                    if (language != null && isCorrectTrackId(language)
                        && !renderers.contains(language)
                    ) {
                        // Longer tags such as "en-US" are dropped, so only codes of up to three
                        // characters remain.
                        if (language.length <= 3) {
                            renderers.add(language)
                        }
                    }
                }
            }
        }

        return renderers
    }


    /**
     * A videoHeight of -1 clears the video override so the selector chooses by itself. Any other
     * value overrides to a track of exactly that height. The loop does not stop at a match, so
     * when several tracks share the height, the last one in group order wins. If no track has that
     * height, nothing changes.
     */
    fun selectQuality(videoHeight: Int) {
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_VIDEO)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(groupIndex)

                for (trackIndex in 0 until trackGroup.length) {
                    val format =
                        trackGroup.getFormat(trackIndex)

                    // A new builder is taken from the current parameters for each track, so each
                    // setParameters call keeps what earlier iterations set.
                    val parametersBuilder = trackSelector.buildUponParameters()
                    if (format.height == videoHeight || videoHeight == -1) {
                        if (videoHeight == -1) {
                            parametersBuilder
                                .clearSelectionOverride(INDEX_VIDEO, trackGroups)
                        } else {
                            val selectionOverride = DefaultTrackSelector
                                .SelectionOverride(groupIndex, trackIndex)
                            parametersBuilder.setSelectionOverride(
                                INDEX_VIDEO,
                                trackGroups,
                                selectionOverride
                            )
                        }
                        trackSelector.setParameters(parametersBuilder)
                    }
                }
            }
        }
    }

    /**
     * Returns one VideoTrack per video track in group order, with a null id replaced by "-1" and a
     * supported flag from checkVideoTrackSupporting. A VideoTrack("Auto") entry comes last.
     * Without mapped info the list is empty and has no Auto entry.
     */
    fun getVideoInfoList(): List<VideoTrack> {
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val videoInfoList = mutableListOf<VideoTrack>()
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_VIDEO)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(groupIndex)

                for (trackIndex in 0 until trackGroup.length) {
                    val format = trackGroup.getFormat(trackIndex)

                    val width = format.width
                    val height = format.height
                    var id = format.id
                    if (id == null) {
                        id = "-1"
                    }
                    videoInfoList.add(
                        VideoTrack(
                            width, height, id,
                            checkVideoTrackSupporting(groupIndex, trackIndex)
                        )
                    )
                }
            }
            // Because Auto is appended last, its index equals the number of real tracks: two
            // tracks put Auto at index 2.
            videoInfoList.add(VideoTrack("Auto"))
            return videoInfoList
        }

        return emptyList()
    }

    /**
     * True only when the video renderer reports FORMAT_HANDLED for this track; any other support
     * level counts as false. It rereads currentMappedTrackInfo, so the indices must come from that
     * same mapping.
     */
    private fun checkVideoTrackSupporting(groupIndex: Int, trackIndex: Int): Boolean {
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        return if (trackSelector != null && mappedTrackInfo != null) {
            mappedTrackInfo.getTrackSupport(INDEX_VIDEO, groupIndex, trackIndex) == RendererCapabilities.FORMAT_HANDLED
        } else {
            false
        }
    }

    /**
     * Reads only the first format of each audio group, so each group adds at most one code. Tracks
     * in one group that share a language give one entry, while equal codes in different groups are
     * each listed.
     */
    fun getAudioTracks(): List<String> {
        val trackList: MutableList<String> = mutableListOf()

        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_AUDIO)

            for (groupIndex in 0 until trackGroups.length) {
                if (trackGroups.get(groupIndex).getFormat(0).language != null) {
                    val trackName = trackGroups.get(groupIndex)
                        .getFormat(0).language
                    if (trackName != null && isCorrectTrackId(trackName)) {
                        if (trackName.length <= 3) {
                            trackList.add(trackName)
                        }
                    }
                }
            }

            Logger.debug(TAG, "getAudioTracks: ${trackList.size}")
            return trackList
        }
        return trackList
    }

    /**
     * Unlike getAudioTracks, this reads every track in every group and keeps duplicates, so a
     * group holding three "en" bitrates adds "en" three times.
     */
    fun getAllAudioTracks(): List<String> {
        val trackList: MutableList<String> = mutableListOf()

        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_AUDIO)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(groupIndex)

                for (j in 0 until trackGroup.length) {
                    val trackName = trackGroup.getFormat(j).language
                    if (trackName != null && isCorrectTrackId(trackName)) {
                        if (trackName.length <= 3) {
                            trackList.add(trackName)
                        }
                    }
                }
            }

            Logger.debug(TAG, "getAllAudioTracks: ${trackList.size}")
            return trackList
        }
        return trackList
    }

    /**
     * Returns true after the first text track whose language contains newLanguage gets an
     * override. Returns false when no track matches or no mapping exists.
     */
    fun selectSubtitlesLanguage(newLanguage: String?): Boolean {
        Logger.debug(TAG, "selectSubtitlesLanguage: $newLanguage")


        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_TEXT)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(groupIndex)

                for (trackIndex in 0 until trackGroup.length) {
                    val language = trackGroup.getFormat(trackIndex).language
                    // Matching goes one way, ignoring case: the track language must contain
                    // newLanguage, so "en" finds "eng" but "eng" does not find "en".
                    if (!language.isNullOrEmpty() && !newLanguage.isNullOrEmpty()) {
                        val languageLowerCase = language.lowercase()
                        val newLanguageLowerCase = newLanguage.lowercase()
                        if (languageLowerCase.contains(newLanguageLowerCase)) {
                            // The text renderer is enabled in its own setParameters call before
                            // the override is added. This undoes any disable from earlier
                            // non-matching tracks.
                            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(INDEX_TEXT, false))

                            val override = DefaultTrackSelector.SelectionOverride(
                                groupIndex,
                                trackIndex
                            )
                            val parametersBuilder = trackSelector.buildUponParameters()
                            if (parametersBuilder != null) {
                                parametersBuilder.setSelectionOverride(
                                    INDEX_TEXT,
                                    trackGroups,
                                    override
                                )
                            }

                            trackSelector.setParameters(parametersBuilder)

                            Logger.debug(TAG, "selectSubtitlesLanguage: selected")
                            return true
                        }
                    }
                    // Each non-matching track disables the text renderer, and a later match
                    // enables it again. For example, tracks "fr" then "en" with newLanguage "en"
                    // end enabled on "en", while a null or empty newLanguage leaves subtitles
                    // disabled. With no text groups at all, nothing is changed.
                    trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(INDEX_TEXT, true))

                    Logger.debug(TAG, "selectSubtitlesLanguage: disable subtitles")
                }
            }
        }
        return false
    }

    /**
     * Applies the same rule as getAudioTracks to the text renderer: only the first format of each
     * group is read.
     */
    fun getSubtitlesTracks(): List<String> {
        val trackList: MutableList<String> = mutableListOf()

        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_TEXT)

            for (groupIndex in 0 until trackGroups.length) {
                val trackName = trackGroups.get(groupIndex)
                    .getFormat(0).language
                if (trackName != null && isCorrectTrackId(trackName)) {
                    if (trackName.length <= 3) {
                        trackList.add(trackName)
                    }
                }
            }

            Logger.debug(TAG, "getSubtitlesTracks: ${trackList.size}")
            return trackList
        }
        return trackList
    }

    /**
     * Lists every text track and keeps duplicates, the same way getAllAudioTracks does.
     */
    fun getAllSubtitlesTracks(): List<String> {
        val trackList: MutableList<String> = mutableListOf()

        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (trackSelector != null && mappedTrackInfo != null) {
            val trackGroups = mappedTrackInfo.getTrackGroups(INDEX_TEXT)

            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups.get(groupIndex)

                for (j in 0 until trackGroup.length) {
                    val trackName = trackGroup.getFormat(j).language
                    if (trackName != null && isCorrectTrackId(trackName)) {
                        if (trackName.length <= 3) {
                            trackList.add(trackName)
                        }
                    }
                }
            }

            Logger.debug(TAG, "getAllSubtitlesTracks: ${trackList.size}")
            return trackList
        }
        return trackList
    }

    /**
     * Rejects null and any value containing a slash. Callers apply the three-character limit
     * separately.
     */
    private fun isCorrectTrackId(name: String?): Boolean {
        return name != null && !name.contains("/")
    }

    /**
     * Renderer indices used for every getTrackGroups, getTrackSupport, override and
     * renderer-disable call in this class.
     */
    companion object {
        const val INDEX_VIDEO = 0
        const val INDEX_AUDIO = 1
        const val INDEX_TEXT = 2
    }
}
