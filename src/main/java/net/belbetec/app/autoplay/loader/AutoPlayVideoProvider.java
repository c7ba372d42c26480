/*
 * Pre-downloads autoplay videos one at a time in priority order, and answers requests for a video
 * with a cached file, a streaming link or an error. The constructor deletes cache files for items
 * no longer listed, splits the items into already cached ones and a download queue, and starts the
 * first download. Each downloaded or failed callback then starts the next queued item, so one
 * HlsLoader runs at a time. Downloaded ids are also recorded in shared preferences, and a file
 * counts as cached only if its id is recorded there. requestVideo reads the cached map and the
 * queue, and otherwise falls back to loading metadata.
 */
package net.belbetec.app.autoplay.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.common.util.Strings;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import net.belbetec.api.response.autoplay.AutoPlayInfo;
import net.belbetec.api.response.autoplay.Item;
import net.belbetec.api.response.autoplay.Precache;
import net.belbetec.hlsloader.HlsLoaderError;
import net.belbetec.hlsloader.LoaderUtils;
import net.belbetec.hlsloader.core.HlsLoader;
import net.belbetec.hlsloader.core.LoaderCallback;
import net.belbetec.hlsloader.core.LoaderProvider;
import net.belbetec.logger.Logger;

public class AutoPlayVideoProvider implements VideoProvider, LoaderCallback {

    private static final String TAG = "AutoPlayVideoProvider";

    private static final String PREF_CACHED_VIDEOS_LIST = "pref_cached_videos_list";

    /**
     * Polls the highest mcPriority first: the comparator returns 1 when item1 has the lower value,
     * so with priorities 5 and 20 the item at 20 comes out first. Ordering is fixed when an item
     * is inserted, so a changed priority takes effect only after a remove and an add.
     */
    private Queue<Item> videoQueue = new PriorityQueue<>(11, (item1, item2) -> {
        int priority1 = item1.getAutoplayInfo().getPrecache().getMcPriority();
        int priority2 = item2.getAutoplayInfo().getPrecache().getMcPriority();

        if (priority1 < priority2) {
            return 1;
        } else if (priority1 > priority2) {
            return -1;
        } else {
            return 0;
        }
    });
    /**
     * Maps an encoded cache id to the absolute path of its downloaded file.
     */
    private HashMap<String, String> cachedItems = new HashMap<>();

    /**
     * Metadata loaders by requested item id, kept so that unsubscribe can dispose them.
     */
    private HashMap<String, MetadataLoader> metadataLoaders = new HashMap<>();
    private HashMap<String, Item> autoPlayItems;

    private final SharedPreferences preferences;
    private Context context;
    private HlsLoader videoLoader;
    private LoaderProvider loaderProvider;

    public AutoPlayVideoProvider(Context context, List<Item> items, HashMap<String, Item> autoPlayItems) {
        this.context = context;
        this.autoPlayItems = autoPlayItems;

        Logger.debug(TAG, "init autoplay video provider");
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Stale files are removed before prepare looks for cached files, so prepare finds files
        // for current items only.
        invalidateCache(this.context, items);

        loaderProvider = new LoaderProvider();
        prepare(items, videoQueue, cachedItems);

        // Only the head of the queue is started here; later items are started from the HlsLoader
        // callbacks.
        Item item = videoQueue.poll();
        if (item != null) {
            load(getLoadLink(item), LoaderUtils.getEncodedCacheId(getLoadLink(item)));
        }
    }

    private void invalidateCache(Context context, List<Item> items) {
        // Starts from every cached id on disk and removes the ids of current items, leaving only
        // stale ids to drop from preferences and from disk.
        List<String> encodedIds = LoaderUtils.getCachedVideoIds(this.context);
        for (Item item : items) {
            encodedIds.remove(LoaderUtils.getEncodedCacheId(getLoadLink(item)));
        }
        unregisterCachedVideos(encodedIds);
        LoaderUtils.removeCachedVideos(context, encodedIds);
        Logger.debug(TAG, "invalidateCache -> cleaned " + encodedIds.size() + "items");
    }

    private void prepare(List<Item> items, Queue<Item> videoQueue, HashMap<String, String> cachedItems) {
        for (Item item : items) {
            AutoPlayInfo info = item.getAutoplayInfo();

            String zipTemplate = Strings.emptyToNull(info.getZipTemplate());
            String mediaZip = Strings.emptyToNull(info.getMediaZip());
            Precache precache = info.getPrecache();

            // Items without a zip template, media zip or precache entry are neither cached nor
            // queued, so requestVideo can only stream them through metadata.
            if (zipTemplate == null || mediaZip == null || precache == null) {
                continue;
            }

            // A file on disk is used only if its id is registered, which happens only in
            // onVideoDownloaded; any other file is queued and downloaded again.
            File cachedFile = LoaderUtils.findCachedVideo(context, LoaderUtils.getEncodedCacheId(getLoadLink(item)));
            if (cachedFile != null && isCachedVideoRegistered(item)) {
                cachedItems.put(LoaderUtils.getEncodedCacheId(getLoadLink(item)), cachedFile.getAbsolutePath());
            } else {
                videoQueue.add(item);
            }
        }
        Logger.debug(TAG, "prepare -> cachedItems - " + cachedItems.size() + ", videoQueue - " + videoQueue.size());
    }

    private void registerCachedVideoId(String encodedCacheId) {
        Logger.debug(TAG, "registerCachedVideoId -> encodedCacheId: " + encodedCacheId);
        // copy, the set returned by SharedPreferences must not be modified
        Set<String> cachedVideoIds = new HashSet<>(preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, new HashSet<>()));
        cachedVideoIds.add(encodedCacheId);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(PREF_CACHED_VIDEOS_LIST, cachedVideoIds);
        // commit writes synchronously, so the id is stored before onVideoDownloaded maps the path.
        editor.commit();
    }

    private boolean isCachedVideoRegistered(Item item) {
        String encodedCacheId = LoaderUtils.getEncodedCacheId(getLoadLink(item));
        return preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, Collections.emptySet()).contains(encodedCacheId);
    }

    private void unregisterCachedVideos(List<String> encodedIds) {
        Logger.debug(TAG, "unregisterCachedVideos -> encodedIds: " + encodedIds.toString());
        Set<String> cachedVideoIds = new HashSet<>(preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, Collections.emptySet()));
        cachedVideoIds.removeAll(encodedIds);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(PREF_CACHED_VIDEOS_LIST, cachedVideoIds);
        editor.commit();
    }

    private void load(String videoSourceLink, String encodedId) {
        Logger.debug(TAG, "load -> videoSourceLink: " + videoSourceLink + ", encodedId: " + encodedId);
        String userAgent = Util.getUserAgent(context, "AISPlay");
        // Replaces videoLoader with the new loader; stop disposes only the loader held here.
        videoLoader = loaderProvider.getHlsLoader(context, videoSourceLink, userAgent);
        videoLoader.downloadVideo(videoSourceLink, encodedId, this);
    }

    private String getLoadLink(Item item) {
        if (item.getAutoplayInfo().getZipTemplate() == null ||
                item.getAutoplayInfo().getMediaZip() == null) {
            return null;
        }
        // Substitutes the media zip for every {MID} in the zip template, e.g. template a/{MID}/b
        // with media zip 42 gives a/42/b. The same link feeds getEncodedCacheId, so the cache id
        // follows the link.
        return item.getAutoplayInfo().getZipTemplate().replace("{MID}", item.getAutoplayInfo().getMediaZip());
    }

    private String getMetadataLink(Item item) {
        // Builds the VOD metadata link the same way, from the ap template and the media value.
        return item.getAutoplayInfo().getApTemplate().replace("{MID}", item.getAutoplayInfo().getMedia());
    }

    @Override
    public void requestVideo(String id, EventListener listener) {
        if (listener == null) {
            return;
        }

        // Ids missing from autoPlayItems get ITEM_NOT_IN_QUEUE, which Error treats as critical.
        Item item = autoPlayItems.get(id);
        if (item == null) {
            Logger.debug(TAG, "requestVideo -> item is expired, id: " + id);
            listener.onVideoNotAvailable(Error.ITEM_NOT_IN_QUEUE);
            return;
        }

        ContentType contentType;
        // The content type follows the apIsLive flag alone, not the live time window tested by
        // checkLive.
        if (item.getAutoplayInfo().getApIsLive()) {
            contentType = ContentType.LIVE;
        } else {
            contentType = ContentType.VOD;
        }

        // Inside the live window the live metadata loader is used with the item's media, even when
        // a cached file exists.
        if (checkLive(item)) {
            Logger.debug(TAG, "requestVideo -> start load live stream");
            MetadataCallback callback = new MetadataCallback() {
                @Override
                public void onMetadataLoaded(String videoLink) {
                    Logger.debug(TAG, "requestVideo.MetadataLoader.onMetadataLoaded -> streamVideoLink: " + videoLink);
                    listener.onVideoReady(videoLink, contentType);
                }

                @Override
                public void onMetadataLoadingError() {
                    Logger.debug(TAG, "requestVideo.MetadataLoader.onMetadataLoadingError -> streamVideoLink: null");
                    listener.onVideoNotAvailable(Error.METADATA_LOADING_ERROR);
                }
            };
            MetadataLoader metadataLoader = new MetadataLoader(callback);
            metadataLoader.loadLiveMetadata(item.getMedia());
            metadataLoaders.put(id, metadataLoader);
        } else {
            // A cached file is preferred over both the download queue and metadata streaming.
            String cachedVideoLink = cachedItems.get(LoaderUtils.getEncodedCacheId(getLoadLink(item)));
            if (cachedVideoLink != null) {
                if (autoPlayItems.containsKey(id)) {
                    Logger.debug(TAG, "requestVideo -> play video from cache, id: " + id);
                    listener.onVideoReady(cachedVideoLink, contentType);
                } else {
                    Logger.debug(TAG, "requestVideo -> item cache expired, can't play, id: " + id);
                    listener.onVideoNotAvailable(Error.ITEM_CACHE_EXPIRED);
                }
            } else {
                // A queued item gets its priority raised by 10, e.g. from 5 to 15, and is removed
                // and added back so the queue reorders. With a single entry it is already next, so
                // nothing changes. The caller gets ITEM_NOT_READY, which is not critical, and can
                // ask again.
                if (videoQueue.contains(item)) {
                    if (videoQueue.size() > 1) {
                        videoQueue.remove(item);
                        Precache precache = item.getAutoplayInfo().getPrecache();
                        if (precache != null) {
                            precache.setMcPriority(precache.getMcPriority() + 10);
                        }
                        videoQueue.add(item);
                        Logger.debug(TAG, "requestVideo -> up load priority for item, id: " + id);
                    }
                    Logger.debug(TAG, "requestVideo -> item not ready, on load");
                    listener.onVideoNotAvailable(Error.ITEM_NOT_READY);

                    return;
                }

                // Reached by items that are neither cached nor queued, including the one
                // downloading now, since it was polled from the queue before load. These are
                // streamed from the VOD metadata link.
                Logger.debug(TAG, "requestVideo -> start load VOD");
                AutoPlayInfo info = item.getAutoplayInfo();
                String apTemplate = info.getApTemplate();
                String media = info.getMedia();

                if (apTemplate != null && media != null) {
                    MetadataCallback metadataCallback = new MetadataCallback() {
                        @Override
                        public void onMetadataLoaded(String videoLink) {
                            Logger.debug(TAG, "requestVideo.MetadataLoader.onMetadataLoaded -> videoLink: " + videoLink);
                            listener.onVideoReady(videoLink, contentType);
                        }

                        @Override
                        public void onMetadataLoadingError() {
                            Logger.debug(TAG, "requestVideo.MetadataLoader.onMetadataLoadingError -> videoLink: null");
                            listener.onVideoNotAvailable(Error.METADATA_LOADING_ERROR);
                        }
                    };
                    MetadataLoader metadataLoader = new MetadataLoader(metadataCallback);
                    metadataLoader.loadVodMetadata(getMetadataLink(item));
                    metadataLoaders.put(id, metadataLoader);
                } else {
                    Logger.debug(TAG, "requestVideo -> item not valid, can't play or load");
                    listener.onVideoNotAvailable(Error.ITEM_NOT_VALID);
                }
            }
        }
    }

    @Override
    public void unsubscribe(String id) {
        // Disposes and forgets the metadata loader of this id; ids without one are ignored.
        MetadataLoader metadataLoader = metadataLoaders.get(id);
        if (metadataLoader != null) {
            Logger.debug(TAG, "unsubscribe -> Disposed MetadataLoader id: " + id);
            metadataLoader.dispose();
            metadataLoaders.remove(id);
        }
    }

    private boolean checkLive(Item item) {
        // Both times are parsed with the default locale and the device time zone. The window
        // includes its start and excludes its end, so a current time equal to the off time is not
        // live.
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        AutoPlayInfo info = item.getAutoplayInfo();
        String live = info.getApOnLive();
        String endLive = info.getApOffLive();

        if (!TextUtils.isEmpty(live) && !TextUtils.isEmpty(endLive) && !TextUtils.isEmpty(item.getMedia())) {
            try {
                calendarStart.setTime(sdf.parse(live));
                calendarEnd.setTime(sdf.parse(endLive));
                if (calendarStart.getTimeInMillis() <= System.currentTimeMillis() &&
                        System.currentTimeMillis() < calendarEnd.getTimeInMillis()) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                // ignore
            }
        }
        // A missing start, end or media, or a time that fails to parse, counts as not live.
        return false;
    }

    /*
    HlsLoader callbacks
    * */

    @Override
    public void onVideoDownloaded(File path, String encodedCacheId) {
        Logger.debug(TAG, "onVideoDownloaded -> path: " + path.getAbsolutePath());
        // The id is registered before the path is mapped, so a later prepare accepts this file as
        // cached.
        registerCachedVideoId(encodedCacheId);
        cachedItems.put(encodedCacheId, path.getAbsolutePath());
        // Each finished download starts the next one; once the queue is empty the chain stops.
        Item item = videoQueue.poll();
        if (item == null) {
            Logger.debug(TAG, "onVideoDownloaded -> videoQueue is empty, stop loading");
            return;
        }
        String videoSourceLink = getLoadLink(item);
        load(videoSourceLink, LoaderUtils.getEncodedCacheId(videoSourceLink));
        Logger.debug(TAG, "onVideoDownloaded -> videoQueue size: " + videoQueue.size());
    }

    @Override
    public void onVideoDownloadError(HlsLoaderError error, String videoSourceLink, String encodedCacheId) {
        Logger.debug(TAG, "onVideoDownloadError -> errorCode: " + error.getErrorCode());

        // Codes 191 and 192 move on to the next queued item, and so do all other codes. In both
        // branches the failed item is not put back in the queue, so it is streamed through
        // metadata if requested.
        if (error.getErrorCode() == 191
                || error.getErrorCode() == 192) {
            if (!videoQueue.isEmpty()) {
                Item item = videoQueue.poll();
                if (item != null) {
                    Logger.debug(TAG, "onVideoDownloadError -> try reload item");
                    videoSourceLink = getLoadLink(item);
                    String encodedId = LoaderUtils.getEncodedCacheId(videoSourceLink);
                    load(videoSourceLink, encodedId);
                }
            }
        } else {
            Logger.debug(TAG, "onVideoDownloadError -> invalid item, load next");
            // Any other error code drops the failed item and loads the next queued item.
            Item item = videoQueue.poll();
            if (item != null) {
                videoSourceLink = getLoadLink(item);
                load(videoSourceLink, LoaderUtils.getEncodedCacheId(videoSourceLink));
            }
        }
    }

    public void stop() {
        // Disposes only the current download; the queue keeps its items, and nothing here starts
        // them again.
        if (videoLoader != null) {
            Logger.debug(TAG, "stop -> dispose videoLoaders");
            videoLoader.dispose();
            videoLoader = null;
        }
    }
}
