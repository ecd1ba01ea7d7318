// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager, written for this project
// (not the SDK's code). The app only logs out through it.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Clears the current access token; started AccessTokenTrackers then hear it became null. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
