package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.CheckoutHelper;
import com.veltalio.core_functions.utils.DiscountModel;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {
    //VIEWS:
    View cart;
    View checkout;

    ViewFlipper viewFlip;
    private static int PARTNER_ID;
    private static int RESTAURANID = 0;
    String newpassUrl = ""; // contains the URL for forgotten password

    /**
     * This is static, so all instances of this activity share the same coupon.
     */
    public static DiscountModel CartCoupon = new DiscountModel();

    /*****CART VARIABLES**********************************************************************/
    public float MinOrderPrice = 0;
    float DeliveryPrice = 0;
    float TresholdPrice;
    float price_under_tresh;
    float price_above_tresh;
    CartListViewAdapter cartlistviewAdaper;
    double remainedCouponPrice = 0;

    Typeface Font1;
    Typeface Font2;
    ArrayList<Cart> cartlist = new ArrayList<Cart>();
    float fullorderBasePrice = 0;
    boolean havetoShowTip = false;
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    float Summed_Cart_Price = 0;
    /**
     * Passed to the network-failure popup so the forgotten-password page can be opened again.
     */
    final Runnable ForgottenShower = new Runnable() {
        @Override
        public void run() {
            showForgotten();
        }
    };
    int delfee_city_id = 0;


    /**
     * The coupon is cleared every time the cart is shown, including rebuilds from the data
     * observer and from coupon removal. Any discount therefore has to be applied again after the
     * cart is redrawn.
     */
    public void showCart(View view) {
        CartCoupon.setName("");
        CartCoupon.setDiscount_ID(0);
        CartCoupon.setCode("");
        CartCoupon.setDiscount_value(0);
        CartCoupon.setDiscount_type("");
        CartCoupon.setCoupon_type("");
        CartCoupon.setApply_on_delivery(false);

        CheckIfIsOpen();
        // The index must match the position of the cart page inside the ViewFlipper.
        viewFlip.setDisplayedChild(3);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        closeDrawer();
        ListView cartListView = findViewById(R.id.Cartlist_listView);
        TextView delfeePrice = findViewById(R.id.deliveryfee_price);
        findViewById(R.id.cart_divider);
        final Button coupon_btn = findViewById(R.id.coupon_button);
        coupon_btn.setText(getBaseContext().getResources().getString(R.string.coupon));
        final SeekBar tipSeekBar = (SeekBar) findViewById(R.id.cart_tip_seekbar);
        LinearLayout tipLayout = (LinearLayout) findViewById(R.id.cart_tip_layout);
        // Holds the seekbar position at the moment the cart is drawn. Later slider moves pass
        // their own value straight to refreshSumPrice.
        final int[] cartTipPercent = {tipSeekBar.getProgress()};

        if (havetoShowTip)
            tipLayout.setVisibility(View.VISIBLE);
        else
            tipLayout.setVisibility(View.GONE);

        cartlistviewAdaper = new CartListViewAdapter(getApplicationContext(), R.layout.item_cart, cartlist, Font1, Font2, RESTAURANID, currencyFormat);
        cartListView.setAdapter(cartlistviewAdaper);

        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        float sumPriceCart = 0;
        // This also marks every item as not discounted, so the coupon state starts fresh on each
        // redraw.
        for (int i = 0; i <= cartlist.size() - 1; i++) {
            float price = cartlist.get(i).getPrice();
            sumPriceCart += cartlist.get(i).getCount() * price;
            cartlist.get(i).setCoupon_used(false);
        }
        // Only a sum strictly below the threshold gets the under-threshold fee. A sum equal to the
        // threshold gets the other fee.
        if (sumPriceCart < TresholdPrice) {
            delfeePrice.setText(currencyFormat.format(price_under_tresh));
            DeliveryPrice = price_under_tresh;
        } else {
            delfeePrice.setText(currencyFormat.format(price_above_tresh));
            DeliveryPrice = price_above_tresh;
        }
        final TextView sumpriceText = findViewById(R.id.cartSummedPrice);
        TextView Sumprice = findViewById(R.id.cartPriceText);
        TextView delfeeText = findViewById(R.id.deliveryfee_text);
        TextView CartText = findViewById(R.id.cartText);
        final TextView couponValue = findViewById(R.id.coupon_value_textview);
        Button CheckoutButton = findViewById(R.id.checkout_button);
        CheckoutButton.setTypeface(Font1);
        couponValue.setVisibility(View.GONE);

        switch (2) {
            case 3:
                sumpriceText.setTypeface(Font1);
                Sumprice.setTypeface(Font2);
                delfeeText.setTypeface(Font2);
                delfeePrice.setTypeface(Font1);
                CartText.setTypeface(Font1);
                coupon_btn.setTypeface(Font1);
                couponValue.setTypeface(Font1);
                break;
            case 47:
                sumpriceText.setTypeface(Font2);
                Sumprice.setTypeface(Font2);
                delfeeText.setTypeface(Font2);
                delfeePrice.setTypeface(Font2);
                CartText.setTypeface(Font1);
                coupon_btn.setTypeface(Font2);
                couponValue.setTypeface(Font2);
                break;

            default:
                sumpriceText.setTypeface(Font2);
                Sumprice.setTypeface(Font2);
                delfeeText.setTypeface(Font2);
                delfeePrice.setTypeface(Font2);
                CartText.setTypeface(Font1);
                coupon_btn.setTypeface(Font1);
                couponValue.setTypeface(Font1);
                break;
        }
        refreshSumPrice(delfee_city_id, havetoShowTip, cartTipPercent[0]);

        // Any change in the adapter rebuilds the whole cart screen. Each rebuild creates a new
        // adapter, so this observer is attached once per adapter rather than piling up on one.
        cartlistviewAdaper.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                showCart(cart);
            }
        });

        if (havetoShowTip) {
            // The tip is taken from fullorderBasePrice, not from the item sum computed above. For
            // example, a base of 40.00 at 15% gives a tip of 6.00.
            final float finalCartSumPrice = fullorderBasePrice;

            final TextView cartTipValue = findViewById(R.id.cart_tip_value);
            final TextView cartPercentValue = findViewById(R.id.cart_tip_percentage);
            final TextView cartTipText = findViewById(R.id.cart_tip_text);

            cartTipValue.setTypeface(Font1);
            cartPercentValue.setTypeface(Font1);
            cartTipText.setTypeface(Font1);

            // Dividing by 100F keeps the percentage fractional. Integer division by 100 would make
            // every tip below 100% zero.
            double tipValue = (double) finalCartSumPrice * (tipSeekBar.getProgress() / 100F);
            cartPercentValue.setText(cartTipPercent[0] + "%");
            cartTipValue.setText(currencyFormat.format(tipValue));
            tipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // snap the tip to steps of 5 percent
                    int tip = Math.round(i / 5) * 5;
                    // Calling setProgress here fires this listener again with the snapped value. A
                    // multiple of 5 maps to itself, so the nested call changes nothing further and
                    // the recursion stops after one level. For example, 13 becomes 13 / 5 = 2 in
                    // integer division, times 5, which is 10.
                    seekBar.setProgress(tip);

                    double tipValue = (double) finalCartSumPrice * (tip / 100F);
                    cartPercentValue.setText(tip + "%");
                    cartTipValue.setText(currencyFormat.format(tipValue));
                    refreshSumPrice(delfee_city_id, true, tip);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // A zero delivery fee hides both the label and the amount.
        if (DeliveryPrice == 0) {
            delfeeText.setVisibility(View.GONE);
            delfeePrice.setVisibility(View.GONE);
        } else {
            delfeePrice.setVisibility(View.VISIBLE);
            delfeeText.setVisibility(View.VISIBLE);
        }
        final float finalSumPriceCart = sumPriceCart;
        CheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckIfIsOpen();
                // With no coupon, the total is rebuilt with the running sum cast to int after each
                // item. For example, 2 × 4.50 gives 9, then 9 + 2.75 gives 11. With a coupon, the
                // unrounded cart sum is used instead.
                int sumP = 0;
                float basePrice = finalSumPriceCart;

                // An empty coupon name is the rule for "no coupon applied", both here and in the
                // coupon button.
                if (!CartCoupon.getName().isEmpty()) {
                    Summed_Cart_Price = basePrice;
                } else {
                    for (int i = 0; i <= cartlist.size() - 1; i++) {
                        float price = cartlist.get(i).getPrice();
                        sumP = (int) (cartlist.get(i).getCount() * price + sumP);
                    }
                    Summed_Cart_Price = sumP;
                }
                CheckoutHelper.cartlist = new ArrayList<>();
                // Checkout gets the same list object, not a copy, so later changes to cart items
                // are also visible there.
                CheckoutHelper.cartlist = cartlist;

                // Checkout is blocked if either total is below the minimum. With a zero minimum,
                // the empty-cart toast is shown instead of the minimum-price popup.
                if ((Summed_Cart_Price < MinOrderPrice) || (basePrice < MinOrderPrice)) {
                    if (MinOrderPrice == 0) {
                        Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.emptyCartText), Toast.LENGTH_LONG).show();
                    } else {
                        callPopupCheckout(MinOrderPrice);
                    }
                } else {
                    showCheckout(checkout);
                }
            }
        });
        coupon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartCoupon.getName().isEmpty())
                    callPopupCouponCode(sumpriceText, coupon_btn, couponValue);
                else {
                    //coupon remove
                    CartCoupon.setName("");
                    CartCoupon.setDiscount_ID(0);
                    CartCoupon.setDiscount_value(0);
                    CartCoupon.setDiscount_type("");
                    CartCoupon.setCode("");
                    CartCoupon.setApply_on_delivery(false);
                    coupon_btn.setText(getBaseContext().getResources().getString(R.string.coupon));
                    couponValue.setVisibility(View.GONE);
                    // showCart clears the coupon again and redraws the totals. remainedCouponPrice
                    // is reset only after that redraw.
                    showCart(cart);
                    remainedCouponPrice = 0;
                }

            }
        });

    }

    public void showForgotten() {
        // The index must match the position of the forgotten-password page inside the ViewFlipper.
        viewFlip.setDisplayedChild(11);
        closeDrawer();

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView forgottenTitle = findViewById(R.id.forgottenpassTitle);
        final Button sendButton = findViewById(R.id.forgottenpass_send);
        final EditText email = findViewById(R.id.forgottenpass_mail);
        switch (2) {
            case 3:
                forgottenTitle.setTypeface(Font1);
                email.setTypeface(Font2);
                sendButton.setTypeface(Font1);
                break;
            default:
                forgottenTitle.setTypeface(Font1);
                email.setTypeface(Font2);
                sendButton.setTypeface(Font1);
                break;
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API forgottenpass = API.getInstance();
                final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                pd.show();

                String forgottenURL = "customer_auth/password";

                try {
                    // OkHttp runs these callbacks on a background thread. Anything that touches
                    // the UI is therefore posted with runOnUiThread.
                    forgottenpass.forgotten_password(forgottenURL, String.valueOf(PARTNER_ID), email.getText().toString(), newpassUrl, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            pd.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callPopupNetworkFailure(ForgottenShower);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            pd.dismiss();
                            // The response body can be read only once, so its text is kept in this
                            // string for logging and parsing.
                            String forgottenResp = response.body().string();
                            Log.e("forgottenResp", forgottenResp);
                            // success stays false when the reply is not JSON or has no "success"
                            // key, and in that case the failure message is shown.
                            boolean success = false;
                            System.out.println("responseBodey:" + forgottenResp);
                            try {
                                JSONObject forgottenJson = new JSONObject(forgottenResp);
                                success = forgottenJson.getBoolean("success");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            // A final copy is needed so the UI runnable can capture the result.
                            final boolean finalSuccess = success;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalSuccess)
                                        callPopupWithmsg(getBaseContext().getResources().getString(R.string.forgottenMSG));
                                    else
                                        callPopupWithmsg(getBaseContext().getResources().getString(R.string.forgottenPopupNEMJO));
                                }
                            });


                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
