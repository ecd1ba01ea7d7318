// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger, written for this
// project (not the SDK's code). The app only calls activateApp; nothing is logged or sent.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /** Does nothing: this build sends no app events anywhere. */
    public static void activateApp(Context context) {
    }
}
