/*
 * Loads autoplay items once and then hands autoplay views to an AutoPlayViewHandler built from the
 * loaded data. run() creates a view queue and starts the loader with this manager as listener, and
 * views subscribed while the load is pending wait in that queue. On success the items are stored
 * by key and passed to each AutoPlayVideoProvider, the handler is built, and queued views are
 * subscribed. On error the queue and loader are dropped without a handler. Providers and the
 * initial sound state must be set before the load succeeds to take effect.
 */
package net.belbetec.autoplay;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.autoplay.AutoPlayInfoResponse;
import net.belbetec.api.response.autoplay.Item;
import net.belbetec.autoplay.core.AutoPlayAwareUserPreference;
import net.belbetec.autoplay.loader.AutoPlayLoader;
import net.belbetec.autoplay.loader.AutoPlayVideoProvider;
import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.ui.AutoPlayView;
import net.belbetec.autoplay.ui.AutoPlayViewHandler;
import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.logger.Logger;

public class AutoPlayManager implements AutoPlayLoader.AutoPlayLoaderListener, BaseAutoPlayViewHandler {

    private final static String TAG = "AutoPlayManager";
    private AutoPlayLoader loader;
    private Context context;
    /**
     * Keyed by bId when it is non-null, otherwise by id; a later item with the same key replaces
     * the earlier one.
     */
    private HashMap<String, Item> autoPlayItems = new HashMap<>();
    private ArrayList<Item> items = new ArrayList<>();
    private AutoPlayViewHandler autoPlayViewHandler;
    /**
     * Keyed by orientation, so adding a second provider for the same orientation replaces the
     * first.
     */
    private HashMap<Integer, VideoProvider> autoPlayProviders = new HashMap<Integer, VideoProvider>();
    /**
     * Null before run() and after either loader callback; while it is non-null, subscribe,
     * unsubscribe and pauseAll act on this queue instead of the handler.
     */
    private List<AutoPlayView> viewQueue;
    private boolean initialSoundEnabled;

    /**
     * Set by pause() and cleared by resume(); while it is set, enabled() is false and new
     * subscriptions are dropped.
     */
    private boolean lock = false;

    private final AutoPlayAwareUserPreference preference;
    private final String privateId;

    public AutoPlayManager(Context context, AutoPlayLoader loader, String privateId) {
        this(context, loader, privateId, null);
    }

    public AutoPlayManager(
            Context context,
            AutoPlayLoader loader,
            String privateId,
            AutoPlayAwareUserPreference preference
    ) {
        this.context = context;
        this.loader = loader;
        this.preference = preference;
        this.privateId = privateId;
    }


    public void run() {
        viewQueue = new ArrayList<>();
        loader.load(this);
    }

    /**
     * Disposing the loader makes its observer skip both callbacks, so a pending load never builds
     * the handler. A handler that was already built is left in place.
     */
    public void stop(){
        if (loader!=null){
            loader.dispose();
            loader = null;
        }
        if (viewQueue!=null){
            viewQueue = null;
        }
        for (VideoProvider provider : autoPlayProviders.values()){
            provider.stop();
        }
    }

    public void addProvider(int orientation, VideoProvider provider) {
        autoPlayProviders.put(orientation, provider);
    }

    public HashMap<String, Item> getAutoPlayItems() {
        return autoPlayItems;
    }

    public void pause() {
        lock = true;
        // While the load is pending, pauseAll empties the queue, so views queued before the pause
        // are dropped rather than paused.
        pauseAll();
    }

    public void resume() {
        lock = false;
        resumeAll();
    }

    public ArrayList<Item> getListItems() {
        return items;
    }

    @Override
    public void onSuccess(AutoPlayInfoResponse response) {
        Logger.autoPlayDebug(TAG, "LOADED = " + response.getItems().size() + " items;");
        // addAll appends to any items already held rather than replacing them.
        items.addAll(response.getItems());
        // Providers receive the item list here, before the keyed map below is filled and passed to
        // them.
        loadVideos();
        for (Item item : items) {
            // For example, an item with bId "b1" and id "7" is stored under "b1", and one with a
            // null bId and id "7" is stored under "7".
            autoPlayItems.put(item.getBId() != null ? item.getBId() : item.getId(), item);
        }
        for (VideoProvider provider : autoPlayProviders.values()) {
            if (provider instanceof AutoPlayVideoProvider)
                ((AutoPlayVideoProvider) provider).setAutoPlayItems(autoPlayItems);
        }
        autoPlayViewHandler = new AutoPlayViewHandler(context, autoPlayProviders);
        // The value comes from setInitialSoundState; later calls to it do not reach this handler.
        autoPlayViewHandler.setInitialSoundState(initialSoundEnabled);
        if (viewQueue != null && !viewQueue.isEmpty()) {
            for (AutoPlayView autoPlayView : viewQueue) {
                autoPlayViewHandler.subscribe(autoPlayView);
            }
        }
        // Clearing the queue switches the delegate methods to forward straight to the handler from
        // now on.
        viewQueue = null;
        loader = null;
    }

    private void loadVideos(){
        for (VideoProvider provider : autoPlayProviders.values()) {
            if (provider instanceof AutoPlayVideoProvider)
                ((AutoPlayVideoProvider) provider).prepareAndLoadAutoplayVideo(items);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // No handler exists after an error, so any later subscribe call is ignored.
        viewQueue = null;
        loader = null;
    }


    /////////////////////////delegate methods to AutoPlayViewHandler///////////////////////////////
    // if autoPlayViewHandler not initialized (response with AutoPlay items not loaded)
    // items will go to queue and will subscribe later
    @Override
    public void subscribe(AutoPlayView autoPlayView) {
        if (!enabled()) {
            return;
        }

        if (viewQueue != null) {
            viewQueue.add(autoPlayView);
            return;
        }
        if (autoPlayViewHandler != null) {
            autoPlayViewHandler.subscribe(autoPlayView);
        }
    }

    @Override
    public void unsubscribe(AutoPlayView autoPlayView, boolean needPause) {
        // A view that is still queued is just removed, and needPause has no effect for it.
        if (viewQueue != null) {
            viewQueue.remove(autoPlayView);
            return;
        }
        if (autoPlayViewHandler != null) {
            autoPlayViewHandler.unsubscribe(autoPlayView, needPause);
        }
    }

    @Override
    public void pauseAll() {
        if (viewQueue != null) {
            viewQueue.clear();
            return;
        }
        if (autoPlayViewHandler != null) {
            autoPlayViewHandler.pauseAll();
        }
    }

    @Override
    public void resumeAll() {
        // There is no queue branch, so this does nothing until the handler exists.
        if (autoPlayViewHandler != null) {
            autoPlayViewHandler.resumeAll();
        }
    }

    public Item getItem(String bId) {
        return autoPlayItems.get(bId);
    }

    /**
     * Updates the manager's map and each AutoPlayVideoProvider under the same key.
     */
    public void setItem(String bId, Item item) {
        autoPlayItems.put(bId, item);
        for (VideoProvider provider : autoPlayProviders.values()) {
            if (provider instanceof AutoPlayVideoProvider) {
                ((AutoPlayVideoProvider) provider).setItem(bId, item);
            }
        }
    }

    private boolean enabled() {
        if (preference != null) {
            // If autoplay is turned off in the preference, the result is false whatever the lock.
            // If it is turned on, the result is true only while the lock is clear.
            return !preference.isAutoPlayEnabled() || lock ? false : true;
        } else {
            return !lock;
        }
    }

    public void setInitialSoundState(boolean soundEnabled) {
        this.initialSoundEnabled = soundEnabled;
    }
}
