/*
 * Shows the signed-in user's inbox as a swipe-refreshable list and opens a details screen for a
 * tapped message. onViewCreated builds the InboxPresenter and the InboxAmsRecyclerAdapter
 * together, so both exist only when a non-guest user preference is present. The presenter pushes
 * loaded messages back through onResult and onAdapterRefreshed. Tapping a message starts the
 * details activity for a result, passing the item's list position; a RESULT_OK reply with that
 * position asks the presenter to remove the item. Analytics events mark the inbox opening and the
 * moment the list is ready, including whether it came from cache.
 */
package net.belbetec.lib.gui.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentInboxBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class InboxFragment extends BaseAnalyticsFragment implements InboxView {

    private static final String TAG = "InboxFragment";

    /**
     * Matched in onActivityResult, so only replies from the message details screen can trigger a
     * deletion.
     */
    private static final int REQUEST_CODE_MESSAGE_DETAILS = 1;

    private InboxPresenter presenter;

    /**
     * Gates the initial load in onViewCreated; it starts as true.
     */
    private boolean isAms = true;

    private InboxAmsRecyclerAdapter amsAdapter;

    private FragmentInboxBinding binding;

    public InboxFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentInboxBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Needed so that onCreateOptionsMenu is called, where the media route and search items are
        // hidden on this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Logger.debug(TAG, "onCreateOptionsMenu");
        menu.findItem(R.id.media_route_menu_item).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");

        // Guests and a missing user preference skip all setup, which leaves presenter and adapter
        // null and the list without an adapter or refresh listener.
        if (MobileApplication.getApplication().getUserPreference() != null
                && !MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {

            presenter = new InboxPresenter(this, getAnalyticsData());
            // The adapter receives the presenter's click listener, so taps reach the presenter,
            // which calls back onMessageClicked.
            amsAdapter = new InboxAmsRecyclerAdapter(getContext(), presenter.getOnItemClickListener());

            binding.fragmentInboxRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.fragmentInboxRecyclerView.setAdapter(amsAdapter);
            binding.fragmentInboxSwipeRefreshLayout.setOnRefreshListener(() -> {
                Logger.navigation(TAG, "swipeRefreshLayout -> refresh");
                // A pull-to-refresh reloads the whole inbox; the spinner is stopped later in
                // onAdapterRefreshed.
                presenter.loadInboxAll();
            });
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_inbox_list));
            binding.fragmentInboxRecyclerView.addItemDecoration(dividerItemDecoration);
            // The open event is sent before the first load starts, each time the view is created.
            sendInboxOpenEvent();
            if (isAms) {
                presenter.loadInboxAll();
            }

        }
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult");

        // Only a successful reply from the details screen counts; cancelled or other requests
        // leave the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MESSAGE_DETAILS) {
            // The details screen echoes back the position it was started with; -1 is the fallback
            // when the extra is absent.
            int pos = data.getIntExtra(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION, -1);
            deleteItemAms(pos);
        }
    }

    private void deleteItemAms(int pos) {
        // -1 means no known position, for example when the message was not found in the adapter
        // list, so nothing is removed.
        if (pos != -1) {
            presenter.removeItem(pos);
        }
    }

    @Override
    public void onMessageClicked(InboxMessage item) {
        // indexOf relies on InboxMessage equality. An item that is not in the list yields -1,
        // which travels to the details screen and back and then makes deleteItemAms do nothing.
        int pos = amsAdapter.getInboxList().indexOf(item);
        startMessageDetailsActivity(item, pos);
    }

    private void startMessageDetailsActivity(Parcelable item, int pos) {
        startActivityForResult(
                MessageDetailsActivity.getStartIntent(getActivity(),  item, pos),
                REQUEST_CODE_MESSAGE_DETAILS
        );
        Logger.navigation(TAG, "onMessageClicked -> position: " + pos);
    }

    @Override
    public void onAdapterRefreshed(boolean refreshScroll) {
        Logger.navigation(TAG, "onAdapterRefreshed -> refreshed: " + refreshScroll);
        // Redraws the whole list and stops the pull-to-refresh spinner; refreshScroll is only
        // logged.
        if (binding.fragmentInboxSwipeRefreshLayout != null) {
            amsAdapter.notifyDataSetChanged();
            binding.fragmentInboxSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Activity getBaseActivity() {
        return null;
    }

    @Override
    public void showError(Throwable error) {

    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public void onResult(ArrayList<InboxMessage> inboxListItems, boolean fromCache) {
        // The new list is shown first, then the screen is reported ready with the load's
        // from-cache flag.
        amsAdapter.setInboxList(inboxListItems);
        onScreenReady(fromCache);
    }

    private void onScreenReady(boolean fromCache) {
        // Reports screen readiness with the screen type from the fragment's own analytics data,
        // the from-cache flag of the load, and the open time held by the AnalyticsDataHelper
        // singleton.
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().screenReady(
                getAnalyticsData(),
                getAnalyticsData().getScreenType(), fromCache, AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }

    private void sendInboxOpenEvent() {
        // The current distributor URL is attached to the inbox-open event.
        String actualUrl = DistributorHandler.Companion.getActualUrl();
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().inboxOpen(
                actualUrl);
    }

}
