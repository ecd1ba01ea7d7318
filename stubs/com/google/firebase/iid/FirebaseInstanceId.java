// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (the old Instance-ID API),
// written for this project (not the SDK's code); Firebase is not served to this build.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token: made (randomly) on first use and the same from then on. */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
