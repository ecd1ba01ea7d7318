// Stand-in for the Stripe Android SDK's com.stripe.android.model.Token, written for this project
// (not the SDK's code).
package com.stripe.android.model;

public final class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
