// Stand-in for the Stripe Android SDK's com.stripe.android.TokenCallback, written for this project
// (not the SDK's code).
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onSuccess(Token token);

    void onError(Exception error);
}
