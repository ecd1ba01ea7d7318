// Stand-in for the Facebook Android SDK's com.facebook.AccessToken, written for this project (not
// the SDK's code). The current token lives in memory only (the app stores what it needs itself).
package com.facebook;

/**
 * A Facebook access token for the account the sign-in stand-in logged in with. Besides the token
 * and user id it keeps that account's e-mail and names, which the Graph "me" request hands on.
 */
public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    final String email;
    final String firstName;
    final String lastName;

    public AccessToken(String token, String userId, String email, String firstName, String lastName) {
        this.token = token;
        this.userId = userId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Replaces the current token; started trackers hear of it when the token really changes. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        if (old != token) {
            AccessTokenTracker.notifyChanged(old, token);
        }
    }

    static synchronized void resetForNewProcess() {
        current = null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
