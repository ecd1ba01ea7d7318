// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions,
// written for this project (not the SDK's code). The stand-in sign-in always hands on the named
// account's e-mail, names, id and id token, so the options only carry the real one's check on
// the server client id.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        /** Like the real one, refuses a missing or empty server client id. */
        public Builder requestIdToken(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("Given String is empty or null");
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
