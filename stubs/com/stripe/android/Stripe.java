// Stand-in for the Stripe Android SDK's com.stripe.android.Stripe (card tokens), written for this
// project (not the SDK's code). It is a billing service, so it charges nothing and by default
// declines.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

/**
 * createToken answers unpaid: the callback's onError gets "card declined". Only when a test has
 * switched the stand-in to paid does a card get a token ("tok_" + its last four digits + a random
 * part). The switch is package-private; the test-only helper src/test/java/com/stripe/android/
 * PaidStripe.java flips it, so no app code can. Answers arrive on the main thread.
 */
public class Stripe {

    /** Off unless a test turns it on (see PaidStripe among the tests). */
    static volatile boolean paid;

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final boolean pays = paid && card != null;
        final String tokenId = pays
                ? "tok_" + card.getLast4() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12)
                : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pays) {
                    callback.onSuccess(new Token(tokenId));
                } else {
                    callback.onError(new Exception("card declined"));
                }
            }
        });
    }
}
