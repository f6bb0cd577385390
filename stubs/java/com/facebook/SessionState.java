/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls.
 */
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED || this == CLOSED_LOGIN_FAILED;
    }
}
