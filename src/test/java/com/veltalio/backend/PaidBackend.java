// Test-only billing switch for the backend replacement in stubs/com/veltalio/backend/ (written for
// this project). It lives among the tests so that no app code can make the stand-in pay.
package com.veltalio.backend;

/**
 * Makes the backend replacement's gateway payments and Stripe charges succeed instead of ending
 * unpaid (canceled or failed): {@code PaidBackend.set(backend, true)}. The server's reset() makes
 * them unpaid again.
 */
public final class PaidBackend {

    public static void set(BackendServer backend, boolean paid) {
        backend.shop.paid = paid;
    }
}
