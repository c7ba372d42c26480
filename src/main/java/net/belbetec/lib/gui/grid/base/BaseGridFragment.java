/*
 * Shows a list of items in a flexbox RecyclerView grid and connects that grid to an auto-play
 * video manager and an advertising view manager, while subclasses supply the presenter and the
 * data loading. onViewCreated sets up the layout manager and both managers, then calls
 * initPresenter and getData(true); the presenter then answers through showItems, which builds a
 * new SubCategoryGridRecyclerAdapter and switches between the grid and the empty text. Resume,
 * pause, setUserVisibleHint, the empty state and keyboard-driven height changes all pass
 * visibility on to the auto-play manager. The shared Handler posts notifyPlaybleHolders after 2000
 * ms. onDestroyView detaches the listeners, releases the auto-play manager and sets it to null, so
 * the later null checks on it turn calls into no-ops.
 */
package net.belbetec.lib.gui.grid.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import net.belbetec.advertising.view.BaseRecyclerAdvertisingViewManager;
import net.belbetec.advertising.view.FlexboxRecyclerAdvertisingViewManager;
import net.belbetec.api.response.common.Item;
import net.belbetec.autoplay.ui.AutoPlayUtils;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.autoplay.ui.manager.recycler.base.IRecyclerViewAutoPlayManager;
import net.belbetec.autoplay.ui.manager.recycler.factory.RecyclerViewAutoPlayManagerFactory;
import net.belbetec.core.data.sync3side.SyncUtil;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentBaseGridBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BaseFragment;
import net.belbetec.lib.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.lib.gui.grid.adapter.SpacesItemDecoration;
import net.belbetec.lib.gui.sub_categories.SubCategoriesRecyclerAdapter;
import net.belbetec.lib.gui.sub_categories.view.SubCategoryGridRecyclerAdapter;
import net.belbetec.lib.gui.sub_categories.view.SubCategoryView;
import net.belbetec.lib.util.FlexBoxHelper;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public abstract class BaseGridFragment extends BaseFragment implements BaseGridView, FlexGridSectionAdapter.ItemClickListener {

    private static final String TAG = "BaseGridFragment";

    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_ID = "arg_id";
    protected double aspectRatio;

    protected int columnsCount;
    protected boolean isFragmentVisibleToUser;
    private BaseRecyclerAdvertisingViewManager advertisingViewManager;

    private AppRouter appRouter;

    /**
     * Starts at -1, which matches no Configuration.keyboardHidden value, so the first height
     * change seen by the keyboard listener always resets mAppHeight.
     */
    private int currentKeyBoardState = -1;

    private ViewTreeObserver.OnGlobalLayoutListener keyBoardVisibilityListener;

    /**
     * Tallest RecyclerView height seen since the keyboard configuration last changed; a smaller
     * current height makes the keyboard listener skip resuming auto-play.
     */
    private int mAppHeight;
    private IRecyclerViewAutoPlayManager autoPlayListenerManager;
    /**
     * Created lazily in onResume or setUserVisibleHint and set to null in onDestroyView; only
     * delayed notifyPlaybleHolders calls are posted to it, so removeCallbacksAndMessages(null)
     * cancels every pending one.
     */
    private Handler handler;

    protected boolean showPromoTitles = true;
    protected boolean isSubCategoryDesign = false;
    protected boolean isOldGridWithNewItemsDesign = false;
    private boolean isSortByPersonalized = false;
    /**
     * setItemDecoration and removeItemDecoration both use index 0, so removal takes away the
     * decoration that setItemDecoration added, as long as no other decoration was inserted there.
     */
    private static final int ITEM_DECORATION_INDEX = 0;
    protected String iType;
    private FragmentBaseGridBinding binding;

    public boolean isSortByPersonalized() {
        return isSortByPersonalized;
    }

    public void setSortByPersonalized(boolean sortByPersonalized) {
        isSortByPersonalized = sortByPersonalized;
    }
    protected String screenId;
    protected String screenType;

    /*
     * This listener will be invoked by views on binding completed
     */
    private SubCategoryView.OnBindViewHoldersCompleted onBindViewHoldersCompleted = this::notifyPlaybleHolders;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated");

        appRouter = new AppRouter(getActivity());
    }

    /**
     * Returns null until onCreateViewInternal has inflated the binding; the lifecycle methods
     * below call it without a check, so they rely on the view existing.
     */
    protected RecyclerView getRecyclerView(){
        return binding != null ? binding.fragmentGridRecycler : null;
    }

    protected TextView getEmptyTextView(){
        return binding != null ? binding.fragmentContentEmpty : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.debug(TAG, "onViewCreated");

        view.setBackgroundResource(R.color.grid_background_color);

        keyBoardVisibilityListener = getKeyBoardVisibilityListener();

        // The managers are created and registered as scroll listeners before initPresenter and
        // getData run, so the first showItems already finds them in place.
        getRecyclerView().setLayoutManager(FlexBoxHelper.makeLayoutManager(getActivity()));

        autoPlayListenerManager = RecyclerViewAutoPlayManagerFactory.loadManager(getRecyclerView(),
                MobileApplication.getApplication().getServiceLocator().getAutoPlayManager(), getActivity());
        // On the first creation columnsCount still holds its default 0; showItems later passes the
        // real span count.
        autoPlayListenerManager.setColumnsCount(columnsCount);
        autoPlayListenerManager.setItemPlaybackStateListener(getAutoPlayPlaybackStateListener());

        advertisingViewManager = new FlexboxRecyclerAdvertisingViewManager(getRecyclerView());
        getRecyclerView().addOnScrollListener(advertisingViewManager);

        getRecyclerView().setMotionEventSplittingEnabled(false);
        getRecyclerView().setItemViewCacheSize(5);
        // Keeps up to 10 recycled holders of view type 0 in the shared pool, next to the 5 holders
        // cached offscreen.
        getRecyclerView().getRecycledViewPool().setMaxRecycledViews(0, 10);
        getRecyclerView().addOnScrollListener(autoPlayListenerManager);

        initPresenter();

        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // setAdapterVisibility only logs.
        setAdapterVisibility(getUserVisibleHint());
        if (autoPlayListenerManager != null) {
            autoPlayListenerManager.setUserVisibleHint(getUserVisibleHint());
        }
        // These listeners are added on each resume and removed in onPause, so they do not pile up
        // across resume and pause cycles.
        getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(keyBoardVisibilityListener);
        getRecyclerView().addOnChildAttachStateChangeListener(autoPlayListenerManager);
        getRecyclerView().addOnChildAttachStateChangeListener(advertisingViewManager);
        if (handler == null) {
            handler = new Handler();
        }
        // Cancelled in onDestroyView, or when setUserVisibleHint(false) clears the handler.
        handler.postDelayed(this::notifyPlaybleHolders, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        setAdapterVisibility(false);
        if (autoPlayListenerManager != null) {
            autoPlayListenerManager.setUserVisibleHint(false);
        }
        getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardVisibilityListener);
        // Removes every child-attach listener, including both managers, which onResume adds again.
        getRecyclerView().clearOnChildAttachStateChangeListeners();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        // Teardown order: scroll listeners, recycled pool, click listener, adapter, auto-play
        // release, then pending handler posts, all before the superclass destroys the view.
        getRecyclerView().clearOnScrollListeners();
        getRecyclerView().getRecycledViewPool().clear();
        // The click listener is cleared only when the adapter is a FlexGridSectionAdapter;
        // instanceof is false for null, so the inner null check always passes.
        if (getRecyclerView().getAdapter() instanceof FlexGridSectionAdapter) {
            FlexGridSectionAdapter adapter = (FlexGridSectionAdapter) getRecyclerView().getAdapter();
            if (adapter != null) {
                adapter.setClickListener(null);
            }
        }
        getRecyclerView().setAdapter(null);
        if (autoPlayListenerManager != null) {
            autoPlayListenerManager.release();
        }
        autoPlayListenerManager = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "OnDestroy");
        super.onDestroy();
    }

    protected abstract void getData(boolean forceNetwork);

    protected abstract void initPresenter();

    protected void setItemDecoration() {
        if (getRecyclerView() != null && getRecyclerView().getItemDecorationCount() == 0) {
            getRecyclerView().addItemDecoration(new SpacesItemDecoration(requireActivity()), ITEM_DECORATION_INDEX);
        }
    }

    protected void removeItemDecoration() {
        if (getRecyclerView() != null && getRecyclerView().getItemDecorationCount() > 0) {
            getRecyclerView().removeItemDecorationAt(ITEM_DECORATION_INDEX);
        }
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentBaseGridBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The single entry point for delayed posts, the bind-completed callback and subclasses; it
     * does nothing once the manager has been released.
     */
    public void notifyPlaybleHolders() {
        Logger.debug(TAG, "notifyPlaybleHolders -> notify view holders that can playback video");
        if (autoPlayListenerManager != null) {
            autoPlayListenerManager.notifyPlaybleHolders();
        }
    }
    
    /**
     * Holds the list returned by prepareAutoPlayItems; the playback listener and notifyAutoPlay
     * read it.
     */
    protected List<Item> items;

    @Override
    public void showItems(List<Item> items, int spanCount, double aspectRatio, String screenId, String screenType) {
        Logger.navigation(TAG, "showItems -> columns count: " + spanCount + ", aspectRatio: " + aspectRatio);
        // Keeps at least one column, so a span count of 0 gives columnsCount 1.
        columnsCount = Math.max(spanCount, 1);
        this.aspectRatio = aspectRatio;
        if (items != null && !items.isEmpty()) {
            Logger.debug(TAG, "showItems -> items list is exist and is not empty");
            this.items = AutoPlayUtils.prepareAutoPlayItems(items,
                    MobileApplication.getApplication().getServiceLocator().getAutoPlayManager());
            setAdapter(items, screenId, screenType);
            hideEmpty();
            if (autoPlayListenerManager != null) {
                autoPlayListenerManager.setColumnsCount(spanCount);
            }
        } else {
            Logger.debug(TAG, "showItems -> items list is NOT exist or IS empty");
            // A null or empty list still replaces the adapter with an empty one, so old rows
            // disappear before the empty text shows.
            setAdapter(Collections.emptyList(), screenId, screenType);
            showEmpty();
        }
    }

    protected void setAdapter(List<Item> items, String screenId, String screenType){
        Logger.debug(TAG, "set adapter");
        // Does nothing while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        Context context = getActivity() != null ? getActivity() : MobileApplication.getApplication().getApplicationContext();
        // Clears the decoration at index 0 before the new adapter is set; this method does not add
        // it back.
        removeItemDecoration();
        // Reads the IS_SEE_MORE_SCREEN boolean extra from the hosting activity's intent, with
        // false when the extra or the intent is absent.
        boolean isSeeMoreScreen = getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("IS_SEE_MORE_SCREEN", false);
        SubCategoryGridRecyclerAdapter adapter = new SubCategoryGridRecyclerAdapter(context, items, 3,
                screenId, screenType, showPromoTitles, isSubCategoryDesign,
                iType, isSeeMoreScreen, onBindViewHoldersCompleted);
        if (getRecyclerView() != null) {
            getRecyclerView().setAdapter(adapter);
        }
        if (getUserVisibleHint() && getRecyclerView() != null && getRecyclerView().getAdapter() != null && getRecyclerView().getAdapter().getItemCount() > 0) {
            if (getRecyclerView().getLayoutManager() != null) {
                getRecyclerView().scrollBy(0, 0);
            }
            // This Handler is not the field, so removeCallbacksAndMessages in onDestroyView or
            // when hidden does not cancel it; the post runs after the current main-thread message,
            // once the new adapter is in place.
            new Handler().post(() -> {
                if (autoPlayListenerManager != null) {
                    autoPlayListenerManager.notifyPlaybleHolders();
                }
            });
        }
    }

    @Override
    public void showEmpty() {
        Logger.navigation(TAG, "showEmpty -> show sign that data is empty");
        if (getRecyclerView() != null) {
            // The grid becomes INVISIBLE while the empty text becomes GONE, and auto-play is told
            // the content is not visible until hideEmpty restores the real hint.
            getRecyclerView().setVisibility(View.INVISIBLE);
        }
        if (getEmptyTextView() != null) {
            getEmptyTextView().setVisibility(View.VISIBLE);
        }
        if (autoPlayListenerManager != null) {
            autoPlayListenerManager.setUserVisibleHint(false);
        }
    }

    @Override
    public void hideEmpty() {
        Logger.navigation(TAG, "hideEmpty -> hide sign that data is empty");
        if (getRecyclerView() != null) {
            getRecyclerView().setVisibility(View.VISIBLE);
        }
        if (getEmptyTextView() != null) {
            getEmptyTextView().setVisibility(View.GONE);
        }
        if (autoPlayListenerManager != null) {
            autoPlayListenerManager.setUserVisibleHint(getUserVisibleHint());
        }
    }

    /**
     * This can run before the view exists; then only the flag is stored and the delayed notify is
     * posted or cancelled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "setUserVisibleHint -> is visible to user: " + isVisibleToUser);
        isFragmentVisibleToUser = isVisibleToUser;
        if (getRecyclerView() != null) {
            setAdapterVisibility(isVisibleToUser);
            if (autoPlayListenerManager != null) {
                autoPlayListenerManager.setUserVisibleHint(isVisibleToUser);
            }
        }
        if (isVisibleToUser) {
            if (handler == null) {
                handler = new Handler();
            }
            Logger.debug(TAG, "notifyPlaybleHolders in 2 sec");
            handler.postDelayed(this::notifyPlaybleHolders, 2000);
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    protected void showError(String errorMessage) {
        Logger.debug(TAG, "showError -> message: " + errorMessage);
        // Falls back to R.string.error when the message is null or empty; the analytics report and
        // the dialog text use the same rule.
        final String message = errorMessage != null && !errorMessage.isEmpty() ? errorMessage : requireActivity().getString(R.string.error);
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(message, null);
        new SimpleDialog
                .DialogBuilder(requireActivity())
                .setTitle(getActivity().getString(android.R.string.dialog_alert_title))
                .setMessage(errorMessage == null || errorMessage.isEmpty() ? getActivity().getString(R.string.error) : errorMessage)
                .build().show();
    }

    private void setAdapterVisibility(boolean visible){
        Logger.debug(TAG, "setAdapterVisibility -> visibility: " + visible);
    }

    @Override
    public void onItemClick(View view, Item item, int position) {
        Logger.debug(TAG, "onItemClick");
        // appRouter is created in onActivityCreated; the item opens together with the current
        // analytics data.
        appRouter.open(item, AnalyticsDataHelper.getInstance().getAnalyticsData());

    }

    /**
     * Tracks RecyclerView height changes, which the keyboard can cause, and tells auto-play the
     * content is visible again only when the height is not below the tallest one seen since the
     * keyboard state last changed. Example: 1800 is first recorded; a drop to 1100 with a new
     * keyboard state resets mAppHeight and sets it to 1100, so auto-play resumes; a rise to 1800
     * sets mAppHeight to 1800 and resumes; a later drop to 1100 in the same state returns, because
     * 1800 > 1100.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getKeyBoardVisibilityListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            private int mPreviousHeight = 0;

            @Override
            public void onGlobalLayout() {
                int newHeight = getRecyclerView().getHeight();

                // The first layout (previous height 0) and layouts that leave the height unchanged
                // only record the height.
                if (newHeight == mPreviousHeight || mPreviousHeight == 0) {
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
                // A zero height is skipped, and the listener only ever sets the hint to true,
                // never to false.
                if (newHeight != 0) {
                    if (mAppHeight > newHeight) {
                        return;
                    } else {
                        if (getUserVisibleHint() && autoPlayListenerManager != null) {
                            autoPlayListenerManager.setUserVisibleHint(true);
                        }
                    }
                }
            }
        };
    }

    @SuppressWarnings("Anonymous2MethodRef")
    private BaseAutoPlayView.PlaybackStateListener getAutoPlayPlaybackStateListener() {
        // When playback starts, the auto-play preparation runs again on the stored items; when
        // playback ends, the callback only logs.
        return new BaseAutoPlayView.PlaybackStateListener() {
            @Override
            public void onPlaybackStarted() {
                Logger.debug(TAG, "AutoPlayCarouselView.PlaybackStateListener.onPlaybackStarted invoked");
                AutoPlayUtils.prepareAutoPlayItems(items,
                        MobileApplication.getApplication().getServiceLocator().getAutoPlayManager());
            }

            @Override
            public void onPlaybackEnded(boolean playbackCompleted, boolean userInitiated) {
                Logger.debug(TAG, "AutoPlayCarouselView.PlaybackStateListener.onPlaybackEnded invoked");
            }
        };
    }

    @Override
    public void onSync(final short status) {
        super.onSync(status);
        // After a successful sync the whole adapter is redrawn, unless the last response came from
        // the cache, a flag inherited from BaseFragment.
        if (status == SyncUtil.SyncStatusSuccess) {
            if (getRecyclerView() != null) {
                RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
                if (adapter != null && !isLastResponseFromCache) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, "OnStart()");
        super.onStart();

    }

    /**
     * Returns true only when the child lies entirely inside the RecyclerView's drawing rectangle;
     * for example, with a height of 1000, a child at y 900 with height 200 has bottom 1100 and
     * returns false.
     */
    protected boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        getRecyclerView().getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        return scrollBounds.top <= top && scrollBounds.bottom >= bottom;
    }

    /**
     * For each attached child: when it is fully visible, all playable holders are notified;
     * otherwise playback is stopped for every index from 0 to items.size() - 1.
     */
    protected void notifyAutoPlay(){
        try {
            for (int i = 0; i < getRecyclerView().getChildCount(); i++) {
                SubCategoriesRecyclerAdapter.ViewHolder holder = (SubCategoriesRecyclerAdapter.ViewHolder) getRecyclerView().getChildViewHolder(getRecyclerView().getChildAt(i));
                View view = holder.itemView;
                boolean isVisible = isViewVisible(view);
                if (isVisible) {
                    if (autoPlayListenerManager != null) {
                        autoPlayListenerManager.notifyPlaybleHolders();
                    }
                } else {
                    for (int j = 0; j < items.size(); j++) {
                        if (autoPlayListenerManager != null) {
                            autoPlayListenerManager.stopAutoPlayPlayback(j);
                        }
                    }
                }
            }
        } catch (NullPointerException npe) {
            // the view or the items may already be gone; nothing to notify then
        }
    }

}
