/*
 * Loads autoplay item data once per run() and hands video views to a handler that plays them.
 * Views that subscribe while a load is in flight are held in viewQueue. When the load succeeds and
 * the autoplay preference is on, a video provider and view handler are built and each queued view
 * is subscribed to that handler. After success or error the queue is set to null, so later
 * subscribe and unsubscribe calls go straight to the handler, or do nothing if none exists.
 */
package net.belbetec.app.autoplay;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.autoplay.AutoPlayInfoResponse;
import net.belbetec.api.response.autoplay.Item;
import net.belbetec.app.autoplay.loader.AutoPlayLoader;
import net.belbetec.app.autoplay.loader.AutoPlayVideoProvider;
import net.belbetec.app.autoplay.ui.AutoPlayView;
import net.belbetec.app.autoplay.ui.AutoPlayViewHandler;
import net.belbetec.app.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;

public class AutoPlayManager implements AutoPlayLoader.AutoPlayLoaderListener, BaseAutoPlayViewHandler {

    /**
     * Item lookup used by getItem, rebuilt from scratch on each successful load.
     */
    private HashMap<String, Item> autoPlayItems = new HashMap<>();

    private Context context;

    private AutoPlayVideoProvider videoProvider;
    private AutoPlayLoader loader;
    private AutoPlayViewHandler autoPlayViewHandler;

    private List<AutoPlayView> viewQueue;

    public AutoPlayManager(Context context) {
        this.context = context;
    }

    /**
     * Calling stop() first disposes any earlier loader and provider before a new queue and loader
     * replace them.
     */
    public void run() {
        stop();

        viewQueue = new ArrayList<>();

        loader = new AutoPlayLoader(this);
        loader.load();
    }

    public void stop() {
        if (loader != null) {
            loader.dispose();
            loader = null;
        }
        if (viewQueue != null) viewQueue = null;
        if (videoProvider != null) {
            videoProvider.stop();
            videoProvider = null;
        }
    }

    @Override
    public void onSuccess(AutoPlayInfoResponse response) {
        if (!autoPlayItems.isEmpty()) {
            autoPlayItems.clear();
        }

        ArrayList<Item> items = response.getItems();
        for (Item item : items) {
            // Keyed by BId when present, else by id: an item with BId "b1" and id "7" is found
            // under "b1" only, and a later item with the same key replaces the earlier one.
            autoPlayItems.put(item.getBId() != null ? item.getBId() : item.getId(),  item);
        }

        // With autoplay disabled, items are still indexed for getItem but queued views are never
        // attached and the queue is dropped.
        if (!enabled()) {
            viewQueue = null;
            loader = null;
            return;
        }

        videoProvider = new AutoPlayVideoProvider(context, items, autoPlayItems);
        autoPlayViewHandler = new AutoPlayViewHandler(context, videoProvider);
        if (viewQueue != null && !viewQueue.isEmpty()) {
            for (AutoPlayView view : viewQueue) {
                autoPlayViewHandler.subscribe(view);
            }
        }
        viewQueue = null;
        loader = null;
    }

    @Override
    public void onError(Throwable e) {
        viewQueue = null;
        loader = null;
    }

    @Override
    public void subscribe(AutoPlayView view) {
        // The preference is checked on every call, so with autoplay off new views are dropped
        // while unsubscribe still works.
        if (!enabled()) return;

        if (viewQueue != null) {
            viewQueue.add(view);
        }else if (autoPlayViewHandler != null) {
            autoPlayViewHandler.subscribe(view);
        }
    }

    @Override
    public void unsubscribe(AutoPlayView view) {
        // While loading, removing from the queue is enough because queued views have not reached
        // any handler yet.
        if (viewQueue != null) {
            viewQueue.remove(view);
        }else if (autoPlayViewHandler != null) {
            autoPlayViewHandler.unsubscribe(view);
        }
    }

    public Item getItem(String id) {
        return autoPlayItems.get(id);
    }

    private boolean enabled() {
        return new PreferencesWrapper(context).autoPlayEnabled();
    }
}
