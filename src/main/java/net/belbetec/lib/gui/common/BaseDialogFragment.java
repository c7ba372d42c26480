/*
 * Base for dialogs that inflate getLayoutResource. The app's language is reapplied to the host
 * activity's base context on create and on start, and configuration changes are forced onto the
 * app's locale.
 */
package net.belbetec.lib.gui.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import net.belbetec.lib.gui.settings.LanguageHelperKt;

public abstract class BaseDialogFragment extends DialogFragment {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being attached, because getActivity is dereferenced directly here
        // and in onStart.
        LanguageHelperKt.updateLanguage(getActivity().getBaseContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LanguageHelperKt.updateLanguage(getActivity().getBaseContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        newConfig.locale = LanguageHelperKt.getLocale();
        super.onConfigurationChanged(newConfig);
    }

    protected abstract int getLayoutResource();
}
