/*
 * Shows the inbox as a swipe-to-refresh list backed by InboxRecyclerAdapter, and acts as that
 * adapter's InboxCallback. When the view is created, it builds the adapter with itself as the
 * callback and tells CMSDKManager that the inbox was opened. It also wires the pull gesture to
 * adapter.resetAndRefresh, and onAdapterRefreshed later redraws the list and stops the spinner.
 * Tapping a message opens MessageDetailsActivity for a result, passing the message's index in the
 * inbox context. When that activity returns RESULT_OK with a valid position, the row at that index
 * is removed.
 */
package net.belbetec.app.gui.inbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.BindView;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxCallback;
import com.elveto.cmsdk.managers.CMSDKManager;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.logger.Logger;

public class InboxFragment extends BaseFragment implements InboxCallback {

    private static final String TAG = "InboxFragment";
    /**
     * Matched in onActivityResult so that only results coming back from MessageDetailsActivity can
     * remove a row.
     */
    private static final int REQUEST_CODE_MESSAGE_DETAILS = 1;

    @BindView(R.id.fragment_inbox_swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_inbox_recycler_view) RecyclerView recyclerView;

    private InboxRecyclerAdapter adapter;

    public static InboxFragment newInstance() {
        return new InboxFragment();
    }

    public InboxFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Without this, onCreateOptionsMenu is never called, and the menu items below would stay
        // visible.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_inbox;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Logger.debug(TAG, "onCreateOptionsMenu");
        // Both ids must already be in the menu built by super, because findItem returns null for
        // an id it does not find.
        menu.findItem(R.id.media_route_menu_item).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        // Passing this makes the fragment the adapter's callback, so taps arrive in
        // onMessageClicked and refresh completion arrives in onAdapterRefreshed.
        adapter = new InboxRecyclerAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        CMSDKManager.getInstance().onInboxOpened();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Logger.navigation(TAG, "swipeRefreshLayout -> refresh");
            // The refresh spinner stays on until onAdapterRefreshed calls setRefreshing(false).
            adapter.resetAndRefresh();
        });
        //add divider line between items
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The divider drawable replaces the default list divider that DividerItemDecoration would
        // otherwise draw.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_inbox_list);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult");

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MESSAGE_DETAILS) {
            // The default is -1 when the extra is absent. MessageDetailsFragment returns the
            // position it was started with, so a non-negative value names the deleted row.
            int position = data.getIntExtra(MessageDetailsActivity.ARG_MESSAGE_ITEM_POSITION, -1);
            if (position != -1) {
                Logger.debug(TAG, "onActivityResult -> remove item. position: " + position);
                adapter.remove(position);
                adapter.notifyItemRemoved(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageClicked(Message message) {
        // indexOf compares with Message.equals and gives -1 if the message is not in the context's
        // list. That -1 travels to the detail screen and back, and onActivityResult then skips it.
        int position = adapter.getInboxContext().getMessages().indexOf(message);
        Intent intent = MessageDetailsActivity.getStartIntent(getActivity(), message, position);
        startActivityForResult(intent, REQUEST_CODE_MESSAGE_DETAILS);
        Logger.navigation(TAG, "onMessageClicked -> position: " + position);
    }

    @Override
    public void onAdapterRefreshed(boolean refreshed) {
        Logger.navigation(TAG, "onAdapterRefreshed -> refreshed: " + refreshed);
        // unbind sets swipeRefreshLayout to null, so this check skips the redraw when a refresh
        // finishes after the view is gone.
        if (swipeRefreshLayout != null) {
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
