/*
 * Shared base for fragments. It inflates the subclass layout, binds views with ButterKnife and
 * applies the default typeface, and while resumed it listens for local sync broadcasts. A
 * successful sync, like every onStart, calls updateViewData, the hook that subclasses override to
 * refresh their views.
 */
package net.belbetec.app.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.logger.Logger;
import net.belbetec.sync3side.Util;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    private Unbinder unbinder;
    private BroadcastReceiver syncRecaiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any onResume registers it. A missing status
        // extra reads as SyncStatusUndefined.
        syncRecaiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                short status = intent.getShortExtra(Util.SyncStatus, Util.SyncStatusUndefined);
                onSync(status);
            }
        };
    }

    @LayoutRes
    public abstract int getLayoutResource();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView -> inflate views. set default typeface");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, inflate);
        TextAdapter.setDefaultTypeface(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        // Refreshes the data before super.onStart, each time the fragment starts.
        updateViewData();
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView -> butter knife unbind. destroy view");
        // Releases the view references bound in onCreateView, which must have run for unbinder to
        // be set.
        unbinder.unbind();
    }

    protected String getLocaleString(int resourceId) {
        return DisplayUtil.getLocaleString(getActivity(), resourceId);
    }

    public void setViewEnable(View view, boolean state) {
        Logger.debug(TAG, "setViewEnable -> state: " + state);
        view.setEnabled(state);
        // A disabled view is drawn at half opacity and is also made non-clickable and
        // non-focusable.
        view.setAlpha(state ? 1f : 0.5f);
        view.setClickable(state);
        view.setFocusable(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncRecaiver,
                new IntentFilter(Util.SyncIntent));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncRecaiver);
        super.onPause();
    }

    protected void onSync(short status) {
        Logger.debug("Sync3Side", "onSync");
        // Only a success status refreshes the views; all other statuses are ignored.
        if (status == Util.SyncStatusSuccess) {
            updateViewData();
        }
    }

    protected void updateViewData() {
        Logger.debug("Sync3Side", "update UI");
    }
}
