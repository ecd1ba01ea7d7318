/*
 * Pays orders placed with Stripe through PaymentActivity. openPayment orders from the menu, takes
 * the PaymentActivity intent the app starts and builds that activity with Robolectric, so every
 * test calls it before card or tapPay. PaidStripe decides whether the card yields a token, and
 * PaidBackend whether the backend's charge succeeds. tapPay clears the recorded toasts before each
 * click, so the toast checks only see what that tap produced.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.stripe.android.PaidStripe;
import com.veltalio.backend.PaidBackend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Stripe: the order's 201 answer opens PaymentActivity, which turns the card into a token and pays. */
public class StripePaymentTest extends AppRun {

    private PaymentActivity pay;

    @After
    public void unpaid() {
        // PaidStripe is process-wide, so it is set back to false after every test; tests that need
        // a paid card set it themselves.
        PaidStripe.set(false);
    }

    @Test
    public void unpaidCardIsDeclinedAfterAnIncompleteOneAndCancelCloses() {
        openPayment();
        tapPay(); // straight away, no field touched
        waitForToast(pay.getString(R.string.invalidCard));
        assertTrue(pay.findViewById(R.id.online_paymet_button).isEnabled());
        assertTrue(pay.findViewById(R.id.paymet_cancel_button).isEnabled());

        card("4242 4242 4242 4242", "12/30", "123");
        tapPay();
        waitForToast("card declined");
        // The declined card leaves the backend's order pending, so no payment was recorded.
        assertEquals("pending", OnlinePaymentTest.lastOrder().get("payment_status"));

        pay.findViewById(R.id.paymet_cancel_button).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidCardPaysTheOrderAndOpensTheMenuAgain() {
        PaidStripe.set(true);
        // Both flags must be paid: the card then gets a token and the backend's charge succeeds.
        PaidBackend.set(backend, true);
        openPayment();
        card("4242 4242 4242 4242", "12/30", "123");
        tapPay();
        waitForToast(pay.getString(R.string.successful_order));
        assertEquals("succeeded", OnlinePaymentTest.lastOrder().get("payment_status"));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aChargeTheBackendDeclinesShowsItsAnswerAndPayCanBeTappedAgain() {
        PaidStripe.set(true); // a token, but the backend's charge is declined
        openPayment();
        card("4242 4242 4242 4242", "12/30", "123");
        tapPay();
        // The backend's refusal shows as a toast carrying its status code 402; it is matched with
        // contains because only the code is checked.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("code=402"));
        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.online_paymet_button).isEnabled());

        // Making the backend pay and tapping again succeeds for the same order, so a declined
        // charge leaves the activity usable.
        PaidBackend.set(backend, true);
        tapPay();
        waitForToast(pay.getString(R.string.successful_order));
        assertEquals("succeeded", OnlinePaymentTest.lastOrder().get("payment_status"));
    }

    @Test
    public void aKeyAnswerWithoutTheKeyEndsTheWaitAndLeavesBothButtonsUsable() {
        openPayment();
        card("4242 4242 4242 4242", "12/30", "123");
        backend.setRestaurantField(2, "id", -1L); // the key request gets the backend's error answer
        tapPay();
        // No fixed toast text belongs to this path, so the wait ends on the loading view going
        // away, and only the presence of some toast is checked.
        waitUntil(() -> pay.findViewById(R.id.loading_screen_payment).getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertTrue(pay.findViewById(R.id.online_paymet_button).isEnabled());
        assertTrue(pay.findViewById(R.id.paymet_cancel_button).isEnabled());
    }

    /** Orders with Stripe from the menu and opens the PaymentActivity the app starts. */
    private void openPayment() {
        startApp();
        OnlinePaymentTest.order(this, R.id.paymethod_stripe);
        // The order's answer comes later, so the test waits with peekNextStartedActivity, which
        // leaves the intent queued for getNextStartedActivity to take.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing order_id fails this check.
        assertEquals(((Number) OnlinePaymentTest.lastOrder().get("id")).intValue(), intent.getIntExtra("order_id", 0));
        // setup() drives the new activity through create, start and resume, so its views can be
        // found and clicked.
        pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** Types the card into the widget's three fields. */
    private void card(String number, String expiry, String cvc) {
        String[][] fields = {{"card_number", number}, {"expiry_date", expiry}, {"cvc", cvc}};
        for (String[] f : fields) {
            ((EditText) pay.findViewById(R.id.card_input_widget).findViewWithTag(f[0])).setText(f[1]);
        }
    }

    private void tapPay() {
        // Without this reset, a toast left from an earlier tap, such as the same invalidCard text,
        // would satisfy waitForToast at once.
        ShadowToast.reset();
        pay.findViewById(R.id.online_paymet_button).performClick();
    }

    private void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
