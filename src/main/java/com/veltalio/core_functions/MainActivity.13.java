package com.veltalio.core_functions;

import android.app.ProgressDialog;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.UserProfileUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener{

    /**
     PARTNER_ID stands for the id number of the restaurant of this instance of this app
     */
    private static int PARTNER_ID;
    ViewFlipper  viewFlip;
    Typeface Font1, Font2, Font3;

    View mainView, header;

    String delivery_method="";

    int  deliverto=0; //IMPORTANT --> It holds the ID of the location that the customer chooses to ship
    final int[] StreetID = new int[]{-1}; //IMPORTANT --> It holds the ID the customer's street

    String delivertoCityString="";

    boolean Custom_Btn=false;

    UserProfileUtil userProfileHelper= new UserProfileUtil();

    //all the delivery regions
    ArrayList<DeliveryRegionModel> delivery_regions_list = new ArrayList<DeliveryRegionModel>();

    //all the streets which are requested for the current location the customer selects
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<DeliveryStreetsModel>();


    //Register set view visible by help of the RegisterShower runnable. Usable when network failure occurs.
    final Runnable RegisterShower = new Runnable() {
        @Override
        public void run() {
            showRegister(register);
        }
    };

    //Shows the register form.
    public void showRegister(View view) {
        Log.d("delivery method:", delivery_method);
        viewFlip.setDisplayedChild(4);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        TextView RegTitle = (TextView) findViewById(R.id.reg_entering_data);
        EditText firstname = (EditText) findViewById(R.id.reg_firstname_edittext);
        EditText lastname = (EditText) findViewById(R.id.reg_lastname_edittext);
        EditText mail = (EditText) findViewById(R.id.reg_mail_editText);
        EditText phone = (EditText) findViewById(R.id.reg_phone_editText);
        EditText pass = (EditText) findViewById(R.id.reg_passw_editText);
        Spinner city = (Spinner) findViewById(R.id.reg_city_editText);
        EditText street = (EditText) findViewById(R.id.reg_street_editText);
        AutoCompleteTextView ACTstreet = (AutoCompleteTextView) findViewById(R.id.reg_street_autocompleteText);
        EditText housenumber = (EditText) findViewById(R.id.reg_housenum_editText);
        EditText floor = (EditText) findViewById(R.id.reg_floor_edittext);
        EditText door = (EditText) findViewById(R.id.reg_newdoor_editText);
        EditText doorbell = (EditText) findViewById(R.id.reg_door_editText);
        Button logoutBTN = (Button) findViewById(R.id.logout_fromeverywhere_button);
        Button RegButton = (Button) findViewById(R.id.profile_iregister_button);
        LinearLayout AddressesLayout = (LinearLayout) findViewById(R.id.addresses_parent_layout);
        TextView AddNewAddress = (TextView) findViewById(R.id.add_new_address_text);
        TextView EditAddress = (TextView) findViewById(R.id.edit_address_text);
        TextView AddressesTitle = (TextView) findViewById(R.id.profile_addresses_title);
        AddressesLayout.setVisibility(View.GONE);
        AddNewAddress.setVisibility(View.GONE);
        EditAddress.setVisibility(View.GONE);
        AddressesTitle.setVisibility(View.GONE);
        logoutBTN.setVisibility(View.GONE);
        pass.setVisibility(View.VISIBLE);
        firstname.setVisibility(View.VISIBLE);
        lastname.setVisibility(View.VISIBLE);
        mail.setVisibility(View.VISIBLE);
        phone.setVisibility(View.VISIBLE);
        pass.setVisibility(View.VISIBLE);
        city.setVisibility(View.VISIBLE);
        street.setVisibility(View.VISIBLE);
        ACTstreet.setVisibility(View.VISIBLE);
        housenumber.setVisibility(View.VISIBLE);
        floor.setVisibility(View.VISIBLE);
        door.setVisibility(View.VISIBLE);
        doorbell.setVisibility(View.VISIBLE);

        //set fonts of the register form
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
                door.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                RegButton.setTypeface(Font1);
                break;
            case 16:
                RegTitle.setTypeface(Font2);
                firstname.setTypeface(Font3);
                lastname.setTypeface(Font3);
                mail.setTypeface(Font3);
                phone.setTypeface(Font3);
                pass.setTypeface(Font3);
                street.setTypeface(Font3);
                housenumber.setTypeface(Font3);
                floor.setTypeface(Font3);
                door.setTypeface(Font3);
                doorbell.setTypeface(Font3);
                RegButton.setTypeface(Font2);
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
                door.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                RegButton.setTypeface(Font1);

        }
        mail.setEnabled(true);
        final ArrayList<String> arrayList1 = new ArrayList<>();


        for (int i = 0; i <= delivery_regions_list.size() - 1; i++) { //cities list for city picker
            arrayList1.add(delivery_regions_list.get(i).getDelfee_city_name());

        }

        final StreetAdapter streetAdapter = new StreetAdapter(
                getBaseContext(),
                R.layout.item_custom_spinner,
                del_street_list);

        ACTstreet.setAdapter(streetAdapter);
        ACTstreet.setThreshold(1);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, arrayList1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);

        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                deliverto = delivery_regions_list.get(position).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(position).getDelfee_city_name();
                Log.d("del.equals", String.valueOf(delivery_method.equals("street_based")));
                if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                    street.setVisibility(View.GONE);
                    ACTstreet.setText("");


                    del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliverto);
                    streetAdapter.addAllAncClear(del_street_list);
                    streetAdapter.notifyDataSetChanged();
                    ACTstreet.setVisibility(View.VISIBLE);
                }

                else {
                    street.setVisibility(View.VISIBLE);
                    ACTstreet.setVisibility(View.GONE);
                    streetAdapter.clear();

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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("streetselection",streetAdapter.getItem(i).getName() + " "+ streetAdapter.getItem(i).getId());

                StreetID[0] = streetAdapter.getItem(i).getId();
                SettingUtil.setStreetID(getBaseContext(),String.valueOf(StreetID[0]));
                street.setText(streetAdapter.getItem(i).getName());
            }
        });

        //Clearing all the form fields
        firstname.setText("");
        lastname.setText("");
        mail.setText("");
        phone.setText("");
        pass.setText("");
        street.setText("");
        ACTstreet.setText("");
        housenumber.setText("");
        floor.setText("");
        door.setText("");
        doorbell.setText("");
        RegButton.setText(R.string.RegisterButton);

        if (Custom_Btn){
          RegButton.setBackgroundResource(R.drawable.round_corner_btn);
        }
        else RegButton.setBackgroundColor(Color.parseColor("#f3f0ce"));

        //Registering New User by clicking the register button
        RegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("regtutton", "touched");

                Boolean isAbleToJoin = true;
                //Validating entered data from edittexts
                if (!userProfileHelper.ValidateField(firstname, 0)) {
                    firstname.setError(getText(R.string.wrongName));
                    firstname.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(lastname, 0)) {
                    lastname.setError(getText(R.string.wrongName));
                    lastname.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(phone, 2)) {
                    phone.setError(getText(R.string.wrongPhone));
                    phone.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(pass, 3)) {
                    pass.setError(getText(R.string.wrongPass));
                    pass.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(mail, 1)) {
                    mail.setError(getText(R.string.wrongMail));
                    mail.invalidate();
                    isAbleToJoin = false;
                }
                if (delivery_method.equals("street_based")) {
                    if (ACTstreet.getText().toString().isEmpty()) {

                        ACTstreet.setError(getText(R.string.wrongStreet));
                        ACTstreet.invalidate();
                        isAbleToJoin = false;
                    }
                }
                else {

                    if (!userProfileHelper.ValidateField(street, 0)) {
                        street.setError(getText(R.string.wrongStreet));
                        street.invalidate();
                        isAbleToJoin = false;
                    }
                }
                if (!userProfileHelper.ValidateField(housenumber, 0)) {
                    housenumber.setError(getText(R.string.wrongHNumber));
                    housenumber.invalidate();
                    isAbleToJoin = false;
                }
                if (isAbleToJoin == true) {
                    if (isNetworkAvailable()){

                        int PARTNERID_FORREG = PARTNER_ID;
                        final ProgressDialog pd =new ProgressDialog(MainActivity.this);
                        pd.show();
                        API RegisterApi = API.getInstance();
                        try {
                            RegisterApi.register_first_step(
                                    "customer_auth/",
                                    String.valueOf(PARTNERID_FORREG),
                                    mail.getText().toString(),
                                    pass.getText().toString(),
                                    pass.getText().toString(),
                                    firstname.getText().toString(),
                                    lastname.getText().toString(),
                                    phone.getText().toString(),
                                    delivertoCityString,
                                    street.getText().toString(),
                                    StreetID[0],
                                    housenumber.getText().toString(),
                                    floor.getText().toString(),
                                    door.getText().toString(),
                                    doorbell.getText().toString(),
                                    new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            pd.dismiss();
                                            e.printStackTrace();
                                            MainActivity.this.runOnUiThread(new Runnable() {// callback functions run out side of UI Thread thats why we use runOnUiThread
                                                @Override
                                                public void run() {

                                                    callPopupNetworkFailure(RegisterShower);

                                                }
                                            });

                                        }

                                        @Override
                                        public void onResponse(Call call, final Response response) throws IOException {

                                            pd.dismiss();
                                            String acctoken= response.header("Access-Token");
                                            String client= response.header("client");
                                            String uid=    response.header("uid");
                                            SettingUtil.setAccessToken(getBaseContext(), acctoken);
                                            SettingUtil.setUserClient(getBaseContext(), client);
                                            SettingUtil.setUserUid(getBaseContext(), uid);
                                            final String jsonbody=response.body().string();
                                            Log.d("regput2", jsonbody);
                                            final JSONObject obj;
                                            try {
                                                obj = new JSONObject(jsonbody);
                                                if (!obj.getString("status").equals("error")){ // registration succeeded, store user data

                                                    final JSONObject userdata =obj.getJSONObject("data");

                                                         SettingUtil.setUserID(getBaseContext(),userdata.getString("id"));
                                                         SettingUtil.setMail(getBaseContext(),userdata.getString("email"));
                                                         SettingUtil.setPassw(getBaseContext(),pass.getText().toString()); //passw not in response
                                                         SettingUtil.setFirstName(getBaseContext(), userdata.getString("first_name"));
                                                         SettingUtil.setLastName(getBaseContext(), userdata.getString("last_name"));
                                                         SettingUtil.setPhone(getBaseContext(), userdata.getString("phone_1") );
                                                         SettingUtil.setCity(getBaseContext(),  userdata.getString("city"));
                                                         SettingUtil.setStreet(getBaseContext(), userdata.getString("street"));
                                                         SettingUtil.setStreetID(getBaseContext(), userdata.getString("street_id"));
                                                         SettingUtil.setHnumber(getBaseContext(),  userdata.getString("premise_number") );
                                                         SettingUtil.setDoor(getBaseContext(),  userdata.getString("door_number") );
                                                         SettingUtil.setDoorbell(getBaseContext(), userdata.getString("doorbell"));
                                                         SettingUtil.setFloor(getBaseContext(), userdata.getString("floor"));
                                                         SettingUtil.setSelectedAddress(getBaseContext(),"0");


                                                        RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                            @Override
                                                            public void call(Object result) { // address insert to database
                                                                ArrayList <CustomerAddressModel> AddressModelsModify = new ArrayList<CustomerAddressModel>();
                                                                try {
                                                                    JSONArray addressesJSON= userdata.getJSONArray("customer_addresses");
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
                                                                        newAddress.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id")?-1: addressesJSON.getJSONObject(i).getInt("street_id"));
                                                                        AddressModelsModify.add(newAddress);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();


                                                                }
                                                                //Insert all received addresses to the db
                                                                RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));
                                                            }
                                                        });

                                                        //Making toast for successfull registering
                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.successfullReg, Toast.LENGTH_LONG);
                                                                toast.show();
                                                                showFoodCategories(mainView);
                                                                //Hiding keyboard if is visible
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                            }
                                                        });
                                                } else{ // there is an obj.errors -> array
                                                    if (obj.has("errors")){
                                                        System.out.println("LOGINERRORS:"+obj.getJSONArray("errors"));
                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(),R.string.unsuccessfullReg, Toast.LENGTH_LONG);
                                                                toast.show();
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    });

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }else{
                        callNointernetPopup();
                    }
                }
            }
        });
    }

}
