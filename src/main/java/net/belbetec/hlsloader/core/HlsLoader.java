/*
 * Base for link-specific loaders: it holds the Android context, an optional user agent and a
 * shared set of RxJava subscriptions that subclasses register and callers cancel together through
 * dispose.
 */
package net.belbetec.hlsloader.core;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class HlsLoader {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private String usetAgent;
    private Context context;

    protected HlsLoader(Context context) {
        this.context = context;
    }

    public void dispose() {
        // Cancels every registered subscription; the composite then disposes any subscription
        // added later straight away.
        disposables.dispose();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected Context getContext() {
        return context;
    }

    public void setUsetAgent(String usetAgent) {
        this.usetAgent = usetAgent;
    }

    protected String getUsetAgent() {
        return usetAgent;
    }

    public abstract void downloadVideo(String videoLink, String destDirName, LoaderCallback listener);
}
