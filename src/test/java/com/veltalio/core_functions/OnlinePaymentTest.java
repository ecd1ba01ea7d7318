/*
 * Orders through each web payment method and plays the browser on the app's gateway page. order
 * fills the cart and the checkout form and confirms. orderOnGateway waits for page 12. returnUrl
 * fetches the gateway page from the backend and extracts its return link, and leaveGateway hands
 * that link to the WebView's client. Results are read from page(), the latest toast, the backend's
 * last order and the cart. The unpaid paths end on the checkout page, 10, and paidOrder holds the
 * paid path shared by the three methods.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.veltalio.backend.PaidBackend;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Barion, SimplePay and SZÉP card: the order's gateway page in webview_barion (page 12), the way
 * back from it, and PayStatTimer's polling. The test plays the browser: it fetches the gateway page
 * and hands the app's WebViewClient the return link that page names.
 */
public class OnlinePaymentTest extends AppRun {

    @Test
    public void barionUnpaidGivesUnsuccessfulPaymentAndTheOrderButtonOrdersAgain() throws Exception {
        startApp();
        WebView web = orderOnGateway(this, R.id.paymethod_barion);
        String gateway = shadowOf(web).getLastLoadedUrl();
        assertEquals("pending", lastOrder().get("payment_status"));
        // The gateway URL carries the payment id the backend stored for the order.
        assertTrue(gateway, gateway.contains("/gateway/barion?Id=" + lastOrder().get("payment_id")));

        // Loading the gateway URL itself is not a return: after waiting, the app is still on page
        // 12 with no toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gateway); // still on Barion's pages
        settle(3500);
        assertEquals(12, page());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Following the return link leads to page 10 and a failed-payment toast once the unpaid
        // status is seen, and the backend records the payment as canceled.
        leaveGateway(web, gateway);
        assertEquals(10, page());
        waitForToast(R.string.unsuccessful_payment);
        assertEquals("canceled", lastOrder().get("payment_status"));

        // Confirming again sends a new order, so the backend then holds two.
        activity.findViewById(R.id.checkout_confirmorder_button).performClick(); // try again
        waitUntil(() -> page() == 12);
        assertEquals(2, backend.orders().size());
    }

    @Test
    public void aStatusThatIsNeitherPaidNorUnpaidEndsThePollingAndClosesTheWaitDialog() throws Exception {
        startApp();
        WebView web = orderOnGateway(this, R.id.paymethod_barion);
        String back = returnUrl(shadowOf(web).getLastLoadedUrl());
        // After reset the backend answers the payment's status as "not_found".
        backend.reset(); // the backend no longer knows the payment: its status is "not_found"
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        // An unexpected status stops the polling: its text appears in a toast and the wait dialog
        // closes.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not_found"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void barionPaidGivesSuccessfulOrderAndTheCategories() throws Exception {
        paidOrder(R.id.paymethod_barion);
    }

    @Test
    public void simplePayUnpaidReturnGivesUnsuccessfulPaymentAtOnce() throws Exception {
        startApp();
        WebView web = orderOnGateway(this, R.id.paymethod_simplepay);
        String gateway = shadowOf(web).getLastLoadedUrl();
        assertTrue(gateway, gateway.contains("/gateway/simplepay?Id=" + lastOrder().get("payment_id")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gateway); // still on SimplePay's pages
        assertEquals(12, page());
        assertNull(ShadowToast.getTextOfLatestToast());

        // This method's return link carries its result in the query, and the test checks it holds
        // neither RC=000 nor RC=001 before following it.
        String back = returnUrl(gateway);
        assertTrue(back, !back.contains("RC=000") && !back.contains("RC=001"));
        // The result is read at once, without a wait: page 10, the failure toast and the "failed"
        // status are asserted straight after the return.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        assertEquals(10, page());
        assertEquals(activity.getString(R.string.unsuccessful_payment), ShadowToast.getTextOfLatestToast());
        assertEquals("failed", lastOrder().get("payment_status"));
    }

    @Test
    public void simplePayPaidGivesSuccessfulOrderAndTheCategories() throws Exception {
        paidOrder(R.id.paymethod_simplepay);
    }

    @Test
    public void szepCardUnpaidGivesUnsuccessfulPayment() throws Exception {
        startApp();
        WebView web = orderOnGateway(this, R.id.paymethod_otpSzep_web);
        String gateway = shadowOf(web).getLastLoadedUrl();
        assertTrue(gateway, gateway.contains("/gateway/szep_kartya?Id=" + lastOrder().get("payment_id")));
        leaveGateway(web, gateway);
        assertEquals(10, page());
        waitForToast(R.string.unsuccessful_payment);
        assertEquals("failed", lastOrder().get("payment_status"));
    }

    @Test
    public void szepCardPaidGivesSuccessfulOrderAndTheCategories() throws Exception {
        paidOrder(R.id.paymethod_otpSzep_web);
    }

    /** The paid path, the same for the three gateways: the paid order leaves the cart. */
    private void paidOrder(int payButton) throws Exception {
        startApp();
        WebView web = orderOnGateway(this, payButton);
        // Payments are switched to paid on the backend before the return link is followed.
        PaidBackend.set(backend, true);
        leaveGateway(web, shadowOf(web).getLastLoadedUrl());
        waitForToast(R.string.successful_order);
        // A paid order goes back to the categories, page 0, and leaves the cart empty.
        assertEquals(0, page());
        assertEquals("succeeded", lastOrder().get("payment_status"));
        assertTrue(activity.cartlist.isEmpty());
    }

    /**
     * As a user: a main course from the menu into the cart, the cart's checkout, the delivery form,
     * the payment button and the order button; waits for the order's answer. Used by
     * StripePaymentTest too.
     */
    static void order(AppRun run, int payButton) {
        // AppRun's addProduct adds a main course, and the popup's order button then opens the
        // cart.
        run.addProduct(MAINS, 0, 0, -1, "");
        popup().getContentView().findViewById(R.id.order_popbutton).performClick();
        waitUntil(() -> run.page() == 3);
        run.activity.findViewById(R.id.checkout_button).performClick();
        waitUntil(() -> run.page() == 10);
        String[][] form = {{"checkout_firstname_edittext", "Anna"}, {"checkout_lastname_edittext", "Kiss"},
                {"checkout_mail_editText", "anna@example.com"}, {"checkout_phone_editText", "+36 30 123 4567"},
                {"checkout_street_editText", "Fő utca"}, {"checkout_housenum_editText", "1"}};
        for (String[] field : form) {
            // Field ids are looked up by resource name, which lets the form be listed as name and
            // text pairs.
            int id = run.activity.getResources().getIdentifier(field[0], "id", run.activity.getPackageName());
            ((EditText) run.activity.findViewById(id)).setText(field[1]);
        }
        run.activity.findViewById(payButton).performClick();
        // The order count is taken before confirming, so the wait ends once the backend has stored
        // a new order.
        int orders = backend.orders().size();
        run.activity.findViewById(R.id.checkout_confirmorder_button).performClick();
        waitUntil(() -> backend.orders().size() > orders);
    }

    /**
     * Places an order with the given payment button and returns the gateway WebView once page 12
     * shows.
     */
    private static WebView orderOnGateway(AppRun run, int payButton) {
        order(run, payButton);
        waitUntil(() -> run.page() == 12);
        return run.activity.findViewById(R.id.webview_barion);
    }

    /** Leaves the gateway as its page does: to the return link it names. */
    private static void leaveGateway(WebView web, String gatewayUrl) throws Exception {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, returnUrl(gatewayUrl));
    }

    /** Fetches the gateway's page as the WebView would and gives its return link. */
    private static String returnUrl(String gatewayUrl) throws Exception {
        // Opens the gateway URL with a plain URL connection and reads the body as UTF-8.
        try (InputStream in = new URL(gatewayUrl).openConnection().getInputStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token.
            String page = s.useDelimiter("\\A").next();
            // Captures the href of the element with id="return", and the assertion fails with the
            // page body as its message when there is none.
            Matcher m = Pattern.compile("id=\"return\" href=\"([^\"]+)\"").matcher(page);
            assertTrue(page, m.find());
            return m.group(1);
        }
    }

    private void waitForToast(int text) {
        waitUntil(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Gives the last value in backend.orders()' iteration order, or null when there are no orders.
     * The tests use it as the order just placed.
     */
    static Map<String, Object> lastOrder() {
        Map<String, Object> last = null;
        for (Map<String, Object> o : backend.orders().values()) last = o;
        return last;
    }
}
