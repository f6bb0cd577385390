/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls.
 */
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();
}
