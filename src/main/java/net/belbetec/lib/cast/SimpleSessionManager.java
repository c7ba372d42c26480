/*
 * Listens to Cast session lifecycle events and forwards only the ending and ended events to
 * ChromecastWrapper.sessionEnding; the start, resume and suspend callbacks are empty.
 */
package net.belbetec.lib.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public class SimpleSessionManager implements SessionManagerListener<CastSession> {

    @Override
    public void onSessionEnding(CastSession session) {
        // sessionEnding is reached from both onSessionEnding and onSessionEnded, so one session
        // ending can invoke it twice.
        ChromecastWrapper.sessionEnding(session);
    }

    /**
     * Nothing is done on resume, so no state is restored when a suspended session comes back.
     */
    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {

    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {

    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        ChromecastWrapper.sessionEnding(session);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {

    }

    @Override
    public void onSessionStarting(CastSession session) {

    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {

    }
}
