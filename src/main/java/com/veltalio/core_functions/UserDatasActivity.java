/*
 * Lets the signed-in customer add a delivery address or edit or delete a saved one, and sends the
 * whole address list to the backend. onCreate reads the launch extras (register and modify flags,
 * chosen address index, coupon remainder, currency format, entry point, delivery method, cart
 * total) and loads saved addresses and delivery regions from RestaurantDbHelper. It then fills the
 * form and a city spinner whose labels carry the delivery fee when the screen is opened from
 * checkout. Choosing a city loads that region's streets into an autocomplete field; picking one
 * sets the shared StreetID, and a local broadcast resets it to -1. Save and delete send the full
 * list through API.profile_modify, and on a 2xx reply replace the stored addresses with the
 * server's list and finish with RESULT_OK.
 */
package com.veltalio.core_functions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.CheckoutHelper;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.NetworkUtil;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.UserProfileUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDatasActivity extends AppCompatActivity {
    /**
     * Kept so every save and cancel handler can hide the keyboard through getCurrentFocus(); those
     * calls need a focused view when they run.
     */
    InputMethodManager imm;

    /**
     * The loading overlay (AVIlayout) is toggled by showLoadingScreen and hideLoadingScreen while
     * a request is in flight.
     */
    LinearLayout AVIlayout, userDatasLinear;
    TextView AVIloadingText;
    ScrollView userdatas_scrollview;
    Typeface Font1;
    /**
     * Id of the region picked in the city spinner. Street lookups use it, and it is written into
     * an edited or new address before sending.
     */
    int regionID;
    /**
     * Regions from the local database. Spinner position i maps to regions.get(i) in both label
     * lists, so the spinner index can be used directly as a region index.
     */
    ArrayList<DeliveryRegionModel> regions;
    /**
     * delivery_method comes from the launch intent and is compared with "like_delivery",
     * "street_based" and "priced_street_based" without a null check, so callers must always pass
     * it. delivertoCityString holds the plain region name, without any fee suffix, and becomes the
     * address city.
     */
    String delivertoCityString = "", delivery_method = "";
    /**
     * The spinner reports its first selection once it is laid out. This flag lets that first call
     * keep the prefilled street text, and only later, user-made selections clear it.
     */
    boolean isFirstCitySelection = true;
    /**
     * Streets of the selected region. It is replaced on every city selection in the street-based
     * delivery methods.
     */
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<>();
    /**
     * One-element final array so the anonymous listeners and the broadcast receiver can write it.
     * -1 means no street has been picked from the suggestions; it is also what gets sent as
     * street_id for methods without streets.
     */
    final int[] StreetID = {-1};

    /**
     * Working copy of the saved addresses for the stored e-mail. Save and delete change it before
     * the request, and the failure paths undo that change.
     */
    ArrayList<CustomerAddressModel> customerAddressModels;
    UserProfileUtil userProfileHelper = new UserProfileUtil();
    /**
     * Spinner position matching the address or stored city; stays -1 when no region name matches.
     */
    int reggedCityIndex = -1;
    /**
     * First argument of every profile_modify call made here.
     */
    String secStepUrl = "customer_auth/";
    /**
     * Set to false in onCreate. Both popups read it to choose the OK button background.
     */
    Boolean Custom_Btn;
    AVLoadingIndicatorView avi = null;
    /**
     * Entry point passed by the caller. MainActivity.MODIFYPAGE selects the profile behaviour,
     * anything else the checkout behaviour. It is echoed back in each RESULT_OK intent.
     */
    int StartedFrom = -1;
    /**
     * Coupon amount left over. It is added to delivery fees when the cart coupon applies on
     * delivery, so a negative remainder lowers the shown fee.
     */
    double remainedCouponPrice = 0;
    /**
     * Replaced in onCreate by the NumberFormat sent under the "currencyFormat" extra. The
     * Locale-default instance only applies before that.
     */
    public NumberFormat currencyFormat =  NumberFormat.getCurrencyInstance(Locale.getDefault());
    /**
     * Cart total compared with each region's threshold price and minimum order price.
     */
    float Summed_Cart_Price = 0.0F;


    /**
     * Wires the whole screen: reads extras, fills fields, builds the city labels, and installs the
     * spinner, street, cancel, save and (in modify mode) delete listeners. The listeners capture
     * the final views and ChoosedAddressIndex.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_datas);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "BalooThambi-Regular.ttf");
        Custom_Btn = false;

        String mainColor = "#5e842d";
        boolean isItRegister, isItModify;

        Intent intent = getIntent();
        isItRegister = intent.getBooleanExtra("isItReg", false);
        isItModify = intent.getBooleanExtra("isItModify", false);
        final int ChoosedAddressIndex = intent.getIntExtra("addressIndex", -1);
        // The field's current value, 0, is the default when the extra is absent.
        remainedCouponPrice = intent.getDoubleExtra("remainedCouponPrice", remainedCouponPrice);
        // The caller must put a NumberFormat under "currencyFormat". getExtras() and the cast
        // depend on it, and later format calls use this object.
        currencyFormat = (NumberFormat) intent.getExtras().get("currencyFormat");
        StartedFrom = intent.getIntExtra("StartedFrom", -1);
        delivery_method = intent.getStringExtra("delivery_method");
        Summed_Cart_Price = intent.getFloatExtra("Summed_Cart_Price", 0.0F);
        // enableCancel defaults to true. When false, the cancel button is disabled and greyed, and
        // back does nothing.
        enableCancel = intent.getBooleanExtra("Enable_Cancel_Button", true);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi_addresses);
        AVIlayout = (LinearLayout) findViewById(R.id.loading_screen_addresses);
        AVIloadingText = (TextView) findViewById(R.id.loading_screen_text_addresses);
        userDatasLinear = (LinearLayout) findViewById(R.id.userdatas_linear);
        userdatas_scrollview = (ScrollView) findViewById(R.id.userdatas_scrollview);
        customerAddressModels = new ArrayList<>();
        // The empty list made just above is replaced by the database result for the stored e-mail.
        customerAddressModels = RestaurantDbHelper.listCustomerAdresses(this.getBaseContext(), SettingUtil.getMail(getBaseContext()));

        Button addressCancelButton = (Button) findViewById(R.id.addressses_cancel_button);
        // The cancel button is disabled here and its colour follows the same flag, grey when
        // disabled and mainColor otherwise.
        addressCancelButton.setEnabled(enableCancel);
        if (!enableCancel) {
            addressCancelButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
        } else {
            addressCancelButton.setBackgroundColor(Color.parseColor(mainColor));
        }
        Button addressSaveButton = (Button) findViewById(R.id.addresses_save_button);
        ImageButton addressDeleteButton = (ImageButton) findViewById(R.id.addresses_delete_button);
        final EditText addressname = (EditText) findViewById(R.id.addresses_addressname_edittext);
        final EditText firstname = (EditText) findViewById(R.id.addresses_firstname_edittext);
        final EditText lastname = (EditText) findViewById(R.id.addresses_lastname_edittext);
        final EditText email = (EditText) findViewById(R.id.addresses_mail_editText);
        final EditText phone = (EditText) findViewById(R.id.addresses_phone_editText);
        Spinner city = (Spinner) findViewById(R.id.adrresses_city_spinner);
        final EditText street = (EditText) findViewById(R.id.adrresses_street_editText);
        final AutoCompleteTextView ACTstreet = (AutoCompleteTextView) findViewById(R.id.adrresses_street_autocompleteText);
        final EditText housenumber = (EditText) findViewById(R.id.adrresses_housenum_editText);
        final EditText floor = (EditText) findViewById(R.id.adrresses_floor_edittext);
        final EditText door = (EditText) findViewById(R.id.adrresses_door_editText);
        final EditText doorbell = (EditText) findViewById(R.id.adrresses_doorbell_editText);

        LinearLayout priced_streets_layout = (LinearLayout) findViewById(R.id.addresses_priced_street_fee_layout);
        TextView priced_streets_fee_label = (TextView) findViewById(R.id.addresses_priced_street_fee_label);
        TextView priced_streets_fee_text = (TextView) findViewById(R.id.addresses_priced_street_fee_text);

        addressCancelButton.setTypeface(Font1);
        addressSaveButton.setTypeface(Font1);

        addressSaveButton.setBackgroundColor(Color.parseColor(mainColor));
        addressDeleteButton.setBackgroundColor(Color.parseColor(mainColor));


        // Build-time restaurant id; only id 88 switches both buttons to black text.
        switch (BuildConfig.RESTAURANT_ID) {
            case 88:
                addressSaveButton.setTextColor(Color.parseColor("#000000"));
                addressCancelButton.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                break;
        }
        addressname.setTypeface(Font1);
        firstname.setTypeface(Font1);
        lastname.setTypeface(Font1);
        email.setTypeface(Font1);
        phone.setTypeface(Font1);
        street.setTypeface(Font1);
        ACTstreet.setTypeface(Font1);
        housenumber.setTypeface(Font1);
        floor.setTypeface(Font1);
        door.setTypeface(Font1);
        doorbell.setTypeface(Font1);
        priced_streets_fee_label.setTypeface(Font1);
        priced_streets_fee_text.setTypeface(Font1);


        // Outside registration the name, e-mail and delete controls are hidden. The modify branch
        // below shows the delete button again when an address index was given.
        if (!isItRegister) {
            firstname.setVisibility(View.GONE);
            lastname.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            addressDeleteButton.setVisibility(View.GONE);
        }
        // ChoosedAddressIndex must be a valid index into customerAddressModels here, because every
        // get() below uses it unchecked.
        if (isItModify) {
            if (ChoosedAddressIndex != -1) {
                addressname.setText(customerAddressModels.get(ChoosedAddressIndex).getAddress_name());
                phone.setText(customerAddressModels.get(ChoosedAddressIndex).getPhone_1());
                street.setText(customerAddressModels.get(ChoosedAddressIndex).getStreet());
                ACTstreet.setText(customerAddressModels.get(ChoosedAddressIndex).getStreet());
                housenumber.setText(customerAddressModels.get(ChoosedAddressIndex).getPremise_number());
                floor.setText(customerAddressModels.get(ChoosedAddressIndex).getFloor());
                door.setText(customerAddressModels.get(ChoosedAddressIndex).getDoor_number());
                doorbell.setText(customerAddressModels.get(ChoosedAddressIndex).getDoorbell());
                addressDeleteButton.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the modify prefill, so the phone stored in settings always replaces the
        // address's own phone_1 in the field.
        phone.setText(SettingUtil.getPhone(getApplicationContext()));
        // The adapter starts on the empty del_street_list and is refilled on each city selection.
        // A threshold of 1 makes suggestions appear after the first typed character.
        final StreetAdapter streetAdapter = new StreetAdapter(getBaseContext(), R.layout.item_custom_spinner, del_street_list);
        ACTstreet.setAdapter(streetAdapter);
        ACTstreet.setThreshold(1);

        regions = RestaurantDbHelper.listRegions(this.getBaseContext());
        ArrayList<String> regionsStringList = new ArrayList<String>();
        ArrayList<String> regionsStringListCheckout = new ArrayList<String>();
        //If user start from profile
        if (StartedFrom == MainActivity.MODIFYPAGE) {
            for (int i = 0; i <= regions.size() - 1; i++) {
                regionsStringList.add(regions.get(i).getDelfee_city_name());
                if (ChoosedAddressIndex != -1) {
                    if (regions.get(i).getDelfee_city_name().equalsIgnoreCase(customerAddressModels.get(ChoosedAddressIndex).getCity()))
                        reggedCityIndex = i;
                }
            }
        } //If user start from checkout
        else {
            // Only relevant for "like_delivery": the flag is true when every cart line has
            // category id 249. An empty cart also counts, because 0 equals a size of 0.
            boolean only_weekyl_menu = false;

            if (delivery_method.equals("like_delivery")) {
                int weekly_counter = 0;
                for (int i = 0; i < CheckoutHelper.cartlist.size(); i++) {
                    if (CheckoutHelper.cartlist.get(i).getCategory_id() == 249) {
                        weekly_counter++;
                    }
                }
                if (weekly_counter == CheckoutHelper.cartlist.size())
                    only_weekyl_menu = true;
                else
                    only_weekyl_menu = false;
            }


            // Each checkout label is the region name plus a fee suffix. Example: total 2000,
            // threshold 3000 and price_under_threshold 500 give " + 500" (formatted). If the
            // coupon applies on delivery with remainder -200, the fee becomes 300; with remainder
            // -800 it would be -300, so the suffix is dropped and only the name shows.
            for (int i = 0; i <= regions.size() - 1; i++) {
                String del_price_string = "";

                // The weekly-menu case uses a fixed suffix for every region, ignoring region
                // prices and coupons.
                if (delivery_method.equals("like_delivery") && only_weekyl_menu) {
                    del_price_string = " + 300 FT";
                } else {
                    if (Summed_Cart_Price < regions.get(i).getThreshold_price()) {
                        if (MainActivity.CartCoupon.isApply_on_delivery()) {

                            double couponnedDelFee = (regions.get(i).getPrice_under_threshold() + remainedCouponPrice);

                            if (couponnedDelFee < 0)
                                del_price_string = "";
                            else
                                del_price_string = " + " + currencyFormat.format(couponnedDelFee);

                        } else
                            del_price_string = " + " + currencyFormat.format(regions.get(i).getPrice_under_threshold());
                    } else {
                        // At or above the threshold, a delfee_price of 0 or less shows no suffix.
                        // A positive price goes through the same coupon adjustment as the
                        // under-threshold fee.
                        if (regions.get(i).getDelfee_price() > 0) {
                            if (MainActivity.CartCoupon.isApply_on_delivery()) {

                                double couponnedDelFee = (regions.get(i).getDelfee_price() + remainedCouponPrice);

                                if (couponnedDelFee < 0)
                                    del_price_string = "";
                                else
                                    del_price_string = " + " + currencyFormat.format(couponnedDelFee);

                            } else
                                del_price_string = " + " + currencyFormat.format(regions.get(i).getDelfee_price());

                        } else
                            del_price_string = "";
                    }
                }

                // In checkout modify mode the spinner index comes from the city stored in
                // settings, matched case-sensitively, not from the address record.
                if (isItModify) {
                    if (regions.get(i).getDelfee_city_name().equals(SettingUtil.getCity(this.getBaseContext()))) {
                        reggedCityIndex = i;
                    }
                }

                regionsStringListCheckout.add(regions.get(i).getDelfee_city_name() + del_price_string);
            }
        }


        // Shows the fee of the street whose id equals StreetID, with the coupon remainder applied
        // and floored at 0 rather than hidden. Visibility is set for every element, so the last
        // street in the list decides whether the layout ends up visible.
        if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
            for (int ii = 0; ii < del_street_list.size(); ii++) {
                if (del_street_list.get(ii).getId() == StreetID[0] && del_street_list.get(ii).getPrice() > 0) {

                    if (MainActivity.CartCoupon.isApply_on_delivery()) {
                        double couponnedDelFee = del_street_list.get(ii).getPrice() + remainedCouponPrice;
                        if (couponnedDelFee < 0)
                            couponnedDelFee = 0;

                        priced_streets_fee_text.setText(currencyFormat.format(couponnedDelFee));
                        priced_streets_layout.setVisibility(View.VISIBLE);
                    } else {
                        priced_streets_fee_text.setText(currencyFormat.format(del_street_list.get(ii).getPrice()));
                        priced_streets_layout.setVisibility(View.VISIBLE);
                    }
                } else
                    priced_streets_layout.setVisibility(View.GONE);
            }
        }

        // Picks the plain or fee-labelled list to match the entry point. Both lists are
        // index-aligned with regions.
        ArrayList<String> finalRegionStrinList = new ArrayList<>();

        if (StartedFrom == MainActivity.MODIFYPAGE) {
            finalRegionStrinList = regionsStringList;
        } else {
            finalRegionStrinList = regionsStringListCheckout;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, finalRegionStrinList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);

        // reggedCityIndex stays -1 when no region name matched the address city.
        if (ChoosedAddressIndex != -1) {
            city.setSelection(reggedCityIndex);
        }

        // Called once after setup and again on every user change. Each call resets regionID and
        // delivertoCityString from the chosen position. In street-based methods it also reloads
        // the street suggestions and swaps the plain street field for the autocomplete.
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Profile path: the first call keeps the street text prefilled from the address,
                // and later city changes clear it because the old street belongs to another
                // region.
                if (StartedFrom == MainActivity.MODIFYPAGE) {
                    regionID = regions.get(position).getDelfee_city_id();
                    delivertoCityString = regions.get(position).getDelfee_city_name();

                    if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                        street.setVisibility(View.GONE);

                        if (isFirstCitySelection) {
                            isFirstCitySelection = false;

                        } else {
                            ACTstreet.setText("");
                        }

                        // The region's streets are read from the database and passed to the
                        // adapter, then notifyDataSetChanged refreshes the suggestions.
                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), regionID);
                        streetAdapter.addAllAncClear(del_street_list);
                        streetAdapter.notifyDataSetChanged();
                        ACTstreet.setVisibility(View.VISIBLE);

                    } else {
                        // Without street-based delivery the plain street field is used and the
                        // suggestion adapter is emptied.
                        street.setVisibility(View.VISIBLE);
                        ACTstreet.setVisibility(View.GONE);
                        streetAdapter.clear();
                    }
                } else {

                    regionID = regions.get(position).getDelfee_city_id();
                    delivertoCityString = regions.get(position).getDelfee_city_name();

                    // Checkout path: a cart below the region's minimum order opens a popup whose
                    // OK button ends this screen with RESULT_OK.
                    if (Summed_Cart_Price < regions.get(position).getMin_order_price()) {
                        callPopupCheckout(regions.get(position).getMin_order_price());
                    }

                    if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                        street.setVisibility(View.GONE);

                        if (isFirstCitySelection) {
                            // The first selection prefills the autocomplete with the street saved
                            // in settings. Later selections clear it and hide the priced-street
                            // fee, since that fee belongs to a street of the previous region.
                            ACTstreet.setText(SettingUtil.getStreet(getBaseContext()));
                            isFirstCitySelection = false;

                        } else {
                            ACTstreet.setText("");
                            priced_streets_layout.setVisibility(View.GONE);
                        }

                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), regionID);
                        // The listener already runs on the UI thread, so runOnUiThread executes
                        // this update immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                streetAdapter.addAllAncClear(del_street_list);
                                streetAdapter.notifyDataSetChanged();
                            }
                        });
                        ACTstreet.setVisibility(View.VISIBLE);

                    } else {
                        street.setVisibility(View.VISIBLE);
                        // Looks up the same view as ACTstreet by id and hides it.
                        AutoCompleteTextView streetsACTV = (AutoCompleteTextView) findViewById(R.id.adrresses_street_autocompleteText);
                        streetsACTV.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first region, so regions must not be empty when this is
                // called.
                regionID = regions.get(0).getDelfee_city_id();
                delivertoCityString = regions.get(0).getDelfee_city_name();
            }
        });

        // A picked suggestion is the only place StreetID gets a real id. The id is also saved in
        // settings, and the name is copied into the hidden plain street field.
        ACTstreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreetID[0] = streetAdapter.getItem(i).getId();
                SettingUtil.setStreetID(getBaseContext(), String.valueOf(StreetID[0]));

                street.setText(streetAdapter.getItem(i).getName());
            }
        });


        // Listens for the local "custom-event-name" broadcast that resets StreetID. onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mMessegaReceiver, new IntentFilter("custom-event-name"));

        // Cancel returns the launch intent with RESULT_CANCELED. getCurrentFocus() must return a
        // view, or the keyboard call fails before finish.
        addressCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                Intent returnIntent = getIntent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        // Modify mode gets a delete handler and a save handler that edits the entry at
        // ChoosedAddressIndex. Otherwise the only handler is a save that appends a new address.
        if (isItModify) {

            final boolean isDeletePressed[] = {false};
            addressDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay appears on every tap, including taps ignored by the guard below.
                    showLoadingScreen(getResources().getString(R.string.pleasewaitforresp));


                    // isDeletePressed is a one-element array so the anonymous callbacks can write
                    // to it. It is set before the list is changed and the request sent, and every
                    // callback clears it; a failure also puts the address and the stored selection
                    // back. A tap while it is set only shows a toast.
                    if (!isDeletePressed[0]) {
                        isDeletePressed[0] = true;

                        // Deleting the last entry moves the stored selection back by one so it stays
                        // inside the shorter list. With 3 addresses, deleting index 2 stores "1";
                        // deleting the only address (index 0) stores "0", as sign-in does, so an
                        // address added next is the selected one.
                        final String selectedAddress = SettingUtil.getSelectedAddress(getBaseContext());
                        if (ChoosedAddressIndex == customerAddressModels.size() - 1) {
                            SettingUtil.setSelectedAddress(getBaseContext(), String.valueOf(Math.max(ChoosedAddressIndex - 1, 0)));
                        }
                        // remove returns the model, which the failure paths put back at the same
                        // index to restore the original order.
                        final CustomerAddressModel deletedAddress = customerAddressModels.remove(ChoosedAddressIndex);

                        // The backend receives the complete remaining list, not a delete command.
                        // Each address becomes an object with the same fourteen keys used by the
                        // save paths. A JSONException on one entry is logged and that entry is
                        // left out.
                        JSONArray customer_addressses = new JSONArray();
                        for (int i = 0; i < customerAddressModels.size(); i++) {
                            JSONObject single_address = new JSONObject();
                            try {
                                single_address.put("address_name", customerAddressModels.get(i).getAddress_name());
                                single_address.put("country", customerAddressModels.get(i).getCountry());
                                single_address.put("state_province_county", customerAddressModels.get(i).getState_province_county());
                                single_address.put("city", customerAddressModels.get(i).getCity());
                                single_address.put("street", customerAddressModels.get(i).getStreet());
                                single_address.put("premise_number", customerAddressModels.get(i).getPremise_number());
                                single_address.put("building", customerAddressModels.get(i).getBuilding());
                                single_address.put("floor", customerAddressModels.get(i).getFloor());
                                single_address.put("door_number", customerAddressModels.get(i).getDoor_number());
                                single_address.put("doorbell", customerAddressModels.get(i).getDoorbell());
                                single_address.put("address_notes", customerAddressModels.get(i).getAddress_note());
                                single_address.put("postcode", customerAddressModels.get(i).getPostcode());
                                single_address.put("street_id", customerAddressModels.get(i).getStreet_id());
                                single_address.put("phone_1", customerAddressModels.get(i).getPhone_1());
                                customer_addressses.put(single_address);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Sends the stored profile data, StreetID and the address array. The
                        // callback methods switch to the UI thread with runOnUiThread before
                        // touching views or the list.
                        API deleteAddress = API.getInstance();
                        try {
                            deleteAddress.profile_modify(secStepUrl, String.valueOf(BuildConfig.BACKEND_PARTNER_ID), SettingUtil.getMail(getBaseContext()),
                                    SettingUtil.getFirstName(getBaseContext()),
                                    SettingUtil.getLastName(getBaseContext()),
                                    StreetID[0], SettingUtil.getAccessToken(getBaseContext()), SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()),
                                    customer_addressses, new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, final IOException e) {
                                            // Captured into a final local so the Runnable can use
                                            // it.
                                            final String errorMSG = e.getLocalizedMessage();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoadingScreen();
                                                    // Rollback: restores the removed address and the
                                                    // selection saved before the change, then clears the
                                                    // guard so delete can be tried again.
                                                    customerAddressModels.add(ChoosedAddressIndex, deletedAddress);
                                                    SettingUtil.setSelectedAddress(getBaseContext(), selectedAddress);
                                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.unsuccessfullModify) + ": " + errorMSG, Toast.LENGTH_SHORT).show();
                                                    isDeletePressed[0] = false;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            final int statusCode = response.code();
                                            // The body is read once here, off the UI thread. Only
                                            // status codes 200 to 299 count as success.
                                            final String deleteResp = response.body().string();
                                            if (199 < statusCode && statusCode < 300) {

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Log.e("deleteResp", deleteResp);
                                                        // The callback given to deleteCustomerAdresses
                                                        // rebuilds the stored addresses from the reply's
                                                        // data.customer_addresses array, then closes the
                                                        // screen.
                                                        RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                            @Override
                                                            public void call(Object result) {
                                                                ArrayList<CustomerAddressModel> AddressModelsModify = new ArrayList<>();
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(deleteResp);
                                                                    JSONObject dataJSON = jsonObject.getJSONObject("data");
                                                                    JSONArray addressesJSON;
                                                                    addressesJSON = dataJSON.getJSONArray("customer_addresses");
                                                                    for (int i = 0; i < addressesJSON.length(); i++) {
                                                                        CustomerAddressModel newAddress = new CustomerAddressModel();
                                                                        // Server values fill id, name, phone, city, street,
                                                                        // numbers, floor, door, doorbell and notes. Country,
                                                                        // state, building and postcode are always set to "",
                                                                        // and the e-mail comes from settings.
                                                                        newAddress.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                                        newAddress.setEmail(SettingUtil.getMail(getBaseContext()));
                                                                        newAddress.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
                                                                        newAddress.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                                                        newAddress.setCountry("");
                                                                        newAddress.setState_province_county("");
                                                                        newAddress.setCity(addressesJSON.getJSONObject(i).getString("city"));
                                                                        newAddress.setStreet(addressesJSON.getJSONObject(i).getString("street"));
                                                                        newAddress.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
                                                                        newAddress.setBuilding("");
                                                                        newAddress.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
                                                                        newAddress.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
                                                                        newAddress.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
                                                                        newAddress.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
                                                                        newAddress.setPostcode("");
                                                                        newAddress.setStreet_id(addressesJSON.getJSONObject(i).getInt("street_id"));
                                                                        AddressModelsModify.add(newAddress);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Only a non-empty list is inserted here. The save
                                                                // paths insert even an empty list.
                                                                if (!AddressModelsModify.isEmpty())
                                                                    RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                                hideLoadingScreen();
                                                                isDeletePressed[0] = false;

                                                                // The caller gets the launch intent back with
                                                                // StartedFrom so it knows which flow produced the
                                                                // result.
                                                                Intent returnIntent = getIntent();
                                                                returnIntent.putExtra("StartedFrom", StartedFrom);
                                                                setResult(Activity.RESULT_OK, returnIntent);
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                // A non-2xx reply rolls back like a network failure
                                                // and shows the response body in the toast.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        hideLoadingScreen();
                                                        customerAddressModels.add(ChoosedAddressIndex, deletedAddress);
                                                        SettingUtil.setSelectedAddress(getBaseContext(), selectedAddress);
                                                        Toast.makeText(getBaseContext(), getResources().getString(R.string.unsuccessfullModify) + " : " + deleteResp, Toast.LENGTH_SHORT).show();
                                                        isDeletePressed[0] = false;

                                                    }
                                                });
                                            }
                                        }
                                    }
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.pleasewaitforresp), Toast.LENGTH_SHORT).show();

                }
            });


            // Modify save validates every field before stopping, so all errors are shown at once.
            // Then it overwrites the entry at ChoosedAddressIndex and sends the full list.
            addressSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    // The second argument of ValidateField selects the check used: 0 for name,
                    // street and house number, 2 for phone.
                    Boolean isAbleToJoin = true;
                    if (!userProfileHelper.ValidateField(addressname, 0)) {
                        addressname.setError(getText(R.string.wrongAddress));
                        addressname.invalidate();
                        isAbleToJoin = false;
                    }
                    if (!userProfileHelper.ValidateField(phone, 2)) {
                        phone.setError(getText(R.string.wrongPhone));
                        phone.invalidate();
                        isAbleToJoin = false;
                    }
                    if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                        if (!userProfileHelper.ValidateField(street, 0)) {
                            street.setError(getText(R.string.wrongStreet));
                            street.invalidate();
                            isAbleToJoin = false;
                        }
                    } else {

                        // The modify path requires both street text and a street picked from the
                        // suggestions. StreetID stays -1 until an item is clicked, and it goes
                        // back to -1 when StreetAdapter's "custom-event-name" arrives (new
                        // suggestions for typed text).
                        if (ACTstreet.getText().toString().isEmpty() || StreetID[0] == -1) {
                            ACTstreet.setError(getText(R.string.wrongStreet));
                            ACTstreet.invalidate();
                            isAbleToJoin = false;

                        }
                    }

                    if (!userProfileHelper.ValidateField(housenumber, 0)) {
                        housenumber.setError(getText(R.string.wrongHNumber));
                        housenumber.invalidate();
                        isAbleToJoin = false;
                    }

                    // Only the add path shows the no-internet popup. Here an offline tap shows
                    // nothing after validation passes.
                    if (isAbleToJoin) {

                        if (NetworkUtil.isNetworkAvailable(getBaseContext())) {

                            // Only the entry at ChoosedAddressIndex changes. With an index of -1
                            // no entry matches, and the unchanged list is sent.
                            for (int i = 0; i < customerAddressModels.size(); i++) {
                                if (i == ChoosedAddressIndex) {
                                    customerAddressModels.get(i).setRegion_id(regionID);
                                    customerAddressModels.get(i).setAddress_name(addressname.getText().toString());
                                    customerAddressModels.get(i).setCity(delivertoCityString);

                                    // The street text comes from whichever field the delivery
                                    // method displays.
                                    if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based"))
                                        customerAddressModels.get(i).setStreet(street.getText().toString());
                                    else
                                        customerAddressModels.get(i).setStreet(ACTstreet.getText().toString());

                                    customerAddressModels.get(i).setPremise_number(housenumber.getText().toString());
                                    customerAddressModels.get(i).setBuilding("");
                                    customerAddressModels.get(i).setFloor(floor.getText().toString());
                                    customerAddressModels.get(i).setDoor_number(door.getText().toString());
                                    customerAddressModels.get(i).setDoorbell(doorbell.getText().toString());
                                    customerAddressModels.get(i).setAddress_note("");
                                    customerAddressModels.get(i).setPostcode("");
                                    // For methods without streets StreetID is still -1, and that
                                    // value is stored as street_id.
                                    customerAddressModels.get(i).setStreet_id(StreetID[0]);
                                    customerAddressModels.get(i).setPhone_1(phone.getText().toString());
                                }
                            }

                            // Same fourteen-key serialization as the delete path, built from the
                            // list after the edit.
                            JSONArray customer_addressses = new JSONArray();
                            for (int i = 0; i < customerAddressModels.size(); i++) {
                                JSONObject single_address = new JSONObject();
                                try {
                                    single_address.put("address_name", customerAddressModels.get(i).getAddress_name());
                                    single_address.put("country", customerAddressModels.get(i).getCountry());
                                    single_address.put("state_province_county", customerAddressModels.get(i).getState_province_county());
                                    single_address.put("city", customerAddressModels.get(i).getCity());
                                    single_address.put("street", customerAddressModels.get(i).getStreet());
                                    single_address.put("premise_number", customerAddressModels.get(i).getPremise_number());
                                    single_address.put("building", customerAddressModels.get(i).getBuilding());
                                    single_address.put("floor", customerAddressModels.get(i).getFloor());
                                    single_address.put("door_number", customerAddressModels.get(i).getDoor_number());
                                    single_address.put("doorbell", customerAddressModels.get(i).getDoorbell());
                                    single_address.put("address_notes", customerAddressModels.get(i).getAddress_note());
                                    single_address.put("postcode", customerAddressModels.get(i).getPostcode());
                                    single_address.put("street_id", customerAddressModels.get(i).getStreet_id());
                                    single_address.put("phone_1", customerAddressModels.get(i).getPhone_1());
                                    customer_addressses.put(single_address);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            API SecondRegisterApi = API.getInstance();
                            new ProgressDialog(UserDatasActivity.this);
                            showLoadingScreen(getResources().getString(R.string.pleasewaitforresp));
                            try {
                                SecondRegisterApi.profile_modify(secStepUrl, String.valueOf(BuildConfig.BACKEND_PARTNER_ID), SettingUtil.getMail(getBaseContext()),
                                        SettingUtil.getFirstName(getBaseContext()),
                                        SettingUtil.getLastName(getBaseContext()),
                                        StreetID[0], SettingUtil.getAccessToken(getBaseContext()), SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()),
                                        customer_addressses, new okhttp3.Callback() {
                                            // On failure only the overlay is hidden and the error
                                            // shown. The edited values stay in
                                            // customerAddressModels.
                                            @Override
                                            public void onFailure(Call call, final IOException e) {
                                                e.printStackTrace();
                                                final String errorMSG = e.getLocalizedMessage();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideLoadingScreen();
                                                        Toast.makeText(getBaseContext(), errorMSG, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                final int statusCode = response.code();
                                                final String modifyResp = response.body().string();
                                                // Success replaces the stored addresses with the
                                                // server's list and returns RESULT_OK. Any other
                                                // status shows the body and keeps the screen open.
                                                if (199 < statusCode && statusCode < 300) {

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Log.e("modifyResp", modifyResp);

                                                            RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                                @Override
                                                                public void call(Object result) {
                                                                    ArrayList<CustomerAddressModel> AddressModelsModify = new ArrayList<>();
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(modifyResp);
                                                                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                                                                        JSONArray addressesJSON;
                                                                        addressesJSON = dataJSON.getJSONArray("customer_addresses");
                                                                        for (int i = 0; i < addressesJSON.length(); i++) {
                                                                            CustomerAddressModel newAddress = new CustomerAddressModel();
                                                                            newAddress.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                                            newAddress.setEmail(SettingUtil.getMail(getBaseContext()));
                                                                            newAddress.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
                                                                            newAddress.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                                                            newAddress.setCountry("");
                                                                            newAddress.setState_province_county("");
                                                                            newAddress.setCity(addressesJSON.getJSONObject(i).getString("city"));
                                                                            newAddress.setStreet(addressesJSON.getJSONObject(i).getString("street"));
                                                                            newAddress.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
                                                                            newAddress.setBuilding("");
                                                                            newAddress.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
                                                                            newAddress.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
                                                                            newAddress.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
                                                                            newAddress.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
                                                                            newAddress.setPostcode("");
                                                                            newAddress.setStreet_id(addressesJSON.getJSONObject(i).getInt("street_id"));
                                                                            AddressModelsModify.add(newAddress);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // Inserted even when parsing yielded no addresses.
                                                                    RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));
                                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                                    hideLoadingScreen();

                                                                    Intent returnIntent = getIntent();
                                                                    returnIntent.putExtra("StartedFrom", StartedFrom);
                                                                    setResult(Activity.RESULT_OK, returnIntent);
                                                                    finish();
                                                                }
                                                            });

                                                        }
                                                    });
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideLoadingScreen();
                                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.unsuccessfullModify) + " : " + modifyResp, Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                );
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });

        } else {

            // Add path: the same validation as modify, except that street-based methods only need
            // non-empty text, so StreetID may still be -1.
            addressSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    Boolean isAbleToJoin = true;
                    if (!userProfileHelper.ValidateField(addressname, 0)) {
                        addressname.setError(getText(R.string.wrongAddress));
                        addressname.invalidate();
                        isAbleToJoin = false;
                    }
                    if (!userProfileHelper.ValidateField(phone, 2)) {
                        phone.setError(getText(R.string.wrongPhone));
                        phone.invalidate();
                        isAbleToJoin = false;
                    }
                    if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                        if (!userProfileHelper.ValidateField(street, 0)) {
                            street.setError(getText(R.string.wrongStreet));
                            street.invalidate();
                            isAbleToJoin = false;
                        }
                    } else {

                        // Unlike the modify path, a street typed without choosing a suggestion is
                        // accepted here.
                        if (ACTstreet.getText().toString().isEmpty()) {
                            ACTstreet.setError(getText(R.string.wrongStreet));
                            ACTstreet.invalidate();
                            isAbleToJoin = false;

                        }
                    }

                    if (!userProfileHelper.ValidateField(housenumber, 0)) {
                        housenumber.setError(getText(R.string.wrongHNumber));
                        housenumber.invalidate();
                        isAbleToJoin = false;
                    }

                    // The network check is the if-statement's only body, so the no-internet popup
                    // appears only for valid forms.
                    if (isAbleToJoin)

                        if (NetworkUtil.isNetworkAvailable(getBaseContext())) {

                            // A new address always goes to the end of the list, and the full list
                            // is sent. A failed request takes it off the list again.
                            final CustomerAddressModel newAddress = new CustomerAddressModel();
                            newAddress.setRegion_id(regionID);
                            newAddress.setAddress_name(addressname.getText().toString());
                            newAddress.setCountry("");
                            newAddress.setState_province_county("");
                            newAddress.setCity(delivertoCityString);

                            if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based"))
                                newAddress.setStreet(street.getText().toString());
                            else
                                newAddress.setStreet(ACTstreet.getText().toString());

                            newAddress.setPremise_number(housenumber.getText().toString());
                            newAddress.setBuilding("");
                            newAddress.setFloor(floor.getText().toString());
                            newAddress.setDoor_number(door.getText().toString());
                            newAddress.setDoorbell(doorbell.getText().toString());
                            newAddress.setAddress_note("");
                            newAddress.setPostcode("");
                            newAddress.setStreet_id(StreetID[0]);
                            newAddress.setPhone_1(phone.getText().toString());
                            // The list grows before the request so the array below includes the
                            // new address.
                            customerAddressModels.add(newAddress);

                            JSONArray customer_addressses = new JSONArray();
                            for (int i = 0; i < customerAddressModels.size(); i++) {
                                JSONObject single_address = new JSONObject();
                                try {
                                    single_address.put("address_name", customerAddressModels.get(i).getAddress_name());
                                    single_address.put("country", customerAddressModels.get(i).getCountry());
                                    single_address.put("state_province_county", customerAddressModels.get(i).getState_province_county());
                                    single_address.put("city", customerAddressModels.get(i).getCity());
                                    single_address.put("street", customerAddressModels.get(i).getStreet());
                                    single_address.put("premise_number", customerAddressModels.get(i).getPremise_number());
                                    single_address.put("building", customerAddressModels.get(i).getBuilding());
                                    single_address.put("floor", customerAddressModels.get(i).getFloor());
                                    single_address.put("door_number", customerAddressModels.get(i).getDoor_number());
                                    single_address.put("doorbell", customerAddressModels.get(i).getDoorbell());
                                    single_address.put("address_notes", customerAddressModels.get(i).getAddress_note());
                                    single_address.put("postcode", customerAddressModels.get(i).getPostcode());
                                    single_address.put("street_id", customerAddressModels.get(i).getStreet_id());
                                    single_address.put("phone_1", customerAddressModels.get(i).getPhone_1());
                                    customer_addressses.put(single_address);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The request and reply handling match the modify path, apart from the
                            // rollback of the appended address.
                            API SecondRegisterApi = API.getInstance();
                            showLoadingScreen(getResources().getString(R.string.pleasewaitforresp));
                            try {
                                SecondRegisterApi.profile_modify(secStepUrl, String.valueOf(BuildConfig.BACKEND_PARTNER_ID), SettingUtil.getMail(getBaseContext()),
                                        SettingUtil.getFirstName(getBaseContext()),
                                        SettingUtil.getLastName(getBaseContext()),
                                        StreetID[0], SettingUtil.getAccessToken(getBaseContext()), SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()),
                                        customer_addressses, new okhttp3.Callback() {
                                            @Override
                                            public void onFailure(Call call, final IOException e) {
                                                e.printStackTrace();
                                                final String errorMSG = e.getLocalizedMessage();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The inner runOnUiThread is already on the UI
                                                        // thread and runs at once.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideLoadingScreen();
                                                                // Removes the same object appended before the
                                                                // request.
                                                                customerAddressModels.remove(newAddress);
                                                                Toast.makeText(getBaseContext(), errorMSG, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                final int statusCode = response.code();
                                                final String modifyResp = response.body().string();
                                                if (199 < statusCode && statusCode < 300) {

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Log.e("modifyResp", modifyResp);


                                                            RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                                @Override
                                                                public void call(Object result) {
                                                                    ArrayList<CustomerAddressModel> AddressModelsModify = new ArrayList<>();
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(modifyResp);
                                                                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                                                                        JSONArray addressesJSON;
                                                                        addressesJSON = dataJSON.getJSONArray("customer_addresses");
                                                                        for (int i = 0; i < addressesJSON.length(); i++) {
                                                                            CustomerAddressModel newAddress = new CustomerAddressModel();
                                                                            newAddress.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                                            newAddress.setEmail(SettingUtil.getMail(getBaseContext()));
                                                                            newAddress.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
                                                                            newAddress.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                                                            newAddress.setCountry("");
                                                                            newAddress.setState_province_county("");
                                                                            newAddress.setCity(addressesJSON.getJSONObject(i).getString("city"));
                                                                            // Only the add path sets region_id on the parsed
                                                                            // addresses, and every address gets the currently
                                                                            // selected regionID.
                                                                            newAddress.setRegion_id(regionID);
                                                                            newAddress.setStreet(addressesJSON.getJSONObject(i).getString("street"));
                                                                            newAddress.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
                                                                            newAddress.setBuilding("");
                                                                            newAddress.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
                                                                            newAddress.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
                                                                            newAddress.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
                                                                            newAddress.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
                                                                            newAddress.setPostcode("");
                                                                            newAddress.setStreet_id(addressesJSON.getJSONObject(i).getInt("street_id"));
                                                                            AddressModelsModify.add(newAddress);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));
                                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                                    hideLoadingScreen();

                                                                    Intent returnIntent = getIntent();
                                                                    returnIntent.putExtra("StartedFrom", StartedFrom);
                                                                    setResult(Activity.RESULT_OK, returnIntent);
                                                                    finish();
                                                                }
                                                            });
                                                        }
                                                    });
                                                } else {
                                                    // A non-2xx reply removes the appended address and
                                                    // shows the response body.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideLoadingScreen();
                                                            customerAddressModels.remove(newAddress);
                                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.unsuccessfullModify) + " : " + modifyResp, Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                );
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        } else {
                            // Offline with a valid form: nothing is changed or sent, and a
                            // dismissible popup is shown.
                            callNointernetPopup();
                        }
                }
            });
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mMessegaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is only logged; the action alone triggers the reset below.
            String message = intent.getStringExtra("message");
            Log.d("UserDataRCRV", "Got message : " + message);
            // Any "custom-event-name" broadcast (StreetAdapter, on new suggestions) drops the chosen
            // street id. The user must pick a street from the suggestions again before the modify
            // save accepts the form.
            StreetID[0] = -1;
        }
    };


    /**
     * Unregisters before super so the receiver registered in onCreate does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mMessegaReceiver);
        super.onDestroy();
    }


    /**
     * Read from the "Enable_Cancel_Button" extra in onCreate. Used by the cancel button and
     * onBackPressed.
     */
    boolean enableCancel = true;

    /**
     * Shows the overlay with the given text. avi.show is skipped when the indicator is already
     * shown, so repeated calls only update the text.
     */
    public void showLoadingScreen(String message) {
        AVIloadingText.setText(message);
        AVIloadingText.setTypeface(Font1);
        AVIlayout.setVisibility(View.VISIBLE);
        if (!avi.isShown())
            avi.show();
    }

    /**
     * Hides the overlay at once and lets the indicator fade with smoothToHide. Every success and
     * failure path calls it.
     */
    public void hideLoadingScreen() {
        AVIloadingText.setTypeface(Font1);
        AVIlayout.setVisibility(View.GONE);
        avi.smoothToHide();

    }

    /**
     * Inflates update_popup as a focusable popup 50 px narrower than the display, centred and
     * anchored on the focused view, so a view must have focus. With Custom_Btn false the OK button
     * gets a flat colour; OK only dismisses the popup.
     */
    private void callNointernetPopup() {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.update_popup, null);

        TextView popTitle = (TextView) popupView.findViewById(R.id.update_popup_title);
        popTitle.setText(getResources().getString(R.string.nointernettoast));
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextView okButton = (TextView) popupView.findViewById(R.id.update_popButton);
        popTitle.setTypeface(Font1);
        okButton.setTypeface(Font1);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);

        if (Custom_Btn) {
            popupView.findViewById(R.id.update_popButton).setBackgroundResource(R.drawable.round_corner_btn);

        } else {
            popupView.findViewById(R.id.update_popButton).setBackgroundColor(Color.parseColor("#f3f0ce"));
        }

        popupView.findViewById(R.id.update_popButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Shown when the cart is below a region's minimum order. With a minimum of 2500 the title
     * reads the checkoutPopTitle string, a space and 2500 formatted by currencyFormat. OK
     * dismisses the popup and finishes with RESULT_OK and StartedFrom, not RESULT_CANCELED.
     */
    private void callPopupCheckout(float MinOrderPrice) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.checkout_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.checkout_popup_title);
        minPrice.setText(getResources().getString(R.string.checkoutPopTitle) + " " + currencyFormat.format(MinOrderPrice));
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextView okPopBTN = (TextView) popupView.findViewById(R.id.ok_popbutton);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        minPrice.setTypeface(Font1);
        okPopBTN.setTypeface(Font1);
        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Applies to the activity window and stops touches outside from finishing the activity
        // while the popup is up.
        setFinishOnTouchOutside(false);
        popupWindow.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);

        if (!Custom_Btn) {
            popupView.findViewById(R.id.ok_popbutton).setBackgroundColor(Color.parseColor("#f3f0ce"));
        }

        popupView.findViewById(R.id.ok_popbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                Intent returnIntent = getIntent();
                returnIntent.putExtra("StartedFrom", StartedFrom);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }
        });

    }


    /**
     * Build.VERSION.SDK is a string, so it is parsed. Above 5, the first back press (repeat count
     * 0) goes to onBackPressed and is consumed. Repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Integer.parseInt(Build.VERSION.SDK) > 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Finishes only when cancel is enabled, without setting a result, so the caller sees
     * RESULT_CANCELED. super is not called, so when cancel is disabled back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (enableCancel) {
            finish();
        }

    }
}
