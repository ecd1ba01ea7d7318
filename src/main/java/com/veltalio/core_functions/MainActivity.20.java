package com.veltalio.core_functions;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.CouponPrices;
import com.veltalio.core_functions.utils.DeliveryStreetList;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.SettingUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,GoogleApiClient.OnConnectionFailedListener {

    /**
     * This is reassigned at 207 just before UserDatasActivity starts, so it holds the current
     * del_street_list at that moment.
     */
    public static DeliveryStreetList deliveryStreetList;
    /**
     * This is always 0 here and is sent as restaurant_id in the coupon lookup.
     */
    private static int RESTAURANID = 0;
    /**
     * This is static, so the applied coupon outlives this activity instance and is shared by every
     * instance.
     */
    public static DiscountModel CartCoupon = new DiscountModel();

    private Locale myLocale;
    String delivery_method ="";

    double remainedCouponPrice = 0.0;

    ArrayList<Cart> cartlist = new ArrayList<Cart>();
    /**
     * The format is fixed when the activity is built. A later changeLang does not change the
     * currency format this field uses.
     */
    public NumberFormat currencyFormat = java.text.NumberFormat.getCurrencyInstance(Locale.getDefault());

    Typeface Font1;
    View checkout;

    boolean Custom_Btn = false;
    /**
     * This float is the base for every coupon calculation in callPopupCouponCode.
     */
    float Summed_Cart_Price = 0.0f;
    ViewFlipper viewFlip;
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<DeliveryStreetsModel>();


    /**
     * Shows the no-internet message in the shared update_popup layout.
     */
    private void callNointernetPopup(){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.update_popup_title);
        minPrice.setText(getResources().getString(R.string.nointernettoast));
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okButton = (TextView) popupView.findViewById(R.id.update_popButton);
        minPrice.setTypeface(Font1);
        okButton.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The popup is 50 pixels narrower than the display. The final true makes it focusable, so
        // it receives key input.
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // viewFlip must already be set up. Its current view is the anchor that centers the popup.
        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);

        // Only this popup applies round_corner_btn when Custom_Btn is set. The others keep the
        // layout's own button background.
        if(Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundResource(R.drawable.round_corner_btn);
        }else{
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        popupWindow.dismiss();


                    }
                });


    }


    /**
     * Shows a one-button message popup whose OK only dismisses it.
     */
    private void callPopupWithmsg(String msg){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.update_popup_title);
        minPrice.setText(msg);
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okbtn = (TextView) popupView.findViewById(R.id.update_popButton);
        minPrice.setTypeface(Font1);
        okbtn.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        // This setting belongs to the activity, not the popup, and stays in effect after the popup
        // closes. Whichever popup was shown last decides it, and the coupon popup at 286 sets it
        // back to true.
        this.setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        if(!Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        popupWindow.dismiss();

                    }
                });


    }

    
    /**
     * Shows msg, and on OK opens UserDatasActivity in modify mode for the address at finalI. It
     * passes through the cart total, the coupon leftover and the currency format.
     */
    private void callPopupAddress(String msg,final int finalI,final int StartedFrom){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.update_popup_title);
        minPrice.setText(msg);
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okbtn = (TextView) popupView.findViewById(R.id.update_popButton);
        minPrice.setTypeface(Font1);
        okbtn.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        this.setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        if(!Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        popupWindow.dismiss();
                        Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                        addressIntent.putExtra("isItModify", true);
                        addressIntent.putExtra("delivery_method", delivery_method);
                        addressIntent.putExtra("addressIndex", finalI);
                        addressIntent.putExtra("StartedFrom", StartedFrom);
                        addressIntent.putExtra("remainedCouponPrice",remainedCouponPrice);
                        // NumberFormat is Serializable, so it can travel as an Intent extra.
                        addressIntent.putExtra("currencyFormat",currencyFormat);
                        addressIntent.putExtra("Summed_Cart_Price",Summed_Cart_Price);

                        addressIntent.putExtra("Enable_Cancel_Button",false);
                        deliveryStreetList =new DeliveryStreetList(del_street_list);
                        // The result returns to onActivityResult under this request code, so both
                        // places must use the same value.
                        startActivityForResult(addressIntent, 4660);


                    }
                });


    }

    /**
     * Shows msg and continues to checkout once the user confirms. checkout must already be set.
     */
    private void callCartWarning(String msg){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.update_popup_title);
        minPrice.setText(msg);
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okbtn = (TextView) popupView.findViewById(R.id.update_popButton);
        minPrice.setTypeface(Font1);
        okbtn.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        this.setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        if(!Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        popupWindow.dismiss();
                        showCheckout(checkout);


                    }
                });


    }

    /**
     * Asks the server to validate the typed coupon code and stores it in CartCoupon if valid. It
     * then rewrites totalPrice, CouponValue and couponBtn from Summed_Cart_Price and cartlist.
     */
    private void callPopupCouponCode(final TextView totalPrice, final Button couponBtn, final TextView CouponValue ){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.coupon_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.coupon_popup_title);
        final EditText coupon_code = (EditText) popupView.findViewById(R.id.coupon_code_edittext);

        popTitle.setTypeface(Font1);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        this.setFinishOnTouchOutside(true);

        if(Custom_Btn){
            popupView.findViewById(R.id.coupont_ok_button)
                    .setBackgroundResource(R.drawable.round_corner_btn);
        }else{
            popupView.findViewById(R.id.coupont_ok_button)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.coupont_ok_button).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // An empty code closes the popup without any network request.
                        if(coupon_code.getText().toString().isEmpty()){
                            popupWindow.dismiss();
                        }else{

                            String customer_id ="";
                            // customer_id is appended only when a user ID is stored. It starts
                            // with "&" because the query already opens with "?restaurant_id".
                            if(!SettingUtil.getUserID(getBaseContext()).isEmpty()) {
                                customer_id = "&customer_id=" + SettingUtil.getUserID(getBaseContext());
                            }
                            API getCoupon = API.getInstance();
                            // The logged link lacks the active and show_items parameters that the
                            // real request at 315 carries.
                            Log.d("couponRespLINK","coupons/valid/"+coupon_code.getText().toString()+"?restaurant_id="
                                + String.valueOf(RESTAURANID)+customer_id+"&platform=android");
                            getCoupon.GetAPI("coupons/valid/"+coupon_code.getText().toString()+"?restaurant_id="
                                    + String.valueOf(RESTAURANID)+customer_id+"&platform=android&active=true&show_items=true", new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                    final String errorMSG = e.getLocalizedMessage();
                                    // The failure callback is also off the UI thread, so the Toast
                                    // is posted to it.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {


                                            Toast.makeText(getBaseContext(), errorMSG, Toast.LENGTH_SHORT).show();

                                        }

                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body can be read only once. It is read here, on the
                                    // callback thread, before any UI work.
                                    final String couponResp = response.body().string();
                                    Log.d("couponResp",couponResp );



                                    try {
                                        final JSONObject couponJSON = new JSONObject(couponResp);

                                        // getBoolean throws JSONException when "valid" is absent
                                        // or not a boolean. Control then jumps to the catch, so
                                        // the popup stays open and nothing is shown to the user.
                                        if(String.valueOf(couponJSON.getBoolean("valid")) !=null){
                                            // CartCoupon is overwritten only when the coupon is
                                            // valid. Otherwise the branches below read whatever it
                                            // already held.
                                            if(couponJSON.getBoolean("valid")){
                                                JSONObject theCoupon = couponJSON.getJSONObject("coupon");
                                                CartCoupon.setName(theCoupon.getString("name"));
                                                CartCoupon.setDiscount_ID(theCoupon.getInt("id"));
                                                CartCoupon.setDiscount_type(theCoupon.getString("discount_type"));
                                                CartCoupon.setDiscount_value(theCoupon.getInt("discount_value"));
                                                CartCoupon.setCode(theCoupon.getString("code"));
                                                CartCoupon.setCoupon_type(theCoupon.getString("coupon_type"));
                                                CartCoupon.setApply_on_delivery(theCoupon.getBoolean("apply_on_delivery"));

                                            }
                                        }


                                        // OkHttp delivers this callback on a background thread.
                                        // Views and the popup may only be changed on the UI
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                               double discount_price = 0.0;
                                                // This is reset on every response so a leftover from
                                                // an earlier coupon never carries over to this one.
                                                remainedCouponPrice = 0.0;
                                                popupWindow.dismiss();
                                                double base_price_double = Summed_Cart_Price;

                                              // coupon_type is compared as text. Both "null" and
                                              // "0" mean the discount applies to the whole cart
                                              // total.
                                              if(!CartCoupon.getName().isEmpty()
                                                      && (CartCoupon.getCoupon_type().equals("null") || CartCoupon.getCoupon_type().equals("0")) ){

                                                  switch(CartCoupon.getDiscount_type()){
                                                      case "percent":

                                                          // The computed value is the price left after the
                                                          // discount, not the discount itself. The division
                                                          // uses 100.0f so an integer discount value is not
                                                          // truncated to zero. For example, a cart of 20.0
                                                          // with a value of 15 gives 20 × 0.85 = 17.0.
                                                          discount_price = base_price_double*(1-CartCoupon.getDiscount_value()/100.0f);
                                                          CouponValue.setText("-"+String.valueOf(CartCoupon.getDiscount_value())+"%");
                                                          totalPrice.setText(currencyFormat.format(discount_price));
                                                          break;
                                                      case "fixed_value":
                                                          discount_price= base_price_double - CartCoupon.getDiscount_value();
                                                          if(discount_price<0){
                                                              discount_price = 0.0;
                                                              // When the coupon exceeds the cart, the total is
                                                              // clamped to 0 and the leftover is kept as a
                                                              // negative number. For example, a cart of 8 with a
                                                              // coupon of 10 gives a total of 0 and a
                                                              // remainedCouponPrice of -2. This value is forwarded
                                                              // to UserDatasActivity at 202.
                                                              remainedCouponPrice = base_price_double - CartCoupon.getDiscount_value();

                                                          }
                                                          totalPrice.setText(currencyFormat.format(discount_price));
                                                          CouponValue.setText("-"+currencyFormat.format(CartCoupon.getDiscount_value()));
                                                          break;
                                                  }
                                                  CouponValue.setVisibility(View.VISIBLE);
                                                  couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                              }else if(!CartCoupon.getName().isEmpty()
                                                      && CartCoupon.getCoupon_type().equals("include")){
                                                  CouponPrices CP = new CouponPrices();
                                                  switch(CartCoupon.getDiscount_type()){
                                                      case "percent":


                                                        // With the flag set to true, getIncludePrice is the
                                                        // part that gets discounted and getExcludePrice is
                                                        // added back at full price.
                                                        CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,true);

                                                          discount_price = CP.getIncludePrice()*(1-CartCoupon.getDiscount_value()/100.0f);
                                                          totalPrice.setText(currencyFormat.format(CP.getExcludePrice()+discount_price) );
                                                          CouponValue.setText("-"+String.valueOf(CartCoupon.getDiscount_value())+"%");
                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                      case "fixed_value":
                                                          CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,true);
                                                          if(CP.getIncludePrice() - CartCoupon.getDiscount_value()>0){
                                                              discount_price = CP.getIncludePrice() - CartCoupon.getDiscount_value();}
                                                          else{
                                                              discount_price= 0.0;
                                                              remainedCouponPrice = CP.getIncludePrice() - CartCoupon.getDiscount_value();
                                                          }
                                                          totalPrice.setText(currencyFormat.format(CP.getExcludePrice()+discount_price) );
                                                          // The displayed discount is the original cart total
                                                          // minus the new total, not the coupon value. For
                                                          // example, with base 30, include part 20, exclude
                                                          // part 10 and a coupon of 25, the include part is
                                                          // clamped to 0. The total becomes 10 and the shown
                                                          // discount is 20.
                                                          double discount_price_helper = base_price_double -(CP.getExcludePrice()+discount_price);
                                                          CouponValue.setText("-"+currencyFormat.format(discount_price_helper));


                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                  }

                                              }else if(!CartCoupon.getName().isEmpty()
                                                          && CartCoupon.getCoupon_type().equals("exclude")){
                                                  CouponPrices CP = new CouponPrices();
                                                  switch(CartCoupon.getDiscount_type()){
                                                      case "percent":


                                                          // With the flag set to false, the roles are
                                                          // reversed. getExcludePrice is discounted and
                                                          // getIncludePrice is added at full price.
                                                          CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,false);

                                                          discount_price = CP.getExcludePrice()*(1-CartCoupon.getDiscount_value()/100.0f);
                                                          totalPrice.setText(currencyFormat.format(CP.getIncludePrice()+discount_price) );
                                                          CouponValue.setText("-"+String.valueOf(CartCoupon.getDiscount_value())+"%");
                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                      case "fixed_value":
                                                          CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,false);
                                                          // In this branch a coupon larger than its part only
                                                          // clamps the price to 0. remainedCouponPrice stays
                                                          // at the 0.0 set at 360.
                                                          if(CP.getExcludePrice() - CartCoupon.getDiscount_value()>0){
                                                              discount_price = CP.getExcludePrice() - CartCoupon.getDiscount_value();}
                                                          else{
                                                              discount_price= 0.0;

                                                          }
                                                          totalPrice.setText(currencyFormat.format(CP.getIncludePrice()+discount_price) );
                                                          double discount_price_helper = base_price_double -(CP.getIncludePrice()+discount_price);
                                                          CouponValue.setText("-"+currencyFormat.format(discount_price_helper));


                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                  }

                                              }else{
                                                  Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.Invalid_CouponCode), Toast.LENGTH_LONG).show();
                                              }

                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }



                    }
                });


    }





    /**
     * Switches the UI language and stores the choice twice, through saveLocale and through
     * SettingUtil.
     */
    public void changeLang(String lang) {

        // An empty language leaves the current locale and stored setting untouched.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        // This changes the process-wide default locale. Formats created before this call keep the
        // old one.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
        SettingUtil.setLang(getBaseContext(), lang);

    }




}
