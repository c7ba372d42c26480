/*
 * Abstract base for fragments that show items in a RecyclerView grid with video autoplay.
 * onViewCreated configures the flexbox layout manager, spacing, view caches and the autoplay
 * manager, then calls the subclass hooks initPresenter and getData(true). Results come back
 * through showItems, which builds a FlexGridSectionAdapter or shows the empty label. Lifecycle and
 * visibility changes are mirrored into the autoplay manager and, when advertising is enabled in
 * shared preferences, into the adapter. A global layout listener re-enables autoplay when the list
 * regains its largest recorded height.
 */
package net.belbetec.app.gui.grid.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.AppRouter;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.autoplay.ui.AutoPlayUtils;
import net.belbetec.app.autoplay.ui.BaseAutoPlayView;
import net.belbetec.app.autoplay.ui.manager.RecyclerViewAutoPlayManager;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.app.gui.grid.adapter.SpacesItemDecoration;
import net.belbetec.app.util.FlexBoxHelper;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public abstract class BaseGridFragment extends BaseFragment implements BaseGridView,
        FlexGridSectionAdapter.ItemClickListener {

    private static final String TAG = "BaseGridFragment";

    @BindView(R.id.fragment_grid_recycler)
    protected RecyclerView recyclerView;
    @BindView(R.id.fragment_content_empty)
    protected TextView emptyView;

    /**
     * Set in showItems and clamped to at least 1 there. It is handed to the autoplay manager in
     * onViewCreated before any items arrive, so it is 0 at that point unless a subclass sets it
     * earlier.
     */
    protected int columnsCount;
    protected double aspectRatio;
    private AppRouter appRouter;
    /**
     * Holds the list returned by prepareAutoPlayItems. The playback listener prepares it again
     * each time playback starts.
     */
    protected List<Item> items;

    /**
     * Largest list height seen since the configuration's keyboardHidden value last changed; it is
     * reset to 0 on each change.
     */
    private int mAppHeight;
    /**
     * -1 matches no keyboardHidden constant, so the first height change always counts as a
     * keyboard state change.
     */
    private int currentKeyBoardState = -1;
    private RecyclerViewAutoPlayManager autoPlayListenerManager;

    /**
     * Created once per view. It is added in onResume and removed in onPause, so it only reacts
     * while the fragment is resumed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyBoardVisibilityListener;

    /**
     * Called once per view creation, before getData, so the presenter exists when data is
     * requested.
     */
    protected abstract void initPresenter();

    protected abstract void getData(boolean refresh);

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_base_grid;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated");

        // Used by onItemClick to open the clicked item.
        appRouter = new AppRouter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.debug(TAG, "onViewCreated");

        view.setBackgroundColor(UiConfig.getBackgroundCardColor());

        NSApplication app = NSApplication.getApplication();
        // The column count and playback listener are set before the manager is attached as a
        // scroll listener, so scroll events already see them.
        autoPlayListenerManager = new RecyclerViewAutoPlayManager(recyclerView, app.getAutoPlayManager());
        autoPlayListenerManager.setColumnsCount(columnsCount);
        autoPlayListenerManager.setItemPlaybackStateListener(getAutoPlayPlaybackStateListener());

        keyBoardVisibilityListener = getKeyBoardVisibilityListener();

        // Presumably a FlexboxLayoutManager, which makes SpacesItemDecoration take its flexbox
        // branch and pad all four sides.
        recyclerView.setLayoutManager(FlexBoxHelper.makeLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getActivity()));
        recyclerView.setMotionEventSplittingEnabled(false);

        // Set size of views cache
        recyclerView.setItemViewCacheSize(5);
        // Set size of views pool for view type 0
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);

        recyclerView.addOnScrollListener(autoPlayListenerManager);

        // Runs last, after the recycler is fully configured, because showItems may set an adapter
        // as soon as data arrives.
        initPresenter();
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume");

        if (recyclerView != null) {

            // The current visibility hint is reapplied here because setUserVisibleHint can be
            // called while the view does not exist, and then only the null check stops it.
            setAdapterVisibility(getUserVisibleHint());
            autoPlayListenerManager.setUserVisibleHint(getUserVisibleHint());

            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardVisibilityListener);
            recyclerView.addOnChildAttachStateChangeListener(autoPlayListenerManager);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(TAG, "onPause");

        if (recyclerView != null) {

            setAdapterVisibility(false);
            autoPlayListenerManager.setUserVisibleHint(false);

            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardVisibilityListener);
            // This removes every child attach listener on the recycler, not only the autoplay
            // manager added in onResume.
            recyclerView.clearOnChildAttachStateChangeListeners();
        }
    }

    @Override
    public void onDestroyView() {

        Logger.debug(TAG, "onDestroyView");

        // Teardown order: scroll listeners and pooled views are released first, then the click
        // listener is detached so the adapter no longer references this fragment. Only then are
        // the adapter and recycler reference dropped. The null recyclerView is what the checks in
        // onResume, onPause, setUserVisibleHint and updateViewData look for.
        recyclerView.clearOnScrollListeners();
        recyclerView.getRecycledViewPool().clear();
        FlexGridSectionAdapter adapter = (FlexGridSectionAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setClickListener(null);
        }
        recyclerView.setAdapter(null);
        recyclerView = null;

        autoPlayListenerManager.release();
        autoPlayListenerManager = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public void notifyPlaybleHolders() {

        Logger.debug(TAG, "notifyPlaybleHolders -> notify view holders that can playback video");

        autoPlayListenerManager.notifyPlaybleHolders();
    }

    @Override
    public void showItems(List<Item> items, int cols, double aspectRatio) {

        Logger.navigation(TAG, "showItems -> columns count: " + cols + ", aspectRatio: " + aspectRatio);

        // A column count below 1 becomes 1, for example 0 gives a single column; setAdapter uses
        // this clamped value.
        this.columnsCount = cols >= 1 ? cols : 1;
        this.aspectRatio = aspectRatio;

        if (items != null && !items.isEmpty()) {

            Logger.debug(TAG, "showItems -> items list is exist and is not empty");

            // The adapter is built from the items argument, while the field keeps the list
            // returned by prepareAutoPlayItems.
            this.items = AutoPlayUtils.prepareAutoPlayItems(items,
                    NSApplication.getApplication().getAutoPlayManager());
            // Set adapter for RecyclerView
            setAdapter(items);
            // hide empty label
            hideEmpty();

            if (autoPlayListenerManager != null) {
                autoPlayListenerManager.setColumnsCount(cols);
            }
        } else { // Empty case or no items

            Logger.debug(TAG, "showItems -> items list is NOT exist or IS empty");

            // Set empty adapter for RecyclerView
            setAdapter(Collections.<Item>emptyList());
            showEmpty();
        }
    }

    /**
     * Builds a new adapter on each call from the current aspectRatio and columnsCount, which
     * showItems sets before calling this.
     */
    private void setAdapter(List<Item> items) {

        Logger.debug(TAG, "set adapter");

        FlexGridSectionAdapter gridSectionAdapter = new FlexGridSectionAdapter(getActivity(), items,
                aspectRatio, columnsCount);
        gridSectionAdapter.setClickListener(this);
        recyclerView.setAdapter(gridSectionAdapter);
    }

    @Override
    public void showEmpty() {

        Logger.navigation(TAG, "showEmpty -> show sign that data is empty");

        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        // While the list is hidden, the autoplay manager is marked as not visible; hideEmpty
        // restores the fragment's current hint.
        autoPlayListenerManager.setUserVisibleHint(false);
    }

    @Override
    public void hideEmpty() {

        Logger.navigation(TAG, "hideEmpty -> hide sign that data is empty");

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        autoPlayListenerManager.setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.debug(TAG, "setUserVisibleHint -> is visible to user: " + isVisibleToUser);

        // In a pager this can be called before onViewCreated or after onDestroyView, when there is
        // no recycler or autoplay manager to update.
        if (recyclerView != null) {

            setAdapterVisibility(isVisibleToUser);
            autoPlayListenerManager.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Shows a dialog with the platform's alert title, falling back to the generic error string
     * when the message is null or empty.
     */
    protected void showError(String errorMessage) {

        Logger.debug(TAG, "showError -> message: " + errorMessage);

        SimpleDialog dialog = new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getActivity().getString(android.R.string.dialog_alert_title))
                .setMessage((errorMessage == null || errorMessage.isEmpty())
                        ? getActivity().getString(R.string.error) : errorMessage)
                .build();
        dialog.show();
    }

    /**
     * The adapter is told about visibility only when the advertising preference is true; a missing
     * key counts as false.
     */
    private void setAdapterVisibility(boolean visibility) {

        Logger.debug(TAG, "setAdapterVisibility -> visibility: " + visibility);

        SharedPreferences pref = NSGlobals.getInstance().getSharedPrefs();
        boolean isAdvA = pref.getBoolean("pref_config_advertising_key", false);

        Logger.debug(TAG, "setAdapterVisibility -> advertising active: " + isAdvA);

        if (isAdvA) {
            FlexGridSectionAdapter adapter = (FlexGridSectionAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setParentVisible(visibility);
            }
        }
    }

    @Override
    public void onItemClick(View view, Item item, int type, boolean isChannel) {

        Logger.debug(TAG, "onItemClick");

        AnalyticsDataHelper.getInstance().getAnalyticsData();
        // Navigation goes through the AppRouter created in onActivityCreated, so this needs the
        // activity to exist.
        appRouter.open(item, isChannel);
    }

    /**
     * Trace: the first layout at 1000 is only recorded. A drop to 600 with a changed keyboard
     * state resets the maximum and sets it to 600, so autoplay is enabled. A rise to 1000 raises
     * the maximum and enables it again. A later drop to 600 with no state change leaves the
     * maximum at 1000, so nothing happens.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getKeyBoardVisibilityListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mPreviousHeight = 0;

            @Override
            public void onGlobalLayout() {
                int newHeight = recyclerView.getHeight();

                // A previous height of 0 means no height has been recorded yet, so the first
                // layout is only stored.
                if ((newHeight == mPreviousHeight) || (mPreviousHeight == 0)) {

                    mPreviousHeight = newHeight;
                    return;
                }

                Logger.navigation(TAG, "onGlobalLayout -> newHeight: " + newHeight);

                mPreviousHeight = newHeight;

                if (getResources().getConfiguration().keyboardHidden != currentKeyBoardState) {

                    currentKeyBoardState = getResources().getConfiguration().keyboardHidden;
                    mAppHeight = 0;
                }
                if (newHeight >= mAppHeight) {

                    mAppHeight = newHeight;
                }

                // This branch only turns autoplay on; it never turns it off.
                if (newHeight != 0 && mAppHeight <= newHeight && getUserVisibleHint()) {

                    autoPlayListenerManager.setUserVisibleHint(true);
                }
            }
        };
    }

    private BaseAutoPlayView.PlaybackStateListener getAutoPlayPlaybackStateListener() {
        return new BaseAutoPlayView.PlaybackStateListener() {

            @Override
            public void onPlaybackStarted() {

                // Each playback start prepares the stored items again with the autoplay manager.
                Logger.debug(TAG, "AutoPlayCarouselView.PlaybackStateListener.onPlaybackStarted invoked");

                AutoPlayUtils.prepareAutoPlayItems(BaseGridFragment.this.items,
                        NSApplication.getApplication().getAutoPlayManager());
            }

            @Override
            public void onPlaybackEnded(boolean itemPlaybackCompleted) {

                Logger.debug(TAG, "AutoPlayCarouselView.PlaybackStateListener.onPlaybackEnded invoked");
            }
        };
    }

    /**
     * Rebinds every item of the current adapter; it does nothing once the view has been destroyed.
     */
    @Override
    protected void updateViewData() {
        super.updateViewData();

        if (recyclerView != null) {

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
