/*
 * Drives the real activity through the profile, register, forgotten-password and order-status
 * screens by clicking views and typing into fields. It then checks three places: field errors and
 * toasts on screen, the customer and order records the backend holds, and what SettingUtil and
 * RestaurantDbHelper stored on the device. Network work finishes later than the click, so each
 * step waits with waitUntil, waitForToast or waitForPopup, or gives a fixed settle time. Tests
 * that need a signed-in customer store the e-mail and password before startApp, because sign-in
 * then happens at start-up.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The e-mail account jobs: register, login, auto-login, profile modify, logout, forgotten password, order status. */
public class AccountTest extends AppRun {
    /**
     * The customer already held by the backend at index 0. It has id 1, first name Demo, password
     * demo1234 and two addresses, as the login and modify tests assert. Registering it again must
     * fail.
     */
    private static final String DEMO = "demo@veltalio.example";

    @Test
    public void registerChecksEachFieldRefusesATakenMailAndSignsTheNewCustomerIn() {
        startApp();
        activity.findViewById(R.id.nav_profile).performClick();
        activity.findViewById(R.id.profile_register_button).performClick();
        assertEquals(4, page());
        // Counted before any submit. Every refused attempt can then be checked by an unchanged
        // size, and the new customer is expected at index before.
        int before = backend.customers().size();

        // Submitting the empty form must mark each of the seven required fields with its own error
        // text and send nothing to the backend.
        activity.findViewById(R.id.profile_iregister_button).performClick();
        settle(300);
        assertError(R.id.reg_firstname_edittext, R.string.wrongName);
        assertError(R.id.reg_lastname_edittext, R.string.wrongName);
        assertError(R.id.reg_mail_editText, R.string.wrongMail);
        assertError(R.id.reg_phone_editText, R.string.wrongPhone);
        assertError(R.id.reg_passw_editText, R.string.wrongPass);
        assertError(R.id.reg_street_editText, R.string.wrongStreet);
        assertError(R.id.reg_housenum_editText, R.string.wrongHNumber);
        assertEquals(before, backend.customers().size());

        // All fields are valid but use the DEMO mail, which is already taken, so the failure toast
        // must show and no customer is added.
        fillRegister(DEMO);
        activity.findViewById(R.id.profile_iregister_button).performClick();
        waitForToast(R.string.unsuccessfullReg);
        assertEquals(before, backend.customers().size());

        fillRegister("anna.kiss@example.org");
        activity.findViewById(R.id.profile_iregister_button).performClick();
        waitForToast(R.string.successfullReg);
        assertEquals(0, page());
        // The new record is expected appended at the old size. The checks then follow it to the
        // device: the user id, the name and the password in SettingUtil, and the access token
        // among the record's sessions.
        Map<String, Object> anna = backend.customers().get(before);
        assertEquals("anna.kiss@example.org", anna.get("email"));
        assertEquals("Petőfi utca", anna.get("street"));
        assertEquals(anna.get("id").toString(), SettingUtil.getUserID(activity));
        assertEquals("Anna", SettingUtil.getFirstName(activity));
        assertEquals("titok123", SettingUtil.getPassw(activity));
        assertTrue(sessions(anna).contains(SettingUtil.getAccessToken(activity)));
        // The local address copy may arrive after the toast, so the count is polled before the
        // street is read.
        waitUntil(() -> RestaurantDbHelper.listCustomerAdresses(activity, "anna.kiss@example.org").size() == 1);
        assertEquals("Petőfi utca", RestaurantDbHelper.listCustomerAdresses(activity, "anna.kiss@example.org").get(0).getStreet());
    }

    @Test
    public void registerOnAStreetBasedRestaurantChecksTheStreetShownAndSendsNoStreetFromAnotherDistrict() {
        // Restaurant 3 is chosen and switched to street-based delivery before start-up. The
        // register form then checks the street autocomplete instead of the plain street field.
        SettingUtil.setChoosedRestaurant(RuntimeEnvironment.getApplication(), "3");
        backend.setRestaurantField(3, "delivery_method", "priced_street_based");
        startApp();
        activity.findViewById(R.id.nav_profile).performClick();
        activity.findViewById(R.id.profile_register_button).performClick();
        settle(300);
        activity.findViewById(R.id.profile_iregister_button).performClick();
        settle(300);
        assertError(R.id.reg_street_autocompleteText, R.string.wrongStreet);

        fillRegister("anna.kiss@example.org");
        AutoCompleteTextView street = activity.findViewById(R.id.reg_street_autocompleteText);
        type(R.id.reg_street_autocompleteText, "Bart");  // Budapest XI. kerület's Bartók Béla út, picked
        // The suggestion list fills after typing, so the test waits for entries before picking the
        // first one.
        waitUntil(() -> street.getAdapter().getCount() > 0);
        street.setText("Bartók Béla út", false);
        // Calling the item listener by hand is what marks the street as picked. setText with
        // filtering off only changes the text.
        street.getOnItemClickListener().onItemClick(null, street, 0, 0);
        ((Spinner) activity.findViewById(R.id.reg_city_editText)).setSelection(1); // Budapest I. kerület
        settle(300);
        street.setText("Attila út", false);            // typed, not picked
        activity.findViewById(R.id.profile_iregister_button).performClick();
        waitForToast(R.string.successfullReg);
        // Changing the city drops the street picked earlier, and a name typed but not picked is
        // not taken. The record therefore keeps the new city with no street_id and an empty
        // street.
        Map<String, Object> anna = backend.customers().get(backend.customers().size() - 1);
        assertEquals("Budapest I. kerület", anna.get("city"));
        assertEquals(null, anna.get("street_id"));
        assertEquals("", anna.get("street"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndStoresTheCustomerOnTheRightOne() {
        startApp();
        activity.findViewById(R.id.nav_profile).performClick();
        // Page 1 is the login form shown when no customer is signed in.
        assertEquals(1, page());
        type(R.id.profile_mail_editText, DEMO);
        type(R.id.profile_pass_editText, "wrong-pass");
        activity.findViewById(R.id.profile_login_button).performClick();
        waitForToast(R.string.UnsuccesfullLogin);
        // A refused login must leave the device without an access token.
        assertEquals("", SettingUtil.getAccessToken(activity));

        type(R.id.profile_pass_editText, "demo1234");
        activity.findViewById(R.id.profile_login_button).performClick();
        waitForToast(R.string.SuccessFullLogin);
        assertEquals(0, page());
        assertEquals("1", SettingUtil.getUserID(activity));
        assertEquals("Demo", SettingUtil.getFirstName(activity));
        assertTrue(sessions(backend.customers().get(0)).contains(SettingUtil.getAccessToken(activity)));
        // DEMO has two addresses in the backend. Login copies both to the local database, which
        // can finish after the toast.
        waitUntil(() -> RestaurantDbHelper.listCustomerAdresses(activity, DEMO).size() == 2);
    }

    @Test
    public void aStartWithStoredCredentialsSignsInAndAWrongStoredPasswordDoesNot() {
        startSignedIn(DEMO, "demo1234");
        assertTrue(sessions(backend.customers().get(0)).contains(SettingUtil.getAccessToken(activity)));

        // Clearing the prefs, storing an outdated password and restarting the activity replays the
        // start-up sign-in with credentials the backend refuses.
        SettingUtil.clearSharedPrefs(activity);
        store(DEMO, "elavult");
        // Resetting first means the welcome toast from the first start cannot satisfy the check
        // below.
        ShadowToast.reset();
        controller.pause().stop().destroy();
        startApp();
        // A failed start-up sign-in shows no toast to wait for, so a fixed settle gives it time
        // before the welcome is asserted absent.
        settle(1500);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(activity.getString(R.string.welome_back)));
        assertEquals("", SettingUtil.getAccessToken(activity));
    }

    @Test
    public void profileModifyIsPrefilledChecksItsFieldsAndSavesToTheBackend() {
        startSignedIn(DEMO, "demo1234");
        activity.findViewById(R.id.nav_profile).performClick();
        // For a signed-in customer the profile button opens page 4, the same form as registration,
        // filled in from the stored profile.
        waitUntil(() -> page() == 4);
        assertEquals("Demo", field(R.id.reg_firstname_edittext).getText().toString());
        assertEquals(DEMO, field(R.id.reg_mail_editText).getText().toString());

        // An empty last name must show the error and leave the backend's last name unchanged.
        type(R.id.reg_lastname_edittext, "");
        activity.findViewById(R.id.profile_iregister_button).performClick();
        settle(500);
        assertError(R.id.reg_lastname_edittext, R.string.wrongName);
        assertEquals("Vásárló", backend.customers().get(0).get("last_name"));

        type(R.id.reg_lastname_edittext, "Szabó");
        activity.findViewById(R.id.profile_iregister_button).performClick();
        waitForToast(R.string.succesfullModify);
        assertEquals("Szabó", backend.customers().get(0).get("last_name"));
        assertEquals("Szabó", SettingUtil.getLastName(activity));
        // A profile save must keep both of the customer's addresses on the backend record.
        assertEquals(2, ((java.util.List<?>) backend.customers().get(0).get("addresses")).size());
    }

    @Test
    public void logoutEndsTheBackendSessionAndClearsTheProfile() {
        startSignedIn(DEMO, "demo1234");
        activity.findViewById(R.id.nav_profile).performClick();
        waitUntil(() -> page() == 4);
        // Logging out from everywhere must empty the customer's sessions map in the backend, not
        // just forget the token stored on the device.
        activity.findViewById(R.id.logout_fromeverywhere_button).performClick();
        waitForToast(R.string.SuccessFullLogout);
        waitUntil(() -> ((Map<?, ?>) backend.customers().get(0).get("sessions")).isEmpty());
        // The profile tab falls back to the login page, and the stored mail and token are cleared.
        assertEquals(1, page());
        assertEquals("", SettingUtil.getMail(activity));
        assertEquals("", SettingUtil.getAccessToken(activity));
    }

    @Test
    public void forgottenPasswordAnswersAKnownAndAnUnknownMail() {
        startApp();
        activity.findViewById(R.id.nav_profile).performClick();
        activity.findViewById(R.id.forgottenpass_textview).performClick();
        // Page 11 is the forgotten-password form.
        assertEquals(11, page());
        type(R.id.forgottenpass_mail, DEMO);
        activity.findViewById(R.id.forgottenpass_send).performClick();
        waitForPopup(R.string.forgottenMSG);
        // A known mail leaves a reset token on the customer record.
        assertTrue(backend.customers().get(0).containsKey("reset_password_token"));

        // An unknown mail must bring up the other popup title.
        type(R.id.forgottenpass_mail, "nobody@example.org");
        activity.findViewById(R.id.forgottenpass_send).performClick();
        waitForPopup(R.string.forgottenPopupNEMJO);
    }

    @Test
    public void orderStatusShowsTheLastOrderOrSaysThereIsNone() throws Exception {
        startApp();
        activity.findViewById(R.id.nav_stat).performClick();
        assertEquals(8, page());
        // With no signed-in customer, the status page shows the text for having no last order.
        assertEquals(activity.getString(R.string.youvegotnolastorder), text(R.id.yourlasorder_text));
        // The first activity is destroyed so that the order put in below is fetched by a fresh
        // start signed in as customer 1.
        controller.pause().stop().destroy();

        // Put straight into the backend's order map as customer 1's order, keyed by the same Long
        // id it carries, with the total nested under price.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", 1001L);
        order.put("status", "received");
        order.put("created_at", "2026-12-17T10:30:00.000Z");
        order.put("customer_id", 1L);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("total", 4590.0);
        order.put("price", price);
        backend.orders().put(1001L, order);
        startSignedIn(DEMO, "demo1234");
        activity.findViewById(R.id.nav_stat).performClick();
        waitUntil(() -> text(R.id.statorder_stat).equals(activity.getString(R.string.orderreceived)));
        assertEquals("ID: 1001", text(R.id.statorder_id));
        // The expected date text is built by parsing the UTC timestamp with a UTC formatter and
        // then formatting it in the default zone. The check therefore holds in any time zone the
        // tests run in.
        SimpleDateFormat shown = new SimpleDateFormat("yyyy. MM. dd. HH:mm");
        shown.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sent.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(shown.format(sent.parse("2026-12-17T10:30:00.000Z")), text(R.id.statorder_date));
        assertEquals(activity.currencyFormat.format(4590.0), text(R.id.statorder_price));

        // Changing the stored order's status in place and reopening the tab checks that the page
        // fetches again instead of showing the first answer.
        order.put("status", "processed");
        activity.findViewById(R.id.nav_stat).performClick();
        waitUntil(() -> text(R.id.statorder_stat).equals(activity.getString(R.string.orderproceed)));
    }

    // ------------------------------------------------------------------ helpers

    private void store(String mail, String password) {
        SettingUtil.setMail(RuntimeEnvironment.getApplication(), mail);
        SettingUtil.setPassw(RuntimeEnvironment.getApplication(), password);
    }

    /** Starts the app with a stored e-mail and password and waits for its welcome. */
    private void startSignedIn(String mail, String password) {
        store(mail, password);
        startApp();
        // The welcome toast ends with the first name, so only DEMO and the registration mail are
        // mapped here. Any other mail would wait for a toast that never matches.
        String first = mail.equals(DEMO) ? "Demo" : "Anna";
        String wanted = activity.getString(R.string.welome_back) + " " + first;
        waitUntil(() -> wanted.equals(ShadowToast.getTextOfLatestToast()));
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into a field as a user does: the field gets the focus first. */
    private void type(int id, String text) {
        field(id).requestFocus();
        field(id).setText(text);
    }

    private void assertError(int id, int text) {
        // String.valueOf turns a missing error into the text null, so a field without an error
        // fails with a readable mismatch.
        assertEquals(activity.getString(text), String.valueOf(field(id).getError()));
    }

    private void fillRegister(String mail) {
        type(R.id.reg_firstname_edittext, "Anna");
        type(R.id.reg_lastname_edittext, "Kiss");
        type(R.id.reg_mail_editText, mail);
        // This value meets UserProfileUtil's phone rule: a leading +, spaces, and 11 digits
        // against the 7 needed. The password below has 8 characters, above the minimum of 6.
        type(R.id.reg_phone_editText, "+36 20 555 1234");
        type(R.id.reg_passw_editText, "titok123");
        type(R.id.reg_street_editText, "Petőfi utca");
        type(R.id.reg_housenum_editText, "3");
    }

    private static String sessions(Map<String, Object> customer) {
        // The whole sessions value as text, so a contains check can find a token without knowing
        // the map's shape.
        return String.valueOf(customer.get("sessions"));
    }

    private void waitForToast(int text) {
        // Only the latest toast is compared. An earlier toast with the same text does not count
        // once a newer one has shown.
        waitUntil(() -> activity.getApplicationContext().getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void waitForPopup(int text) {
        String wanted = activity.getString(text);
        waitUntil(() -> {
            // Only the most recent popup is checked. It must still be showing, and its title view
            // must hold the wanted text.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing()
                    && wanted.equals(((TextView) popup.getContentView().findViewById(R.id.update_popup_title)).getText().toString());
        });
    }
}
