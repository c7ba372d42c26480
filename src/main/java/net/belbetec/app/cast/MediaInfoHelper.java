/*
 * Converts between catalog items and Cast media metadata, and builds Cast media tracks.
 * buildMediaMetadata packs an item's fields into movie-type MediaMetadata under the custom keys
 * below, and buildItem reads the same keys back. Those keys are therefore the contract between the
 * two methods and must stay in step; the video link travels under the metadata-link key.
 * buildTrack maps plain type and subtype strings onto MediaTrack constants.
 */
package net.belbetec.app.cast;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.util.StringsUtil;
import net.belbetec.app.util.image.ImageSelector;

public final class MediaInfoHelper {

    private static final String TAG = "MediaInfoHelper";

    public static final String BELBETEC_ITYPE = "belbetec_itype";
    public static final String BELBETEC_LINK = "belbetec_link";
    public static final String BELBETEC_PARENT_LINK = "belbetec_parent_link";
    public static final String BELBETEC_METADATA_LINK = "belbetec_metadata_link";
    public static final String BELBETEC_SUPPLIER = "belbetec_supplier";
    public static final String BELBETEC_ID = "belbetec_id";
    public static final String BELBETEC_MEDIA_ID = "belbetec_media_id";
    public static final String BELBETEC_MEDIA = "belbetec_media";
    public static final String BELBETEC_IS_FREE = "belbetec_is_free";
    public static final String BELBETEC_POSTER = "belbetec_poster";
    public static final String BELBETEC_AUDIO_LANGUAGES = "belbetec_audio_languages";

    public static MediaMetadata buildMediaMetadata(Item item) {

        MediaMetadata mediaMetadata =
                new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, item.getDescription());
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, item.getTitle());

        mediaMetadata.putString(BELBETEC_ITYPE, item.getType());
        mediaMetadata.putString(BELBETEC_LINK, item.getLink());
        mediaMetadata.putString(BELBETEC_PARENT_LINK, item.getParent());
        // Stored as the list's toString text and rebuilt in buildItem with
        // StringsUtil.stringToArray.
        mediaMetadata.putString(BELBETEC_AUDIO_LANGUAGES, item.getMultiAudio().toString());
        mediaMetadata.putString(BELBETEC_ID, item.getId());
        mediaMetadata.putString(BELBETEC_METADATA_LINK, item.getVideoLink());
        mediaMetadata.putString(BELBETEC_MEDIA_ID, item.getMediaId());

        // The key holds the inverse of isFree, and buildItem reads it back through setNotFree, so
        // the meaning survives the round trip. Example: a free item stores false, which sets
        // not-free to false.
        mediaMetadata.putString(BELBETEC_IS_FREE, Boolean.toString(!item.isFree()));

        mediaMetadata.putString(BELBETEC_SUPPLIER, item.getMediaSupplier());

        // A null poster is stored as an empty string, so buildItem yields an empty poster rather
        // than null.
        mediaMetadata.putString(BELBETEC_POSTER, item.getPoster() == null ? "" : item.getPoster());

        // The poster is preferred as artwork, with the backdrop as fallback, and with neither the
        // image list is cleared. Only the poster key is carried back by buildItem.
        if (item.getPoster() != null && !TextUtils.isEmpty(item.getPoster())) {
            ImageSelector imageSelector = new ImageSelector(item.getPoster());
            mediaMetadata.addImage(new WebImage(Uri.parse(imageSelector.getImageUrl())));
        } else if (item.getBackdrop() != null && !TextUtils.isEmpty(item.getBackdrop())) {
            ImageSelector imageSelector = new ImageSelector(item.getBackdrop());
            mediaMetadata.addImage(new WebImage(Uri.parse(imageSelector.getImageUrl())));
        } else {
            mediaMetadata.clearImages();
        }
        return mediaMetadata;
    }

    /**
     * Fields not written by buildMediaMetadata, such as the backdrop, stay at Item's defaults.
     */
    public static Item buildItem(MediaMetadata metaData) {

        Item item = new Item();

        item.setId(metaData.getString(BELBETEC_ID));
        item.setTitle(metaData.getString(MediaMetadata.KEY_TITLE));
        item.setDescription(metaData.getString(MediaMetadata.KEY_SUBTITLE));
        item.setType(metaData.getString(BELBETEC_ITYPE));
        item.setLink(metaData.getString(BELBETEC_LINK));
        item.setParent(metaData.getString(BELBETEC_PARENT_LINK));
        item.setVideoLink(metaData.getString(BELBETEC_METADATA_LINK));
        item.setMediaId(metaData.getString(BELBETEC_MEDIA_ID));
        item.setNotFree(Boolean.parseBoolean(metaData.getString(BELBETEC_IS_FREE)));
        item.setMultiAudio(StringsUtil.stringToArray(metaData.getString(BELBETEC_AUDIO_LANGUAGES)));
        item.setMediaSupplier(metaData.getString(BELBETEC_SUPPLIER));
        item.setPoster(metaData.getString(BELBETEC_POSTER));

        return item;
    }

    /**
     * Unrecognised type strings give TYPE_UNKNOWN, and a null or unrecognised subtype gives
     * SUBTYPE_NONE. Matching is exact and case-sensitive, so the subtype must be the singular
     * subtitle.
     */
    public static MediaTrack buildTrack(long id, String type, String subType, String contentId,
                                        String contentName, String language) {
        int typeFinal = MediaTrack.TYPE_UNKNOWN;

        if ("text".equals(type)) {
            typeFinal = MediaTrack.TYPE_TEXT;
        } else if ("video".equals(type)) {
            typeFinal = MediaTrack.TYPE_VIDEO;
        } else if ("audio".equals(type)) {
            typeFinal = MediaTrack.TYPE_AUDIO;
        }

        int subtype = MediaTrack.SUBTYPE_NONE;

        if (subType != null) {
            if ("captions".equals(subType)) {
                subtype = MediaTrack.SUBTYPE_CAPTIONS;
            } else if ("subtitle".equals(subType)) {
                subtype = MediaTrack.SUBTYPE_SUBTITLES;
            }
        }

        return new MediaTrack.Builder(id, typeFinal)
                .setName(contentName)
                .setSubtype(subtype)
                .setContentId(contentId)
                .setLanguage(language)
                .build();
    }
}
