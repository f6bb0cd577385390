/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls. It keeps the
 * profile id; no picture is fetched.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {
    private String profileId;
    private boolean cropped;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
