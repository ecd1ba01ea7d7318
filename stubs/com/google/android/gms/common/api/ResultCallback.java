// Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback, written for
// this project (not the SDK's code).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
