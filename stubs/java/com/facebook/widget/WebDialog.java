/*
 * Stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: only the members
 * that FacebookMainFragment calls. No dialog is
 * shown: show() keeps it as the shown one, and it completes with the result that a caller passes
 * to complete(values, error).
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static WebDialog shown;
    private final OnCompleteListener listener;

    private WebDialog(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void show() {
        shown = this;
    }

    public void complete(Bundle values, FacebookException error) {
        shown = null;
        listener.onComplete(values, error);
    }

    public static class BuilderBase {
        private OnCompleteListener listener;

        BuilderBase(Context context, Session session, Bundle parameters) {
        }

        public BuilderBase setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(listener);
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, parameters);
        }
    }

    public static class FeedDialogBuilder extends BuilderBase {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, parameters);
        }
    }
}
