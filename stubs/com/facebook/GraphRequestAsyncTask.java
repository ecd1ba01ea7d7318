// Stand-in for the Facebook Android SDK's com.facebook.GraphRequestAsyncTask, written for this
// project (not the SDK's code). Only the return type of GraphRequest.executeAsync(); the app
// does not use it.
package com.facebook;

public final class GraphRequestAsyncTask {

    GraphRequestAsyncTask() {
    }
}
