/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls. No Facebook
 * server is reached: a LoginButton press opens a session for signInUser, the account signed in on
 * this device (a test sets it; none makes the login fail), and a second press closes it. Each state
 * change reaches the callbacks that the UiLifecycleHelpers registered.
 */
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static GraphUser signInUser;
    private static Session activeSession;
    static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    private SessionState state = SessionState.CREATED;
    final GraphUser user;

    private Session(GraphUser user) {
        this.user = user;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void openActiveSession() {
        activeSession = new Session(signInUser);
        activeSession.setState(signInUser == null ? SessionState.CLOSED_LOGIN_FAILED : SessionState.OPENED);
    }

    public void close() {
        setState(SessionState.CLOSED);
    }

    private void setState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
            callback.call(this, state, null);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }
}
