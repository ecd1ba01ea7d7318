package com.veltalio.core_functions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * With the value 0 the request path is "restaurants/0".
     */
    private static int RESTAURANID = 0;

    Typeface Font1;
    Typeface Font2;
    LayoutInflater inflater;
    View mainView;
    View profile;
    View cart;
    View contact;
    View register;
    View foodlist;
    View product;
    View language;
    View status;
    View terms;
    View checkout;
    View forgotten;
    View webview;

    ViewFlipper viewFlip;
    DrawerLayout drawer;

    int deliverto = 0;

    String delivertoCityString = "";

    /**
     * Uses the device locale at the time the activity is created. For example, 1500f formats as
     * "$1,500.00" under a US locale.
     */
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    boolean Custom_Btn = false;

    AVLoadingIndicatorView avi = null;
    boolean are_delivery_datas_downloaded = false;
    boolean are_products_downloaded = false;

    private final BroadcastReceiver mMessegaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message : " + message);
            // Every broadcast sets the first element of StreetID to -1, whatever the message says;
            // the message text is only logged.
            StreetID[0] = -1;
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the local receiver so broadcasts no longer reach this activity once it is
        // destroyed.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mMessegaReceiver);
        super.onDestroy();
    }

    /**
     * Passed to the network failure popup so its retry button runs the open check again.
     */
    Runnable CheckOpening = new Runnable() {
        @Override
        public void run() {
            CheckIfIsOpen();
        }
    };

    /**
     * Fetches restaurants/<RESTAURANID>. With no network it shows the no-internet popup and makes
     * no request. A failed request shows the retry popup on the UI thread.
     */
    public void CheckIfIsOpen()
    {
        if (isNetworkAvailable()) {
            API example = API.getInstance();
            String RestaurantURL = "restaurants/" + RESTAURANID;
            example.GetAPI(RestaurantURL, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Retrying reruns this whole check, including the network test.
                            callPopupNetworkFailure(CheckOpening);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String respHeaderMinOrder = response.headers().toString();
                    Log.e("responseheader", respHeaderMinOrder);
                    // The OkHttp response body can be read only once, so the string is kept and
                    // parsed from here.
                    String jsonbody = response.body().string();
                    Log.e("READMEOPEN", jsonbody);
                    try {
                        JSONObject restaurantInfo = new JSONObject(jsonbody);
                        // A missing key throws JSONException, which is caught below and only
                        // logged, so the user sees no closed-restaurant toast. Because
                        // order_status is read first, a response without it skips the delivery
                        // handling as well.
                        final String openstat = restaurantInfo.getString("order_status");
                        if (restaurantInfo.getString("delivery_method").equals("price_based")) {
                            // The address object is turned back into a string and parsed again.
                            // Only its city is kept. Only price_based resets deliverto to 0; the
                            // other methods change no state and only log.
                            String deliveryString = new JSONObject(String.valueOf(restaurantInfo.getJSONObject("address"))).getString("city");
                            delivertoCityString = deliveryString;
                            deliverto = 0;
                            Log.e("PRÁJSZBÉZD", "_delivery");
                            Log.e("regionID", String.valueOf(deliverto));
                        } else if (restaurantInfo.getString("delivery_method").equals("region_based")) {
                            Log.e("RÍDSZÖNBÉJZD", "_delivery");
                        } else if (restaurantInfo.getString("delivery_method").equals("mixed")) {
                            Log.e("MIXED", "_delivery");
                        }

                        // OkHttp callbacks run off the main thread, so the toast must be posted to
                        // the UI thread.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than exactly "order" counts as closed.
                                if(!openstat.equals("order"))
                                {
                                    Toast toast = Toast.makeText(getApplicationContext(), MainActivity.this.getBaseContext().getResources().getString(R.string.TheRestaurantIsClosed), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                else {
                                    Log.d("openstat", openstat);}
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else
            callNointernetPopup();
    }

    public void closeDrawer()
    {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }


    /**
     * The child indices set here are fixed positions that other code relies on. For example, the
     * food list is shown with setDisplayedChild(5) and the main categories with 0. Reordering
     * these addView calls changes which screen those numbers open.
     */
    public void setViewFlipper() {

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Each view is inflated without a parent, so the layout_* attributes on its root element
        // are not applied.
        mainView = inflater.inflate(R.layout.food_categories, null);
        profile = inflater.inflate(R.layout.content_profile, null);
        contact = inflater.inflate(R.layout.content_contact, null);
        cart = inflater.inflate(R.layout.content_cart, null);
        register = inflater.inflate(R.layout.content_registration, null);
        foodlist = inflater.inflate(R.layout.food_list, null);
        product = inflater.inflate(R.layout.content_product, null);
        language = inflater.inflate(R.layout.content_language, null);
        status = inflater.inflate(R.layout.content_status, null);
        terms = inflater.inflate(R.layout.content_termsandpriv, null);
        checkout = inflater.inflate(R.layout.content_checkoutdatas, null);
        forgotten = inflater.inflate(R.layout.content_forgottenpass, null);
        webview = inflater.inflate(R.layout.barion_webview, null);

        viewFlip = (ViewFlipper) findViewById(R.id.Flipper);
        viewFlip.addView(mainView, 0);
        viewFlip.addView(profile, 1);
        viewFlip.addView(contact, 2);
        viewFlip.addView(cart, 3);
        viewFlip.addView(register, 4);
        viewFlip.addView(foodlist, 5);
        viewFlip.addView(product, 6);
        viewFlip.addView(language, 7);
        viewFlip.addView(status, 8);
        viewFlip.addView(terms, 9);
        viewFlip.addView(checkout, 10);
        viewFlip.addView(forgotten, 11);
        viewFlip.addView(webview, 12);

        /* Animationok */
        Animation inanim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation outanim = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        viewFlip.setInAnimation(inanim);
        viewFlip.setDisplayedChild(0);
    }

    public void PlusClick(View view) {
        TextView counter = (TextView) findViewById(R.id.prod_count_counter);
        // parseInt throws NumberFormatException if the counter text is not a plain integer. There
        // is no upper limit.
        int db = Integer.parseInt((String) counter.getText().toString());
        counter.setText(String.valueOf(db + 1));
    }

    public void MinusClick(View view) {
        TextView counter = (TextView) findViewById(R.id.prod_count_counter);
        int db = Integer.parseInt((String) counter.getText().toString());
        // The count never goes below 1.
        if (db > 1) {counter.setText(String.valueOf(db - 1));}
    }

    public void showLoadingScreen(String loadingtxt) {
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.loading_screen_layout);
        TextView loading_screen_txt = (TextView) findViewById(R.id.loading_screen_text);
        loading_screen_txt.setText(loadingtxt);
        loading_screen_txt.setTypeface(Font1);
        linearLayout.setVisibility(View.VISIBLE);
        // avi starts as null and must be assigned before this is first called.
        if (!avi.isShown()) {
            avi.show();
        }
    }

    public void hideLoadingScreen() {

        // Called after each download finishes. The screen stays up until both flags are true, so
        // whichever download finishes first leaves it showing.
        if(are_delivery_datas_downloaded && are_products_downloaded)
        {
            RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.loading_screen_layout);
            TextView loading_screen_txt = (TextView) findViewById(R.id.loading_screen_text);
            loading_screen_txt.setTypeface(Font1);
            linearLayout.setVisibility(View.GONE);
            avi.smoothToHide();
        }

    }

    /**
     * The popup is 50 px narrower than the display. Yes dismisses it and runs func; the other
     * button only dismisses it.
     */
    private void callPopupNetworkFailure(final Runnable func) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.network_popup, null);

        TextView PopText = (TextView) popupView.findViewById(R.id.NETpopup_title);
        PopText.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Every popup is centred on whichever flipper child is currently displayed.
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        // setFinishOnTouchOutside acts on the activity window, not on this popup.
        setFinishOnTouchOutside(true);

        // Without Custom_Btn the buttons get a flat background colour. With it they keep the
        // background from the layout.
        if (!Custom_Btn) {
            View yesBtn = popupView.findViewById(R.id.NETyes_popbutton);
            View noBtn = popupView.findViewById(R.id.NETorder_popbutton);
            yesBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
            noBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.NETyes_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();
                func.run();
            }
        });

        View cancel_btn = popupView.findViewById(R.id.NETorder_popbutton);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();
            }
        });
    }



    /**
     * Yes returns to the food list so the user can add more. The other button opens the cart.
     */
    private void callPopupAddtoCart() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.addtocart_popup, null);

        TextView PopTitle = (TextView) popupView.findViewById(R.id.popup_title);
        TextView PopText = (TextView) popupView.findViewById(R.id.checkout_popup_text);
        TextView PopOKBTN = (TextView) popupView.findViewById(R.id.yes_popbutton);
        TextView PopOrdBTN = (TextView) popupView.findViewById(R.id.order_popbutton);
        PopTitle.setTypeface(Font1);
        PopText.setTypeface(Font2);
        PopOKBTN.setTypeface(Font1);
        PopOrdBTN.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        setFinishOnTouchOutside(true);
        if (!Custom_Btn) {
            View yesBtn = popupView.findViewById(R.id.yes_popbutton);
            View orderBtn = popupView.findViewById(R.id.order_popbutton);
            yesBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
            orderBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.yes_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();
                viewFlip.setDisplayedChild(5); //Add More -> Food List (5)
            }
        });

        View cancel_btn = popupView.findViewById(R.id.order_popbutton);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();
                showCart(cart); // Showcart

            }
        });
    }

    /**
     * Outside touches are turned off here and in the activity, so the OK button is the only way to
     * close this popup, and it leads to the cart.
     */
    private void callPopupCheckout(float MinOrderPrice) {
        Log.e("cartPrice", String.valueOf(MinOrderPrice));
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.checkout_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.checkout_popup_title);
        // MinOrderPrice is shown in the device currency format, e.g. the title followed by
        // "$1,500.00".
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
        setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        if (!Custom_Btn) {
            View okBtn = popupView.findViewById(R.id.ok_popbutton);
            okBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.ok_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();
                showCart(cart); // Showcart
            }
        });
    }

    /**
     * Same as the checkout popup but with the multi-address title. OK only dismisses it and stays
     * on the current view.
     */
    private void callPopupCheckoutMultiAddress(float MinOrderPrice) {
        Log.e("cartPrice", String.valueOf(MinOrderPrice));
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.checkout_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.checkout_popup_title);
        minPrice.setText(getResources().getString(R.string.checkoutPopTitleMultiaddress) + " " + currencyFormat.format(MinOrderPrice));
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
        setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        if (!Custom_Btn) {
            View okBtn = popupView.findViewById(R.id.ok_popbutton);
            okBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.ok_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();
            }
        });
    }

    /*
    UPDATE POPUP ----------------------------------------------
     */
    private void callUpdatePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.update_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.update_popup_title);
        minPrice.setText(getResources().getString(R.string.updateTitle));
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        TextView okPopUpBTN = (TextView) popupView.findViewById(R.id.update_popButton);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        minPrice.setTypeface(Font1);
        okPopUpBTN.setTypeface(Font1);

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);


        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);

        // Custom_Btn gives the button the rounded drawable; otherwise it gets the same flat colour
        // as the other popups.
        if(Custom_Btn)
        {
            View btn  = popupView.findViewById(R.id.update_popButton);
            btn.setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            View updateBtn = popupView.findViewById(R.id.update_popButton);
            updateBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.update_popButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Close the window when clicked
                popupWindow.dismiss();

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app. If no activity handles it,
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


    }


    /*
      Enlarge Food Image
     */
    private void callPopupImageResize(String zoomedurl) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.imgzoom_popup, null);
        ImageView zoomedIMG = (ImageView) popupView.findViewById(R.id.zoomed_food_img);

        if (!zoomedurl.isEmpty()) {
            Picasso.with(getBaseContext())
                    .load(zoomedurl)
                    .placeholder(R.drawable.progress_animation)
                    .into(zoomedIMG);
        } else {
            zoomedIMG.setImageResource(R.drawable.noimage);
        }

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Only 10 px narrower than the display, so the image gets almost the full width.
        final PopupWindow popupWindow = new PopupWindow(popupView, width - 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        setFinishOnTouchOutside(true);

        // Tapping anywhere on the zoomed image closes it
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

}
