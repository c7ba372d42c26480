package start;

import android.content.Context;

import com.google.android.gms.cast.framework.Session;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part: a Cast framework session, whose state on a device lives in Play Services' cast
 * module. Here it holds its category, id and whether its receiver is connected (see
 * CastReceiverStandIn, which joins one).
 */
@Implements(Session.class)
public class ShadowSession {
    private String category;
    private String sessionId;
    /**
     * False until setConnected(true), so a new session reports disconnected.
     */
    private boolean connected;

    static ShadowSession of(Session session) {
        return Shadow.extract(session);
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Implementation
    protected void __constructor__(Context context, String category, String sessionId) {
        // Category and id are set only here; no setter changes them.
        this.category = category;
        this.sessionId = sessionId;
    }

    @Implementation
    protected String getCategory() {
        return category;
    }

    @Implementation
    protected String getSessionId() {
        return sessionId;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    /**
     * The session never passes through connecting, disconnecting, resuming or suspended; it is
     * only connected or disconnected.
     */
    @Implementation
    protected boolean isConnecting() {
        return false;
    }

    @Implementation
    protected boolean isDisconnecting() {
        return false;
    }

    @Implementation
    protected boolean isDisconnected() {
        // Always the opposite of isConnected.
        return !connected;
    }

    @Implementation
    protected boolean isResuming() {
        return false;
    }

    @Implementation
    protected boolean isSuspended() {
        return false;
    }
}
