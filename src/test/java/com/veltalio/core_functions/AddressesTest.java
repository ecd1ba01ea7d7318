/*
 * Tests the demo customer's delivery addresses under Robolectric: adding, editing and deleting
 * them from the profile modify page (4) and the checkout (10), the region and street pickers of a
 * street-based restaurant, and a retry after the backend fails. Each test signs in from stored
 * settings, drives MainActivity to a page, and opens UserDatasActivity from the intent
 * MainActivity started for a result. After that, finishAndReturn hands the screen's result back
 * under the same intent, kept in lastStarted, so openUserDatas must come before it. The checks
 * compare the backend's customer record, the local database read through RestaurantDbHelper, and
 * the radio buttons MainActivity builds.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The backend hands customers and addresses back as untyped maps and lists, so the casts to
 * Map<String, Object> throughout are unchecked.
 */
@SuppressWarnings("unchecked")
public class AddressesTest extends AppRun {

    /** The demo customer's stored e-mail and password sign in at start; then the modify page (4). */
    private void signInAndOpenModify() {
        // Mail and password are stored before startApp, so MainActivity finds them at launch and
        // signs in without any input.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SettingUtil.setMail(app, "demo@veltalio.example");
        SettingUtil.setPassw(app, "demo1234");
        startApp();
        String welcome = activity.getString(R.string.welome_back) + " Demo"; // shown once the sign-in has stored the name
        // The wait needs both the welcome toast and the customer's two addresses in the local
        // database, so the profile page is not opened before the addresses it lists have arrived.
        waitUntil(() -> welcome.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && RestaurantDbHelper.listCustomerAdresses(activity, "demo@veltalio.example").size() == 2);
        activity.findViewById(R.id.nav_profile).performClick();
        waitUntil(() -> page() == 4);
    }

    /** Picks the street-based restaurant (3) in the restaurant chooser and waits for its streets. */
    private void switchToTheStreetBasedRestaurant() {
        activity.findViewById(R.id.nav_mainpage_text).performClick();
        // The chooser is started for a result; its intent is taken and answered with restaurant
        // 3's id, name and colour, as if the user had picked it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(Restaurant_Choozer.RESTAURANT_ID, 3)
                .putExtra(Restaurant_Choozer.RESTAURANT_NAME, "Veltalio Street Bistro").putExtra(Restaurant_Choozer.RESTAURANT_COLOR, "#5e842d"));
        // The wait covers the new delivery method, the three streets of region 2, the category
        // grid's two cells for this restaurant and the two addresses still listed locally.
        waitUntil(() -> activity.delivery_method.equals("street_based") && RestaurantDbHelper.getStreetsforRegions(activity, 2).size() == 3
                && activity.gridview.getAdapter().getCount() == 2
                && RestaurantDbHelper.listCustomerAdresses(activity, "demo@veltalio.example").size() == 2);
    }

    /** Types into the street field and picks the first suggestion, as a tap on it does. */
    private static void pickStreet(android.widget.AutoCompleteTextView street, String typed) {
        type(street, typed);
        // Suggestions arrive through filtering after the text changes; the wait needs the first
        // one to start with the typed text, so a list left over from an earlier filtering is not
        // picked.
        waitUntil(() -> street.getAdapter().getCount() > 0
                && ((com.veltalio.core_functions.utils.DeliveryStreetsModel) street.getAdapter().getItem(0)).getName().startsWith(typed));
        com.veltalio.core_functions.utils.DeliveryStreetsModel first = (com.veltalio.core_functions.utils.DeliveryStreetsModel) street.getAdapter().getItem(0);
        street.setText(first.getName(), false); // the completion replaces the text without filtering
        // The listener is called with position 0 and the street's id, which is how the screen
        // learns the picked street whose id a later save sends.
        street.getOnItemClickListener().onItemClick(null, street, 0, first.getId());
    }

    /** Signs in, puts the product at the given place of a category into the cart, and opens the checkout (10). */
    private void signInAndOpenCheckout(int category, int product) {
        // The modify page is opened only for the sign-in; the checkout route starts from the
        // category tab and adds one piece.
        signInAndOpenModify();
        signInAndOpenCheckoutHere(category, product, 0);
    }

    /**
     * Opens a category cell and a product in it, adds more extra pieces with the plus button, puts
     * them in the cart, goes through the cart to the checkout and waits for page 10.
     */
    private void signInAndOpenCheckoutHere(int category, int product, int more) {
        activity.findViewById(R.id.nav_categories).performClick();
        // performItemClick needs a view, so one is made from the grid's adapter for that cell.
        activity.gridview.performItemClick(activity.gridview.getAdapter().getView(category, null, activity.gridview), category, 0);
        android.widget.ListView list = activity.findViewById(R.id.food_list_view);
        waitUntil(() -> page() == 5 && list.getAdapter() != null && list.getAdapter().getCount() > product);
        // The food list has header rows before its products, so the product's place is shifted
        // past them.
        int pos = product + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        settle(300); // the product page's sub-product chooser sets the price
        // Each plus tap adds a piece: more = 2 gives 3 pieces, as in the minimum-order test.
        for (int i = 0; i < more; i++) activity.findViewById(R.id.plus_img).performClick();
        activity.findViewById(R.id.prodtocart_button).performClick();
        // The action_search menu item opens the cart, where the checkout button sits.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        activity.findViewById(R.id.checkout_button).performClick();
        waitUntil(() -> page() == 10);
        // The extra wait lets the checkout build its address radio buttons before the caller reads
        // them.
        settle(500);
    }

    /** Saves the screen and checks that the checkout comes back with the address at index checked. */
    private void saveBackToCheckout(UserDatasActivity screen, int index) {
        // As on a device, the name field holds the focus when save is tapped.
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.addresses_addressname_edittext));
        screen.findViewById(R.id.addresses_save_button).performClick();
        finishAndReturn(screen);
        assertEquals(10, page());
        // The checkout's address buttons sit in a RadioGroup that is the first child of this
        // layout; index counts from the top.
        RadioGroup group = (RadioGroup) ((LinearLayout) activity.findViewById(R.id.checkout_addresses_parent_layout)).getChildAt(0);
        assertTrue(((RadioButton) group.getChildAt(index)).isChecked());
    }

    /** Opens the screen MainActivity started for a result. */
    private UserDatasActivity openUserDatas() {
        // The next started intent is taken off Robolectric's queue, so each call must follow
        // exactly one start of the screen.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent is kept so finishAndReturn can answer the same request, with its request
        // code.
        lastStarted = intent;
        // setup runs the screen through create, start and resume with MainActivity's intent, so it
        // loads the address that intent points to.
        return Robolectric.buildActivity(UserDatasActivity.class, intent).setup().get();
    }

    /**
     * The intent of the screen opened last; set by openUserDatas, read by finishAndReturn.
     */
    private Intent lastStarted;

    /** Waits for the screen to finish and hands its result back to MainActivity. */
    private void finishAndReturn(UserDatasActivity screen) {
        // The screen finishes itself once the backend has answered; waiting on isFinishing drives
        // the looper until then.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivers the screen's result code and data to MainActivity as its activity result for
        // the original request.
        shadowOf(activity).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle(200);
    }

    /**
     * Returns the labels of the radio buttons in the group that is the first child of the given
     * layout, top to bottom.
     */
    private List<String> radioTexts(int parentId) {
        RadioGroup group = (RadioGroup) ((LinearLayout) activity.findViewById(parentId)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> backendAddresses() {
        // The backend's first customer record is the one the tests sign in as; its addresses list
        // is what the app sends on each change.
        return (List<Object>) ((Map<String, Object>) backend.customers().get(0)).get("addresses");
    }

    /** Taps a field, which takes the focus (Robolectric keeps the activity's focus apart), and types. */
    private static void type(android.view.View field, String value) {
        // requestFocus alone does not set the activity's current focus under Robolectric, so both
        // are set before the text changes.
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        ((EditText) field).setText(value);
    }

    /**
     * Returns the error shown on the field, or null when it has none.
     */
    private static String text(UserDatasActivity s, int id) {
        CharSequence err = ((EditText) s.findViewById(id)).getError();
        return err == null ? null : err.toString();
    }

    @Test
    public void addFromTheModifyPageSendsTheListAndShowsTheNewAddress() {
        signInAndOpenModify();
        assertEquals(2, radioTexts(R.id.addresses_parent_layout).size());
        activity.findViewById(R.id.add_new_address_text).performClick();
        UserDatasActivity screen = openUserDatas();
        // Clearing the phone leaves all four required fields empty, so a save marks each of them.
        type(screen.findViewById(R.id.addresses_phone_editText), "");
        screen.findViewById(R.id.addresses_save_button).performClick();
        settle(300);
        assertEquals(screen.getString(R.string.wrongAddress), text(screen, R.id.addresses_addressname_edittext));
        assertEquals(screen.getString(R.string.wrongPhone), text(screen, R.id.addresses_phone_editText));
        assertEquals(screen.getString(R.string.wrongStreet), text(screen, R.id.adrresses_street_editText));
        assertEquals(screen.getString(R.string.wrongHNumber), text(screen, R.id.adrresses_housenum_editText));
        // The refused save sent nothing: the backend still holds the two addresses.
        assertEquals(2, backendAddresses().size());

        type(screen.findViewById(R.id.addresses_addressname_edittext), "Nyaralo");
        type(screen.findViewById(R.id.addresses_phone_editText), "+36301111111");
        type(screen.findViewById(R.id.adrresses_street_editText), "Fo utca");
        type(screen.findViewById(R.id.adrresses_housenum_editText), "3");
        // With all four fields filled, the save goes through and the screen finishes.
        screen.findViewById(R.id.addresses_save_button).performClick();
        finishAndReturn(screen);
        assertEquals(3, backendAddresses().size());
        // The result brings MainActivity back to the modify page, where the new address is the
        // third button.
        assertEquals(4, page());
        assertEquals("Nyaralo", radioTexts(R.id.addresses_parent_layout).get(2));
    }

    @Test
    public void editFromTheModifyPageChangesTheSelectedAddress() {
        signInAndOpenModify();
        // The edit link opens the selected address, the first one, loaded into the fields.
        activity.findViewById(R.id.edit_address_text).performClick();
        UserDatasActivity screen = openUserDatas();
        assertEquals("Otthon", ((EditText) screen.findViewById(R.id.addresses_addressname_edittext)).getText().toString());
        assertEquals("10", ((EditText) screen.findViewById(R.id.adrresses_housenum_editText)).getText().toString());
        type(screen.findViewById(R.id.addresses_addressname_edittext), "Uj otthon");
        type(screen.findViewById(R.id.adrresses_housenum_editText), "12");
        screen.findViewById(R.id.addresses_save_button).performClick();
        finishAndReturn(screen);
        // The edit replaces the first address in place, so the count stays at 2.
        Map<String, Object> first = (Map<String, Object>) backendAddresses().get(0);
        assertEquals("Uj otthon", first.get("address_name"));
        assertEquals("12", first.get("premise_number"));
        assertEquals(2, backendAddresses().size());
        assertEquals("Uj otthon", radioTexts(R.id.addresses_parent_layout).get(0));
    }

    @Test
    public void deleteRemovesTheAddressAlsoWhenItIsTheOnlyOne() {
        signInAndOpenModify();
        // Each round edits the selected address and deletes it: two rounds empty the list, the
        // second one deleting the last address.
        for (int left = 1; left >= 0; left--) {
            activity.findViewById(R.id.edit_address_text).performClick();
            UserDatasActivity screen = openUserDatas();
            // On a device the first field holds the focus when the screen opens.
            shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.addresses_addressname_edittext));
            screen.findViewById(R.id.addresses_delete_button).performClick();
            finishAndReturn(screen);
            assertEquals(left, backendAddresses().size());
            assertEquals(left, RestaurantDbHelper.listCustomerAdresses(activity, "demo@veltalio.example").size());
            // After the first delete only Munkahely is left, so the first address was the one
            // deleted.
            if (left == 1) assertEquals("Munkahely", ((Map<String, Object>) backendAddresses().get(0)).get("address_name"));
        }
        assertEquals(4, page());

        // With no address the page shows its own fields; the address saved there is the selected one:
        // the edit link and the checkout open it.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.add_new_address_text).getVisibility());
        // With no address, the page's own phone, street and house-number fields are filled, and
        // its save sends the customer with this address.
        type(activity.findViewById(R.id.reg_phone_editText), "+36301111111");
        type(activity.findViewById(R.id.reg_street_editText), "Fo utca");
        type(activity.findViewById(R.id.reg_housenum_editText), "3");
        activity.findViewById(R.id.profile_iregister_button).performClick();
        // The save leaves page 4; the wait also needs the new address in the local database.
        waitUntil(() -> page() != 4 && RestaurantDbHelper.listCustomerAdresses(activity, "demo@veltalio.example").size() == 1);
        assertEquals("Fo utca", ((Map<String, Object>) backendAddresses().get(0)).get("street"));
        activity.findViewById(R.id.nav_profile).performClick();
        waitUntil(() -> page() == 4);
        activity.findViewById(R.id.edit_address_text).performClick();
        assertEquals("Fo utca", ((EditText) openUserDatas().findViewById(R.id.adrresses_street_editText)).getText().toString());
        // Category 1, product 0 and no extra pieces; this reaches the checkout without a new
        // sign-in.
        signInAndOpenCheckoutHere(1, 0, 0);
        RadioGroup group = (RadioGroup) ((LinearLayout) activity.findViewById(R.id.checkout_addresses_parent_layout)).getChildAt(0);
        // The only address is the checked one at the checkout.
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
    }

    @Test
    public void aFailedAddOrDeleteEndsTheWaitAndItsRetrySendsTheListChangedOnce() {
        signInAndOpenModify();
        activity.findViewById(R.id.add_new_address_text).performClick();
        UserDatasActivity screen = openUserDatas();
        type(screen.findViewById(R.id.addresses_addressname_edittext), "Nyaralo");
        type(screen.findViewById(R.id.adrresses_street_editText), "Fo utca");
        type(screen.findViewById(R.id.adrresses_housenum_editText), "3");
        // The name field is not given the focus here; the save is tried first with the backend
        // down, then again with it up.
        failOnceThenRetry(screen, R.id.addresses_save_button);
        assertEquals(3, backendAddresses().size()); // the new address once

        activity.findViewById(R.id.edit_address_text).performClick();
        screen = openUserDatas();
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.addresses_addressname_edittext));
        // The screen shows the selected address; its name is taken out, and the other two, in
        // order, are what must remain.
        List<String> left = new ArrayList<>(java.util.Arrays.asList("Otthon", "Munkahely", "Nyaralo"));
        left.remove(((EditText) screen.findViewById(R.id.addresses_addressname_edittext)).getText().toString());
        failOnceThenRetry(screen, R.id.addresses_delete_button);
        List<Object> names = new ArrayList<>();
        for (Object a : backendAddresses()) names.add(((Map<String, Object>) a).get("address_name"));
        assertEquals(left, names); // only the edited address is gone
    }

    /** Taps the button while the backend is down, waits for the wait to end, and taps it again with the backend up. */
    private void failOnceThenRetry(UserDatasActivity screen, int button) {
        // While the backend is down, its requests fail, so the first tap changes nothing there.
        backend.setDown(true);
        screen.findViewById(button).performClick();
        // The loading screen going away shows that the failed request ended the wait; only then is
        // the backend brought back and the button tapped again.
        waitUntil(() -> screen.findViewById(R.id.loading_screen_addresses).getVisibility() == android.view.View.GONE);
        backend.setDown(false);
        screen.findViewById(button).performClick();
        finishAndReturn(screen);
    }

    @Test
    public void fromTheCheckoutEveryEntryOpensTheScreenAndTheCheckoutComesBack() {
        signInAndOpenCheckout(1, 0);
        activity.findViewById(R.id.checkout_add_new_address).performClick();
        UserDatasActivity screen = openUserDatas();
        type(screen.findViewById(R.id.addresses_addressname_edittext), "Nyaralo");
        type(screen.findViewById(R.id.adrresses_street_editText), "Fo utca");
        type(screen.findViewById(R.id.adrresses_housenum_editText), "3");
        // After an address is added from the checkout, the first address stays checked and the
        // list grows to three.
        saveBackToCheckout(screen, 0);
        assertEquals(3, radioTexts(R.id.checkout_addresses_parent_layout).size());

        // The edit link edits the checked address, the first one.
        activity.findViewById(R.id.checkout_edit_address).performClick();
        screen = openUserDatas();
        type(screen.findViewById(R.id.addresses_addressname_edittext), "Uj otthon");
        saveBackToCheckout(screen, 0);
        assertTrue(radioTexts(R.id.checkout_addresses_parent_layout).get(0).startsWith("Uj otthon"));

        // Munkahely's city is no region of this restaurant: a tap asks to check the address.
        RadioGroup group = (RadioGroup) ((LinearLayout) activity.findViewById(R.id.checkout_addresses_parent_layout)).getChildAt(0);
        // Tapping the second button selects Munkahely, whose region check opens the popup.
        group.getChildAt(1).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's update button opens the screen for that address.
        popup.getContentView().findViewById(R.id.update_popButton).performClick();
        screen = openUserDatas();
        // After the save the second address is checked, and the backend holds Budapest as its
        // city.
        saveBackToCheckout(screen, 1);
        assertEquals("Budapest", ((Map<String, Object>) backendAddresses().get(1)).get("city"));

        // A long press edits the address; the press's click selects it as on a device.
        group = (RadioGroup) ((LinearLayout) activity.findViewById(R.id.checkout_addresses_parent_layout)).getChildAt(0);
        group.getChildAt(2).performLongClick();
        group.getChildAt(2).performClick();
        screen = openUserDatas();
        type(screen.findViewById(R.id.addresses_addressname_edittext), "Nyaralo 2");
        saveBackToCheckout(screen, 2);
        assertEquals("Nyaralo 2", ((Map<String, Object>) backendAddresses().get(2)).get("address_name"));
        assertTrue(radioTexts(R.id.checkout_addresses_parent_layout).get(2).startsWith("Nyaralo 2"));
    }

    @Test
    public void streetBasedRestaurantOffersItsRegionsAndStreetsAndAPickedStreetSetsTheStreetId() {
        signInAndOpenModify();
        switchToTheStreetBasedRestaurant();
        activity.findViewById(R.id.nav_profile).performClick();
        waitUntil(() -> page() == 4);
        activity.findViewById(R.id.add_new_address_text).performClick();
        UserDatasActivity screen = openUserDatas();
        android.widget.Spinner city = screen.findViewById(R.id.adrresses_city_spinner);
        android.widget.AutoCompleteTextView street = screen.findViewById(R.id.adrresses_street_autocompleteText);
        // Two regions are offered, and the one at index 1 is the named district.
        assertEquals(2, city.getAdapter().getCount());
        assertEquals("Budapest I. kerület", city.getAdapter().getItem(1));
        city.setSelection(1);
        settle(200);
        pickStreet(street, "At");
        // Changing the region clears the street already picked for the other region.
        city.setSelection(0);
        settle(200);
        assertEquals("", street.getText().toString());
        // The adapter keeps the last suggestions until the next filtering: a row shows the street a tap on it picks.
        android.view.View row = street.getAdapter().getView(0, null, null);
        assertEquals(((com.veltalio.core_functions.utils.DeliveryStreetsModel) street.getAdapter().getItem(0)).getName(),
                ((android.widget.TextView) row.findViewById(R.id.custom_spinner_streetName)).getText().toString());
        // A pick fills in the full street name, not the typed prefix.
        pickStreet(street, "Kar");
        assertEquals("Karinthy Frigyes út", street.getText().toString());
        type(screen.findViewById(R.id.addresses_addressname_edittext), "Iroda");
        type(screen.findViewById(R.id.adrresses_housenum_editText), "2");
        screen.findViewById(R.id.addresses_save_button).performClick();
        finishAndReturn(screen);
        Map<String, Object> saved = (Map<String, Object>) backendAddresses().get(2);
        // The saved city is the region selected at save time (index 0 after the switch), and
        // street_id is the picked street's id, 103.
        assertEquals("Budapest XI. kerület", saved.get("city"));
        assertEquals(103L, ((Number) saved.get("street_id")).longValue());

        // Typing after a pick drops the picked street: the edit is not saved.
        RadioGroup group = (RadioGroup) ((LinearLayout) activity.findViewById(R.id.addresses_parent_layout)).getChildAt(0);
        // A long press on the third button opens the address saved above.
        group.getChildAt(2).performLongClick();
        screen = openUserDatas();
        street = screen.findViewById(R.id.adrresses_street_autocompleteText);
        pickStreet(street, "Feh");
        // Typing after the pick leaves only the text, with no picked street id.
        type(street, "Kar");
        android.widget.AutoCompleteTextView typed = street;
        // The wait needs the suggestions refiltered for the new text: exactly one, starting with
        // "Kar".
        waitUntil(() -> typed.getAdapter().getCount() == 1
                && ((com.veltalio.core_functions.utils.DeliveryStreetsModel) typed.getAdapter().getItem(0)).getName().startsWith("Kar"));
        settle(200);
        screen.findViewById(R.id.addresses_save_button).performClick();
        settle(500);
        // The save is refused with the street error, and the backend keeps the street id saved
        // before.
        assertEquals(screen.getString(R.string.wrongStreet), street.getError().toString());
        assertEquals(103L, ((Number) ((Map<String, Object>) backendAddresses().get(2)).get("street_id")).longValue());
    }

    @Test
    public void aCartBelowTheChosenRegionsMinimumGivesTheMinimumOrderPopup() {
        signInAndOpenModify();
        switchToTheStreetBasedRestaurant();
        // Opens the checkout with three pieces after switching to the street-based restaurant.
        signInAndOpenCheckoutHere(1, 0, 2); // 3 x 690
        // The selected address has no street id: the checkout asks to check it.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's update button opens the screen to check the address.
        popup.getContentView().findViewById(R.id.update_popButton).performClick();
        UserDatasActivity screen = openUserDatas();
        // While the address is being checked from the checkout, the cancel button stays disabled.
        assertTrue(!screen.findViewById(R.id.addressses_cancel_button).isEnabled());
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.addresses_addressname_edittext));
        ((android.widget.Spinner) screen.findViewById(R.id.adrresses_city_spinner)).setSelection(1); // min. 3000, cart 2070
        settle(300);
        popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The title starts with the minimum-order text, and the region's minimum follows it.
        assertTrue(((android.widget.TextView) popup.getContentView().findViewById(R.id.checkout_popup_title)).getText().toString()
                .startsWith(screen.getString(R.string.checkoutPopTitle)));
        // Confirming the popup closes the screen with an OK result, and MainActivity stays on the
        // checkout.
        popup.getContentView().findViewById(R.id.ok_popbutton).performClick();
        finishAndReturn(screen);
        assertEquals(10, page());
    }

    @Test
    public void theModifyPagesOwnSaveKeepsTheSavedAddresses() {
        signInAndOpenModify();
        // updated_at changes when the backend stores the customer, so the wait watches it instead
        // of a fixed time.
        Object before = ((Map<String, Object>) backend.customers().get(0)).get("updated_at");
        type(activity.findViewById(R.id.reg_firstname_edittext), "Demi");
        activity.findViewById(R.id.profile_iregister_button).performClick();
        waitUntil(() -> !before.equals(((Map<String, Object>) backend.customers().get(0)).get("updated_at")));
        // The extra time lets the local database take the answer before it is read.
        settle(300);
        assertEquals("Demi", ((Map<String, Object>) backend.customers().get(0)).get("first_name"));
        // Both the backend and the local database still hold the two addresses after the profile
        // save.
        assertEquals(2, backendAddresses().size());
        assertEquals(2, RestaurantDbHelper.listCustomerAdresses(activity, "demo@veltalio.example").size());
    }
}
