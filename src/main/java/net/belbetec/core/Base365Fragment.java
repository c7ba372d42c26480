/*
 * Base fragment that ties a presenter to the fragment lifecycle: the presenter is created in
 * onCreate, subscribed in onResume and unsubscribed in onPause. On attach, it searches its parent
 * fragments for the nearest Navigation host. It uses that host to show the ARG_TITLE argument each
 * time it resumes, provided both the host and the title exist.
 */
package net.belbetec.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class Base365Fragment<P extends Base365Presenter> extends Fragment implements Base365View {

    protected static final String ARG_TITLE = "ARG_TITLE";

    protected P presenter;

    protected Navigation navigation;
    private String title;

    protected View lowerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
    }

    protected abstract P createPresenter();

    /**
     * lowerView must be set before this is called, and each call adds another listener. lowerView
     * is visible only while the child back stack is empty and is hidden while any child fragment
     * is stacked on top.
     */
    protected void visibilityLowerLayer() {
        if (lowerView != null) {
            getChildFragmentManager().addOnBackStackChangedListener(() -> {
                int visibility = getChildFragmentManager().getBackStackEntryCount() == 0
                        ? View.VISIBLE : View.GONE;
                lowerView.setVisibility(visibility);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
        if (navigation != null && title != null) {
            navigation.setTitle(title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        // Walks up the parent chain and keeps the first Navigation it finds. With no match,
        // navigation stays null and no title is shown.
        while (fragment != null) {
            if (fragment instanceof Navigation) {
                navigation = (Navigation) fragment;
                return;
            }
            fragment = fragment.getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigation = null;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isNetworkAvailable() {
        // Uses getActivity, so the fragment must be attached; the method returns false when there
        // is no active network.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
