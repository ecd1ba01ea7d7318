/*
 * Tests the checkout page through the activity held by the AppRun base class. Products go into the
 * cart with addProduct, and the cart's checkout button opens the form. The helpers fill fields,
 * pick an order type and time in the preorder popup, and confirm, after which the tests read the
 * order recorded by the fake backend. The helpers need a set order of calls: openCheckout must
 * bring the form up before field, orderType or choosePreorderTime touch its views, and popup() is
 * read right after the tap that shows it. Toast text signals success or refusal, so ShadowToast is
 * reset between confirmations that expect the same message.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltalio.core_functions.utils.SettingUtil;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The checkout page, placing orders with the on-delivery methods, and the street-based restaurant. */
public class CheckoutTest extends AppRun {

    /** Cart page (toolbar cart button), then its checkout button. */
    private void openCheckout() {
        // The menu id is action_search, yet this is the cart button. Waiting until page() reports
        // 3 keeps the checkout button from being looked up while the earlier page is still
        // showing.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        waitUntil(() -> page() == 3);
        activity.findViewById(R.id.checkout_button).performClick();
        // page() 10 is the checkout form; every helper below finds its views only after this wait
        // returns.
        waitUntil(() -> page() == 10);
    }

    /**
     * The generic findViewById casts to EditText at the caller, so an id for another kind of view
     * fails there with a ClassCastException.
     */
    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Sets only these six text fields. Floor, door, comment and the city spinner keep their
     * prefill or earlier input, and later tests rely on that.
     */
    private void fillForm(String first, String last, String mail, String phone, String street, String number) {
        field(R.id.checkout_firstname_edittext).setText(first);
        field(R.id.checkout_lastname_edittext).setText(last);
        field(R.id.checkout_mail_editText).setText(mail);
        field(R.id.checkout_phone_editText).setText(phone);
        field(R.id.checkout_street_editText).setText(street);
        field(R.id.checkout_housenum_editText).setText(number);
    }

    private RadioButton orderType(int i) {
        // The order-type RadioGroup is the first child of order_date_layout. Index 0 is order now,
        // 1 is preorder and 2 is pickup, as the label assertions in the first test check.
        RadioGroup group = (RadioGroup) ((LinearLayout) activity.findViewById(R.id.order_date_layout)).getChildAt(0);
        return (RadioButton) group.getChildAt(i);
    }

    /** Opens the time picker of the preorder popup shown now. */
    private TimePickerDialog openTimePicker(View popupView) {
        // The tap shows the picker through a fragment transaction. Running pending transactions
        // first makes it findable by the "TimepickerDialog" tag at once.
        popupView.findViewById(R.id.preorder_hour_textview).performClick();
        activity.getFragmentManager().executePendingTransactions();
        return (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("TimepickerDialog");
    }

    /** The preorder time the tests choose, tomorrow (today's window may be empty late in the evening). */
    private static final Timepoint NOON = new Timepoint(12, 0);

    /**
     * Two-digit hour and minute joined by " : ", the same spacing as the preorder radio label;
     * NOON gives "12 : 00".
     */
    private static String hm(Timepoint t) {
        return String.format("%02d : %02d", t.getHour(), t.getMinute());
    }

    /** The preorder popup's day radio at index i (0 is today, 1 tomorrow). */
    private static RadioButton day(View popupView, int i) {
        return (RadioButton) ((RadioGroup) ((LinearLayout) popupView.findViewById(R.id.preorder_days_layout)).getChildAt(0)).getChildAt(i);
    }

    /** Taps the preorder radio, picks noon tomorrow and confirms. */
    private void choosePreorderTime() {
        // Tapping the preorder radio shows the popup that popup() returns. Tomorrow is selected
        // before the picker opens, so the picker gets tomorrow's window, in which noon is allowed.
        orderType(1).performClick();
        View p = popup().getContentView();
        day(p, 1).performClick();
        TimePickerDialog picker = openTimePicker(p);
        Timepoint t = NOON;
        // Calling the listener directly delivers hour and minute as the dialog's OK would; the
        // last argument is seconds.
        picker.getOnTimeSetListener().onTimeSet(picker, t.getHour(), t.getMinute(), 0);
        picker.dismiss();
        p.findViewById(R.id.preorder_confirm_button).performClick();
    }

    private void confirmAndWaitForToast(int message) {
        // Passes only once the newest toast has exactly this resource text. A matching toast left
        // from an earlier confirm would satisfy it at once, which is why callers reset ShadowToast
        // between rounds.
        activity.findViewById(R.id.checkout_confirmorder_button).performClick();
        String text = activity.getString(message);
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void checkoutIsPrefilledShowsPaymentsAndOrderTypesAndThePreorderPopupSetsTheTime() throws Exception {
        // The SettingUtil values are stored after the app has started. The prefill checks below
        // therefore show that the form reads them when it opens.
        startApp();
        Context c = RuntimeEnvironment.getApplication();
        SettingUtil.setFirstName(c, "Demo");
        SettingUtil.setLastName(c, "Vásárló");
        SettingUtil.setMail(c, "demo@veltalio.example");
        SettingUtil.setPhone(c, "+36301234567");
        SettingUtil.setCity(c, "Budapest");
        SettingUtil.setStreet(c, "Bartók Béla út");
        SettingUtil.setHnumber(c, "10");
        SettingUtil.setFloor(c, "2");
        SettingUtil.setDoor(c, "5");
        SettingUtil.setDoorbell(c, "25");
        addProduct(MAINS, 1, 0, -1, "");          // Pizza 32 cm, 2690
        openCheckout();

        assertEquals("Demo", field(R.id.checkout_firstname_edittext).getText().toString());
        assertEquals("Vásárló", field(R.id.checkout_lastname_edittext).getText().toString());
        assertEquals("demo@veltalio.example", field(R.id.checkout_mail_editText).getText().toString());
        assertEquals("+36301234567", field(R.id.checkout_phone_editText).getText().toString());
        assertEquals("Bartók Béla út", field(R.id.checkout_street_editText).getText().toString());
        assertEquals("10", field(R.id.checkout_housenum_editText).getText().toString());
        assertEquals("2", field(R.id.checkout_floor_edittext).getText().toString());
        assertEquals("5", field(R.id.checkout_newdoor_editText).getText().toString());
        // The door setting lands in newdoor and the doorbell setting in door; the distinct values
        // 5 and 25 make a swap visible.
        assertEquals("25", field(R.id.checkout_door_editText).getText().toString());
        // price_based: the city spinner holds the region with its fee, the street is typed in.
        Spinner city = activity.findViewById(R.id.checkout_city_editText);
        // Position 1 shows that the stored "Budapest" was matched. The label joins city and fee
        // with " + ", here 490 formatted by the activity's currency format, for a 2690 cart.
        assertEquals(1, city.getSelectedItemPosition());
        assertEquals("Budapest + " + activity.currencyFormat.format(490), city.getSelectedItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checkout_street_editText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkout_street_autocompleteText).getVisibility());

        // Restaurant 2 allows all eleven methods; the tapped one is chosen and highlighted.
        int[] buttons = {R.id.paymethod_cash, R.id.paymethod_otpSzep, R.id.paymethod_creditcard, R.id.paymethod_erzsi,
                R.id.paymethod_barion, R.id.paymethod_simplepay, R.id.paymethod_otpSzep_web, R.id.paymethod_erzsi_plusz,
                R.id.paymethod_sodexo, R.id.paymethod_ticket_express, R.id.paymethod_stripe};
        for (int id : buttons) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        Button cash = activity.findViewById(R.id.paymethod_cash), sodexo = activity.findViewById(R.id.paymethod_sodexo);
        // The cash button's colour at this point is taken as the highlight, so cash must be the
        // default choice. After tapping sodexo, sodexo gains that colour and cash loses it.
        int chosen = ((ColorDrawable) cash.getBackground()).getColor();
        sodexo.performClick();
        assertEquals("sodexo", activity.PayMethod);
        assertEquals(chosen, ((ColorDrawable) sodexo.getBackground()).getColor());
        assertFalse(chosen == ((ColorDrawable) cash.getBackground()).getColor());

        assertEquals(activity.getString(R.string.orderNow), orderType(0).getText().toString());
        assertEquals(activity.getString(R.string.preorder), orderType(1).getText().toString());
        assertEquals(activity.getString(R.string.pickuporder), orderType(2).getText().toString());
        assertTrue(orderType(0).isChecked());

        // Preorder: OK on the time shown (today's earliest) sends that time.
        orderType(1).performClick();
        View shownPopup = popup().getContentView();
        String shown = ((TextView) shownPopup.findViewById(R.id.preorder_hour_textview)).getText().toString();
        shownPopup.findViewById(R.id.preorder_confirm_button).performClick();
        // expected_at is ISO-8601 with a literal Z, so this parser is set to UTC. The other two
        // formats use the default zone, as the popup label does, and the shown "HH : mm" must
        // equal the sent moment in local time.
        java.text.SimpleDateFormat sent = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sent.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date()) + shown,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH : mm").format(sent.parse(activity.actualOrderType.getExpected_at())));

        // Preorder: day radios, a picker bounded by the opening window, OK relabels the radio.
        orderType(1).performClick();
        View p = popup().getContentView();
        RadioGroup days = (RadioGroup) ((LinearLayout) p.findViewById(R.id.preorder_days_layout)).getChildAt(0);
        assertEquals(3, days.getChildCount()); // today and days_to_preorder (2) more
        assertTrue(day(p, 0).isChecked());
        // Today's window starts after the lead time; tomorrow's at opening (00:00).
        TimePickerDialog picker = openTimePicker(p);
        Calendar now = Calendar.getInstance();
        // The current time lies before today's first slot once the lead time is added, so the
        // picker rejects it.
        assertTrue(picker.isOutOfRange(new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))));
        picker.dismiss();
        day(p, 1).performClick();
        picker = openTimePicker(p);
        assertFalse(picker.isOutOfRange(new Timepoint(0, 0)));
        Timepoint t = NOON;
        picker.getOnTimeSetListener().onTimeSet(picker, t.getHour(), t.getMinute(), 0);
        picker.dismiss();
        p.findViewById(R.id.preorder_confirm_button).performClick();
        String day = day(p, 1).getText().toString();
        // The relabelled radio reads the preorder text, then "(", the day radio's own text, " , "
        // and the time, for example "(… , 12 : 00)".
        assertEquals(activity.getString(R.string.preorder) + " (" + day + " , " + hm(t) + ")", orderType(1).getText().toString());
        assertEquals(1, activity.actualOrderType.getOrderType());
        // The current moment moved one day ahead, with hour and minute set to noon. Its leftover
        // seconds do not matter, because the comparison below is a prefix cut at minutes.
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        expected.set(Calendar.HOUR_OF_DAY, t.getHour());
        expected.set(Calendar.MINUTE, t.getMinute());
        // Rendering in UTC matches the zone of expected_at, and startsWith ignores its seconds and
        // milliseconds.
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        assertTrue(activity.actualOrderType.getExpected_at().startsWith(utc.format(expected.getTime())));

        // Pickup, then cancel: the radio gets its plain label back and no time is set.
        orderType(2).performClick();
        popup().getContentView().findViewById(R.id.preorder_cancel_button).performClick();
        assertEquals(activity.getString(R.string.pickuporder), orderType(2).getText().toString());
        // The flag stays false after cancel, although the preorder above had set a time.
        assertFalse(activity.timehasChoosen[0]);

        // Back to the cart and into the checkout again: "now" is shown checked and is the order type.
        openCheckout();
        // Re-entering checkout resets the order type to now, so the pickup left half-chosen does
        // not carry over.
        assertTrue(orderType(0).isChecked());
        assertEquals(0, activity.actualOrderType.getOrderType());
    }

    @Test
    public void ordersGoThroughWithEachOnDeliveryMethodAndTheBackendHoldsThemAsSent() throws Exception {
        startApp();
        addProduct(SOUPS, 0, 1, -1, "");          // Goulash, large bowl (sale 1: -20 %), bread "White" preselected
        addProduct(MAINS, 1, 0, 2, "no basil");   // Pizza 32 cm, crust "Thick"
        addProduct(DRINKS, 0, 0, -1, "");         // Lemonade
        addProduct(DRINKS, 0, 0, -1, "");         // Lemonade again: 2 x
        // The cart is opened directly, not through openCheckout, because the coupon is applied on
        // the cart page before checking out.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        activity.findViewById(R.id.coupon_button).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.coupon_code_edittext)).setText("WELCOME10");
        popup().getContentView().findViewById(R.id.coupont_ok_button).performClick();
        // The coupon button switching to the cancel label is the sign that the code was accepted.
        waitUntil(() -> activity.getString(R.string.CancelCoupon).equals(((Button) activity.findViewById(R.id.coupon_button)).getText().toString()));
        activity.findViewById(R.id.checkout_button).performClick();
        waitUntil(() -> page() == 10);
        fillForm("Anna", "Kovács", "anna@example.com", "+36 30 111 2222", "Fehérvári út", "12");
        field(R.id.checkout_floor_edittext).setText("3");
        field(R.id.checkout_comment_edittext).setText("ring twice");
        choosePreorderTime();
        // Kept before confirming, because the request must carry exactly this string.
        String expectedAt = activity.actualOrderType.getExpected_at();
        confirmAndWaitForToast(R.string.successful_order);

        // The backend's orders map is keyed by id, and the lookups in the loop below rely on that.
        assertEquals(1, backend.orders().size());
        Map<String, Object> order = backend.orders().values().iterator().next();
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) order.get("request");
        // items arrives as a JSON string, so it is parsed here. The two lemonade additions merge
        // into one line with quantity 2, which leaves 3 lines.
        JSONArray items = new JSONArray((String) sent.get("items"));
        assertEquals(3, items.length());
        JSONObject goulash = items.getJSONObject(0), pizza = items.getJSONObject(1), lemonade = items.getJSONObject(2);
        assertEquals(1001, goulash.getInt("subproduct_id"));
        assertEquals(1, goulash.getInt("sale_id"));
        assertEquals("[9]", goulash.getJSONArray("options").toString()); // bread "White"
        assertEquals(1004, pizza.getInt("subproduct_id"));
        assertEquals("no basil", pizza.getString("message"));
        assertEquals("[2]", pizza.getJSONArray("options").toString());
        // Only the discounted goulash line carries sale_id.
        assertFalse(pizza.has("sale_id"));
        assertEquals(1007, lemonade.getInt("subproduct_id"));
        assertEquals(2, lemonade.getInt("quantity"));
        assertEquals("cash_on_delivery", sent.get("payment_method"));
        assertEquals(Boolean.TRUE, sent.get("is_preorder"));
        assertEquals(expectedAt, sent.get("expected_at"));
        assertEquals("WELCOME10", sent.get("coupon_code"));
        assertEquals("Budapest", sent.get("city"));
        // At or above the threshold the city label names the fee the order is charged: none.
        assertEquals(Arrays.asList("Budapest", 0.0), Arrays.asList(((Spinner) activity.findViewById(R.id.checkout_city_editText))
                .getSelectedItem(), ((Map<?, ?>) order.get("price")).get("delivery_fee")));
        assertEquals("Fehérvári út", sent.get("street"));
        assertEquals("12", sent.get("premise_number"));
        assertEquals("3", sent.get("floor"));
        assertEquals("ring twice", sent.get("message"));
        assertEquals("anna@example.com", sent.get("email"));
        assertEquals("preorder", order.get("order_type"));
        Number orderId = (Number) order.get("id");
        // The stored last order id is the string form of the recorded id.
        assertEquals(String.valueOf(orderId), SettingUtil.getLastorderID(activity));
        // After success the app returns to page 0 with an empty cart.
        assertEquals(0, page());
        assertTrue(activity.cartlist.isEmpty());

        // The other on-delivery methods, ordering now; the form keeps what was typed.
        int[] buttons = {R.id.paymethod_creditcard, R.id.paymethod_otpSzep, R.id.paymethod_erzsi,
                R.id.paymethod_erzsi_plusz, R.id.paymethod_sodexo, R.id.paymethod_ticket_express};
        String[] methods = {"credit_card_on_delivery", "szep_kartya", "erzsebet_utalvany", "erzsebet_plusz", "sodexo", "ticket_express"};
        // Each round adds one pizza and reopens checkout with the typed data kept. Order now is
        // checked again, so each order is a delivery. Ids follow the preorder in sequence, so
        // round i is orderId + 1 + i, and six rounds make 7 orders in all.
        for (int i = 0; i < buttons.length; i++) {
            // Without this reset, the previous identical success toast would end the wait before
            // this round's order is sent.
            ShadowToast.reset();
            addProduct(MAINS, 1, 0, -1, "");
            openCheckout();
            assertEquals("Anna", field(R.id.checkout_firstname_edittext).getText().toString());
            activity.findViewById(buttons[i]).performClick();
            confirmAndWaitForToast(R.string.successful_order);
            // The key is a long, which boxes to Long, so this lookup only finds orders whose map
            // keys are Long.
            Map<String, Object> o = backend.orders().get(orderId.longValue() + 1 + i);
            assertEquals(methods[i], o.get("payment_method"));
            assertEquals("delivery", o.get("order_type"));
            assertTrue(activity.cartlist.isEmpty());
        }
        assertEquals(7, backend.orders().size());
    }

    @Test
    public void wrongFieldsAMissingTimeAndAClosedRestaurantSendNothing() {
        startApp();
        addProduct(MAINS, 1, 0, -1, "");
        openCheckout();
        // Empty names, street and number, a mail without "@" and a two-digit phone each fail their
        // own check.
        fillForm("", "", "not-a-mail", "12", "", "");
        activity.findViewById(R.id.checkout_confirmorder_button).performClick();
        // No toast is awaited here; after a pause, each refusal is read from its field's error.
        settle(300);
        assertEquals(activity.getString(R.string.wrongName), field(R.id.checkout_firstname_edittext).getError().toString());
        assertEquals(activity.getString(R.string.wrongName), field(R.id.checkout_lastname_edittext).getError().toString());
        assertEquals(activity.getString(R.string.wrongMail), field(R.id.checkout_mail_editText).getError().toString());
        assertEquals(activity.getString(R.string.wrongPhone), field(R.id.checkout_phone_editText).getError().toString());
        assertEquals(activity.getString(R.string.wrongStreet), field(R.id.checkout_street_editText).getError().toString());
        assertEquals(activity.getString(R.string.wrongHNumber), field(R.id.checkout_housenum_editText).getError().toString());

        fillForm("Anna", "Kovács", "anna@example.com", "+36301112222", "Fehérvári út", "12");
        // Pickup needs a time, and cancelling the popup leaves none, so confirming answers with
        // the please-set-time toast.
        orderType(2).performClick();              // pickup without a time
        popup().getContentView().findViewById(R.id.preorder_cancel_button).performClick();
        confirmAndWaitForToast(R.string.pleaseSetTimeForTheMethod);
        // Reset, since the next attempt expects the same message.
        ShadowToast.reset();
        orderType(1).performClick();              // preorder: another day tapped, OK without a time
        View p = popup().getContentView();
        day(p, 1).performClick();
        // After another day is tapped, OK without picking a time still counts as no time. This
        // differs from the first test, where OK on today's shown time sets it.
        p.findViewById(R.id.preorder_confirm_button).performClick();
        confirmAndWaitForToast(R.string.pleaseSetTimeForTheMethod);

        orderType(0).performClick();
        // With valid fields and order now, only the restaurant's status can refuse. It is changed
        // in the backend after the page loaded, and the confirm reports it.
        backend.setRestaurantField(2, "order_status", "temp_closed");
        confirmAndWaitForToast(R.string.TheRestaurantIsClosed);
        // None of the refused attempts reached the backend.
        assertTrue(backend.orders().isEmpty());
    }

    @Test
    public void theStreetBasedRestaurantTakesAnOrderToAPickedStreet() {
        startApp();
        // The main-page entry starts the chooser for a result, and the test builds that activity
        // itself from the recorded intent.
        activity.findViewById(R.id.nav_mainpage_text).performClick();   // the restaurant chooser
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<Restaurant_Choozer> choozer = Robolectric.buildActivity(Restaurant_Choozer.class, chooser).setup();
        ListView regions = choozer.get().findViewById(R.id.localization_listview);
        waitUntil(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 3);
        regions.performItemClick(null, 1, 0);     // "Budapest XI. kerület" of restaurant 3
        choozer.get().findViewById(R.id.choose_rest_btn).performClick();
        // The chooser's result code and intent are handed back to the main activity by hand.
        shadowOf(activity).receiveResult(chooser, shadowOf(choozer.get()).getResultCode(), shadowOf(choozer.get()).getResultIntent());
        // Two categories in the grid and the loading screen gone mark restaurant 3's menu as
        // loaded; the settle that follows gives remaining work time.
        waitUntil(() -> activity.gridview.getAdapter() != null && activity.gridview.getAdapter().getCount() == 2
                && activity.findViewById(R.id.loading_screen_layout).getVisibility() != View.VISIBLE);
        settle(500);

        addProduct(0, 1, 0, -1, "");              // Veggie burger, 2390, side "French fries" preselected
        openCheckout();
        Spinner city = activity.findViewById(R.id.checkout_city_editText);
        city.setSelection(2);                     // Budapest I. kerület: its minimum of 3000 shows, OK leads to the cart
        settle(200);
        TextView minimum = popup().getContentView().findViewById(R.id.checkout_popup_title);
        // The popup title is the resource text, a space and the formatted 3000, against a 2390
        // cart.
        assertEquals(activity.getString(R.string.checkoutPopTitle) + " " + activity.currencyFormat.format(3000), minimum.getText().toString());
        popup().getContentView().findViewById(R.id.ok_popbutton).performClick();
        // OK leads back to the cart, page 3, so checkout is tapped again.
        assertEquals(3, page());
        activity.findViewById(R.id.checkout_button).performClick();
        waitUntil(() -> page() == 10);
        // The street is left empty because this district's street is picked from the suggestions,
        // not typed.
        fillForm("Anna", "Kovács", "anna@example.com", "+36301112222", "", "8");
        city.setSelection(1);                     // Budapest XI. kerület
        settle(200);
        AutoCompleteTextView streets = activity.findViewById(R.id.checkout_street_autocompleteText);
        assertEquals(View.VISIBLE, streets.getVisibility());
        streets.setText("Ka");                    // the district's streets starting with "Ka"
        waitUntil(() -> streets.getAdapter().getCount() == 1);
        View karinthy = streets.getAdapter().getView(0, null, null);
        assertEquals("Karinthy Frigyes út", ((TextView) karinthy.findViewById(R.id.custom_spinner_streetName)).getText().toString());
        TextView fee = karinthy.findViewById(R.id.custom_spinner_streetPrice);
        assertEquals(View.VISIBLE, fee.getVisibility());
        // The street's own fee shows as the plain text "250 FT", not through the currency format
        // used for region fees.
        assertEquals("250 FT", fee.getText().toString());
        // Passing false to setText sets the text without refiltering. Calling the listener with
        // the row view and position 0 then records the chosen street, as a tap would.
        streets.setText("Karinthy Frigyes út", false); // the suggestion is tapped: its text, then the listener
        streets.getOnItemClickListener().onItemClick(null, karinthy, 0, 0);
        confirmAndWaitForToast(R.string.successful_order);

        Map<String, Object> order = backend.orders().values().iterator().next();
        assertEquals(3L, ((Number) order.get("restaurant_id")).longValue());
        // The order has street id 103, and its fee is the street's 250, not a region fee.
        assertEquals(103L, ((Number) order.get("street_id")).longValue());
        assertEquals("Budapest XI. kerület", order.get("city"));
        assertEquals("Karinthy Frigyes út", order.get("street"));
        @SuppressWarnings("unchecked")
        Map<String, Object> price = (Map<String, Object>) order.get("price");
        assertEquals(250.0, ((Number) price.get("delivery_fee")).doubleValue(), 0.001);
    }
}
