package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.models.OrderTypeModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetList;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.UserProfileUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener
        , GoogleApiClient.OnConnectionFailedListener {
    public static DeliveryStreetList deliveryStreetList;
    private static int RESTAURANID = 0;
    private static String Color1 = "#000000";
    private static String Color2 = "#ffffff";
    static Button[] paymethodButtons = {};
    //Init Coupon
    public static DiscountModel CartCoupon = new DiscountModel();
    Typeface Font1;
    Typeface Font2;
    Typeface Font3;
    View mainView;
    public String restaurant_currency;
    String RESTAURANTINFOS = "";
    public float MinOrderPrice = 0;
    String PayMethod = "cash_on_delivery";
    boolean credit_card_on_delivery = false;
    boolean cash_on_delivery = true;
    boolean szep_kartya = false;
    boolean szep_kartya_web = false;
    boolean erzsebet_utalvany = false;
    boolean barion = false;
    boolean simplepay = false;
    boolean erzsebet_plusz = false;
    boolean ticket_express = false;
    boolean sodexo = false;
    boolean stripe = false;
    String stripe_public_keyString = "";
    String delivery_method = "";
    int deliverto = 0;
    double remainedCouponPrice = 0;
    String delivertoCityString = "";
    OrderTypeModel actualOrderType=new OrderTypeModel();
    final boolean[] timehasChoosen = {false};
    final boolean[] isTheOrderButtenPressedOnce = {false};
    ArrayList<CustomerAddressModel> addressModels = new ArrayList<CustomerAddressModel>();
    ArrayList<Cart> cartlist = new ArrayList<Cart>();
    double finaltipvalue=0;
    int currentOrderID=0;
    boolean havetoShowTip=false;

    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    boolean Custom_Btn = false;
    float Summed_Cart_Price = 0;
    UserProfileUtil userProfileHelper = new UserProfileUtil();
    boolean hasSavedAdresses = false;
    ViewFlipper viewFlip;

    String Country, State, locale;

    private final BroadcastReceiver mMessegaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message : " + message);
            StreetID[0] = -1;
        }
    };

    ArrayList<DeliveryRegionModel> delivery_regions_list = new ArrayList<>();
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<>();

    final Runnable CheckoutShower = new Runnable() {
        @Override
        public void run() {
            showCheckout(checkout);
        }
    };

    final int[] StreetID = {-1};

    boolean isthisthefirsttime = true;

    Runnable CheckOpening = new Runnable() {
        @Override
        public void run() {
            CheckIfIsOpen();
        }
    };


    public void showCheckout(View view) {
        isthisthefirsttime = true;

        final boolean[] isItChoosed = {false};

        isTheOrderButtenPressedOnce[0] = false;
        viewFlip.setDisplayedChild(10);

        final int reg_delID[] = {0};
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        closeDrawer();

        if (isNetworkAvailable()) {
            ArrayList<OrderTypeModel> TestorderTypes;
            final EditText FirstName = (EditText) findViewById(R.id.checkout_firstname_edittext);
            final EditText LastName = (EditText) findViewById(R.id.checkout_lastname_edittext);
            final EditText Mail = (EditText) findViewById(R.id.checkout_mail_editText);
            final EditText Phone = (EditText) findViewById(R.id.checkout_phone_editText);
            final Spinner City = (Spinner) findViewById(R.id.checkout_city_editText);
            final EditText Street = (EditText) findViewById(R.id.checkout_street_editText);
            final EditText HouseNum = (EditText) findViewById(R.id.checkout_housenum_editText);
            final LinearLayout FloorDoorLayout = (LinearLayout) findViewById(R.id.checkout_floordoor_layout);
            final EditText Floor = (EditText) findViewById(R.id.checkout_floor_edittext);
            final EditText Door = (EditText) findViewById(R.id.checkout_newdoor_editText);
            final EditText DoorBell = (EditText) findViewById(R.id.checkout_door_editText);
            final EditText Comment = (EditText) findViewById(R.id.checkout_comment_edittext);
            final TextView PageTitle = (TextView) findViewById(R.id.checkout_entering_data);
            final LinearLayout paymethods = (LinearLayout) findViewById(R.id.paymeth_layout);
            final LinearLayout priced_streets_layout = (LinearLayout) findViewById(R.id.priced_street_fee_layout);
            final TextView view1 = (TextView) findViewById(R.id.priced_street_fee_label);
            final TextView priced_streets_fee_text = (TextView) findViewById(R.id.priced_street_fee_text);

            final AutoCompleteTextView streetsACTV = (AutoCompleteTextView) findViewById(R.id.checkout_street_autocompleteText);


            final TextView AddNewAddress = (TextView) findViewById(R.id.checkout_add_new_address);
            TextView EditAddress = (TextView) findViewById(R.id.checkout_edit_address);

            LinearLayout AddressesLayout = (LinearLayout) findViewById(R.id.checkout_addresses_parent_layout);
            TextView addressesTitle = (TextView) findViewById(R.id.addresses_title);


            TestorderTypes = new ArrayList<>();
            TestorderTypes=getOrderTypes(RESTAURANTINFOS);


            LinearLayout order_date_layout = (LinearLayout) findViewById(R.id.order_date_layout);
            showOrderDates(order_date_layout,TestorderTypes);

            final Button ConfirmOrder = (Button) findViewById(R.id.checkout_confirmorder_button);
            paymethodButtons = new Button[11];
            paymethodButtons[0] = (Button) findViewById(R.id.paymethod_cash);
            paymethodButtons[1] = (Button) findViewById(R.id.paymethod_otpSzep);
            paymethodButtons[2] = (Button) findViewById(R.id.paymethod_creditcard);
            paymethodButtons[3] = (Button) findViewById(R.id.paymethod_erzsi);
            paymethodButtons[4] = (Button) findViewById(R.id.paymethod_barion);
            paymethodButtons[5] = (Button) findViewById(R.id.paymethod_simplepay);
            paymethodButtons[6] = (Button) findViewById(R.id.paymethod_otpSzep_web);
            paymethodButtons[7] = (Button) findViewById(R.id.paymethod_erzsi_plusz);
            paymethodButtons[8] = (Button) findViewById(R.id.paymethod_sodexo);
            paymethodButtons[9] = (Button) findViewById(R.id.paymethod_ticket_express);
            paymethodButtons[10] = (Button) findViewById(R.id.paymethod_stripe);

            for (int i = 0; i < paymethodButtons.length; i++) {
                if (Custom_Btn) {
                    paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                    paymethodButtons[i].setBackgroundColor(Color.alpha(0));
                } else {
                    paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                    paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
                }
            }
            if (Custom_Btn) {
                paymethodButtons[0].setTextColor(Color.parseColor(Color2));
                paymethodButtons[0].setBackgroundResource(R.drawable.round_corner_btn);
            } else {
                paymethodButtons[0].setTextColor(Color.parseColor(Color2));
                paymethodButtons[0].setBackgroundColor(Color.parseColor(Color1));
            }

            switch (2) {
                case 3: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font1);
                    addressesTitle.setTypeface(Font1);
                    AddNewAddress.setTypeface(Font1);
                    EditAddress.setTypeface(Font1);
                    for (int i = 0; i < paymethodButtons.length; i++)
                        paymethodButtons[i].setTypeface(Font1);
                }

                break;

                case 16: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font3);
                    addressesTitle.setTypeface(Font2);
                    AddNewAddress.setTypeface(Font2);
                    EditAddress.setTypeface(Font2);
                    for (int i = 0; i < paymethodButtons.length; i++)
                        paymethodButtons[i].setTypeface(Font3);
                }

                break;

                case 47: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font2);
                    addressesTitle.setTypeface(Font2);
                    AddNewAddress.setTypeface(Font2);
                    EditAddress.setTypeface(Font2);
                    for (int i = 0; i < paymethodButtons.length; i++) {
                        paymethodButtons[i].setTypeface(Font1);
                    }
                }

                break;

                default: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font1);
                    addressesTitle.setTypeface(Font1);
                    AddNewAddress.setTypeface(Font2);
                    EditAddress.setTypeface(Font2);
                    for (int i = 0; i < paymethodButtons.length; i++) {
                        paymethodButtons[i].setTypeface(Font1);
                    }
                }

                break;

            }

            int paymetCount=0;

            if (cash_on_delivery)
            {paymethodButtons[0].setVisibility(View.VISIBLE);paymetCount++;}
            else paymethodButtons[0].setVisibility(View.GONE);
            if (szep_kartya) {
                paymethodButtons[1].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[1].setVisibility(View.GONE);
            if (credit_card_on_delivery) {
                paymethodButtons[2].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[2].setVisibility(View.GONE);
            if (erzsebet_utalvany) {
                paymethodButtons[3].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[3].setVisibility(View.GONE);
            if (barion) {
                paymethodButtons[4].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[4].setVisibility(View.GONE);
            if (simplepay) {
                paymethodButtons[5].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[5].setVisibility(View.GONE);
            if (szep_kartya_web) {
                paymethodButtons[6].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[6].setVisibility(View.GONE);
            if (erzsebet_plusz) {
                paymethodButtons[7].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[7].setVisibility(View.GONE);
            if (sodexo) {
                paymethodButtons[8].setVisibility(View.VISIBLE); paymetCount++;
            } else paymethodButtons[8].setVisibility(View.GONE);
            if (ticket_express) {
                paymethodButtons[9].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[9].setVisibility(View.GONE);
            if (stripe) {
                paymethodButtons[10].setVisibility(View.VISIBLE);paymetCount=paymetCount+3;
            } else paymethodButtons[10].setVisibility(View.GONE);

            Log.d("paymethods", String.valueOf(paymetCount));

            if(paymetCount>3) paymethods.setOrientation(LinearLayout.VERTICAL);
            else paymethods.setOrientation(LinearLayout.HORIZONTAL);




            final int[] reggedcityid = {0};

            if (!SettingUtil.getStreetID(getBaseContext()).isEmpty() && !SettingUtil.getStreetID(getBaseContext()).equalsIgnoreCase("null"))
                StreetID[0] = Integer.parseInt(SettingUtil.getStreetID(getBaseContext()));

            addressModels = new ArrayList<>();
            addressModels = RestaurantDbHelper.listCustomerAdresses(getBaseContext(), SettingUtil.getMail(getBaseContext()));
            RadioButton[] addresssesRadios=new RadioButton[addressModels.size()];

            if (addressModels.isEmpty() == false) {
                hasSavedAdresses = true;
                int SelectedIndex = 0;
                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                    SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                Phone.setVisibility(View.GONE);
                Street.setVisibility(View.GONE);
                HouseNum.setVisibility(View.GONE);
                FloorDoorLayout.setVisibility(View.GONE);
                DoorBell.setVisibility(View.GONE);
                streetsACTV.setVisibility(View.GONE);
                City.setVisibility(View.GONE);
                AddNewAddress.setVisibility(View.VISIBLE);
                EditAddress.setVisibility(View.VISIBLE);

                addresssesRadios = showMultipleAddresses(AddressesLayout, addressModels, 10);

                addressesTitle.setVisibility(View.VISIBLE);


                AddNewAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                        addressIntent.putExtra("isItReg", false);
                        addressIntent.putExtra("delivery_method", delivery_method);
                        addressIntent.putExtra("StartedFrom", 97);
                        addressIntent.putExtra("remainedCouponPrice", remainedCouponPrice);

                        addressIntent.putExtra("currencyFormat", currencyFormat);
                        addressIntent.putExtra("Summed_Cart_Price", Summed_Cart_Price);
                        addressIntent.putExtra("Enable_Cancel_Button", true);

                        deliveryStreetList = new DeliveryStreetList(del_street_list);

                        MainActivity.this.startActivityForResult(addressIntent, 4660);


                    }
                });

                //Edit Button for addresses
                EditAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);

                        addressIntent.putExtra("isItModify", true);
                        addressIntent.putExtra("delivery_method", delivery_method);


                        int SelectedIndex = 0;
                        if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                            SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                        addressIntent.putExtra("addressIndex", SelectedIndex);

                        addressIntent.putExtra("StartedFrom", 97);
                        addressIntent.putExtra("remainedCouponPrice", remainedCouponPrice);

                        addressIntent.putExtra("currencyFormat", currencyFormat);
                        addressIntent.putExtra("Summed_Cart_Price", Summed_Cart_Price);
                        addressIntent.putExtra("Enable_Cancel_Button", true);
                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), addressModels.get(SelectedIndex).getRegion_id());

                        deliveryStreetList = new DeliveryStreetList(del_street_list);

                        MainActivity.this.startActivityForResult(addressIntent, 4660);

                    }
                });


                final DeliveryRegionModel currentRegion = RestaurantDbHelper.getRegionByName(getBaseContext(), addressModels.get(SelectedIndex).getCity());
                boolean streetIDMissing=false;
                if(delivery_method.equalsIgnoreCase("street_based")&&addressModels.get(SelectedIndex).getStreet_id() == -1)
                    streetIDMissing=true;
                if(delivery_method.equalsIgnoreCase("priced_street_based")&&addressModels.get(SelectedIndex).getStreet_id() == -1)
                    streetIDMissing=true;


                if (currentRegion != null && streetIDMissing==false) {
                    del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), currentRegion.getDelfee_city_id());

                    if(Summed_Cart_Price<currentRegion.getMin_order_price())
                        callPopupCheckoutMultiAddress(currentRegion.getMin_order_price());
                    MinOrderPrice=currentRegion.getMin_order_price();
                } else {
                    callPopupAddress(getResources().getString(R.string.PleaseCheckYourAddress),SelectedIndex,97);
                }

            } else {
                hasSavedAdresses = false;
                Phone.setVisibility(View.VISIBLE);
                Street.setVisibility(View.VISIBLE);
                HouseNum.setVisibility(View.VISIBLE);
                FloorDoorLayout.setVisibility(View.VISIBLE);
                DoorBell.setVisibility(View.VISIBLE);
                streetsACTV.setVisibility(View.VISIBLE);
                City.setVisibility(View.VISIBLE);
                AddNewAddress.setVisibility(View.GONE);
                EditAddress.setVisibility(View.GONE);
                AddressesLayout.setVisibility(View.GONE);
                addressesTitle.setVisibility(View.GONE);
            }

            if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {

                for (int ii = 0; ii < del_street_list.size(); ii++) {
                    if (del_street_list.get(ii).getId() == StreetID[0] && del_street_list.get(ii).getPrice() > 0) {

                        if (CartCoupon.isApply_on_delivery() == false) {
                            for (int k = 0; k < addressModels.size(); k++) {
                                if (addressModels.get(k).getStreet_id() == del_street_list.get(ii).getId())
                                    addressModels.get(k).setAddressPrice(del_street_list.get(ii).getPrice());
                            }

                            if (hasSavedAdresses == false) {
                                priced_streets_fee_text.setText(currencyFormat.format(del_street_list.get(ii).getPrice()));
                                priced_streets_layout.setVisibility(View.VISIBLE);
                            }

                            break;
                        }
                        else
                        {
                            double couponnedDelFee=del_street_list.get(ii).getPrice()+remainedCouponPrice;
                            if(couponnedDelFee<0) couponnedDelFee=0;

                            for (int k = 0; k < addressModels.size(); k++) {
                                if (addressModels.get(k).getStreet_id() == del_street_list.get(ii).getId())
                                    addressModels.get(k).setAddressPrice((float) couponnedDelFee);
                            }

                            if (hasSavedAdresses == false) {
                                priced_streets_fee_text.setText(currencyFormat.format(couponnedDelFee));
                                priced_streets_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {

                        priced_streets_layout.setVisibility(View.GONE);
                        if (hasSavedAdresses == true) {
                            for (int k = 0; k < addressModels.size(); k++) {
                                if (addressModels.get(k).getStreet_id() == del_street_list.get(ii).getId())
                                    addressModels.get(k).setAddressPrice(del_street_list.get(ii).getPrice());
                            }

                        }


                    }
                }

            }


            ArrayList<String> arrayList1 = new ArrayList<>();
            arrayList1.add(getBaseContext().getResources().getString(R.string.choose_please));

            final ArrayList<String> streetsArray = new ArrayList<>();


            ArrayList<String> delfeeCid = new ArrayList<>();
            boolean only_weekyl_menu=false;

            if ( delivery_method.equals("like_delivery")) {
                int weekly_counter=0;
                for (int lkd = 0; lkd < cartlist.size(); lkd++){
                    if(cartlist.get(lkd).getCategory_id() == 249) weekly_counter++;
                }
                if(weekly_counter==cartlist.size()) only_weekyl_menu=true;
            }
            for (int i = 0; i <= delivery_regions_list.size() - 1; i++) {
                double couponnedDeliveryPrice=0;
                String del_price_string;

                if ( delivery_method.equals("like_delivery") && only_weekyl_menu) {
                    del_price_string=" + "+300+" "+restaurant_currency;
                }
                else {
                    if (Summed_Cart_Price < delivery_regions_list.get(i).getThreshold_price()) {

                        if (CartCoupon.isApply_on_delivery() == true) {
                            double couponnedDelFee = delivery_regions_list.get(i).getPrice_under_threshold() + remainedCouponPrice;
                            if (couponnedDelFee < 0) {
                                del_price_string = "";
                                couponnedDeliveryPrice = 0;
                            } else {
                                del_price_string = " + " + currencyFormat.format(couponnedDelFee);
                                couponnedDeliveryPrice = couponnedDelFee;
                            }

                        } else {
                            del_price_string = " + " + currencyFormat.format(delivery_regions_list.get(i).getPrice_under_threshold());
                            couponnedDeliveryPrice = delivery_regions_list.get(i).getPrice_under_threshold();
                        }
                    } else {


                        if (delivery_regions_list.get(i).getDelfee_price() > 0) {
                            if (CartCoupon.isApply_on_delivery() == true) {
                                double couponnedDelFee = delivery_regions_list.get(i).getDelfee_price() + remainedCouponPrice;
                                if (couponnedDelFee < 0) {
                                    del_price_string = "";
                                    couponnedDeliveryPrice = 0;
                                } else {
                                    del_price_string = " + " + currencyFormat.format(couponnedDelFee);
                                    couponnedDeliveryPrice = couponnedDelFee;
                                }
                            } else {
                                del_price_string = " + " + currencyFormat.format(delivery_regions_list.get(i).getDelfee_price());
                                couponnedDeliveryPrice = delivery_regions_list.get(i).getPrice_under_threshold();
                            }
                        } else {
                            del_price_string = "";
                            couponnedDeliveryPrice = 0;
                        }

                    }
                }
                arrayList1.add(delivery_regions_list.get(i).getDelfee_city_name() + del_price_string);

                for (int j = 0; j < addressModels.size(); j++) {
                    if (delivery_regions_list.get(i).getDelfee_city_name().equals(addressModels.get(j).getCity()))
                        addresssesRadios[j].setText(addressModels.get(j).getAddress_name() + del_price_string);

                    if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {

                        double regionPrice = couponnedDeliveryPrice;
                        double streetPrice = addressModels.get(j).getAddressPrice();
                        if (regionPrice < streetPrice && streetPrice != 0.0) {

                            addresssesRadios[j].setText(addressModels.get(j).getAddress_name() + " " + currencyFormat.format(streetPrice));
                        }
                    }

                }
                delfeeCid.add(String.valueOf(delivery_regions_list.get(i).getDelfee_city_id()));
                if (delivery_regions_list.get(i).getDelfee_city_name().equals(SettingUtil.getCity(getBaseContext())))
                    reggedcityid[0] = i;
            }


            final StreetAdapter streetAdapter = new StreetAdapter(getBaseContext(), R.layout.item_custom_spinner, del_street_list);
            streetsACTV.setAdapter(streetAdapter);
            streetsACTV.setThreshold(1);

            Log.d("del_street_size", String.valueOf(del_street_list.size()));

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayList1);
            adapter.setDropDownViewResource(R.layout.item_multiline_spinneritem);

            City.setAdapter(adapter);

            City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {


                        deliverto = delivery_regions_list.get(position - 1).getDelfee_city_id();
                        delivertoCityString = delivery_regions_list.get(position - 1).getDelfee_city_name();
                        if (Summed_Cart_Price < delivery_regions_list.get(position - 1).getMin_order_price()) {
                            callPopupCheckout(delivery_regions_list.get(position - 1).getMin_order_price());
                        }
                    } else {
                        deliverto = -1;
                        delivertoCityString = "";
                        streetsArray.clear();
                    }
                    if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                        Street.setVisibility(View.GONE);

                        if (isthisthefirsttime) {
                            streetsACTV.setText(SettingUtil.getStreet(getBaseContext()));
                            isthisthefirsttime = !isthisthefirsttime;

                        } else {
                            streetsACTV.setText("");
                            priced_streets_layout.setVisibility(View.GONE);
                        }

                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliverto);

                        streetsArray.clear();
                        for (int i = 0; i < del_street_list.size(); i++) {
                            streetsArray.add(del_street_list.get(i).getName());
                        }


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                streetAdapter.addAllAncClear(del_street_list);
                                streetAdapter.notifyDataSetChanged();
                            }
                        });


                        streetsACTV.setVisibility(View.VISIBLE);
                    } else {
                        Street.setVisibility(View.VISIBLE);
                        AutoCompleteTextView streetsACTV1 = (AutoCompleteTextView) findViewById(R.id.checkout_street_autocompleteText);
                        streetsACTV1.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    System.out.println("selected: nothing");
                }

            });


            streetsACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.d("streetselection",((DeliveryStreetsModel) streetAdapter.getItem(i)).getName()+" "+((DeliveryStreetsModel) streetAdapter.getItem(i)).getId()+" ,,, "+((DeliveryStreetsModel) streetAdapter.getItem(i)).getPrice());
                    StreetID[0] = ((DeliveryStreetsModel) streetAdapter.getItem(i)).getId();
                    Street.setText(((DeliveryStreetsModel) streetAdapter.getItem(i)).getName());
                    if (delivery_method.equals("priced_street_based")&&((DeliveryStreetsModel) streetAdapter.getItem(i)).getPrice()>0) {
                        priced_streets_fee_text.setText(currencyFormat.format(((DeliveryStreetsModel) streetAdapter.getItem(i)).getPrice()));
                        priced_streets_layout.setVisibility(View.VISIBLE);
                    } else
                        priced_streets_layout.setVisibility(View.GONE);
                }
            });


            LocalBroadcastManager.getInstance(getBaseContext()).
                    registerReceiver(mMessegaReceiver,
                            new IntentFilter("custom-event-name"));


            City.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isItChoosed[0] = true;

                    return false;
                }
            });

            if (!SettingUtil.getFirstName(getBaseContext()).equals(""))
                FirstName.setText(SettingUtil.getFirstName(getBaseContext()));
            if (!SettingUtil.getLastName(getBaseContext()).equals(""))
                LastName.setText(SettingUtil.getLastName(getBaseContext()));
            if (!SettingUtil.getMail(getBaseContext()).equals(""))
                Mail.setText(SettingUtil.getMail(getBaseContext()));
            if (!SettingUtil.getPhone(getBaseContext()).equals(""))
                Phone.setText(SettingUtil.getPhone(getBaseContext()));


            if (City.getAdapter().getCount() > 1)
                City.setSelection(reggedcityid[0] + 1);
            if (!SettingUtil.getStreet(getBaseContext()).equals(""))
                Street.setText(SettingUtil.getStreet(getBaseContext()));
            if (!SettingUtil.getHnumber(getBaseContext()).equals(""))
                HouseNum.setText(SettingUtil.getHnumber(getBaseContext()));
            if (!SettingUtil.getFloor(getBaseContext()).equals(""))
                Floor.setText(SettingUtil.getFloor(getBaseContext()));
            if (!SettingUtil.getDoor(getBaseContext()).equals(""))
                Door.setText(SettingUtil.getDoor(getBaseContext()));
            if (!SettingUtil.getDoorbell(getBaseContext()).equals(""))
                DoorBell.setText(SettingUtil.getDoorbell(getBaseContext()));
            if (Custom_Btn) {
                ConfirmOrder.setBackgroundResource(R.drawable.round_corner_btn);
            } else
                ConfirmOrder.setBackgroundColor(Color.parseColor("#f3f0ce"));

            final ProgressDialog pd = new ProgressDialog(this);

            ConfirmOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Summed_Cart_Price<MinOrderPrice)
                    {
                        callPopupCheckoutMultiAddress(MinOrderPrice);
                    }
                    else if (!isTheOrderButtenPressedOnce[0]) {
                        isTheOrderButtenPressedOnce[0] = true;
                        Boolean isableToOrder = true;

                        if(hasSavedAdresses)
                        {
                            int finalSelectedAddress = 0;
                            if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                                finalSelectedAddress = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                            if(Summed_Cart_Price<addressModels.get(finalSelectedAddress).getRegionMinPrice())
                            {
                                callPopupCheckoutMultiAddress((int)addressModels.get(finalSelectedAddress).getRegionMinPrice());
                                isableToOrder=false;
                            }
                        }

                        if(hasSavedAdresses)
                        {
                            if (userProfileHelper.ValidateField(FirstName, 0)) {
                                SettingUtil.setFirstName(getBaseContext(), FirstName.getText().toString());
                            }
                            else
                            {
                                FirstName.setError(getText(R.string.wrongName));
                                FirstName.invalidate();
                                isableToOrder = false;
                            }

                            if (userProfileHelper.ValidateField(LastName, 0)) {
                                SettingUtil.setLastName(getBaseContext(), LastName.getText().toString());
                            }
                            else
                            {
                                LastName.setError(getText(R.string.wrongName));
                                LastName.invalidate();
                                isableToOrder = false;
                            }
                        }
                        else{
                            if (userProfileHelper.ValidateField(FirstName, 0)) {
                                SettingUtil.setFirstName(getBaseContext(), FirstName.getText().toString());
                            }
                            else
                            {
                                FirstName.setError(getText(R.string.wrongName));
                                FirstName.invalidate();
                                isableToOrder = false;
                            }

                            if (userProfileHelper.ValidateField(LastName, 0)) {
                                SettingUtil.setLastName(getBaseContext(), LastName.getText().toString());
                            }
                            else
                            {
                                LastName.setError(getText(R.string.wrongName));
                                LastName.invalidate();
                                isableToOrder = false;
                            }

                            if ((delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) && deliverto == -1) {
                                isableToOrder = false;
                                City.invalidate();

                                Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.pleaseChooseACity), Toast.LENGTH_SHORT).show();
                            }
                            if (userProfileHelper.ValidateField(Phone, 2)) {
                                SettingUtil.setPhone(getBaseContext(), Phone.getText().toString());
                            }
                            else
                            {
                                Phone.setError(getText(R.string.wrongPhone));
                                Phone.invalidate();
                                isableToOrder = false;
                            }
                            if (userProfileHelper.ValidateField(Mail, 1)) {
                                SettingUtil.setMail(getBaseContext(), Mail.getText().toString());
                            }
                            else
                            {
                                Mail.setError(getText(R.string.wrongMail));
                                Mail.invalidate();
                                isableToOrder = false;
                            }

                            if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                                if (userProfileHelper.ValidateField(Street, 0)) {
                                    SettingUtil.setStreet(getBaseContext(), Street.getText().toString());
                                } else
                                {
                                    Street.setError(getText(R.string.wrongStreet));
                                    Street.invalidate();
                                    isableToOrder = false;
                                }

                            } else if (streetsACTV.getText().toString().isEmpty() || StreetID[0] == -1) {
                                streetsACTV.setError(getText(R.string.wrongStreet));
                                streetsACTV.invalidate();
                                isableToOrder = false;
                            }
                            if (userProfileHelper.ValidateField(HouseNum, 0)) {
                                SettingUtil.setHnumber(getBaseContext(), HouseNum.getText().toString());
                            } else
                            {
                                HouseNum.setError(getText(R.string.wrongHNumber));
                                HouseNum.invalidate();
                                isableToOrder = false;
                            }
                        }

                        if (userProfileHelper.ValidateField(Floor, 0)) {
                            SettingUtil.setFloor(getBaseContext(), Floor.getText().toString());
                        }

                        if (userProfileHelper.ValidateField(Door, 0)) {
                            SettingUtil.setDoor(getBaseContext(), Door.getText().toString());
                        }

                        if (userProfileHelper.ValidateField(DoorBell, 0)) {
                            SettingUtil.setDoorbell(getBaseContext(), DoorBell.getText().toString());
                        }


                        if (isableToOrder) {
                            /**Order**/
                            if (isNetworkAvailable()) {
                                final API CheckRestOpen = API.getInstance();

                                final String RestaurantURL = "restaurants/" + RESTAURANID;
                                CheckRestOpen.GetAPI(RestaurantURL, new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        e.printStackTrace();
                                        MainActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callPopupNetworkFailure(CheckOpening);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        response.headers().toString();
                                        String jsonbody = response.body().string();
                                        try {
                                            JSONObject openstatus = new JSONObject(jsonbody);
                                            final String orderstat = openstatus.getString("order_status");

                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if(orderstat.equals("temp_closed")||(!orderstat.equals("order")&&actualOrderType.getOrderType()==0)||(!orderstat.equals("order")&&actualOrderType.getOrderType()==2))
                                                    {
                                                        Toast orderfinished = Toast.makeText(getApplicationContext(), MainActivity.this.getBaseContext().getResources().getString(R.string.TheRestaurantIsClosed), Toast.LENGTH_LONG);
                                                        orderfinished.show();
                                                        isTheOrderButtenPressedOnce[0] = false;
                                                    }
                                                    else if((actualOrderType.getOrderType()==1&&!timehasChoosen[0])||(actualOrderType.getOrderType()==2&&!timehasChoosen[0])){
                                                        Toast.makeText(getBaseContext(),R.string.pleaseSetTimeForTheMethod,Toast.LENGTH_LONG).show();
                                                        isTheOrderButtenPressedOnce[0] = false;
                                                    }
                                                    else{

                                                        Log.d("openstat", orderstat);
                                                        String cartitems = "";
                                                        JSONObject delivery_mode = new JSONObject();

                                                        try {
                                                            if(hasSavedAdresses){
                                                                int SelectedIndex = 0;
                                                                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                                                                    SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                                                                delivery_mode.put( "delivery_region_id", RestaurantDbHelper.getRegionID(getBaseContext(), addressModels.get(SelectedIndex).getCity()));
                                                                if(addressModels.get(SelectedIndex).getStreet_id()!=0&&addressModels.get(SelectedIndex).getStreet_id()!=-1) {
                                                                    delivery_mode.put("street_id", addressModels.get(SelectedIndex).getStreet_id());
                                                                }
                                                            }
                                                            else{
                                                                delivery_mode.put("delivery_region_id", deliverto);
                                                                if(StreetID[0]!=0&&StreetID[0]!=-1)
                                                                    delivery_mode.put("street_id", String.valueOf(StreetID[0]));
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        System.out.println("cartlist"+cartlist);
                                                        try {

                                                            JSONArray temp = new JSONArray();

                                                            for (int i = 0; i <= cartlist.size()-1; i++) {
                                                                JSONObject tmp = new JSONObject();
                                                                tmp.put("subproduct_id", Integer.parseInt(cartlist.get(i).getId()));
                                                                temp.put(i, tmp);
                                                                tmp.put("quantity", cartlist.get(i).getCount());
                                                                temp.put(i, tmp);
                                                                tmp.put("message", cartlist.get(i).getComment());
                                                                temp.put(i,tmp);
                                                                if(cartlist.get(i).getDiscount_id()!=-1) {
                                                                    tmp.put("sale_id", cartlist.get(i).getDiscount_id());
                                                                    temp.put(i, tmp);
                                                                }
                                                                JSONArray tempextras=new JSONArray();
                                                                for(int j=0;j<cartlist.get(i).getExtrasCart().size();j++)
                                                                {
                                                                    // each option id is repeated as many times as it was chosen
                                                                    for(int k=0;k<((Options) cartlist.get(i).getExtrasCart().get(j)).getOption_count();k++)
                                                                    {
                                                                        tempextras.put(((Options) cartlist.get(i).getExtrasCart().get(j)).getId());
                                                                        Log.d("optionsid",String.valueOf(((Options) cartlist.get(i).getExtrasCart().get(j)).getId()));
                                                                    }

                                                                }
                                                                tmp.put("options", tempextras);

                                                                temp.put(i,tmp);
                                                                cartitems=temp.toString();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        int OrderUID;
                                                        if (SettingUtil.getUserID(getBaseContext()).isEmpty() || SettingUtil.getUserID(getBaseContext()).equals("") || SettingUtil.getUserID(getBaseContext()).equals(null)) {
                                                            OrderUID = 0;
                                                        } else {
                                                            OrderUID = Integer.parseInt(SettingUtil.getUserID(getBaseContext()));
                                                        }


                                                        final String FCMtoken = FirebaseInstanceId.getInstance().getToken();

                                                        int StreetIDInt;

                                                        String CityString, PhoneString, StreetString, HouseNumberString, FloorString, DoorString, DoorBellString;

                                                        if (hasSavedAdresses) {
                                                            int SelectedIndex = 0;
                                                            if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                                                                SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                                                            CityString = addressModels.get(SelectedIndex).getCity();
                                                            PhoneString = addressModels.get(SelectedIndex).getPhone_1();
                                                            StreetString = addressModels.get(SelectedIndex).getStreet();
                                                            StreetIDInt = addressModels.get(SelectedIndex).getStreet_id();
                                                            HouseNumberString = addressModels.get(SelectedIndex).getPremise_number();
                                                            FloorString = addressModels.get(SelectedIndex).getFloor();
                                                            DoorString = addressModels.get(SelectedIndex).getDoor_number();
                                                            DoorBellString = addressModels.get(SelectedIndex).getDoorbell();
                                                        } else {
                                                            CityString = delivertoCityString;
                                                            PhoneString = Phone.getText().toString();
                                                            StreetString = Street.getText().toString();
                                                            StreetIDInt = StreetID[0];
                                                            HouseNumberString = HouseNum.getText().toString();
                                                            FloorString = Floor.getText().toString();
                                                            DoorString = Door.getText().toString();
                                                            DoorBellString = DoorBell.getText().toString();
                                                        }


                                                        final API OrderApi = API.getInstance();
                                                        pd.show();
                                                        try {
                                                            OrderApi.order("orders",OrderUID, RESTAURANID,
                                                                    CityString,
                                                                    FirstName.getText().toString(),
                                                                    LastName.getText().toString(),
                                                                    Mail.getText().toString(),
                                                                    PhoneString,
                                                                    StreetString,
                                                                    StreetIDInt,
                                                                    Country,
                                                                    State,
                                                                    HouseNumberString,
                                                                    FloorString,
                                                                    DoorString,
                                                                    DoorBellString,
                                                                    PayMethod,
                                                                    currencyFormat.getCurrency().getSymbol(),
                                                                    String.valueOf(getBaseContext().getResources().getConfiguration().locale.getLanguage()),
                                                                    delivery_mode.toString(),
                                                                    cartitems,
                                                                    Comment.getText().toString(),
                                                                    FCMtoken,
                                                                    SettingUtil.getUserUid(getBaseContext()),
                                                                    SettingUtil.getAccessToken(getBaseContext()),
                                                                    SettingUtil.getUserClient(getBaseContext()),
                                                                    CartCoupon.getCode(),
                                                                    actualOrderType,
                                                                    finaltipvalue,
                                                                    havetoShowTip,
                                                                    new okhttp3.Callback() {
                                                                        @Override
                                                                        public void onFailure(Call call, final IOException e) {
                                                                            e.printStackTrace();
                                                                            pd.dismiss();
                                                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    callPopupNetworkFailure(CheckoutShower);
                                                                                }
                                                                            });

                                                                        }

                                                                        @Override
                                                                        public void onResponse(Call call, Response response) throws IOException {
                                                                            pd.dismiss();
                                                                            final int responseCode = response.code();
                                                                            System.out.println("responseCode" + responseCode);
                                                                            String jsonbody = response.body().string();
                                                                            Log.d("orderapi", jsonbody);
                                                                            try {
                                                                                final JSONObject orderresp = new JSONObject(jsonbody);
                                                                                final int OrderID = orderresp.optInt("id");
                                                                                String orderError = orderresp.toString();

                                                                                if (responseCode == 201) {
                                                                                    currentOrderID=OrderID;
                                                                                    if (PayMethod.equals("barion")) {
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                viewFlip.setDisplayedChild(12);
                                                                                                WebView webView = (WebView) findViewById(R.id.webview_barion);
                                                                                                WebSettings webSettings = webView.getSettings();
                                                                                                webSettings.setJavaScriptEnabled(true);
                                                                                                webSettings.setDomStorageEnabled(true);
                                                                                                try {
                                                                                                    webView.loadUrl(orderresp.getString("barion_gateway_url"));
                                                                                                    Uri uri = Uri.parse(orderresp.getString("barion_gateway_url"));
                                                                                                    Set<String> args = uri.getQueryParameterNames();
                                                                                                    final String limit = uri.getQueryParameter("Id");
                                                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                                                        @Override
                                                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                                            // leaving the payment page means the payment finished; poll its status
                                                                                                            if (!url.contains("barion")) {
                                                                                                                viewFlip.setDisplayedChild(10);
                                                                                                                pd.show();
                                                                                                                PayStatTimer myTask = new PayStatTimer(limit, FCMtoken, pd, "barion");
                                                                                                                Timer myTimer = new Timer();
                                                                                                                myTimer.schedule(myTask, 3000, 1500);
                                                                                                            }

                                                                                                            return super.shouldOverrideUrlLoading(view, url);
                                                                                                        }
                                                                                                    });

                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    }

                                                                                    else if (PayMethod.equals("simplepay")) {
                                                                                        Log.d("simplepay", "szimpül");
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                viewFlip.setDisplayedChild(12);
                                                                                                WebView webView = (WebView) findViewById(R.id.webview_barion);
                                                                                                WebSettings webSettings = webView.getSettings();
                                                                                                webSettings.setJavaScriptEnabled(true);
                                                                                                webSettings.setDomStorageEnabled(true);
                                                                                                try {
                                                                                                    webView.loadUrl(orderresp.getString("simplepay_gateway_url"));
                                                                                                    Uri uri = Uri.parse(orderresp.getString("simplepay_gateway_url"));
                                                                                                    Set<String> args = uri.getQueryParameterNames();
                                                                                                    Log.d("simplepayargs", args.toString());
                                                                                                    String limit = uri.getQueryParameter("Id");

                                                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                                                        @Override
                                                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                                            if (!url.contains("simplepay")) {
                                                                                                                if (url.contains("payrefno="))
                                                                                                                    ;

                                                                                                                boolean succesful_pay=false;

                                                                                                                if (url.contains("RC=000")||url.contains("RC=001"))succesful_pay=true;

                                                                                                                if (succesful_pay) {
                                                                                                                    String _url = url;

                                                                                                                    Uri uri1 = Uri.parse(_url);
                                                                                                                    String payrefNumber = uri1.getQueryParameter("payrefno");
                                                                                                                    viewFlip.setDisplayedChild(10);
                                                                                                                    pd.show();

                                                                                                                    PayStatTimer myTask = new PayStatTimer(payrefNumber, FCMtoken, pd, "simplepay");
                                                                                                                    Timer myTimer = new Timer();
                                                                                                                    myTimer.schedule(myTask, 3000, 1500);
                                                                                                                }
                                                                                                                else{

                                                                                                                    viewFlip.setDisplayedChild(10);
                                                                                                                    Toast.makeText(getBaseContext(),R.string.unsuccessful_payment,Toast.LENGTH_LONG).show();
                                                                                                                }
                                                                                                            }
                                                                                                            Log.e("webviewURL", url);
                                                                                                            return super.shouldOverrideUrlLoading(view, url);
                                                                                                        }
                                                                                                    });

                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }

                                                                                            }
                                                                                        });
                                                                                    }else if (PayMethod.equals("szep_kartya_web")) {
                                                                                        Log.d("SzepKartyaPaymeth","szepwebkartya");
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                viewFlip.setDisplayedChild(12);
                                                                                                WebView webView = (WebView) findViewById(R.id.webview_barion);
                                                                                                WebSettings webSettings = webView.getSettings();
                                                                                                webSettings.setJavaScriptEnabled(true);
                                                                                                webSettings.setDomStorageEnabled(true);
                                                                                                try {
                                                                                                    webView.loadUrl(orderresp.getString("szep_kartya_gateway_url"));
                                                                                                    Uri uri = Uri.parse(orderresp.getString("szep_kartya_gateway_url"));
                                                                                                    Set<String> args = uri.getQueryParameterNames();
                                                                                                    Log.d("szepkartyaargs", args.toString());
                                                                                                    String limit = uri.getQueryParameter("Id");

                                                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                                                        @Override
                                                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                                            if (url.contains("szep_id")) {
                                                                                                                Uri uri = Uri.parse(url);
                                                                                                                Set<String> args = uri.getQueryParameterNames();
                                                                                                                Log.d("szepkartyaargs", args.toString());
                                                                                                                String limitszep = uri.getQueryParameter("szep_id");

                                                                                                                viewFlip.setDisplayedChild(10);
                                                                                                                pd.show();

                                                                                                                PayStatTimer myTask = new PayStatTimer(limitszep, FCMtoken, pd,"szep_kartya_web");
                                                                                                                Timer myTimer = new Timer();
                                                                                                                myTimer.schedule(myTask, 3000, 1500);
                                                                                                            }
                                                                                                            return super.shouldOverrideUrlLoading(view, url);
                                                                                                        }
                                                                                                    });

                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }

                                                                                            }
                                                                                        });
                                                                                    }
                                                                                        else if(PayMethod.equals("stripe")){
                                                                                        Intent paymentIntent = new Intent(MainActivity.this, PaymentActivity.class);
                                                                                        paymentIntent.putExtra("order_id", OrderID);
                                                                                        paymentIntent.putExtra("stripe_public_key",stripe_public_keyString);
                                                                                        MainActivity.this.startActivity(paymentIntent);
                                                                                        isTheOrderButtenPressedOnce[0] = false;
                                                                                    }
                                                                                    else {
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                SettingUtil.setLastorderID(getBaseContext(), String.valueOf(OrderID));

                                                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.successful_order, Toast.LENGTH_LONG);
                                                                                                toast.show();
                                                                                                actualOrderType=new OrderTypeModel();
                                                                                                MainActivity.this.showFoodCategories(mainView);
                                                                                                cartlist.clear();
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                } else {//Order Denied
                                                                                    final String finalOrderError = orderError;
                                                                                    MainActivity.this.runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            String errormsg = getBaseContext().getResources().getString(R.string.unsuccessful_order)+": "+finalOrderError;

                                                                                            Toast toast = Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG);
                                                                                            toast.show();
                                                                                        }
                                                                                    });
                                                                                    isTheOrderButtenPressedOnce[0] = false;
                                                                                }

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                        }

                                                                    });
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }

                                                    }
                                                }});
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                callNointernetPopup();
                                isTheOrderButtenPressedOnce[0] = false;
                            }
                        }

                        else isTheOrderButtenPressedOnce[0] = false;
                    } else {
                        Toast.makeText(getBaseContext(), R.string.pleasewaitforresp, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            pd.dismiss();
        }
        else
        {
            callNointernetPopup();
        }
    }

}
