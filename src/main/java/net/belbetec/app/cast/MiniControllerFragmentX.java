/*
 * Wraps the Cast mini controller fragment so that failures in its setup do not crash the host. If
 * the parent's view creation throws, an empty layout is inflated instead. Exceptions from
 * onInflate are printed and swallowed.
 */
package net.belbetec.app.cast;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import net.belbetec.app.R;
import net.belbetec.logger.Logger;

public class MiniControllerFragmentX extends MiniControllerFragment {

    private static final String TAG = "MiniControllerFragmentX";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Logger.navigation(TAG, "onCreateView");
        try {
            return super.onCreateView(inflater, parent, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            return inflater.inflate(R.layout.fragment_empty, parent, false);
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        Logger.navigation(TAG, "onInflate");
        try {
            super.onInflate(context, attrs, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the fragment has no view, for example before onCreateView has run.
     */
    public void setVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }
}
