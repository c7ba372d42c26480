package start;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: the Cast framework's session manager, which on a device talks to Play Services'
 * cast module. It keeps the app's listeners and the current session (none until a receiver is joined,
 * see CastReceiverStandIn), and tells the listeners when one starts.
 */
@Implements(SessionManager.class)
public class ShadowSessionManager {
    /**
     * A list: a listener added twice is told twice; remove drops one occurrence.
     */
    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private Session current;

    static ShadowSessionManager of(SessionManager manager) {
        return Shadow.extract(manager);
    }

    Session current() {
        return current;
    }

    /** A session has started on a receiver device (see CastReceiverStandIn): the listeners are told. */
    @SuppressWarnings("unchecked")
    void start(Session session, String sessionId) {
        // onSessionStarting runs while the old session is still current; onSessionStarted runs
        // after the switch. Copies let listeners remove themselves.
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        current = session;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, sessionId);
        }
    }

    /**
     * Both arguments are ignored, which is why ShadowCastContext can pass a null zzt.
     */
    @Implementation
    protected void __constructor__(com.google.android.gms.cast.framework.zzt cast, Context context) {
    }

    @Implementation
    protected Session getCurrentSession() {
        return current;
    }

    @Implementation
    protected CastSession getCurrentCastSession() {
        // Null when there is no session or it is not a CastSession.
        return current instanceof CastSession ? (CastSession) current : null;
    }

    @Implementation
    protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        // The type is not stored: every listener is told of every session, whatever type it named.
        listeners.add(listener);
    }

    @Implementation
    protected void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    @Implementation
    protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
        listeners.remove(listener);
    }

    @Implementation
    protected void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }
}
