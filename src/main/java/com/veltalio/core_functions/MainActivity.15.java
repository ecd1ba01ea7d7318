package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetList;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.UserProfileUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {
    private static int RESTAURANID = 0;
    private static int PARTNER_ID;

    public static DeliveryStreetList deliveryStreetList;

    ViewFlipper viewFlip;

    View mainView;
    View profile;

    String delivery_method = "";

    int deliverto = 0;
    final int[] StreetID = {-1};
    String delivertoCityString = "";

    ArrayList<CustomerAddressModel> addressModels = new ArrayList<>();

    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    Typeface Font1;

    Typeface Font2;

    boolean Custom_Btn = false;
    boolean One_Language = false;


    String locale;

    final Boolean[] LoggedInWithFB = {false};
    final Boolean[] LoggedInWithGplus = {false};

    UserProfileUtil userProfileHelper = new UserProfileUtil();
    final Runnable ProfileShower = new Runnable() {
        @Override
        public void run() {
            showProfile(profile);
        }
    };

    ArrayList<DeliveryRegionModel> delivery_regions_list = new ArrayList<>();
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<>();
    final Runnable ModifyShower = new Runnable() {
        @Override
        public void run() {
            showModify(register);
        }
    };
    // The first city selection after opening the page keeps the stored street text
    boolean isthisthefirstfuckintimewhenselectedthisshit = true;


    public void showModify(View view) {
        isthisthefirstfuckintimewhenselectedthisshit = true;
        viewFlip.setDisplayedChild(4);
        closeDrawer();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        int reggedcityid = 0;
        TextView RegTitle = (TextView) findViewById(R.id.reg_entering_data);
        final EditText firstname = (EditText) findViewById(R.id.reg_firstname_edittext);
        final EditText lastname = (EditText) findViewById(R.id.reg_lastname_edittext);
        final EditText mail = (EditText) findViewById(R.id.reg_mail_editText);
        final EditText phone = (EditText) findViewById(R.id.reg_phone_editText);
        final EditText pass = (EditText) findViewById(R.id.reg_passw_editText);
        Spinner city = (Spinner) findViewById(R.id.reg_city_editText);
        final EditText street = (EditText) findViewById(R.id.reg_street_editText);
        final AutoCompleteTextView ACTstreet = (AutoCompleteTextView) findViewById(R.id.reg_street_autocompleteText);
        final EditText housenumber = (EditText) findViewById(R.id.reg_housenum_editText);
        final EditText floor = (EditText) findViewById(R.id.reg_floor_edittext);
        final EditText door_number = (EditText) findViewById(R.id.reg_newdoor_editText);
        final EditText doorbell = (EditText) findViewById(R.id.reg_door_editText);

        Button Logout = (Button) findViewById(R.id.logout_fromeverywhere_button);
        LinearLayout AddressesLayout = (LinearLayout) findViewById(R.id.addresses_parent_layout);
        TextView AddNewAddress = (TextView) findViewById(R.id.add_new_address_text);
        TextView EditAddress = (TextView) findViewById(R.id.edit_address_text);
        TextView AddressesTitle = (TextView) findViewById(R.id.profile_addresses_title);
        AddressesLayout.setVisibility(View.VISIBLE);
        AddNewAddress.setVisibility(View.VISIBLE);
        EditAddress.setVisibility(View.VISIBLE);
        AddressesTitle.setVisibility(View.VISIBLE);
        Logout.setVisibility(View.VISIBLE);
        pass.setVisibility(View.GONE);
        firstname.setVisibility(View.VISIBLE);
        lastname.setVisibility(View.VISIBLE);
        floor.setVisibility(View.VISIBLE);
        door_number.setVisibility(View.VISIBLE);
        switch (2) {
            case 3:
                RegTitle.setTypeface(Font1);
                firstname.setTypeface(Font2);
                lastname.setTypeface(Font2);
                mail.setTypeface(Font2);
                phone.setTypeface(Font2);
                pass.setTypeface(Font2);
                street.setTypeface(Font2);
                housenumber.setTypeface(Font2);
                floor.setTypeface(Font2);
                door_number.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                Logout.setTypeface(Font2);
                AddNewAddress.setTypeface(Font2);
                EditAddress.setTypeface(Font2);
                AddressesTitle.setTypeface(Font2);
                break;
            default:
                RegTitle.setTypeface(Font1);
                firstname.setTypeface(Font2);
                lastname.setTypeface(Font2);
                mail.setTypeface(Font2);
                phone.setTypeface(Font2);
                pass.setTypeface(Font2);
                street.setTypeface(Font2);
                housenumber.setTypeface(Font2);
                floor.setTypeface(Font2);
                door_number.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                Logout.setTypeface(Font2);
                AddNewAddress.setTypeface(Font2);
                EditAddress.setTypeface(Font2);
                AddressesTitle.setTypeface(Font2);
                break;
        }
        AddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                addressIntent.putExtra("isItReg", false);
                addressIntent.putExtra("delivery_method", delivery_method);
                addressIntent.putExtra("StartedFrom", 99);
                addressIntent.putExtra("currencyFormat", currencyFormat);
                addressIntent.putExtra("Enable_Cancel_Button", true);
                deliveryStreetList = new DeliveryStreetList(del_street_list);
                startActivityForResult(addressIntent, 4660);
            }
        });

        ArrayList<String> cityNames = new ArrayList<>();
        for (int i = 0; i <= delivery_regions_list.size() - 1; i++) {
            cityNames.add(delivery_regions_list.get(i).getDelfee_city_name());
            if (delivery_regions_list.get(i).getDelfee_city_name().equals(SettingUtil.getCity(getBaseContext()))) {
                reggedcityid = i;
            }
        }
        final int[] StreetID = {0};
        if (!SettingUtil.getStreetID(getBaseContext()).isEmpty()
                || !SettingUtil.getStreetID(getBaseContext()).equals(null)
                || !SettingUtil.getStreetID(getBaseContext()).equals("null")) {
            Log.d("settingutil.streetid", SettingUtil.getStreetID(getBaseContext()));
        }
        Log.d("settingutil.streetid2", SettingUtil.getStreetID(getBaseContext()));
        final StreetAdapter streetAdapter = new StreetAdapter(getBaseContext(), R.layout.item_custom_spinner, del_street_list);
        ACTstreet.setAdapter(streetAdapter);
        ACTstreet.setThreshold(1);
        ACTstreet.setText(SettingUtil.getStreet(getBaseContext()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cityNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                deliverto = delivery_regions_list.get(position).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(position).getDelfee_city_name();
                if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                    street.setVisibility(View.VISIBLE);
                    ACTstreet.setVisibility(View.GONE);
                    streetAdapter.clear();
                } else {
                    street.setVisibility(View.GONE);
                    if (isthisthefirstfuckintimewhenselectedthisshit) {
                        isthisthefirstfuckintimewhenselectedthisshit = false;
                    } else {
                        ACTstreet.setText("");
                    }
                    del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliverto);
                    streetAdapter.addAllAncClear(del_street_list);
                    streetAdapter.notifyDataSetChanged();
                    ACTstreet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                deliverto = delivery_regions_list.get(0).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(0).getDelfee_city_name();
            }
        });
        ACTstreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Log.d("streetselection", ((DeliveryStreetsModel) streetAdapter.getItem(position)).getName() + " "
                        + ((DeliveryStreetsModel) streetAdapter.getItem(position)).getId());
                StreetID[0] = ((DeliveryStreetsModel) streetAdapter.getItem(position)).getId();
                SettingUtil.setStreetID(getBaseContext(), String.valueOf(StreetID[0]));
                street.setText(((DeliveryStreetsModel) streetAdapter.getItem(position)).getName());
            }
        });
        firstname.setText(SettingUtil.getFirstName(getBaseContext()));
        lastname.setText(SettingUtil.getLastName(getBaseContext()));
        mail.setText(SettingUtil.getMail(getBaseContext()));
        mail.setEnabled(false);
        phone.setText(SettingUtil.getPhone(getBaseContext()));
        pass.setText(SettingUtil.getPassw(getBaseContext()));
        city.setSelection(reggedcityid);
        street.setText(SettingUtil.getStreet(getBaseContext()));
        housenumber.setText(SettingUtil.getHnumber(getBaseContext()));
        floor.setText(SettingUtil.getFloor(getBaseContext()));
        door_number.setText(SettingUtil.getDoor(getBaseContext()));
        doorbell.setText(SettingUtil.getDoorbell(getBaseContext()));

        Button Modify = (Button) findViewById(R.id.profile_iregister_button);
        Modify.setText(R.string.ModifyButton);
        Modify.setTypeface(Font1);
        Logout.setTypeface(Font1);
        if (Custom_Btn) {
            Modify.setBackgroundResource(R.drawable.round_corner_btn);
            Logout.setBackgroundResource(R.drawable.round_corner_btn);
        } else {
            Modify.setBackgroundColor(Color.parseColor("#f3f0ce"));
            Logout.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        addressModels = new ArrayList<>();
        addressModels = RestaurantDbHelper.listCustomerAdresses(getBaseContext(), SettingUtil.getMail(getBaseContext()));
        if (!addressModels.isEmpty()) {
            phone.setVisibility(View.GONE);
            street.setVisibility(View.GONE);
            housenumber.setVisibility(View.GONE);
            floor.setVisibility(View.GONE);
            door_number.setVisibility(View.GONE);
            doorbell.setVisibility(View.GONE);
            ACTstreet.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            AddNewAddress.setVisibility(View.VISIBLE);
            EditAddress.setVisibility(View.VISIBLE);
            showMultipleAddresses(AddressesLayout, addressModels, 99);
            AddressesTitle.setVisibility(View.VISIBLE);
        } else {
            phone.setVisibility(View.VISIBLE);
            street.setVisibility(View.VISIBLE);
            housenumber.setVisibility(View.VISIBLE);
            floor.setVisibility(View.VISIBLE);
            door_number.setVisibility(View.VISIBLE);
            doorbell.setVisibility(View.VISIBLE);
            ACTstreet.setVisibility(View.VISIBLE);
            city.setVisibility(View.VISIBLE);
            AddNewAddress.setVisibility(View.GONE);
            EditAddress.setVisibility(View.GONE);
            AddressesLayout.setVisibility(View.GONE);
            AddressesTitle.setVisibility(View.GONE);
        }

        EditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                addressIntent.putExtra("isItModify", true);
                addressIntent.putExtra("delivery_method", delivery_method);

                int selectedAddressIndex = 0;
                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase("")) {
                    selectedAddressIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));
                }
                addressIntent.putExtra("addressIndex", selectedAddressIndex);
                addressIntent.putExtra("StartedFrom", 99);
                addressIntent.putExtra("currencyFormat", currencyFormat);
                addressIntent.putExtra("Enable_Cancel_Button", true);
                del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), addressModels.get(selectedAddressIndex).getRegion_id());
                deliveryStreetList = new DeliveryStreetList(del_street_list);
                startActivityForResult(addressIntent, 4660);

            }
        });


        final boolean[] ModifyButtonPressed = {false};
        Modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isUserAbleToRegistrate = true;
                if (!userProfileHelper.ValidateField(firstname, 0)) {
                    firstname.setError(getText(R.string.wrongName));
                    firstname.invalidate();
                    isUserAbleToRegistrate = false;
                }
                if (!userProfileHelper.ValidateField(lastname, 0)) {
                    lastname.setError(getText(R.string.wrongName));
                    lastname.invalidate();
                    isUserAbleToRegistrate = false;
                }
                if (!userProfileHelper.ValidateField(phone, 2)) {
                    phone.setError(getText(R.string.wrongPhone));
                    phone.invalidate();
                    isUserAbleToRegistrate = false;
                }
                if (addressModels.isEmpty()) {
                    if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                        if (!userProfileHelper.ValidateField(street, 0)) {
                            street.setError(getText(R.string.wrongStreet));
                            street.invalidate();
                            isUserAbleToRegistrate = false;
                        }
                    } else if (ACTstreet.getText().toString().isEmpty()) {
                        ACTstreet.setError(getText(R.string.wrongStreet));
                        ACTstreet.invalidate();
                        isUserAbleToRegistrate = false;
                    }
                    if (!userProfileHelper.ValidateField(housenumber, 0)) {
                        housenumber.setError(getText(R.string.wrongHNumber));
                        housenumber.invalidate();
                        isUserAbleToRegistrate = false;
                    }
                }

                final JSONArray customer_addressesJSON = new JSONArray();
                if (addressModels.isEmpty()) {
                    JSONObject single_address = new JSONObject();
                    try {
                        single_address.put("address_name", getResources().getString(R.string.Default));
                        single_address.put("country", "");
                        single_address.put("state_province_county", "");
                        single_address.put("city", delivertoCityString);
                        String streetString;
                        if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                            streetString = street.getText().toString();
                        } else {
                            streetString = ACTstreet.getText().toString();
                        }

                        single_address.put("street", streetString);
                        single_address.put("premise_number", housenumber.getText().toString());
                        single_address.put("building", "");
                        single_address.put("floor", floor.getText().toString());
                        single_address.put("door_number", door_number.getText().toString());
                        single_address.put("doorbell", doorbell.getText().toString());
                        single_address.put("address_notes", "");
                        single_address.put("postcode", "");
                        single_address.put("street_id", StreetID[0]);
                        single_address.put("phone_1", phone.getText().toString());
                        customer_addressesJSON.put(single_address);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (isUserAbleToRegistrate) {
                    if (isNetworkAvailable()) {
                        final int PARTNERID_FORREG = PARTNER_ID;
                        if (!ModifyButtonPressed[0]) {
                            ModifyButtonPressed[0] = true;
                            final API apiM = API.getInstance();
                            final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                            pd.show();
                            try {

                                apiM.profile_modify("customer_auth/", String.valueOf(PARTNERID_FORREG),
                                        mail.getText().toString(), firstname.getText().toString()
                                        , lastname.getText().toString(),
                                        StreetID[0], SettingUtil.getAccessToken(getBaseContext()),
                                        SettingUtil.getUserClient(getBaseContext()),
                                        SettingUtil.getUserUid(getBaseContext()),
                                        customer_addressesJSON, new okhttp3.Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.dismiss();
                                                        callPopupNetworkFailure(ModifyShower);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                pd.dismiss();
                                                final String jsonbody = response.body().string();
                                                Log.d("putmodify", jsonbody);
                                                try {
                                                    JSONObject modifyData = new JSONObject(jsonbody);
                                                    final JSONObject obj = new JSONObject(modifyData.getString("data"));
                                                    if (!obj.isNull("id")) {
                                                        SettingUtil.setPhone(getBaseContext(), obj.getString("phone_1"));
                                                        SettingUtil.setFirstName(getBaseContext(), obj.getString("first_name"));
                                                        SettingUtil.setLastName(getBaseContext(), obj.getString("last_name"));
                                                        SettingUtil.setStreet(getBaseContext(), obj.getString("street"));
                                                        SettingUtil.setStreetID(getBaseContext(), obj.getString("street_id"));
                                                        SettingUtil.setCity(getBaseContext(), obj.getString("city"));
                                                        SettingUtil.setHnumber(getBaseContext(), obj.getString("premise_number"));
                                                        SettingUtil.setFloor(getBaseContext(), obj.getString("floor"));
                                                        SettingUtil.setDoor(getBaseContext(), obj.getString("door_number"));
                                                        SettingUtil.setDoorbell(getBaseContext(), obj.getString("doorbell"));
                                                        SettingUtil.setPassw(getBaseContext(), pass.getText().toString());
                                                        final JSONArray addressesJSON = obj.getJSONArray("customer_addresses");
                                                        final ArrayList<CustomerAddressModel> AddressModelsModify = new ArrayList<>();
                                                        for (int i = 0; i < addressesJSON.length(); i++) {
                                                            CustomerAddressModel newAddress = new CustomerAddressModel();
                                                            newAddress.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                            newAddress.setEmail(SettingUtil.getMail(getBaseContext()));
                                                            newAddress.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
                                                            newAddress.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                                            if (i == 0)
                                                                SettingUtil.setPhone(getBaseContext(), addressesJSON.getJSONObject(i).getString("phone_1"));
                                                            newAddress.setCountry("");
                                                            newAddress.setState_province_county("");
                                                            newAddress.setCity(addressesJSON.getJSONObject(i).getString("city"));
                                                            newAddress.setRegion_id(RestaurantDbHelper.getRegionID(getBaseContext(), newAddress.getCity()));
                                                            newAddress.setStreet(addressesJSON.getJSONObject(i).getString("street"));
                                                            newAddress.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
                                                            newAddress.setBuilding("");
                                                            newAddress.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
                                                            newAddress.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
                                                            newAddress.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
                                                            newAddress.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
                                                            newAddress.setPostcode("");
                                                            newAddress.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id") ? -1 : addressesJSON.getJSONObject(i).getInt("street_id"));
                                                            AddressModelsModify.add(newAddress);
                                                        }
                                                        RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                            @Override
                                                            public void call(Object result) {
                                                                RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));

                                                            }
                                                        });

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.succesfullModify, Toast.LENGTH_LONG);
                                                                toast.show();
                                                                showFoodCategories(mainView);
                                                                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                                                                ModifyButtonPressed[0] = false;
                                                            }
                                                        });
                                                    } else if (obj.has("errors")) {
                                                        System.out.println("MODIFYERRORS:" + obj.getJSONArray("errors"));
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.unsuccessfullModify, Toast.LENGTH_LONG);
                                                                toast.show();
                                                            }
                                                        });
                                                        ModifyButtonPressed[0] = false;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                );
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.pleasewaitforresp), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        callNointernetPopup();
                    }
                }
            }
        });

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoggedInWithFB[0]) {
                    LoginManager.getInstance().logOut();
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    addressModels.clear();
                    switch (2) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        default:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                    }
                    if (!One_Language) {
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else if (RESTAURANID == 73) {
                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }


                } else if (LoggedInWithGplus[0]) {
                    signOutGPlus();
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    addressModels.clear();
                    switch (2) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;

                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        default:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                    }
                    if (!One_Language) {
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else if (RESTAURANID == 73) {
                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }
                } else if (!SettingUtil.getMail(getBaseContext()).isEmpty()) {
                    String AccessToken = SettingUtil.getAccessToken(getBaseContext());
                    AccessToken = AccessToken.replace(System.getProperty("line.separator"), "");
                    final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                    pd.show();
                    API logoutApi = API.getInstance();
                    try {
                        logoutApi.logout("customer_auth/sign_out",
                                AccessToken, SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()),
                                new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        pd.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callPopupNetworkFailure(ProfileShower);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        pd.dismiss();
                                        String respoBody = response.body().string();
                                        System.out.println("responseBodey:" + respoBody);
                                    }
                                }
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    addressModels.clear();
                    switch (2) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        default:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                    }
                    if (!One_Language) {
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else if (RESTAURANID == 73) {
                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }
                    Toast.makeText(getApplicationContext(), R.string.SuccessFullLogout, Toast.LENGTH_SHORT).show();
                    showProfile(profile);
                }
            }
        });
    }


}
