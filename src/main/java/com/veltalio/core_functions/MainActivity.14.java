package com.veltalio.core_functions;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetList;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    public static DeliveryStreetList deliveryStreetList;
    Typeface Font1;
    public float MinOrderPrice = 0;
    String delivery_method = "";
    double remainedCouponPrice = 0;
    ArrayList<CustomerAddressModel> addressModels = new ArrayList<>();
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    float Summed_Cart_Price = 0;
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<>();

    /**
     * Builds a radio button for each saved customer address, wires the click (select address)
     * and long-click (edit address) behaviour, and restores the previously selected address.
     */
    public RadioButton[] showMultipleAddresses(LinearLayout parentLinear, ArrayList<CustomerAddressModel> addresses, final int StartedFrom) {
        // Clearing first lets this be called again without stacking a second group of buttons.
        parentLinear.removeAllViews();
        final RadioButton[] radioButtons = new RadioButton[addresses.size()];
        // Adding the buttons to one RadioGroup keeps only one address checked at a time.
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        for (int i=0; i < addresses.size(); i++){
            radioButtons[i] = new RadioButton(this);
            radioButtons[i].setTypeface(Font1);
            final int finalI = i;
            radioButtons[i].setText(addresses.get(i).getAddress_name());

            // A StartedFrom of 99 skips every region and street check, both here and in the click
            // handler.
            if (StartedFrom != 99){
                DeliveryRegionModel deliveryRegionModel_new = new DeliveryRegionModel();
                RestaurantDbHelper.getRegionByName(getBaseContext(), addressModels.get(finalI).getCity());
            }

            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getBaseContext(), addresses.get(finalI).getAddress_name() + " , " + addresses.get(finalI).getCity(),Toast.LENGTH_SHORT).show();
                    // The stored selection is the address's position in this list, so it points at
                    // a different address if the list is reordered.
                    SettingUtil.setSelectedAddress(getBaseContext(),String.valueOf(finalI));
                    SettingUtil.setCity(getBaseContext(),addresses.get(finalI).getCity());
                    SettingUtil.setStreet(getBaseContext(),addresses.get(finalI).getStreet());
                    SettingUtil.setHnumber(getBaseContext(),addresses.get(finalI).getPremise_number());
                    SettingUtil.setFloor(getBaseContext(),addresses.get(finalI).getFloor());
                    SettingUtil.setDoor(getBaseContext(),addresses.get(finalI).getDoor_number());
                    SettingUtil.setDoorbell(getBaseContext(),addresses.get(finalI).getDoorbell());
                    SettingUtil.setStreetID(getBaseContext(),String.valueOf(addresses.get(finalI).getStreet_id()));

                    if (StartedFrom != 99){
                        DeliveryRegionModel deliveryRegionModel_new = new DeliveryRegionModel();
                        deliveryRegionModel_new = RestaurantDbHelper.getRegionByName(getBaseContext(), addressModels.get(finalI).getCity());
                        // Street based delivery methods need a known street id
                        boolean isItOk_checker = true;
                        // Both street-based methods treat a street id of -1 as no known street,
                        // which sends the user to correct the address.
                        if (delivery_method.equalsIgnoreCase("street_based")){
                            if(addresses.get(finalI).getStreet_id() == -1){
                                isItOk_checker = false;
                            }
                        }
                        if (delivery_method.equalsIgnoreCase("priced_street_based")){
                            if(addresses.get(finalI).getStreet_id() == -1){
                                isItOk_checker = false;
                            }
                        }
                        if (deliveryRegionModel_new != null && isItOk_checker){
                            // A cart below the region's minimum only triggers the popup; the
                            // street list and MinOrderPrice are still updated.
                            if (Summed_Cart_Price < deliveryRegionModel_new.getMin_order_price()){
                                callPopupCheckoutMultiAddress(deliveryRegionModel_new.getMin_order_price());
                            }
                            del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliveryRegionModel_new.getDelfee_city_id());
                            MinOrderPrice = deliveryRegionModel_new.getMin_order_price();
                        } else {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.PleaseCheckYourAddress),Toast.LENGTH_LONG).show();
                            callPopupAddress(getResources().getString(R.string.PleaseCheckYourAddress),finalI, StartedFrom);
                        }
                    }
                }
            });
            radioButtons[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent userDatas_intent = new Intent(MainActivity.this, UserDatasActivity.class);
                    // The edit screen receives the address's position and the current checkout
                    // state, so it can edit this entry and come back.
                    userDatas_intent.putExtra("isItModify", true);
                    userDatas_intent.putExtra("delivery_method", delivery_method);
                    userDatas_intent.putExtra("addressIndex", finalI);
                    userDatas_intent.putExtra("StartedFrom", StartedFrom);
                    userDatas_intent.putExtra("remainedCouponPrice", remainedCouponPrice);
                    userDatas_intent.putExtra("currencyFormat", currencyFormat);
                    userDatas_intent.putExtra("Summed_Cart_Price", Summed_Cart_Price);
                    userDatas_intent.putExtra("Enable_Cancel_Button", true);
                    // The street list goes through this static field rather than the intent extras
                    // and must be set before the activity starts.
                    deliveryStreetList = new DeliveryStreetList(del_street_list);
                    startActivityForResult(userDatas_intent,4660);
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still fire after it.
                    return false;
                }
            });
            radioGroup.addView(radioButtons[i]);
        }
        if(radioButtons.length>0){
            // The first address is checked by default; the saved selection below overrides it when
            // it is in range.
            radioButtons[0].setChecked(true);
        }
        parentLinear.addView(radioGroup);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This converts 20sp to pixels; at a density of 2.0 and font scale 1.0 it gives 40 px on
        // each side.
        int extra_decrement = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        lp.setMargins(extra_decrement, 0, extra_decrement, 0);
        parentLinear.setLayoutParams(lp);
        // An empty address list hides the container.
        if(addresses.size()==0){
            parentLinear.setVisibility(View.GONE);
        }
        else {
            parentLinear.setVisibility(View.VISIBLE);
            int selectedIndex = 0;
            if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase("")){
                // A non-numeric saved value makes parseInt throw a NumberFormatException.
                selectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));
            }
            // A value of -1 means nothing was selected, and an index past the end keeps the
            // default first address checked.
            if (selectedIndex != -1 && selectedIndex < radioButtons.length){
                radioButtons[selectedIndex].setChecked(true);
            }
        }
        return radioButtons;
    }
}
