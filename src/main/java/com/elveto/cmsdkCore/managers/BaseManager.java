/*
 * Gives managers a shared way to fan messages out to registered handlers and to bind to a service.
 * Handlers live in an insertion-ordered map under string tags. Each send takes a snapshot of that
 * map under its lock and posts a separate Message to each handler. bindToService ties
 * mServiceConnection to the context and records success in mBound, so unbindFromService only
 * unbinds a binding that exists, and the connected binder reaches subclasses through
 * onServiceBound.
 */
package com.elveto.cmsdkCore.managers;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Pair;

import com.elveto.cmsdkCore.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the SDK's managers: the application context, the handlers (by tag) that hear the
 * manager's messages (code and name pairs), and the binding to a service the manager drives.
 */
public abstract class BaseManager {

    private static final String TAG = "BaseManager";

    protected Context mContext;
    /** The bound service, set by the subclass in onServiceBound; null while unbound. */
    protected Service mService;
    /**
     * Insertion order decides which handler is sent to first; putting a handler under an existing
     * tag keeps that tag's place.
     */
    private final Map<String, Handler> mHandlers = new LinkedHashMap<>();
    /** Whether bindService succeeded and unbindService has not yet been called. */
    private boolean mBound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onServiceBound(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays set here, since the binding itself remains until unbindFromService.
            mService = null;
        }
    };

    /** A handler under a tag; one under the same tag is replaced. */
    public void addHandler(String tag, Handler handler) {
        synchronized (mHandlers) {
            mHandlers.put(tag, handler);
        }
    }

    /** Same as addHandler: the handler under the tag is added or replaced. */
    public void addOrUpdateHandler(String tag, Handler handler) {
        addHandler(tag, handler);
    }

    public void removeHandler(String tag) {
        synchronized (mHandlers) {
            mHandlers.remove(tag);
        }
    }

    private List<Handler> handlers() {
        synchronized (mHandlers) {
            // A copy is returned so messages are sent outside the lock, and handlers can be added
            // or removed meanwhile without disturbing a send loop.
            return new ArrayList<>(mHandlers.values());
        }
    }

    /** Sends the message's code (what) to every handler. */
    protected void sendMsg(Pair<?, ?> message) {
        sendMsg(message, null, null);
    }

    /** Sends the message's code with an object (obj). */
    protected void sendMsg(Pair<?, ?> message, Object obj) {
        sendMsg(message, obj, null);
    }

    /** Sends the message's code with an object (obj) and data. */
    protected void sendMsg(Pair<?, ?> message, Object obj, Bundle data) {
        // message.first must be an Integer, or this cast throws; the second element is never read.
        int what = (Integer) message.first;
        for (Handler handler : handlers()) {
            // A Message can be queued only once, so each handler gets its own, targeted at that
            // handler.
            Message msg = Message.obtain(handler, what, obj);
            if (data != null) msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /** Passes a copy of the message on to every handler. */
    protected void sendMsg(Message message) {
        for (Handler handler : handlers()) {
            Message msg = Message.obtain(handler, message.what, message.arg1, message.arg2, message.obj);
            msg.setData(message.getData());
            handler.sendMessage(msg);
        }
    }

    protected void sendBroadcast(Intent intent) {
        if (mContext != null) mContext.sendBroadcast(intent);
    }

    /** Binds the context to the service; onServiceBound follows once it is connected. */
    protected boolean bindToService(Class<? extends Service> serviceClass, int flags) {
        if (mContext == null) return false;
        try {
            boolean bound = mContext.bindService(new Intent(mContext, serviceClass), mServiceConnection, flags);
            // OR keeps the flag set when an earlier bind succeeded and a later one fails.
            mBound |= bound;
            return bound;
        } catch (SecurityException e) {
            Logger.log(TAG, "bindToService failed", e);
            return false;
        }
    }

    protected void unbindFromService() {
        // Unbinding only when bound avoids calling unbindService for a connection that was never
        // registered, which the platform rejects.
        if (mContext != null && mBound) {
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }
        mService = null;
    }

    /** The bound service's binder. */
    protected void onServiceBound(IBinder binder) {
    }

    /** Releases what the manager holds. */
    public void close() {
    }
}
