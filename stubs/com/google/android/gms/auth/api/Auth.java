// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Google sign-in), written
// for this project (not the SDK's code).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Google sign-in against the account the run names in the system properties signin.email
 * (required), signin.first and signin.last. The app starts getSignInIntent's Intent for a result;
 * whatever comes back, getSignInResultFromIntent answers with that account (id and id token
 * derived from the e-mail), or, with no signin.email, a failed result whose status says the
 * sign-in was cancelled. signOut forgets the signed-in account and reports success.
 */
public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new NamedAccountSignIn();

    /** Status code the real API gives a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private Auth() {
    }

    private static final class NamedAccountSignIn implements GoogleSignInApi {

        private GoogleSignInAccount signedIn;

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.SIGN_IN");
        }

        @Override
        public synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = System.getProperty("signin.email", "").trim();
            if (email.isEmpty()) {
                signedIn = null;
                return new GoogleSignInResult(null,
                        new Status(SIGN_IN_CANCELLED, "Sign-in cancelled: no account named (signin.email)"));
            }
            byte[] digest = sha256(email.toLowerCase(Locale.ROOT));
            String hex = String.format("%064x", new BigInteger(1, digest));
            String id = "1" + new BigInteger(1, digest).mod(BigInteger.TEN.pow(20)).toString();
            signedIn = new GoogleSignInAccount(id, "idtoken-" + hex.substring(0, 40), email,
                    property("signin.first"), property("signin.last"));
            return new GoogleSignInResult(signedIn, new Status(Status.SUCCESS, null));
        }

        @Override
        public synchronized PendingResult<Status> signOut(GoogleApiClient client) {
            signedIn = null;
            return new PendingResult<>(new Status(Status.SUCCESS, null));
        }

        private static String property(String name) {
            String value = System.getProperty(name, "").trim();
            return value.isEmpty() ? null : value;
        }

        private static byte[] sha256(String text) {
            try {
                return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
