/*
 * Track selector that adds a preferred video height and a preferred audio language to the default
 * selection. For video it scans renderer 0's groups and stores a selection override on the
 * selector's own parameters for tracks of the preferred height, or clears renderer 0's overrides
 * when the height is -1. It then lets the default logic select with those parameters. For audio,
 * when a language is set, it returns a single-track definition for a supported track whose
 * language normalizes to the same code, falling back to default selection when none matches; both
 * setters change state read on the next selection.
 */
package net.belbetec.player.exo;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Locale;

import net.belbetec.logger.Logger;

public class BelbetecDefaultTrackSelector extends DefaultTrackSelector {

    /**
     * -1 clears overrides; any other value must equal a format's height exactly to take effect.
     */
    private int preferredQualityHeight;
    /**
     * Null keeps default audio selection.
     */
    private Locale preferredAudioLanguage;

    public BelbetecDefaultTrackSelector(ExoTrackSelection.Factory trackSelectionFactory, int preferredQualityHeight) {
        super(Parameters.DEFAULT_WITHOUT_CONTEXT, trackSelectionFactory);
        this.preferredQualityHeight = preferredQualityHeight;
    }


    @Override
    protected Pair<ExoTrackSelection.Definition, Integer> selectVideoTrack(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] rendererMixedMimeTypeAdaptationSupports, Parameters params) throws ExoPlaybackException {
        TrackGroupArray groups = mappedTrackInfo.getTrackGroups(0);
        Parameters.Builder parametersBuilder = buildUponParameters();

        // Each match replaces the override for renderer 0, so the last matching track in scan
        // order wins; for example 720-pixel tracks at group 0 track 1 and group 1 track 0 leave
        // the override at group 1 track 0. With no match the parameters stay as they were.
        for (int x = 0; x < groups.length; ++x) {
            TrackGroup group = groups.get(x);
            for (int y = 0; y < group.length; ++y) {
                int height = group.getFormat(y).height;
                if (height == preferredQualityHeight || preferredQualityHeight == -1) {
                    SelectionOverride selectionOverride = new SelectionOverride(x, y);
                    if (preferredQualityHeight == -1) {
                        parametersBuilder.clearSelectionOverride(0, groups);
                    } else {
                        parametersBuilder.setSelectionOverride(0, groups, selectionOverride);
                    }
                    // Written to the selector itself, so the override persists for later
                    // selections, not only this one.
                    setParameters(parametersBuilder);
                }
            }
        }

        // Selects with the rebuilt parameters rather than the params argument.
        return super.selectVideoTrack(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, parametersBuilder.build());
    }

    @Override
    protected Pair<ExoTrackSelection.Definition, Integer> selectAudioTrack(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] rendererMixedMimeTypeAdaptationSupports, Parameters params) throws ExoPlaybackException {
        if (preferredAudioLanguage == null) {
            return super.selectAudioTrack(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params);
        }

        // The first audio renderer's groups are searched, as ExoPlayer 2.19 selects for all
        // renderers at once.
        int rendererIndex = 0;
        // Stops at the last renderer even if it is not audio: renderer types video, audio, text
        // give index 1, and with no audio renderer the last index is searched.
        while (rendererIndex < mappedTrackInfo.getRendererCount() - 1
                && mappedTrackInfo.getRendererType(rendererIndex) != C.TRACK_TYPE_AUDIO) {
            rendererIndex++;
        }
        TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
        int[][] formatSupport = rendererFormatSupports[rendererIndex];
        Format preferredTrack = null;
        int groupIndex = -1;
        int trackIndex = -1;
        for (int x = 0; x < groups.length; ++x) {
            TrackGroup group = groups.get(x);
            int[] trackFormatSupport = formatSupport[x];

            for (int y = 0; y < group.length; ++y) {
                // Tracks the renderer cannot handle are skipped unless the parameters allow
                // exceeding its capabilities.
                if (isSupported(trackFormatSupport[y], params.exceedRendererCapabilitiesIfNecessary)) {
                    Format format = group.getFormat(y);

                    // Tracks with no language tag are never chosen here.
                    if (format.language != null && !format.language.isEmpty()) {
                        Locale trackLocale = locale(format.language);
                        // Only the language part is compared, after both sides pass through
                        // locale(): a preference of "thai" and a track tagged "tha" both become
                        // "th" and match.
                        if (trackLocale != null && trackLocale.getLanguage().equals(preferredAudioLanguage.getLanguage())) {
                            groupIndex = x;
                            trackIndex = y;
                            preferredTrack = format;
                            // This leaves only the inner loop, so a match in a later group
                            // replaces this one; the result is the first matching track of the
                            // last group that has one.
                            break;
                        }
                    }
                }
            }
        }

        // No match gives default selection, as if no language were set.
        if (groupIndex == -1) {
            return super.selectAudioTrack(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params);
        }

        TrackGroup group = groups.get(groupIndex);

        Assertions.checkNotNull(preferredTrack);
        // A single track index makes this a fixed, non-adaptive selection.
        ExoTrackSelection.Definition trackSelection = new ExoTrackSelection.Definition(group, trackIndex);
        // Paired with the renderer whose groups were searched.
        return Pair.create(trackSelection, rendererIndex);
    }

    /**
     * Null clears the preference, since locale() returns null for it; the new value applies at the
     * next selection.
     */
    public void setLanguage(String language) {
        Logger.debug("BelbetecDefaultTrackSeltor", "set language: " + language);
        preferredAudioLanguage = locale(language);
    }

    public void setPreferredQualityHeight(int preferredQualityHeight) {
        this.preferredQualityHeight = preferredQualityHeight;
    }

    /**
     * Lowercases the input and maps the listed English and Thai names and codes to one Locale
     * each, for example "JPN" to Locale.JAPAN with language "ja"; anything else becomes new
     * Locale(language), so an unlisted three-letter code such as "spa" only matches the identical
     * code.
     */
    private Locale locale(String language) {
        if (language == null) {
            return null;
        }
        switch (language.toLowerCase()) {
            case "english":
            case "อังกฤษ":
            case "en":
            case "eng":
                return Locale.ENGLISH;
            case "th":
            case "tha":
            case "thai":
            case "ไทย":
                return new Locale("th");
            case "kor":
            case "korea":
            case "เกาหลี":
                return Locale.KOREAN;
            case "jpn":
            case "ญี่ปุ่น":
            case "japan":
                return Locale.JAPAN;
            case "germany":
            case "เยอรมนี":
            case "ger":
                return Locale.GERMANY;
            case "hi":
            case "ind":
            case "อินเดีย":
            case "india":
                return new Locale("hi");
            case "fra":
            case "ฝรั่งเศษ":
            case "france":
                return Locale.FRANCE;
            case "cha":
            case "จีน":
            case "china":
                return Locale.CHINA;
            default:
                return new Locale(language);
        }
    }
}
