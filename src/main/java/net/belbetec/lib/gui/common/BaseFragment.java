/*
 * Base fragment that ties a sync-status data bus subscription to its view's lifetime. onCreateView
 * applies the language, builds the view through onCreateViewInternal, creates a fresh observer and
 * subscribes it; onDestroyView unregisters it. Each event records whether the last response came
 * from cache and then calls onSync, which subclasses override to refresh their UI. Every
 * getContext call also reapplies the content-preferred language.
 */
package net.belbetec.lib.gui.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.bus.ConsumerDataBusObserver;
import net.belbetec.core.data.sync3side.SyncHandlerView;
import net.belbetec.core.sync.SyncStatusDataBusEvent;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.logger.Logger;

public abstract class BaseFragment extends Fragment implements SyncHandlerView {

    private static final String TAG = "BaseFragment";

    /**
     * Written by the observer before onSync runs, so onSync overrides can read the value for the
     * current event.
     */
    protected boolean isLastResponseFromCache;
    private ConsumerDataBusObserver<SyncStatusDataBusEvent> consumerDataBusObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView -> inflate views. set default typeface");
        LanguageHelperKt.updateLanguage(getActivity().getBaseContext());
        final View view = onCreateViewInternal(inflater, container);
        // A new observer is made for each view, and unsubscribe uses the field, so the one removed
        // is always the latest subscribed.
        consumerDataBusObserver = getDataBusObserver();
        subscribeToDataBus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LanguageHelperKt.updateLanguage(getActivity().getBaseContext(), LanguageHelperKt.getContentPreferredLanguage(), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView -> butter knife unbind. destroy view");
        unsubscribeFromDataBus();
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context!=null) {
            // Language is reapplied on every call, including framework calls. A detached fragment
            // returns null without any update.
            LanguageHelperKt.updateLanguage(context, LanguageHelperKt.getContentPreferredLanguage(), true);
        }

        return context;
    }

    protected abstract View onCreateViewInternal(LayoutInflater inflater, ViewGroup container);

    public void setViewEnable(final View view, boolean enabled) {
        Logger.debug(TAG, "setViewEnable -> state: " + enabled);
        view.setEnabled(enabled);
        // Example: setViewEnable(v, false) leaves v at alpha 0.5, neither clickable nor focusable;
        // true restores alpha 1.
        view.setAlpha(enabled ? 1f : 0.5f);
        view.setClickable(enabled);
        view.setFocusable(enabled);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged");
        newConfig.locale = LanguageHelperKt.getLocale();
        super.onConfigurationChanged(newConfig);
    }

    private ConsumerDataBusObserver<SyncStatusDataBusEvent> getDataBusObserver() {
        return new ConsumerDataBusObserver<SyncStatusDataBusEvent>() {
            @Override
            public void notifyEventPublished(SyncStatusDataBusEvent event) {
                Logger.debug("Sync3Side", "onSync");
                isLastResponseFromCache = event.isFromCache();
                onSync(event.getStatus());
            }
        };
    }

    @Override
    public void subscribeToDataBus() {
        PlayApplication.getApplication().getDataBus().subscribe(2, consumerDataBusObserver);
    }

    @Override
    public void unsubscribeFromDataBus() {
        PlayApplication.getApplication().getDataBus().unregister(consumerDataBusObserver);
    }

    @Override
    public void onSync(short status) {
        Logger.debug("Sync3Side", "update UI. status: " + status);
    }
}
