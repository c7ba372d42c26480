/*
 * Loads one section by the link given in the arguments and shows its items in a grid. getData,
 * which swipe-to-refresh also calls, asks SectionPresenter to load the section when the device is
 * online and a link exists; otherwise it shows the empty text. The loaded section arrives in
 * showSection, which titles the activity from the section head and derives the column count and
 * aspect ratio from the head's type. It can share the section once, and shows the items either
 * directly or after a personalized sort. The sort subscription is kept so onDestroyView can
 * dispose it along with the presenter.
 */
package net.belbetec.lib.gui.grid.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.section.SectionHead;
import net.belbetec.api.response.section.SectionResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentGridSectionBinding;
import net.belbetec.lib.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.NetUtil;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.lib.util.SortUtils;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;
import net.belbetec.logger.Logger;

public class GridSectionFragment extends BaseGridFragment implements SectionView, FlexGridSectionAdapter.ItemClickListener {
    public static final String TAG = "GridSectionFragment";
    public static final String ARG_LINK = "section_link";
    /**
     * Defaults to true when absent; setAdapter copies it into isSubCategoryDesign.
     */
    public static final String ARG_UI = "use_ui";

    private FragmentGridSectionBinding binding;

    private SectionPresenter presenter;
    private AnalyticsHelper analyticsHelper;

    private String link;
    private Disposable gridItemsDisposable;
    private boolean useNewUI;
    /**
     * Set from the share_key argument and cleared on the first valid section, so later loads such
     * as a refresh do not share again.
     */
    private boolean isShare;

    public GridSectionFragment() {
        // The analytics helper is taken from the service locator at construction, before any
        // lifecycle callback.
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without arguments, link stays null and getData falls back to the empty state.
        if (getArguments() != null) {
            Logger.debug(TAG, "onCreate -> get data from bundle");
            link = getArguments().getString(ARG_LINK);
            isShare = getArguments().getBoolean("share_key");
            useNewUI = getArguments().getBoolean(ARG_UI, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh forces a network load.
        binding.fragmentGridSectionSwipeContainer.setOnRefreshListener(
                () -> getData(true)
        );
    }

    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        super.onDestroyView();

        // The pending personalized sort is disposed so its callback does not run after the view is
        // gone.
        if (gridItemsDisposable != null && !gridItemsDisposable.isDisposed()) {
            gridItemsDisposable.dispose();
        }

        // presenter is used without a null check, so initPresenter must have run before the view
        // is destroyed.
        presenter.dispose();
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initialize presenter");
        this.presenter = new SectionPresenter(this);
    }

    @Override
    protected void getData(boolean forceNetwork) {
        Logger.debug(TAG, "getData -> start fetching data");
        // When offline or without a link, the empty text is shown and nothing is requested.
        if (NetUtil.isConnected(getActivity()) && link != null) {
            presenter.loadSection(link, forceNetwork);
        } else {
            showEmpty();
        }
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup root) {
        binding = FragmentGridSectionBinding.inflate(inflater, root, false);
        return binding.getRoot();
    }

    /**
     * An invalid response shows the status message if there is one and otherwise the error field.
     * Analytics are still reported in both cases whenever getHead() and getOperation() are
     * non-null.
     */
    @Override
    public void showSection(SectionResponse sectionResponse) {
        // Fetched once and used for the screen ids passed to the grid and for the screen-ready
        // report.
        AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

        if (!sectionResponse.isValid()) {
            Logger.debug(TAG, "showSection -> response is not valid");
            String errorMsg = sectionResponse.getError();
            // The st message wins over the error field when both exist. For example, error "x"
            // with st.msg "y" shows "y".
            if (sectionResponse.getSt() != null && sectionResponse.getSt().getMsg() != null) {
                errorMsg = sectionResponse.getSt().getMsg();
            }

            showError(errorMsg);
        } else {
            Logger.debug(TAG, "showSection -> response is valid");
            SectionHead head = sectionResponse.getHead();

            if (isShare) {
                isShare = false;
                SharingHelper.share(getBaseActivity(), head);
            }

            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(
                    head.getAlternativeLanguage(),
                    head.getTitle(),
                    head.getDescription()
            );
            // DefaultLanguageAdapter picks the title from the head's title and its alternative
            // language; getActivity() must be non-null here.
            getActivity().setTitle(languageAdapter.getTitle());

            String type = head.getType();

            // ItemTypeHelper combines the head's type with the head's own aspect ratio and column
            // values to get the grid layout.
            double aspectRatio = ItemTypeHelper.getAspectRatio(type, head.getAspectRatio());
            int columnsCount = ItemTypeHelper.getColumns(type, head.getColumnsNumber());

            // The personalized flag is stored in the base class first, and sorting also needs the
            // application-wide isAllowToSort switch.
            setSortByPersonalized("personalized".equals(head.getSortBy()));
            if (isSortByPersonalized() && PlayApplication.getApplication().isAllowToSort()) {
                // Items appear only when the sort callback fires; the returned disposable is kept
                // for onDestroyView.
                gridItemsDisposable = SortUtils.sortRecommendItems(sectionResponse.getItems(), (sortedList) -> showItems(sortedList, columnsCount, aspectRatio,
                        analyticsData.getScreenId(), analyticsData.getScreenType()));
            } else {
                showItems(sectionResponse.getItems(), columnsCount, aspectRatio,
                        analyticsData.getScreenId(), analyticsData.getScreenType());
            }

            // Stops the swipe spinner right away, even when sorted items arrive later.
            binding.fragmentGridSectionSwipeContainer.setRefreshing(false);
        }

        if (sectionResponse.getHead() != null && sectionResponse.getOperation() != null) {
            // isFromCache tells analytics whether the section came from the cache, along with the
            // time the screen was opened.
            analyticsHelper.screenReady(analyticsData, sectionResponse.getHead().getType(), sectionResponse.getOperation().isFromCache(), AnalyticsDataHelper.getInstance().getOpenScreenTime());
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return binding != null ? binding.fragmentBaseGrid.fragmentGridRecycler : null;
    }

    @Override
    protected TextView getEmptyTextView() {
        return binding != null ? binding.fragmentBaseGrid.fragmentContentEmpty : null;
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress");
        // While loading, the grid is disabled, dimmed to half opacity and the swipe spinner is
        // shown; hideProgress reverses all three.
        getRecyclerView().setEnabled(false);
        getRecyclerView().setAlpha(0.5f);
        binding.fragmentGridSectionSwipeContainer.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress");
        getRecyclerView().setEnabled(true);
        getRecyclerView().setAlpha(1.0f);
        binding.fragmentGridSectionSwipeContainer.setRefreshing(false);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        // Uses the string overload with the throwable's localized message.
        showError(throwable.getLocalizedMessage());
    }

    @Override
    protected void setAdapter(List<Item> items, String screenId, String screenType) {
        // Set before delegating, so the ARG_UI value is in place whenever the base setAdapter
        // runs.
        isSubCategoryDesign = useNewUI;
        super.setAdapter(items, screenId, screenType);
    }

    @Override
    public void onRetryDialogCancelled() {

    }
}
