// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount,
// written for this project (not the SDK's code).
package com.google.android.gms.auth.api.signin;

/** The account a sign-in handed back; names not given are null, as with the real one. */
public final class GoogleSignInAccount {

    private final String id;
    private final String idToken;
    private final String email;
    private final String givenName;
    private final String familyName;

    public GoogleSignInAccount(String id, String idToken, String email, String givenName, String familyName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    /** Given and family name joined by a space; null when neither is known. */
    public String getDisplayName() {
        String name = ((givenName != null ? givenName : "") + " " + (familyName != null ? familyName : "")).trim();
        return name.isEmpty() ? null : name;
    }
}
