/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls. A dialog that the user closed ends with it.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
