/*
 * Cast session listener that reacts only to a session ending or ended; every other callback is
 * empty.
 */
package net.belbetec.app.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public class SimpleSessionManager implements SessionManagerListener<CastSession> {

    @Override
    public void onSessionStarting(CastSession castSession) {

    }

    @Override
    public void onSessionStarted(CastSession castSession, String s) {

    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int i) {

    }

    /**
     * Both the ending and the ended callbacks call ChromecastWrapper.sessionEnding with the same
     * session. It is therefore reached twice when a session passes through both steps.
     */
    @Override
    public void onSessionEnding(CastSession castSession) {
        ChromecastWrapper.sessionEnding(castSession);
    }

    @Override
    public void onSessionEnded(CastSession castSession, int i) {
        ChromecastWrapper.sessionEnding(castSession);
    }

    @Override
    public void onSessionResuming(CastSession castSession, String s) {

    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean b) {

    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int i) {

    }

    @Override
    public void onSessionSuspended(CastSession castSession, int i) {

    }
}
