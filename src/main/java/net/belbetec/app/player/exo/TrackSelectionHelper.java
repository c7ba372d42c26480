/*
 * Reads the mapped track info of an ExoPlayer selector renderer by renderer and fills a
 * VideoRenderersState with audio track ids, video resolutions and subtitle track ids. The override
 * methods walk the same renderers, find the track that matches a user's choice and pin it with a
 * fixed selection override on the shared selector, recording the choice in the state. Renderers
 * with no track groups are skipped everywhere. buildTrackName and its helpers format a Format into
 * a readable label and touch no state.
 */
package net.belbetec.app.player.exo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.util.DisplayUtil;

public class TrackSelectionHelper {

  /**
   * A localized label, read once when the class initializes, so NSGlobals must already be able to
   * serve resources by then. It is appended to the subtitle list and compared against in
   * overrideSubtitles to switch subtitles off.
   */
  public static final String DISABLED = NSGlobals.getInstance().getResourceString(R.string.disabled);
  private Context context;
  /**
   * One shared factory. Each override built with it pins exactly one track of one group.
   */
  private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();

  private final MappingTrackSelector selector;

  public TrackSelectionHelper(MappingTrackSelector selector, Context context) {
    this.selector = selector;
    this.context = context;
  }

  /**
   * Fills the state with the available audio, video and subtitle tracks
   * of every non-empty renderer.
   */
  @SuppressWarnings("ResourceType")
  public void getRenderersState(SimpleExoPlayer player, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, VideoRenderersState state) {
    // With no track info the state is left exactly as it was.
    if (mappedTrackInfo == null) {
      return;
    }
    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
      TrackGroupArray groupArray = mappedTrackInfo.getTrackGroups(rendererIndex);

      if (groupArray.length == 0) {
        continue;
      }
      // Each setter replaces the previous list, so if two renderers share a type, the later
      // renderer's list is the one kept.
      switch (player.getRendererType(rendererIndex)) {
        case C.TRACK_TYPE_AUDIO:
          List<String> audioTrackList = getAudioRenderers(mappedTrackInfo, rendererIndex);
          state.setAudioTracks(audioTrackList);
          break;
        case C.TRACK_TYPE_VIDEO:
          state.setQuality(getVideoRenderers(mappedTrackInfo, rendererIndex));
          break;
        case C.TRACK_TYPE_TEXT:
          state.setSubtitleTracks(getSubtitleRenderers(mappedTrackInfo, rendererIndex));
          break;
      }
    }
  }

  /**
   * resolution is a track height to match, or -1 to drop the video override.
   */
  public void overrideVideo(SimpleExoPlayer player, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int resolution) {
    if (mappedTrackInfo == null) {
      return;
    }
    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
      TrackGroupArray groupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
      if (groupArray.length == 0) {
        continue;
      }
      if (player.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
        overrideVideo(mappedTrackInfo, rendererIndex, resolution);
      }
    }
  }

  /**
   * The subtitle argument is either a track id taken from the state's list or DISABLED.
   */
  public void overrideSubtitles(SimpleExoPlayer player, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, @NonNull String subtitleTrack, VideoRenderersState state) {
    if (mappedTrackInfo == null) {
      return;
    }
    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
      TrackGroupArray groupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
      if (groupArray.length == 0) {
        continue;
      }
      if (player.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
        overrideSubtitles(mappedTrackInfo, rendererIndex, subtitleTrack, state);
      }
    }
  }

  public void overrideAudio(SimpleExoPlayer player, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, @NonNull String audioTrack, VideoRenderersState state) {
    if (mappedTrackInfo == null) {
      return;
    }
    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
      TrackGroupArray groupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
      if (groupArray.length == 0) {
        continue;
      }
      if (player.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
        overrideAudio(mappedTrackInfo, rendererIndex, audioTrack, state);
      }
    }
  }

  /**
   * An exact id match, ignoring case, is tried first over all groups, then a looser match over
   * non-null ids. If neither pass finds a track, the selector and the current audio track in the
   * state stay unchanged.
   */
  private void overrideAudio(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, @NonNull String audio, VideoRenderersState state) {
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        // getFormat(trackIndex).id can be null, and equalsIgnoreCase then returns false, so tracks
        // without ids are only skipped in this pass.
        if (audio.equalsIgnoreCase(trackGroup.getFormat(trackIndex).id)) {
          MappingTrackSelector.SelectionOverride override =
                  new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
          selector.setSelectionOverride(rendererIndex, trackGroups, override);
          state.setCurrentAudioTrack(audio);
          return;
        }
      }
    }
    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        String id = trackGroup.getFormat(trackIndex).id;
        if (id != null) {
          // This matches when the requested label contains the track id, ignoring case. It also
          // matches when the label, mapped to a full and back to a short language name, equals the
          // id. An exact id match is tried first; otherwise the first matching track wins.
          if (audio.toLowerCase().contains(id.toLowerCase()) ||
              LanguageHelper.getShortLanguageName(LanguageHelper.getFullLanguageName(audio)).equalsIgnoreCase(id)) {
            MappingTrackSelector.SelectionOverride override =
                    new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
            selector.setSelectionOverride(rendererIndex, trackGroups, override);
            state.setCurrentAudioTrack(audio);
            return;
          }
        }
      }
    }
  }

  private List<String> getAudioRenderers(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    List<String> audioTrackList = new ArrayList<>();
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        Format format = trackGroup.getFormat(trackIndex);
        String audioTrackId = format.id;
        // A track is listed only when it has a language of at most three characters and a non-null
        // id without a slash. For example, language "en-US" or id "audio/eng" leaves the track
        // out. Duplicate ids are kept.
        if (format.language != null && audioTrackId != null && isCorrectTrackId(audioTrackId) && format.language.length() <= 3) {
          audioTrackList.add(audioTrackId);
        }
      }
    }
    return audioTrackList;
  }

  private List<String> getSubtitleRenderers(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    List<String> subtitleTracks = new ArrayList<>();
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        Format format = trackGroup.getFormat(trackIndex);
        // The format's sampleMimeType must be a text type, and the id is checked for null before
        // isCorrectTrackId, which would throw on null.
        if (MimeTypes.isText(format.sampleMimeType) && format.id != null) {
          if (isCorrectTrackId(format.id)) {
            subtitleTracks.add(format.id);
          }
        }
      }
    }

    // DISABLED is added last and only when a real track exists, so a renderer with no usable
    // subtitles yields an empty list rather than a lone off option.
    if (subtitleTracks.size() > 0) {
      subtitleTracks.add(DISABLED);
    }

    return subtitleTracks;
  }

  private void overrideSubtitles(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, @NonNull String subtitle, VideoRenderersState state) {
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        String trackId = trackGroup.getFormat(trackIndex).id;
        if (trackId != null) {
          // Disabling needs at least one track with a non-null id in the renderer; if there is
          // none, this branch is never reached.
          if (subtitle.equals(DISABLED)) {
            selector.setRendererDisabled(rendererIndex, true);
            state.setCurrentSubtitleTrack(subtitle);
          } else if (trackId.toLowerCase().contains(subtitle) || trackId.equals(subtitle)) {
            MappingTrackSelector.SelectionOverride override =
                    new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
            // A previous DISABLED choice leaves the renderer off, so it is switched back on before
            // the override, or the chosen track would not play.
            if (selector.getRendererDisabled(rendererIndex)) {
              selector.setRendererDisabled(rendererIndex, false);
            }
            selector.setSelectionOverride(rendererIndex, trackGroups, override);
            state.setCurrentSubtitleTrack(subtitle);
            return;
          }
        }
      }
    }
  }

  private void overrideVideo(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, int resolution) {
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        Format format = trackGroup.getFormat(trackIndex);
        // -1 is the height that the Auto entry carries, and it removes the override so the
        // selector chooses by itself. It is checked inside the loop, so it needs at least one
        // track, which the caller's non-empty check ensures.
        if (resolution == -1){
          selector.clearSelectionOverride(rendererIndex, trackGroups);
          return;
        }
        // The first track whose height is equal wins. For 720 with two 720-high tracks at
        // different bitrates, the one listed first is pinned.
        if (resolution == format.height) {
          MappingTrackSelector.SelectionOverride override =
                  new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
          selector.setSelectionOverride(rendererIndex, trackGroups, override);
          return;
        }
      }
    }
  }

  private List<VideoResolution> getVideoRenderers(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    List<VideoResolution> videoResolution = new ArrayList<>();
    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
    // The starting id is the unset index as a string. A track with a null id takes the id of the
    // nearest earlier track that had one, or this value if there was none.
    String trackId = C.INDEX_UNSET + "";
    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
      TrackGroup trackGroup = trackGroups.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        Format format = trackGroup.getFormat(trackIndex);
        if (format.id != null) {
          trackId = format.id;
        }
        // A track counts as supported if its height passes the screen check or if the renderer
        // reports FORMAT_HANDLED. So a track that fails the screen check is still marked supported
        // when the device can decode it.
        boolean isSupported = isSupportQuality(format.height);
        isSupported |= checkDeviceSupport(mappedTrackInfo, rendererIndex, groupIndex, trackIndex);
        VideoResolution videoQuality = new VideoResolution(format.width, format.height, trackId, isSupported);
        videoQuality.setBitrate(format.bitrate);
        videoResolution.add(videoQuality);
      }
    }
    // The Auto entry always comes last. It has height -1, which overrideVideo treats as clearing
    // the override.
    videoResolution.add(new VideoResolution(context.getString(R.string.string_auto)));
    return videoResolution;
  }

  private boolean checkDeviceSupport(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, int groupIndex, int trackIndex) {
    return mappedTrackInfo.getTrackFormatSupport(rendererIndex, groupIndex, trackIndex) ==
            C.FORMAT_HANDLED;
  }

  public static boolean isCorrectTrackId(String trackId) {
    // The id must not be null; every caller checks for null before calling this.
    return !trackId.contains("/");
  }

  // strange stuff needed for filter correct resolution by device screen size
  public static boolean isSupportQuality(int quality) {
    // Callers pass a format height, and the result is true when it is at most the value
    // DisplayUtil.getScreenWidth returns.
    return quality <= DisplayUtil.getScreenWidth();
  }

  /**
   * Joins the non-empty parts with ", ". Video gives resolution, bitrate, id and MIME type; audio
   * gives language, channels and rate, bitrate, id and MIME type; other types give language,
   * bitrate, id and MIME type. For example, a 1280x720 video at 2500000 bps with id "3" and type
   * "video/avc" gives "1280x720, 2.50Mbit, id:3, video/avc". If every part is empty, the result is
   * "unknown".
   */
  public static String buildTrackName(Format format) {
    String trackName;
    if (MimeTypes.isVideo(format.sampleMimeType)) {
      trackName = joinWithSeparator(
              joinWithSeparator(
                      joinWithSeparator(buildResolutionString(format), buildBitrateString(format)),
                      buildTrackIdString(format)),
              buildSampleMimeTypeString(format));
    } else if (MimeTypes.isAudio(format.sampleMimeType)) {
      trackName = joinWithSeparator(
              joinWithSeparator(
                      joinWithSeparator(
                              joinWithSeparator(buildLanguageString(format), buildAudioPropertyString(format)),
                              buildBitrateString(format)),
                      buildTrackIdString(format)),
              buildSampleMimeTypeString(format));
    } else {
        trackName = joinWithSeparator(
                joinWithSeparator(
                        joinWithSeparator(buildLanguageString(format), buildBitrateString(format)),
                        buildTrackIdString(format)),
                buildSampleMimeTypeString(format));
    }
    return trackName.length() == 0 ? "unknown" : trackName;
  }

  private static String buildResolutionString(Format format) {
    // Either dimension being NO_VALUE drops the whole part, rather than printing half of it.
    return format.width == Format.NO_VALUE || format.height == Format.NO_VALUE
            ? "" : format.width + "x" + format.height;
  }

  private static String buildHeightString(Format format) {
    return format.height == Format.NO_VALUE ? "" : format.height + "";
  }

  private static String buildAudioPropertyString(Format format) {
    return format.channelCount == Format.NO_VALUE || format.sampleRate == Format.NO_VALUE
            ? "" : format.channelCount + "ch, " + format.sampleRate + "Hz";
  }

  private static String buildLanguageString(Format format) {
    // "und" is the undetermined language code, so it is treated like no language at all.
    return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? ""
            : format.language;
  }

  private static String buildBitrateString(Format format) {
    // Bits per second are divided by a million and shown with two decimals, using Locale.US so the
    // separator is always a dot. For example, 2500000 gives "2.50Mbit".
    return format.bitrate == Format.NO_VALUE ? ""
            : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
  }

  private static String joinWithSeparator(String first, String second) {
    // An empty side drops the separator, so ("", "x") gives "x" and ("a", "b") gives "a, b".
    return first.length() == 0 ? second : (second.length() == 0 ? first : first + ", " + second);
  }

  private static String buildTrackIdString(Format format) {
    return format.id == null ? "" : "id:" + format.id;
  }

  private static String buildSampleMimeTypeString(Format format) {
    return format.sampleMimeType == null ? "" : format.sampleMimeType;
  }
}
