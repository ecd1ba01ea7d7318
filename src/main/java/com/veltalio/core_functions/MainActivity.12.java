package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.SettingUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {

    Typeface Font1, Font2;
    ViewFlipper viewFlip;
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    /**
     * Shows the last stored order's status. Without a network connection it only shows the
     * no-internet popup. Otherwise it fetches the order in the background and fills the views back
     * on the UI thread.
     */
    public void showOrderStat(View view) {
        viewFlip.setDisplayedChild(8);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        closeDrawer();
        if (isNetworkAvailable()) {
            final TextView statTitle = (TextView) findViewById(R.id.yourlasorder_text);
            final TextView statdate = (TextView) findViewById(R.id.statorder_date);
            final TextView statid = (TextView) findViewById(R.id.statorder_id);
            final TextView statprice = (TextView) findViewById(R.id.statorder_price);
            final TextView statStat = (TextView) findViewById(R.id.statorder_stat);
            final RelativeLayout statLayout = (RelativeLayout) findViewById(R.id.orderStat_layout);
            switch (2) {
                case 3:
                    statTitle.setTypeface(Font1);
                    statdate.setTypeface(Font2);
                    statid.setTypeface(Font1);
                    statprice.setTypeface(Font1);
                    statStat.setTypeface(Font2);
                    break;
                case 47:
                    statTitle.setTypeface(Font2);
                    statdate.setTypeface(Font2);
                    statid.setTypeface(Font2);
                    statprice.setTypeface(Font2);
                    statStat.setTypeface(Font2);
                    break;
                default:
                    statTitle.setTypeface(Font1);
                    statdate.setTypeface(Font2);
                    statid.setTypeface(Font1);
                    statprice.setTypeface(Font1);
                    statStat.setTypeface(Font2);
                    break;
            }
            // A stored last-order ID that is empty, "0" or the text "null" counts as no order, so
            // the placeholder title shows and the detail layout is hidden.
            if (!SettingUtil.getLastorderID(getBaseContext()).equals("") && !SettingUtil.getLastorderID(getBaseContext()).equals(null) && !SettingUtil.getLastorderID(getBaseContext()).equals("0") && !SettingUtil.getLastorderID(getBaseContext()).equals("null")) {
                statTitle.setText(R.string.yourlastorder);
                final String lastOrdID = SettingUtil.getLastorderID(getBaseContext());
                statid.setText("ID: " + lastOrdID);
                statLayout.setVisibility(View.VISIBLE);
                String AccessToken;

                // A stored access token that is empty or the text "null" is sent as an empty
                // string instead.
                if (!SettingUtil.getAccessToken(getBaseContext()).equals("") && !SettingUtil.getAccessToken(getBaseContext()).equals("") && !SettingUtil.getAccessToken(getBaseContext()).equals("null") && !SettingUtil.getAccessToken(getBaseContext()).equals(null)) {
                    AccessToken = SettingUtil.getAccessToken(getBaseContext());
                } else {
                    AccessToken = "";
                }

                // The device's FCM token rides along in the query string of the order request.
                final String FCM_token = FirebaseInstanceId.getInstance().getToken();

                final API statusAPI = API.getInstance();
                final ProgressDialog pd = new ProgressDialog(this);
                // Shown before the request starts and dismissed first thing in both callbacks, so
                // it closes whether the call fails or answers.
                pd.show();
                String RestaurantURL = "orders/" + SettingUtil.getLastorderID(getBaseContext()) + "?fcm_token=" + FCM_token;
                statusAPI.getmyOrders(RestaurantURL, AccessToken, SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        // OkHttp callbacks run off the main thread, so the popup must be posted to
                        // the UI thread. OrderStatShower lets it call this method again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callPopupNetworkFailure(OrderStatShower);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        pd.dismiss();

                        Headers headerstat = response.headers();
                        Log.d("StatHeader", headerstat.toString());

                        // The response body can be read only once, so it is kept in a string for
                        // both logging and parsing.
                        final String jsonSTAT = response.body().string();
                        Log.d("jsonStat", jsonSTAT);
                        try {

                            final JSONObject orderInfo = new JSONObject(jsonSTAT);
                            final String OrderStat = orderInfo.getString("status");
                            String DateString = orderInfo.getString("created_at");
                            final double PriceString = (float) orderInfo.getJSONObject("price").getDouble("total");
                            String DateResult = "";
                            // The server time is UTC with a literal Z. It is reformatted in the
                            // device zone, so 13:05 UTC shows as 15:05 on a UTC+2 device.
                            SimpleDateFormat dateformat_server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            dateformat_server.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz = TimeZone.getDefault();
                            SimpleDateFormat dateformat_client = new SimpleDateFormat("yyyy. MM. dd. HH:mm");
                            dateformat_client.setTimeZone(tz);
                            try {
                                Date result1 = dateformat_server.parse(DateString);
                                DateResult = dateformat_client.format(result1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            final String finalDateResult = DateResult;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only "received" and "processed" are localised and coloured.
                                    // Any other status shows as sent, in the view's current
                                    // colour.
                                    String localisedStat = OrderStat;
                                    if (OrderStat.equals("received")) {
                                        localisedStat = getBaseContext().getResources().getString(R.string.orderreceived);
                                        statStat.setTextColor(Color.parseColor("#ff8000"));
                                    } else if (OrderStat.equals("processed")) {
                                        localisedStat = getBaseContext().getResources().getString(R.string.orderproceed);
                                        statStat.setTextColor(Color.parseColor("#00ff00"));
                                    }
                                    statStat.setText(localisedStat);
                                    statdate.setText(finalDateResult);
                                    // The total is formatted as currency in the device's default
                                    // locale.
                                    statprice.setText(currencyFormat.format(PriceString));
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                statTitle.setText(R.string.youvegotnolastorder);
                statLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            callNointernetPopup();
        }

    }

    /**
     * Re-runs showOrderStat, used as the retry action after a network failure.
     */
    final Runnable OrderStatShower = new Runnable() {
        @Override
        public void run() {
            showOrderStat(status);
        }
    };

}
