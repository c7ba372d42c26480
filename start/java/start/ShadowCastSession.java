/*
 * Makes CastSession a holder that CastReceiverStandIn fills in after construction: the constructor
 * does nothing, and the device, media client and receiver arrive through connect. Until connect
 * runs, the getters return null. Volume and mute are read from and written to that receiver, and
 * each set tells the registered Cast listeners.
 */
package start;

import android.content.Context;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part: a cast session, which on a device Play Services' cast module connects to the
 * receiver device. Here CastReceiverStandIn connects it: the session holds the receiver's device
 * and the app's RemoteMediaClient, which talks to that stand-in, and its volume and mute are the
 * stand-in's.
 */
@Implements(CastSession.class)
public class ShadowCastSession extends ShadowSession {
    /**
     * Adding the same listener twice keeps one entry, and listeners are told in the order they
     * were added.
     */
    private final Set<Cast.Listener> listeners = new LinkedHashSet<>();
    private CastDevice device;
    private RemoteMediaClient client;
    private com.google.android.gms.internal.cast.zzo receiver;

    static ShadowCastSession of(CastSession session) {
        return Shadow.extract(session);
    }

    /**
     * Must run before the volume and mute methods, which call the receiver without a null check.
     */
    void connect(CastDevice device, RemoteMediaClient client, com.google.android.gms.internal.cast.zzo receiver) {
        this.device = device;
        this.client = client;
        this.receiver = receiver;
    }

    /**
     * Ignores its arguments.
     */
    @Implementation
    protected void __constructor__(Context context, String category, String sessionId, CastOptions options,
            com.google.android.gms.internal.cast.zzq castApi,
            com.google.android.gms.cast.framework.media.internal.zzk notifications) {
    }

    @Implementation
    protected RemoteMediaClient getRemoteMediaClient() {
        return client;
    }

    @Implementation
    protected CastDevice getCastDevice() {
        return device;
    }

    @Implementation
    protected void addCastListener(Cast.Listener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected void removeCastListener(Cast.Listener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected boolean isMute() {
        return receiver.isMute();
    }

    @Implementation
    protected void setMute(boolean mute) throws IOException {
        receiver.setMute(mute);
        // Listeners are told on every call, even when the value did not change, and over a copy so
        // one can remove itself while being told.
        for (Cast.Listener listener : new ArrayList<>(listeners)) {
            listener.onVolumeChanged();
        }
    }

    @Implementation
    protected double getVolume() {
        return receiver.getVolume();
    }

    @Implementation
    protected void setVolume(double volume) throws IOException {
        receiver.setVolume(volume);
        for (Cast.Listener listener : new ArrayList<>(listeners)) {
            listener.onVolumeChanged();
        }
    }
}
