// Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback, written for this project
// (not the SDK's code).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
