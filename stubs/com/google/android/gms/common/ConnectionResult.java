// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, written for
// this project (not the SDK's code). Only a parameter type for the app; the stand-in client never
// fails to connect, so none is ever handed out.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }
}
