// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk, written for this project
// (not the SDK's code). Only sdkInitialize(Context) is called by the app.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** The application the in-memory Facebook state belongs to (one per app process). */
    private static Context application;

    private FacebookSdk() {
    }

    /**
     * Nothing to set up; but the stand-in keeps the current token in memory, so when a different
     * application object initialises it (a new process, or a new Robolectric test) that state
     * starts empty, as the memory of a fresh process would.
     */
    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != application) {
            application = app;
            AccessToken.resetForNewProcess();
            AccessTokenTracker.resetForNewProcess();
        }
    }
}
