// Stand-in for the Facebook Android SDK's com.facebook.AccessTokenTracker, written for this project
// (not the SDK's code).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts tracking when constructed; onCurrentAccessTokenChanged is then called on the main thread
 * (posted, like a broadcast) each time the current token changes, e.g. on login or logout.
 */
public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> started = new ArrayList<>();

    public AccessTokenTracker() {
        synchronized (started) {
            started.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void notifyChanged(final AccessToken oldToken, final AccessToken newToken) {
        final List<AccessTokenTracker> trackers;
        synchronized (started) {
            trackers = new ArrayList<>(started);
        }
        if (trackers.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AccessTokenTracker tracker : trackers) {
                    tracker.onCurrentAccessTokenChanged(oldToken, newToken);
                }
            }
        });
    }

    static void resetForNewProcess() {
        synchronized (started) {
            started.clear();
        }
    }
}
