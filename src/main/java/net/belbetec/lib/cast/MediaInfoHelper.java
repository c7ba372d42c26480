/*
 * Converts an app Item into Cast MediaMetadata for a receiver and back again, and builds Cast
 * MediaTrack objects from string track descriptions. buildMediaMetadata writes item fields under
 * the custom keys declared here, adds session, app, user and analytics values read from the
 * application singletons, and attaches at most one cover image. buildItem reads a subset of the
 * same keys back, so a key name or value format changed on one side must change on the other.
 * Session and user ids come from the session preference and are null when it is absent.
 */
package net.belbetec.lib.cast;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;

import net.belbetec.api.response.analytics.AnalyticsBuh;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.StringsUtil;
import net.belbetec.lib.util.image.ImageSelector;

public final class MediaInfoHelper {
    // Custom media metadata data keys
    public static final String BELBETEC_ITYPE = "belbetec_itype";
    public static final String BELBETEC_LINK = "belbetec_link";
    public static final String BELBETEC_PARENT_LINK = "belbetec_parent_link";
    public static final String BELBETEC_METADATA_LINK = "belbetec_metadata_link";
    public static final String BELBETEC_AUDIO_LANGUAGES = "belbetec_audio_languages";
    public static final String BELBETEC_INITIAL_AUDIO_LANGUAGE = "belbetec_initial_audio_language";
    public static final String BELBETEC_BUH = "belbetec_buh";
    public static final String BELBETEC_APP_VERSION = "belbetec_app_version";
    public static final String BELBETEC_APP_INFO = "belbetec_app_info";
    public static final String BELBETEC_ID = "belbetec_id";
    public static final String BELBETEC_SESSION_ID = "belbetec_session_id";
    public static final String BELBETEC_PRIVATE_ID = "belbetec_private_id";
    public static final String BELBETEC_IS_FREE = "belbetec_is_free";
    /**
     * Unlike the string-valued belbetec keys, IS_DRM holds an int flag, and LICENSE_URL is written
     * only for DRM items.
     */
    public static final String IS_DRM = "is_drm";
    public static final String LICENSE_URL = "licenseUrl";
    public static final String BELBETEC_MEDIA = "belbetec_media";
    public static final String BELBETEC_POSTER = "belbetec_poster";
    public static final String BELBETEC_MEDIA_ID = "belbetec_media_id";
    public static final String BELBETEC_SUPPLIER = "belbetec_supplier";
    public static final String BELBETEC_USER_CLASSIFICATION = "belbetec_user_classification";
    public static final String BELBETEC_USER_SUBSCRIPTION_STATUS = "belbetec_user_subscription_status";
    public static final String BELBETEC_UDID = "belbetec_udid";

    private static final String TAG = "MediaInfoHelper";

    /**
     * Reads the application singleton, service locator, config and backend data state directly, so
     * they must be initialised before casting; only the analytics buh and the session preference
     * may be absent.
     */
    public static MediaMetadata buildMediaMetadata(Item item) {
        AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        AnalyticsBuh buh = MobileApplication.getApplication().getConfigBuhAnalyticsResponse();
        // Every item is tagged MEDIA_TYPE_MOVIE whatever its type, live items included.
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, item.getDescription());

        mediaMetadata.putString(MediaMetadata.KEY_TITLE, item.getTitle());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_ITYPE, item.getType());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_LINK, item.getLink());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_PARENT_LINK, item.getParent());
        // The audio list is written with toString and parsed back by StringsUtil.stringToArray in
        // buildItem, so those two formats must match.
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_AUDIO_LANGUAGES, item.getMultiAudio().toString());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_ID, item.getId());


        // Only multi-audio items get an initial audio language: episode, VOD and preview types
        // unless the supplier is "AIS", and live, multiview, stream and virtual live types only
        // when the player config enables Chromecast DRM. Example: a multi-audio item_live with
        // that flag off gets no such key, and any other type never does.
        if (item.isMultiAudio()) {
            if ("item_mov_episode".equals(item.getType()) || "item_mov_vod".equals(item.getType()) || "item_preview".equals(item.getType())) {
                if (!"AIS".equals(item.getMediaSupplier())) {
                    mediaMetadata.putString(MediaInfoHelper.BELBETEC_INITIAL_AUDIO_LANGUAGE, item.getSelectedLanguage());
                }
            } else if ("item_live".equals(item.getType()) || "item_multiview".equals(item.getType()) || "item_stream".equals(item.getType()) || "item_live_virtual".equals(item.getType())) {
                if (MobileApplication.getApplication().getConfig().getPlayer().isChromecastDrm()) {
                    mediaMetadata.putString(MediaInfoHelper.BELBETEC_INITIAL_AUDIO_LANGUAGE, item.getSelectedLanguage());
                }
            }
        }

        // The buh config is serialized to JSON with Gson; when it is absent the key is left out
        // rather than stored.
        if (buh != null) {
            mediaMetadata.putString(MediaInfoHelper.BELBETEC_BUH, new Gson().toJson(buh));
        }

        // Both ids may be null when there is no session preference, and putString stores that
        // null.
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_SESSION_ID, getSessionId());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_PRIVATE_ID, getUserInfoId());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_APP_VERSION, AppUtil.getAppVersion());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_APP_INFO, "AIS-ANDROID");

        // Example: backend classes containing "non-ais" give "non-ais"; any other set, empty
        // included, gives "ais".
        mediaMetadata.putString(BELBETEC_USER_CLASSIFICATION, MobileApplication.getApplication().getBackendDataState().getClasses().contains("non-ais") ? "non-ais" : "ais");
        mediaMetadata.putString(BELBETEC_USER_SUBSCRIPTION_STATUS, analyticsHelper.getSubscriptionStatus());
        mediaMetadata.putString(BELBETEC_UDID, MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId());

        // Debug-logs the user-related values just written, recomputing each one instead of reading
        // it back from the metadata.
        Log.d(TAG, "\n" +
                MediaInfoHelper.getUserInfoId() + "\n" +
                AppUtil.getAppVersion() + "\n" +
                "AIS-ANDROID" + "\n" +
                (!MobileApplication.getApplication().getBackendDataState()
                        .getClasses().contains("non-ais") ? "ais" : "non-ais") + "\n" +
                analyticsHelper.getSubscriptionStatus() + "\n" +
                MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId() + "\n");

        mediaMetadata.putString(MediaInfoHelper.BELBETEC_METADATA_LINK, item.getChromecastLink());
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_MEDIA_ID, item.getMediaId());
        // Stores the negation of isFree under BELBETEC_IS_FREE; buildItem parses it back into
        // setNotFree, so both sides must change together. Example: a free item writes "false".
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_IS_FREE, Boolean.toString(!item.isFree()));
        mediaMetadata.putString(MediaInfoHelper.BELBETEC_SUPPLIER, item.getMediaSupplier());
        mediaMetadata.putInt(MediaInfoHelper.IS_DRM, item.isDrm() ? 1 : 0);
        // A null poster is stored as an empty string, so buildItem yields "" rather than null for
        // it.
        mediaMetadata.putString(BELBETEC_POSTER, item.getPoster() == null ? "" : item.getPoster());

        if (item.isDrm()) {
            // A DRM item with no licence URL gets an empty string, so the key is present for every
            // DRM item.
            mediaMetadata.putString(LICENSE_URL, item.getDrmLicense() == null ? "" : item.getDrmLicense());
        }
        // Picks the poster if non-empty, otherwise the backdrop, each resolved through
        // ImageSelector; with neither, any existing images are cleared.
        if (item.getPoster() != null && !TextUtils.isEmpty(item.getPoster())) {
            ImageSelector selector = new ImageSelector(item.getPoster());
            mediaMetadata.addImage(new WebImage(Uri.parse(selector.getImageUrl())));
        } else if (item.getBackdrop() != null && !TextUtils.isEmpty(item.getBackdrop())) {
            ImageSelector selector = new ImageSelector(item.getBackdrop());
            mediaMetadata.addImage(new WebImage(Uri.parse(selector.getImageUrl())));
        } else {
            mediaMetadata.clearImages();
        }
        return mediaMetadata;
    }


    /**
     * Rebuilds an Item from metadata made by buildMediaMetadata; only identity, text, links, media
     * id, free flag, audio list, supplier, DRM flag and poster are restored, while analytics,
     * session, app, user, licence URL, initial language and image entries are not.
     */
    public static Item buildItem(MediaMetadata mediaMetadata) {

        Item item = new Item();
        item.setId(mediaMetadata.getString(MediaInfoHelper.BELBETEC_ID));
        item.setTitle(mediaMetadata.getString(MediaMetadata.KEY_TITLE));
        item.setDescription(mediaMetadata.getString(MediaMetadata.KEY_SUBTITLE));
        item.setType(mediaMetadata.getString(MediaInfoHelper.BELBETEC_ITYPE));
        item.setLink(mediaMetadata.getString(MediaInfoHelper.BELBETEC_LINK));
        item.setParent(mediaMetadata.getString(MediaInfoHelper.BELBETEC_PARENT_LINK));
        item.setChromecastLink(mediaMetadata.getString(MediaInfoHelper.BELBETEC_METADATA_LINK));
        item.setMediaId(mediaMetadata.getString(MediaInfoHelper.BELBETEC_MEDIA_ID));
        // Boolean.parseBoolean gives false for a missing key, so metadata without this entry
        // yields setNotFree(false).
        item.setNotFree(Boolean.parseBoolean(mediaMetadata.getString(MediaInfoHelper.BELBETEC_IS_FREE)));
        item.setMultiAudio(StringsUtil.stringToArray(mediaMetadata.getString(MediaInfoHelper.BELBETEC_AUDIO_LANGUAGES)));
        item.setMediaSupplier(mediaMetadata.getString(MediaInfoHelper.BELBETEC_SUPPLIER));
        // DRM is set only for the exact int 1 that buildMediaMetadata writes for DRM items.
        item.setDrm(mediaMetadata.getInt(MediaInfoHelper.IS_DRM) == 1);
        item.setPoster(mediaMetadata.getString(MediaInfoHelper.BELBETEC_POSTER));
        return item;
    }


    /**
     * Maps string track types onto Cast track constants: text, audio, video, anything else
     * (including null) TYPE_UNKNOWN.
     */
    public static MediaTrack buildTrack(long id, String type, String subType, String contentId, String name, String language) {

        int trackType;
        int trackSubType;

        if ("text".equals(type)) {
            trackType = MediaTrack.TYPE_TEXT;
        } else if ("video".equals(type)) {
            trackType = MediaTrack.TYPE_VIDEO;
        } else if ("audio".equals(type)) {
            trackType = MediaTrack.TYPE_AUDIO;
        } else {
            trackType = MediaTrack.TYPE_UNKNOWN;
        }

        // Only "captions" and singular "subtitle" map to a real subtype; anything else or null
        // becomes SUBTYPE_NONE. Example: "subtitles" gives SUBTYPE_NONE.
        if (subType != null) {
            if ("captions".equals(subType)) {
                trackSubType = MediaTrack.SUBTYPE_CAPTIONS;
            } else if ("subtitle".equals(subType)) {
                trackSubType = MediaTrack.SUBTYPE_SUBTITLES;
            } else {
                trackSubType = MediaTrack.SUBTYPE_NONE;
            }
        } else {
            trackSubType = MediaTrack.SUBTYPE_NONE;
        }

        // The id is passed through unchanged, so callers must keep track ids unique within one
        // media item.
        return new MediaTrack.Builder(id, trackType)
                .setName(name)
                .setSubtype(trackSubType)
                .setContentId(contentId)
                .setLanguage(language)
                .build();
    }


    /**
     * Returns null when the session preference is missing; getUserInfoId follows the same rule.
     */
    private static String getSessionId() {
        String sessionId = null;
        if (PlayApplication.getApplication().getSessionPreference() != null) {
            sessionId = PlayApplication.getApplication().getSessionPreference().getSessionId();
        }
        return sessionId;
    }

    private static String getUserInfoId() {
        String userInfoId = null;
        if (PlayApplication.getApplication().getSessionPreference() != null) {
            userInfoId = PlayApplication.getApplication().getSessionPreference().getUserInfoId();
        }
        return userInfoId;
    }
}
