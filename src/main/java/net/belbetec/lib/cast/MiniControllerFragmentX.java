/*
 * Wraps the Cast mini controller fragment so that errors while creating or inflating it do not
 * crash the host screen, logging a navigation event on each entry. If onCreateView fails, an empty
 * layout stands in, and setVisibility then acts on that placeholder.
 */
package net.belbetec.lib.cast;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import net.belbetec.lib.R;
import net.belbetec.logger.Logger;

/**
 * Cast mini-controller fragment that tolerates failures while creating or inflating
 * the underlying controller and allows toggling its view visibility.
 */
public class MiniControllerFragmentX extends MiniControllerFragment {

    private static final String TAG = "MiniControllerFragmentX";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to an empty layout if the mini controller cannot be created.

        Logger.navigation(TAG, "onCreateView");
        try {
            return super.onCreateView(inflater, container, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            return inflater.inflate(R.layout.fragment_empty, container, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {

        Logger.navigation(TAG, "onInflate");
        try {
            super.onInflate(context, attrs, savedInstanceState);
        } catch (Exception e) {
            // The failure is printed and swallowed, so inflation of the host layout continues.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the fragment has no view, before onCreateView or after the view is
     * destroyed.
     */
    public void setVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }
}
