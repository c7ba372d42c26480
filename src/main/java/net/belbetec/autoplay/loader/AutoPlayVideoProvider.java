/*
 * Downloads autoplay videos into a local cache and answers player requests for them.
 * prepareAndLoadAutoplayVideo scans the cache folder and puts items not yet on disk into a
 * priority queue. It then starts one HLS download, and each onVideoDownloaded or
 * onVideoDownloadError callback polls the next item, so downloads run one at a time as a chain. A
 * finished download is recorded in cachedItems (cache id to file path) and in a string set in the
 * default shared preferences; a cache folder is served only if its id is in that set. requestVideo
 * answers through an EventListener with a cached path, a stream link resolved by a MediaLoader, or
 * an Error.
 */
package net.belbetec.autoplay.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.common.util.Strings;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import net.belbetec.api.request.Common.BasePriorityServerDA;
import net.belbetec.api.response.autoplay.AutoPlayInfo;
import net.belbetec.api.response.autoplay.Item;
import net.belbetec.api.response.autoplay.Precache;
import net.belbetec.autoplay.ui.VideoInfo;
import net.belbetec.hlsloader.HlsLoaderError;
import net.belbetec.hlsloader.LoaderUtils;
import net.belbetec.hlsloader.core.HlsLoader;
import net.belbetec.hlsloader.core.LoaderCallback;
import net.belbetec.hlsloader.core.LoaderProvider;
import net.belbetec.logger.Logger;

public class AutoPlayVideoProvider implements VideoProvider, LoaderCallback {
    /**
     * Preference key of the string set of encoded cache ids whose download completed; a cache
     * folder whose id is missing from this set is never put into cachedItems.
     */
    private static final String PREF_CACHED_VIDEOS_LIST = "pref_cached_videos_list";
    private static final String TAG = "AutoPlayVideoProvider";

    private Context context;

    /**
     * Holds only the latest loader: each load call replaces it, and stop disposes only this one.
     */
    private HlsLoader videoLoader;
    private LoaderProvider loaderProvider;

    /**
     * Encoded cache id to absolute path of a playable local file; written by
     * getCachedVideoFilesDirs, prepare and onVideoDownloaded, and read by requestVideo.
     */
    private HashMap<String, String> cachedItems = new HashMap<>();
    /**
     * MediaLoaders started by requestVideo, keyed by autoplay id, so that unsubscribe can dispose
     * the one for a given id.
     */
    private HashMap<String, MediaLoader> metadataLoaders = new HashMap<>();
    /**
     * Autoplay id to Item; the constructor stores the caller's map itself, so setItem and
     * setAutoPlayItems change that same map.
     */
    private HashMap<String, Item> autoPlayItems;

    private BasePriorityServerDA.RetryListener retryListener;
    private final String privateId;

    private final SharedPreferences preferences;

    /**
     * Static, so it is shared by every instance and only ever grows; ids added by earlier calls
     * keep their folders safe from the cleanup in prepare.
     */
    private static Set<String> allAutoPlayVideos = new HashSet<>();


    /* Items sorted by priority, highest first */
    private Queue<Item> videoQueue = new PriorityQueue<>(11,
            (left, right) -> {
                // Reverses the usual order so that poll returns the highest mcPriority first:
                // comparing an item at 5 with one at 15 returns 1, so the 15 item comes out first.
                // Each queued item must have autoplay info with a precache, which prepare checks
                // before queueing.
                int leftPriority = left.getAutoplayInfo().getPrecache().getMcPriority();
                int rightPriority = right.getAutoplayInfo().getPrecache().getMcPriority();

                if (leftPriority < rightPriority) {
                    return 1;
                } else if (leftPriority > rightPriority) {
                    return -1;
                } else {
                    return 0;
                }
            }
    );


    /**
     * No download starts here; prepareAndLoadAutoplayVideo must be called to scan the cache and
     * start the chain.
     */
    public AutoPlayVideoProvider(Context context,
                                 String privateId,
                                 List<Item> videoItems,
                                 HashMap<String, Item> autoPlayItems,
                                 BasePriorityServerDA.RetryListener retryListener) {
        this.context = context;
        this.autoPlayItems = autoPlayItems;
        this.privateId = privateId;
        this.retryListener = retryListener;

        Logger.autoPlayDebug(TAG, "init autoplay video provider");

        // The app's default preferences file, so the set of registered ids outlives this instance
        // and app restarts.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        loaderProvider = new LoaderProvider();
    }

    /**
     * Adds only non-null, non-empty ids to the static set that protects folders from deletion.
     */
    private void setAllNotNullAutoPlayVideos(List<String> autoplayVideosList) {
        for (String autoplayVideo : autoplayVideosList) {
            if (autoplayVideo != null && !autoplayVideo.isEmpty()) {
                allAutoPlayVideos.add(autoplayVideo);
            }
        }

        Logger.debug(TAG, "the size of allAutoPlayVideos has been changed"
                + ", size = " + allAutoPlayVideos.size()
                + " | this = " + this);
    }

    /**
     * Scans the cache folder first, which also fills cachedItems with any registered index.m3u8 found there,
     * then starts downloading only the highest priority item not yet on disk.
     */
    public void prepareAndLoadAutoplayVideo(List<Item> videoItems) {
        // Must run before prepare: besides listing folder names, it puts the registered folders
        // into cachedItems.
        List<String> cachedVideoFilesDirs = getCachedVideoFilesDirs();
        Logger.autoPlayDebug(TAG, "cachedVideoFilesDirs = " + cachedVideoFilesDirs.size());

        List<String> autoplayVideosList = new ArrayList<>();
        for (Item item : videoItems) {
            autoplayVideosList.add(LoaderUtils.getEncodedCacheId(getLoadLink(item)));
        }

        setAllNotNullAutoPlayVideos(autoplayVideosList);

        List<String> videosNotCachedYet = new ArrayList<>(autoplayVideosList);
        // Drops every id that already has a folder, whether or not its download was registered as
        // complete.
        videosNotCachedYet.removeAll(cachedVideoFilesDirs);

        // A HashSet round trip removes duplicate ids; order is lost, but the list is only used for
        // membership checks.
        Set<String> distinctVideosNotCachedYet = new HashSet<String>(videosNotCachedYet);
        videosNotCachedYet.clear();
        videosNotCachedYet.addAll(distinctVideosNotCachedYet);

        List<Item> validVideos = new ArrayList<>();

        for (Item item : videoItems) {
            String encodedLoadLink = LoaderUtils.getEncodedCacheId(getLoadLink(item));
            if (videosNotCachedYet.contains(encodedLoadLink)) {
                // Removing the id as it is matched lets each id through only once. If items A and
                // B share id X, A is added, X is removed, and B is skipped.
                if (videosNotCachedYet.remove(encodedLoadLink)) {
                    validVideos.add(item);
                }
            }
        }

        // prepare fills the queue; only the top item is started here, and the others are started
        // one by one from the download callbacks.
        prepare(validVideos, videoQueue, cachedItems, cachedVideoFilesDirs);
        Item firstVideo = videoQueue.poll();
        if (firstVideo != null) {
            load(getLoadLink(firstVideo), LoaderUtils.getEncodedCacheId(getLoadLink(firstVideo)));
        }
    }

    /**
     * Matches names of top-level entries in the cache folder; for a directory it deletes only its
     * direct children, and a plain file is deleted itself.
     */
    private void deleteCachedVideoFiles(List<String> videosToBeDeleted) {
        if (videosToBeDeleted.isEmpty()) {
            return;
        }

        File folder = new File(LoaderUtils.getVideoCachePath(context));
        File[] videoFiles = folder.listFiles();

        // listFiles returns null when the folder does not exist or cannot be read.
        if (videoFiles == null) return;

        for (File file : videoFiles) {
            if (videosToBeDeleted.contains(file.getName())) {
                Logger.autoPlayDebug(TAG, "file: " + file + " start deleting");

                if (file.isDirectory()) {
                    for (String childFile : file.list()) {
                        boolean res = new File(file, childFile).delete();
                        if (res) {
                            Logger.autoPlayDebug(TAG, "file: " + file + " was deleted successfully");
                        } else {
                            Logger.autoPlayDebug(TAG, "file: " + file + " was not deleted");
                        }
                    }
                } else {
                    boolean res = file.delete();
                    if (res) {
                        Logger.autoPlayDebug(TAG, "file: " + file + " was deleted successfully");
                    } else {
                        Logger.autoPlayDebug(TAG, "file: " + file + " was not deleted");
                    }
                }
            }
        }
    }

    /**
     * Check cached videos and fill cached items and queue for caching other videos
     */
    private void prepare(List<Item> videoItems, Queue<Item> videoQueue, HashMap<String, String> cachedItems,
                         List<String> cachedVideoFilesDirs) {
        // Items with no autoplay info, an empty zip template or media zip, or no precache are
        // neither cached nor queued.
        for (Item item : videoItems) {
            AutoPlayInfo autoPlayInfo = item.getAutoplayInfo();
            if (autoPlayInfo == null) {
                continue;
            }
            // emptyToNull makes empty strings count as missing.
            String zipTemplate = Strings.emptyToNull(autoPlayInfo.getZipTemplate());
            String mediaZip = Strings.emptyToNull(autoPlayInfo.getMediaZip());
            Precache precache = autoPlayInfo.getPrecache();

            if (zipTemplate != null && mediaZip != null && precache != null) {
                File mediaZipFile = LoaderUtils.findCachedVideo(context, LoaderUtils.getEncodedCacheId(getLoadLink(item)));

                // A file on disk is used only if its id was registered as a finished download;
                // otherwise the item is queued only if no folder with that id exists yet.
                if (mediaZipFile != null && isCachedVideoRegistered(item)) {
                    cachedItems.put(LoaderUtils.getEncodedCacheId(getLoadLink(item)), mediaZipFile.getAbsolutePath());
                } else {
                    if (!cachedVideoFilesDirs.contains(LoaderUtils.getEncodedCacheId(getLoadLink(item)))) {
                        videoQueue.add(item);
                    }
                }
            }
        }

        Logger.autoPlayDebug(TAG,
                "prepare -> cachedItems - " + cachedItems.size() + ", videoQueue - " + videoQueue.size());

        // Runs only when this call queued nothing and at least one id is known. For example, with
        // folders {a, b, c} and known ids {a, b}, only c is deleted.
        if (videoQueue.size() == 0 && !allAutoPlayVideos.isEmpty()) {
            // at this point we have successfully cached all autoplay videos from currently active autoplay contents
            // now we can delete all cached videos that came from previous autoplay contents and haven't been deleted
            // from cache yet
            List<String> videosToBeDeleted = new ArrayList<>(getCachedVideoFilesDirs());
            videosToBeDeleted.removeAll(allAutoPlayVideos);
            deleteCachedVideoFiles(videosToBeDeleted);
        }
    }

    /**
     * Copies the set, adds the id and writes it back; commit writes synchronously, so the id is
     * stored before onVideoDownloaded puts the path into cachedItems.
     */
    private void registerCachedVideoId(String encodedCacheId) {
        Logger.autoPlayDebug(TAG, "registerCachedVideoId -> encodedCacheId: " + encodedCacheId);

        // Copy the set: the instance returned by getStringSet must not be modified
        Set<String> cachedVideos = new HashSet<>(preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, new HashSet<String>()));
        cachedVideos.add(encodedCacheId);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(PREF_CACHED_VIDEOS_LIST, cachedVideos);
        editor.commit();
    }

    /**
     * Reads the stored set without copying it, since it is only used for a contains check.
     */
    private boolean isCachedVideoRegistered(Item item) {
        String encodedCacheId = LoaderUtils.getEncodedCacheId(getLoadLink(item));
        Set<String> cachedVideos = preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, Collections.<String>emptySet());
        return cachedVideos.contains(encodedCacheId);

    }

    /**
     * Removes the given ids from the registered set with the same copy, change and commit steps
     * used for registering.
     */
    private void unregisterCachedVideos(List<String> encodedCachedVideoIds) {
        Logger.autoPlayDebug(TAG, "unregisterCachedVideos -> encodedIds: " + encodedCachedVideoIds.toString());

        // Copy the set: the instance returned by getStringSet must not be modified
        Set<String> cachedVideos = new HashSet<>(preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, Collections.<String>emptySet()));
        cachedVideos.removeAll(encodedCachedVideoIds);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(PREF_CACHED_VIDEOS_LIST, cachedVideos);
        editor.commit();
    }

    /**
     * Each call gets a new loader from the provider and passes this object as the callback, so the
     * download result continues the queue chain.
     */
    private void load(String loadLink, String encodedCacheId) {
        Logger.autoPlayDebug(TAG, "load -> videoSourceLink: " + loadLink + ", encodedId: " + encodedCacheId);

        String userAgent = Util.getUserAgent(context, "AISPlay");
        videoLoader = loaderProvider.getHlsLoader(context, loadLink, userAgent);
        videoLoader.downloadVideo(loadLink, encodedCacheId, this);
    }

    /**
     * Returns null when autoplay info, the zip template or the media zip is null; empty strings
     * pass here, unlike in prepare. For example, template "t/{MID}/x" with media zip "abc" gives
     * "t/abc/x".
     */
    private String getLoadLink(Item item) {
        if (item.getAutoplayInfo() == null) {
            return null;
        }

        if (item.getAutoplayInfo().getZipTemplate() == null || item.getAutoplayInfo().getMediaZip() == null) {
            return null;
        }

        return item.getAutoplayInfo().getZipTemplate().replace("{MID}", item.getAutoplayInfo().getMediaZip());
    }

    /**
     * No null checks: requestVideo calls this only after it has confirmed the autoplay info, its
     * apTemplate and its media are non-null.
     */
    private String getMetadataLink(Item item) {
        return item.getAutoplayInfo().getApTemplate().replace("{MID}", item.getAutoplayInfo().getMedia());
    }

    /**
     * Checks run in this order: unknown id, then the live window, then the cache, then the
     * download queue, then a VOD metadata load, and finally an invalid item. Results come either
     * right away or later through a MediaCallback.
     */
    @Override
    public void requestVideo(VideoInfo videoInfo, EventListener listener) {
        if (listener == null) {
            return;
        }

        String autoplayId = videoInfo.getAutoplayId();

        Item videoItem = autoPlayItems.get(autoplayId);
        if (videoItem == null) {
            Logger.autoPlayDebug(TAG, "requestVideo -> item is expired, id: " + autoplayId);
            listener.onVideoNotAvailable(Error.ITEM_NOT_IN_QUEUE);
            return;
        }

        ContentType contentType;
        // The reported type comes only from the apIsLive flag, which is separate from the time
        // window that checkLive tests.
        if (videoItem.getAutoplayInfo() != null && videoItem.getAutoplayInfo().getApIsLive()) {
            contentType = ContentType.LIVE;
        } else {
            contentType = ContentType.VOD;
        }

        // An item inside its live window is always streamed, even if a cached file exists for it.
        if (checkLive(videoItem)) {
            Logger.autoPlayDebug(TAG, "requestVideo -> start load live stream");
            // contentType is assigned on two branches, so it is not effectively final; the
            // anonymous class needs this final copy.
            ContentType finalContentType = contentType;
            MediaLoader mediaLoader = new MediaLoader(privateId, context.getContentResolver(), new MediaCallback() {
                @Override
                public void onMediaLoaded(String streamVideoLink) {
                    Logger.autoPlayDebug(TAG, "requestVideo.MediaLoader.onMediaLoaded -> streamVideoLink: " + streamVideoLink);
                    listener.onVideoReady(streamVideoLink, finalContentType);
                }

                @Override
                public void onMediaLoadingError() {
                    Logger.autoPlayDebug(TAG, "requestVideo.MediaLoader.onMediaLoadingError -> streamVideoLink: null");
                    listener.onVideoNotAvailable(Error.METADATA_LOADING_ERROR);
                }
            }, retryListener);
            // Uses the item's own media field, which checkLive required to be non-empty.
            mediaLoader.loadLive(videoItem.getMedia());
            // Kept so that unsubscribe can dispose this loader.
            metadataLoaders.put(autoplayId, mediaLoader);
            return;
        }

        String videoLink = cachedItems.get(LoaderUtils.getEncodedCacheId(getLoadLink(videoItem)));
        if (videoLink != null) {
            if (autoPlayItems.containsKey(autoplayId)) {
                Logger.autoPlayDebug(TAG, "requestVideo -> play video from cache, id: " + autoplayId);
                listener.onVideoReady(videoLink, contentType);
            } else {
                Logger.autoPlayDebug(TAG, "requestVideo -> item cache expired, can't play, id: " + autoplayId);
                listener.onVideoNotAvailable(Error.ITEM_CACHE_EXPIRED);
            }
            return;
        }

        // contains and remove on a PriorityQueue scan it linearly using equals.
        if (videoQueue.contains(videoItem)) {
            // Raise item load priority
            if (videoQueue.size() > 1) {
                videoQueue.remove(videoItem);

                Precache precache = videoItem.getAutoplayInfo().getPrecache();
                if (precache != null) {
                    // The raise stays on the Precache object and adds up over repeated requests: 5
                    // becomes 15, which puts it ahead of items at 6 to 14.
                    precache.setMcPriority(precache.getMcPriority() + 10);
                }

                videoQueue.add(videoItem);
                Logger.autoPlayDebug(TAG, "requestVideo -> up load priority for item, id: " + autoplayId);
            }

            Logger.autoPlayDebug(TAG, "requestVideo -> item not ready, on load");
            listener.onVideoNotAvailable(Error.ITEM_NOT_READY);
            return;
        }

        Logger.autoPlayDebug(TAG, "requestVideo -> start load VOD");

        String autoPlayLink = null;
        String id = null;
        AutoPlayInfo autoPlayInfo = videoItem.getAutoplayInfo();
        if (autoPlayInfo != null) {
            autoPlayLink = autoPlayInfo.getApTemplate();
            id = autoPlayInfo.getMedia();
        }
        // Without a media id the item cannot be resolved, so it falls through to ITEM_NOT_VALID.
        if (id != null) {
            ContentType finalContentType = contentType;
            MediaLoader mediaLoader = new MediaLoader(privateId, context.getContentResolver(), new MediaCallback() {
                @Override
                public void onMediaLoaded(String videoLink) {
                    Logger.autoPlayDebug(TAG, "requestVideo.MediaLoader.onMediaLoaded -> videoLink: " + videoLink);
                    listener.onVideoReady(videoLink, finalContentType);
                }

                @Override
                public void onMediaLoadingError() {
                    Logger.debug(TAG, "requestVideo.MediaLoader.onMediaLoadingError -> videoLink: null");
                    listener.onVideoNotAvailable(Error.METADATA_LOADING_ERROR);
                }
            }, retryListener);

            // With an apTemplate the metadata link is built from it. Otherwise the loader type is
            // chosen in this order: apIsLive gives LIVE; the application class name check or an id
            // containing "ugc" gives UGC; anything else gives VOD.
            if (autoPlayLink != null) {
                mediaLoader.loadVod(getMetadataLink(videoItem));
            } else {
                MediaLoader.MediaLoaderType type;

                if (autoPlayInfo.getApIsLive()) {
                    type = MediaLoader.MediaLoaderType.LIVE;
                } else if (context.getApplicationInfo().className.contains("Play365TvApplication")
                        || id.contains("ugc")) {
                    type = MediaLoader.MediaLoaderType.UGC;
                } else {
                    type = MediaLoader.MediaLoaderType.VOD;
                }

                mediaLoader.loadMedia(id, type);
            }
            metadataLoaders.put(autoplayId, mediaLoader);
            return;
        }

        // Invalid content, can't load and play
        Logger.autoPlayDebug(TAG, "requestVideo -> item not valid, can't play or load");
        listener.onVideoNotAvailable(Error.ITEM_NOT_VALID);
    }

    @Override
    public void unsubscribe(String autoPlayId) {
        // Does nothing when no loader was stored for the id.
        MediaLoader mediaLoader = metadataLoaders.get(autoPlayId);
        if (mediaLoader != null) {
            Logger.autoPlayDebug(TAG, "unsubscribe -> Disposed MediaLoader id: " + autoPlayId);
            mediaLoader.dispose();
            metadataLoaders.remove(autoPlayId);
        }
    }

    /**
     * Returns null for an unknown id or for an item without autoplay info.
     */
    public AutoPlayInfo getAutoPlayInfo(String autoplayId) {
        Item item = autoPlayItems.get(autoplayId);
        if (item != null) {
            return item.getAutoplayInfo();
        }
        return null;
    }

    public void setAutoPlayItems(HashMap<String, Item> autoPlayItems) {
        // Merges into the existing map rather than replacing it: entries with the same key are
        // overwritten and all others stay.
        this.autoPlayItems.putAll(autoPlayItems);
    }

    public void setItem(String avId, Item item) {
        autoPlayItems.put(avId, item);
    }

    /**
     * Returns true only when the on and off times and the item's media are all non-empty, both
     * times parse, and the current time is in the half-open range from onLive up to offLive; at
     * exactly offLive it returns false.
     */
    private boolean checkLive(Item item) {

        Calendar onLive = Calendar.getInstance();
        Calendar offLive = Calendar.getInstance();
        // Parsing uses the device's default locale and time zone; any parse failure makes the item
        // not live.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        AutoPlayInfo autoPlayInfo = item.getAutoplayInfo();

        if (autoPlayInfo == null) {
            return false;
        }

        String onLiveData = autoPlayInfo.getApOnLive();
        String offLiveData = autoPlayInfo.getApOffLive();

        if (!TextUtils.isEmpty(onLiveData) && !TextUtils.isEmpty(offLiveData) && !TextUtils.isEmpty(item.getMedia())) {
            try {
                onLive.setTime(dateFormat.parse(onLiveData));
                offLive.setTime(dateFormat.parse(offLiveData));
            } catch (ParseException ignored) {
                return false;
            }
            return (onLive.getTimeInMillis() <= System.currentTimeMillis())
                    && (System.currentTimeMillis() < offLive.getTimeInMillis());
        }
        return false;
    }

    /**
     * Besides returning directory names, this records in cachedItems the first file whose name
     * contains "index.m3u8", only if that download was registered as complete.
     */
    private ArrayList<String> getCachedVideoFilesDirs() {
        // Returns every subdirectory name of the cache folder, whether registered or not, and
        // skips plain files. The registered set is read again for each child file checked.
        File folder = new File(LoaderUtils.getVideoCachePath(context));
        File[] videoFiles = folder.listFiles();
        ArrayList<String> videoFileDirs = new ArrayList<>();

        for (int i = 0; i < (videoFiles != null ? videoFiles.length : 0); i++) {
            if (videoFiles[i].isDirectory()) {
                videoFileDirs.add(videoFiles[i].getName());

                // Builds the same path as the directory entry itself, from the cache path and the
                // folder name.
                File videoFileDir = new File(LoaderUtils.getVideoCachePath(context)
                        .concat("/").concat(videoFiles[i].getName()));
                File[] vFiles = videoFileDir.listFiles();

                for (int j = 0; j < (vFiles != null ? vFiles.length : 0); j++) {
                    if (vFiles[j].getName().contains("index.m3u8")
                            && preferences.getStringSet(PREF_CACHED_VIDEOS_LIST, Collections.<String>emptySet())
                            .contains(videoFiles[i].getName())) {
                        cachedItems.put(videoFiles[i].getName(), vFiles[j].getAbsolutePath());
                        break;
                    }
                }
            }
        }
        return videoFileDirs;
    }

    @Override
    public void onVideoDownloaded(File file, String videoID) {
        Logger.autoPlayDebug(TAG, "onVideoDownloaded -> path: " + file.getAbsolutePath());
        // The id is registered before the path is recorded, so a later cache scan will accept this
        // folder.
        registerCachedVideoId(videoID);
        cachedItems.put(videoID, file.getAbsolutePath());
        Item nextVideo = videoQueue.poll();
        if (nextVideo == null) {
            Logger.autoPlayDebug(TAG, "onVideoDownloaded -> videoQueue is empty, stop loading");
            return;
        }
        String loadLink = getLoadLink(nextVideo);
        load(loadLink, LoaderUtils.getEncodedCacheId(loadLink));
        // Logged after poll, so the size shown does not include the item just started.
        Logger.autoPlayDebug(TAG, "onVideoDownloaded -> videoQueue size: " + videoQueue.size());
    }

    @Override
    public void onVideoDownloadError(HlsLoaderError error, String videoSourceLink, String videoID) {
        Logger.autoPlayDebug(TAG, "onVideoDownloadError -> errorCode: " + error.getErrorCode());
        // The failed item is dropped and the next queued one loaded.
        if ((error.getErrorCode() == HlsLoaderError.ERROR_IO || error.getErrorCode() == HlsLoaderError.ERROR_SERVER)) {
            // For IO and server errors nothing more happens when the queue is empty; otherwise the
            // next item is started.
            if (!videoQueue.isEmpty()) {
                Item video = videoQueue.poll();
                if (video != null) {
                    Logger.autoPlayDebug(TAG, "onVideoDownloadError -> try reload item");
                    load(getLoadLink(video), LoaderUtils.getEncodedCacheId(getLoadLink(video)));
                }
            }
        } else {
            // Drop the failed item and load the next one
            Logger.autoPlayDebug(TAG, "onVideoDownloadError -> invalid item, load next");
            // For any other error code the next item is polled; poll returns null on an empty
            // queue, and then nothing is started.
            Item video = videoQueue.poll();
            if (video != null) {
                load(getLoadLink(video), LoaderUtils.getEncodedCacheId(getLoadLink(video)));
            }
        }
    }

    @Override
    public void stop() {
        if (videoLoader != null) {
            Logger.autoPlayDebug(TAG, "stop -> dispose videoLoaders");
            videoLoader.dispose();
            videoLoader = null;
        }
    }

}
