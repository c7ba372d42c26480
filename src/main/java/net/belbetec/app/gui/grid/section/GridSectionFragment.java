/*
 * Shows one content section as a grid. It reads the section link and a share flag from its
 * arguments, asks a SectionPresenter to load the section, and renders the response through the
 * base grid's showItems. Pull-to-refresh calls getData(true) to force a network reload, and
 * loading starts only when NetUtil reports a connection. The presenter calls showProgress,
 * hideProgress and showSection on the main thread, and it is disposed when the view is destroyed.
 * Analytics data captured in onCreate is written back to the shared helper on every resume.
 */
package net.belbetec.app.gui.grid.section;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.section.SectionHead;
import net.belbetec.api.response.section.SectionResponse;
import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.grid.adapter.FlexGridSectionAdapter;
import net.belbetec.app.gui.grid.base.BaseGridFragment;
import net.belbetec.app.util.ItemTypeHelper;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.language.DefaultLanguageAdapter;
import net.belbetec.app.util.language.LanguageAdapter;
import net.belbetec.logger.Logger;

public class GridSectionFragment extends BaseGridFragment implements SectionView,
        FlexGridSectionAdapter.ItemClickListener {

    private static final String TAG = "GridSectionFragment";

    /**
     * Bundle key for the section link; the share flag uses SectionActivity.SHARE_KEY so the
     * activity and the fragment agree on one key.
     */
    private static final String ARG_LINK = "section_link";

    @BindView(R.id.fragment_grid_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_grid_section_swipe_container)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.header_image)
    WebImageView headerImage;

    private SectionPresenter presenter;
    private String link;
    /**
     * Set from the arguments and cleared after the first valid response has triggered sharing.
     */
    private boolean isShare;

    /**
     * Snapshot of the helper's analytics data taken at creation; it is written back in onResume so
     * the helper again holds this screen's data.
     */
    private AnalyticsData analyticsData;

    public static GridSectionFragment newInstance(String link) {
        GridSectionFragment fragment = new GridSectionFragment();

        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);

        Logger.debug(TAG, "newInstance -> instance created. link: " + link);

        return fragment;
    }

    /**
     * Unlike the one-argument factory, this one stores the share flag; without it isShare reads as
     * false.
     */
    public static GridSectionFragment newInstance(String link, boolean isShare) {
        GridSectionFragment fragment = new GridSectionFragment();

        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        args.putBoolean(SectionActivity.SHARE_KEY, isShare);
        fragment.setArguments(args);

        Logger.debug(TAG, "newInstance -> instance created. link: " + link + ", is share" + isShare);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // Taken from the singleton before the arguments are read; it may be null, which onResume
        // checks.
        this.analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

        // Without arguments, link stays null and isShare stays false.
        if (getArguments() != null) {
            Logger.debug(TAG, "onCreate -> get data from bundle");

            link = getArguments().getString(ARG_LINK);
            isShare = getArguments().getBoolean(SectionActivity.SHARE_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // Refresh passes force = true, which the presenter turns into setForceNetwork(true) on the
        // request.
        refreshLayout.setOnRefreshListener(() -> getData(true));
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");

        super.onResume();

        if (analyticsData != null) {
            AnalyticsDataHelper.getInstance().setAnalyticsData(analyticsData);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");

        super.onDestroyView();
        // Dropping the presenter here also clears its view reference, so it no longer calls into
        // the destroyed views.
        presenter.dispose();
    }

    @Override
    protected void initPresenter() {
        Logger.debug(TAG, "initialize presenter");

        presenter = new SectionPresenter(this);
    }

    @Override
    protected void getData(boolean force) {
        Logger.debug(TAG, "getData -> start fetching data");

        // When offline, nothing is requested and no progress or error is shown.
        if (NetUtil.isConnected(getActivity())) {
            presenter.loadSection(link, force);
        }
    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public void showSection(SectionResponse response) {
        if (response.isValid()) {
            Logger.debug(TAG, "showSection -> response is valid");

            // Request and response screen events are sent together, only once a valid response has
            // arrived.
            AnalyticsHelper.screenRequest(analyticsData);
            AnalyticsHelper.screenResponse(analyticsData);

            SectionHead head = response.getHead();

            // The share flow runs on the first valid response only, not on pull-to-refresh reloads.
            if (isShare) {
                isShare = false;
                SharingHelper.share(getBaseActivity(), head);
            }

            // The title is chosen by DefaultLanguageAdapter from the head's title, description and
            // alternative language.
            LanguageAdapter adapter = new DefaultLanguageAdapter(head.getAlternativeLanguage(), head.getTitle(), head.getDescription());
            getActivity().setTitle(adapter.getTitle());

            String type = head.getType();
            // Column count and aspect ratio come from ItemTypeHelper, which gets the section type
            // together with the values from the head.
            double aspectRatio = ItemTypeHelper.getAspectRatio(type, head.getAspectRatio());
            int columnsCount = ItemTypeHelper.getColumns(type, head.getColumnsNumber());

            showItems(response.getItems(), columnsCount, aspectRatio);
            refreshLayout.setRefreshing(false);
        } else {
            Logger.debug(TAG, "showSection -> response is not valid");
            // The status message is preferred only when both st and its msg are non-null;
            // otherwise response.getError() is shown.
            String message = response.getSt() != null && response.getSt().getMsg() != null
                    ? response.getSt().getMsg()
                    : response.getError();

            showError(message);
        }

        // screenReady is reported for valid and invalid responses alike.
        AnalyticsHelper.screenReady(analyticsData);
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "show progress");

        // The grid is dimmed to half opacity and disabled while the refresh spinner runs;
        // hideProgress undoes all three changes.
        recyclerView.setEnabled(false);
        recyclerView.setAlpha(0.5F);
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hide progress");

        recyclerView.setEnabled(true);
        recyclerView.setAlpha(1F);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showError(Throwable throwable) {
        // Throwables are shown by their localized message through the String overload.
        showError(throwable.getLocalizedMessage());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_grid_section;
    }
}
