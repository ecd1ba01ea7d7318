// Stand-in for the Facebook Android SDK's com.facebook.FacebookException, written for this project
// (not the SDK's code).
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
