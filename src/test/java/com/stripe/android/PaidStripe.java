// Test-only switch for the Stripe stand-in in stubs/com/stripe/android/Stripe.java (written for
// this project). It lives among the tests so that no app code can make the stand-in pay.
package com.stripe.android;

import org.junit.rules.ExternalResource;

/**
 * Makes the Stripe stand-in hand out tokens instead of declining.
 * As a rule, for the tests of one class: {@code @Rule public final PaidStripe paid = new PaidStripe();}
 * (paid during each test, unpaid again after it). Or directly: {@code PaidStripe.set(true)}, and
 * {@code PaidStripe.set(false)} when done.
 */
public final class PaidStripe extends ExternalResource {

    public static void set(boolean paid) {
        Stripe.paid = paid;
    }

    @Override
    protected void before() {
        set(true);
    }

    @Override
    protected void after() {
        set(false);
    }
}
