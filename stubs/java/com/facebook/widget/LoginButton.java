/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls. A press opens
 * the active session, or closes it when it is open.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in");
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened())
                    session.close();
                else
                    Session.openActiveSession();
                session = Session.getActiveSession();
                setText(session.isOpened() ? "Log out" : "Log in");
            }
        });
    }
}
