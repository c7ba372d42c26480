/*
 * SDK entry point built on the core manager. Its lifecycle hooks (init, session ready, refresh,
 * pause, terminate) gate campaign and inbox work on the flags in the initialization params.
 * Playlist, push and inbox calls are forwarded to their own singleton managers. It keeps weak
 * references to registered advertisement containers. A handler on the main looper refreshes them
 * when CampaignManager posts an init or refresh message. That handler exists only if campaigns
 * were enabled when onInit ran.
 */
package com.elveto.cmsdk.managers;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.dao.playlists.Playlist;
import com.elveto.cmsdk.dao.playlists.PlaylistItem;
import com.elveto.cmsdk.inbox.InboxContext;
import com.elveto.cmsdk.listviewhelpers.AdvertisementContainer;
import com.elveto.cmsdk.logic.campaign.Advertisement;
import com.elveto.cmsdk.logic.fcm.FCMManager;
import com.elveto.cmsdk.push.NotificationFactory;
import com.elveto.cmsdk.push.RichPushMessage;
import com.elveto.cmsdk.push.RichPushMessageFactory;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.events.CMSDKInternalEventUtils;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.managers.CMSDKCoreManager;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is the entry point of the SDK.
 * <p>
 * Implements the APIs of the CMSDK in its abstract form.
 */
public class CMSDKManager extends CMSDKCoreManager {

    /**
     * Besides logging, this string is the key under which the campaign handler is registered with
     * CampaignManager.
     */
    public static final String TAG = "CMSDKManager";

    /**
     * Volatile so the unsynchronized null check in getInstance reads the latest published
     * reference.
     */
    private static volatile CMSDKManager mInstance;

    /**
     * Set only in onInit and only when campaigns are enabled; otherwise it stays null and no
     * container refreshes are dispatched.
     */
    private CampaignHandler mCampaignHandler;

    /**
     * List of all AdvertisementContainers that are linked to the application
     */
    private ArrayList<WeakReference<AdvertisementContainer>> mAdvertisementRefreshQueue = new ArrayList<>();

    /**
     * Double-checked locking: after the first creation the lock is skipped. Inside the lock,
     * creation and initialize run at most once.
     */
    public static CMSDKManager getInstance() {
        if (null == mInstance) {
            synchronized (CMSDKManager.class) {
                if (null == mInstance) {
                    mInstance = new CMSDKManager();
                    mInstance.initialize();
                }
            }
        }

        return mInstance;
    }

    @Override
    protected void onAppPausedRunnable() {
        // Stops periodic campaign fetching while the app is paused; nothing is touched when
        // campaigns are disabled.
        if (hasCampaignsEnabled()) {
            CampaignManager.getInstance().stopFetchTimerTask();
        }
    }

    @Override
    protected void onInit(Application application) {
        if (hasCampaignsEnabled()) {
            // Bound to the main looper, so handleMessage, and with it every container refresh,
            // runs on the main thread.
            mCampaignHandler = new CampaignHandler(application.getMainLooper());
            CampaignManager.getInstance().addHandler(TAG, mCampaignHandler);
        }

        // prepares FCM
        FCMManager.getInstance();
    }

    @Override
    protected void doOnSessionReady(boolean isColdStart, boolean forceRefresh, boolean regSession) {
        // The push token check runs on every ready session, while campaign and inbox loading
        // happens only for a registered session.
        FCMManager.getInstance().checkSendingTokenToServer();
        if (regSession) {
            doRefresh(regSession, forceRefresh);
        }
    }

    @Override
    protected void doRefresh(boolean regSession, boolean forceRefresh) {
        // With regSession false, nothing is loaded, but doRefreshComplete below is still reached,
        // so completion is reported on every path.
        if (regSession) {
            if (hasCampaignsEnabled()) {
                // The flag passed is the inverse of forceRefresh; for example, forceRefresh true
                // becomes loadCampaignsAsync(false).
                CampaignManager.getInstance().loadCampaignsAsync(!forceRefresh);
            } else {
                Logger.log(TAG, "loadCampaigns disabled");
            }

            if (hasInboxEnabled()) {
                InboxManager.getInstance().loadInboxOnSessionCreated();
            } else {
                Logger.log(TAG, "loadInbox disabled");
            }
        }
        doRefreshComplete();
    }

    public Advertisement getAdvertisementByZone(String placement) {
        // Returns null without touching CampaignManager when campaigns are disabled.
        if (!hasCampaignsEnabled()) {
            return null;
        }
        final Advertisement advertisement = CampaignManager.getInstance().getPlacementByType(placement);
        // onPlay fires only for a found placement with audio or video media, and it runs before
        // the caller receives the advertisement.
        if (advertisement != null && advertisement.hasAudioOrVideoMedia()) {
            advertisement.onPlay();
        }
        return advertisement;
    }

    /**
     * Registers an {@link AdvertisementContainer} that will refresh its content automatically
     * if a campaign refresh occurs.
     *
     * @param adAdvertisementContainer - AdvertisementContainer (ImageView) containing the advertisements
     */
    public void registerAdvertisementContainer(AdvertisementContainer adAdvertisementContainer) {
        // A null container is ignored rather than stored.
        if (null == adAdvertisementContainer) {
            return;
        }
        // Skips duplicates by equals against live references. References already cleared are left
        // in place here; the campaign handler prunes them.
        for (WeakReference<AdvertisementContainer> ref : mAdvertisementRefreshQueue) {
            if (null != ref.get() && adAdvertisementContainer.equals(ref.get())) {
                // already registered
                return;
            }
        }
        // Held weakly so that registering does not keep a discarded view alive.
        mAdvertisementRefreshQueue.add(new WeakReference<>(adAdvertisementContainer));
    }

    /**
     * see {@link PlaylistsManager#fetchPlaylists(PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void fetchPlaylists(@NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().fetchPlaylists(callback);
    }

    /**
     * see {@link PlaylistsManager#fetchPlaylists(CMSDKTypes.ContentType, PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void fetchPlaylists(CMSDKTypes.ContentType filterByContentType, @NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().fetchPlaylists(filterByContentType, callback);
    }

    /**
     * see {@link PlaylistsManager#fetchPlaylistContent(Playlist, PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void fetchPlaylistContent(@NonNull Playlist playlist, @NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().fetchPlaylistContent(playlist, callback);
    }

    /**
     * see {@link PlaylistsManager#createPlaylist(Playlist, PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void createPlaylist(@NonNull Playlist playlist, @NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().createPlaylist(playlist, callback);
    }

    /**
     * see {@link PlaylistsManager#deletePlaylist(Playlist, PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void deletePlaylist(@NonNull Playlist playlist, @NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().deletePlaylist(playlist, callback);
    }

    /**
     * see {@link PlaylistsManager#updatePlaylist(Playlist, PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void updatePlaylist(@NonNull Playlist playlist, @NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().updatePlaylist(playlist, callback);
    }

    /**
     * see {@link PlaylistsManager#appendPlaylistItem(Playlist, PlaylistItem, PlaylistsManager.PlaylistsManagerCallback)}
     */
    public void appendPlaylistItem(@NonNull Playlist playlist, @NonNull PlaylistItem playlistItem, @NonNull PlaylistsManager.PlaylistsManagerCallback callback) {
        PlaylistsManager.getInstance().appendPlaylistItem(playlist, playlistItem, callback);
    }

    /**
     * Checks if the Akamai SDK is present at runtime
     *
     * @return true if it is present, false otherwise
     */
    private boolean checkIfAkamaiSdkIsPresent() {
        try {
            // Class.forName both loads and initializes the named class. Only
            // ClassNotFoundException is treated as absence; other errors propagate.
            Class.forName("com.akamai.media.VideoPlayerView");

            return true;
        } catch (ClassNotFoundException e) {
            Logger.log(TAG, "Akamai SDK is not available at runtime! Integration will not be created");
        }

        return false;
    }

    @Override
    public void onAppTerminate() {
        // Core teardown runs first, then the campaign manager is closed if campaigns are enabled.
        super.onAppTerminate();

        if (hasCampaignsEnabled()) {
            CampaignManager.getInstance().close();
        }

    }

    private class CampaignHandler extends Handler {
        public CampaignHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Bounds check before indexing MESSAGES, so an unknown msg.what is logged by number
            // instead of throwing ArrayIndexOutOfBoundsException.
            if (msg.what >= 0 && msg.what < CampaignManager.MESSAGES.length) {
                Logger.log(TAG, "CampaignHandler: msg=" + CampaignManager.MESSAGES[msg.what].second);
            } else {
                Logger.log(TAG, "CampaignHandler: msg.what=" + msg.what);
            }
            // Only init and refresh messages refresh the containers; all other messages are just
            // logged.
            if (msg.what == CampaignManager.CampaignMessages.MESSAGE_CAMPAIGN_INIT.first
                    || msg.what == CampaignManager.CampaignMessages.MESSAGE_CAMPAIGN_REFRESH.first) {
                // Cleared references are collected and removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException.
                ArrayList<WeakReference<AdvertisementContainer>> deadWrefs = new ArrayList<>();
                for (WeakReference<AdvertisementContainer> wRef : mAdvertisementRefreshQueue) {
                    AdvertisementContainer container = wRef.get();
                    if (container == null) {
                        deadWrefs.add(wRef);
                        continue;
                    }
                    container.refreshAdvertisements();
                }
                for (WeakReference<AdvertisementContainer> wRef : deadWrefs) {
                    // WeakReference does not override equals, so remove matches each collected
                    // reference by identity.
                    mAdvertisementRefreshQueue.remove(wRef);
                }
            }
        }
    }

    @Override
    protected void onAppGUIStarted() {
        super.onAppGUIStarted();
        // Creates the sample playback singleton once the app GUI has started.
        SamplePlaybackManager.getInstance();
    }

    @Override
    protected void onAppResumedRunnable() {
        // nothing to do here
    }

    public void registerNotificationFactory(NotificationFactory factory) {
        PushNotificationManager.getInstance().setCustomNotificationFactory(factory);
    }

    public void registerPushDefault(PendingIntent defaultIntent) {
        PushNotificationManager.getInstance().registerPushDefault(defaultIntent);
    }

    public void registerPushDeepLink(String action, PendingIntent specificIntent) {
        PushNotificationManager.getInstance().registerPushDeepLink(action, specificIntent);
    }

    public void registerRichPushMessageFactory(RichPushMessageFactory richPushMessageFactory) {
        PushNotificationManager.getInstance().setCustomRPMFactory(richPushMessageFactory);
    }

    public Fragment getRichPushMessageFragment(@Nullable Context context, @NonNull RichPushMessage richPushMessage) {
        RichPushMessageFactory richPushMessageFactory = PushNotificationManager.getInstance().getRichPushMessageFactory();
        // Returns null when no rich push factory is available.
        if (richPushMessageFactory == null) {
            return null;
        }

        return richPushMessageFactory.getFragment(context, richPushMessage);
    }

    public RichPushMessage extractRichPushMessage(Bundle intentExtras) {
        if (null == intentExtras) {
            return null;
        }
        // Reads the parcelable under "rich_push_message". Bundle.getParcelable gives null when the
        // key is missing; a value of another type makes the cast throw.
        return (RichPushMessage) intentExtras.getParcelable("rich_push_message");
    }

    public void onRichPushMessageButtonClicked(RichPushMessage richPushMessage) {
        HashMap<String, String> events = new HashMap<>();
        events.put("action", "push_button");
        // Reports an open media event keyed by the message's primary id, with action "push_button"
        // as its only extra field.
        reportEvent(CMSDKInternalEventUtils.createCMSDKInternalNotificationMediaEvent(
                String.valueOf(richPushMessage.getPrimaryId()),
                MediaEvent.EventTypes.open,
                events)
        );
    }

    public void onRichPushMessagePlayed(RichPushMessage richPushMessage, long played, long duration) {
        // Builds a stream consumption event for the message. It is started at 0 and stopped right
        // away at the played position, so played 30 with duration 60 records 30 of 60.
        ConsumptionEvent event = CMSDKInternalEventUtils.createCMSDKInternalNotificationConsumptionEvent(
                String.valueOf(richPushMessage.getPrimaryId()),
                CMSDKTypes.ConsumptionType.stream,
                null,
                new HashMap<String, String>()
        );
        event.start(0);
        event.stop(played, duration, true);
    }

    public void onInboxOpened() {
        InboxManager.getInstance().onInboxOpened();
    }

    public void onInboxMessageDelete(ArrayList<Message> messages, @Nullable InboxContext inboxContext) {
        InboxManager.getInstance().onInboxMessageDelete(messages, inboxContext);
    }

    public boolean hasInboxNewMessages() {
        return InboxManager.getInstance().hasInboxNewMessages();
    }

    /**
     * This overload without positions records nothing.
     */
    public void onRichPushMessagePlayed(RichPushMessage richPushMessage) {

    }

    public String extractAction(Bundle intentExtras) {
        // A null bundle yields null. A bundle without "action" also yields null through
        // Bundle.getString.
        if (null == intentExtras) {
            return null;
        }
        return intentExtras.getString("action");
    }

    public String extractActionId(Bundle intentExtras) {
        // Same null handling as extractAction, but for the "action_id" key.
        if (null == intentExtras) {
            return null;
        }
        return intentExtras.getString("action_id");
    }

    /**
     * Checks if campaigns has been enabled during the initialization of the application
     *
     * @return true if is enabled, false otherwise
     */
    public boolean hasCampaignsEnabled() {
        // False until initialization params are set, so every campaign-gated path above stays off
        // before SDK init.
        return null != mSdkInitializationParams && mSdkInitializationParams.withCampaigns;
    }

    /**
     * Checks if inbox has been enabled during the initialization of the application
     *
     * @return true if is enabled, false otherwise
     */
    public boolean hasInboxEnabled() {
        // False until initialization params are set; this gates inbox loading here and in
        // ServerCommandsService.
        return null != mSdkInitializationParams && mSdkInitializationParams.withInbox;
    }
}
