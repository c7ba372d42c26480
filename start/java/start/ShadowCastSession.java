package start;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part: a cast session, which on a device Play Services' cast module connects to the
 * receiver device. Here CastReceiverStandIn connects it: the session holds the receiver's device
 * and the app's RemoteMediaClient, which talks to that stand-in.
 */
@Implements(CastSession.class)
public class ShadowCastSession {
    private CastDevice device;
    private RemoteMediaClient client;

    static ShadowCastSession of(CastSession session) {
        return Shadow.extract(session);
    }

    void connect(CastDevice device, RemoteMediaClient client) {
        this.device = device;
        this.client = client;
    }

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
}
