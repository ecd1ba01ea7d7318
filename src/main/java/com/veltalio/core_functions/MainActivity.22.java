package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.veltalio.core_functions.models.DayHelperModel;
import com.veltalio.core_functions.models.OrderTypeModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.PreorderUtil;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {

    ViewFlipper viewFlip;
    String RESTAURANTINFOS = "";

    Typeface Font1;

    OrderTypeModel actualOrderType = new OrderTypeModel();

    boolean Custom_Btn = false;
    /**
     * Set to true when a time is confirmed and to false on cancel.
     */
    final boolean[] timehasChoosen = {false};
    /**
     * Set to true when the day chosen in the picker has no orderable window.
     */
    boolean cantorderthisDay = false;

    View mainView;


    /**
     * Builds and shows the preorder popup: a list of selectable days, a tappable time label and
     * confirm or cancel buttons. Confirming writes the chosen moment into actualOrderType as a UTC
     * timestamp. The cantorderthisDay flag is cleared on every open, so it only reflects the
     * current popup.
     */
    private void callPreorderPopup(final RadioButton preorderButton, boolean isPickup,
                                   ArrayList<OrderTypeModel> orderTypes) {
        cantorderthisDay = false;
        final TimePickerDialog[] timePickerDialog = new TimePickerDialog[1];

        // One-element arrays let the anonymous listeners below overwrite these values; captured
        // locals must be final.
        final int[] selectedDayIndex = {0};

        int[] orderTimesForRestaurant = PreorderUtil
                .calculatePreorderTimes(RESTAURANTINFOS,isPickup);

        int orderDaysFromNow = PreorderUtil.calculateDaysToPreorder(RESTAURANTINFOS);

        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().
                getSystemService(LAYOUT_INFLATER_SERVICE);

        //Initialize the all elements in the popup
        View popupView = layoutInflater.inflate(R.layout.preorder_popup, null);
        final TextView hoursText = (TextView) popupView.findViewById(R.id.preorder_hour_textview);
        hoursText.setTypeface(Font1);
        String hoursFinalText;


        // A -1 hour means no preorder time is left today. In that case "today" is left out of the
        // day list and the label asks for a time. Otherwise the label is zero-padded, so {9, 5}
        // shows as "09 : 05".
        if(orderTimesForRestaurant[0] == -1) {
            hoursFinalText = getBaseContext().getResources().getString(R.string.pleaseChooseTime);
        }else {

            if (orderTimesForRestaurant[0] < 10){
                hoursFinalText = "0" + String.valueOf(orderTimesForRestaurant[0]);
            }
            else {
                hoursFinalText = String.valueOf(orderTimesForRestaurant[0]);
            }

            hoursFinalText = hoursFinalText + " : ";

            if (orderTimesForRestaurant[1] < 10){
                hoursFinalText = hoursFinalText + "0" + String.valueOf(orderTimesForRestaurant[1]);
            }
            else {
                hoursFinalText = hoursFinalText + String.valueOf(orderTimesForRestaurant[1]);
            }
        }

        hoursText.setText(hoursFinalText);

        final LinearLayout daysLayout = (LinearLayout) popupView.findViewById(R.id.preorder_days_layout);

        Button cancelbutton = (Button) popupView.findViewById(R.id.preorder_cancel_button);
        Button confirmtimebutton = (Button) popupView.findViewById(R.id.preorder_confirm_time);
        Button okayButton = (Button) popupView.findViewById(R.id.preorder_confirm_button);

        final Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);

        final int[] selectedHour = {-1};
        final int[] selectedMinute = {-1};

        ArrayList<String> orderDaysList = new ArrayList<String>();

        // This is 1 when "today" is the first radio entry and 0 otherwise. Subtracting it from a
        // radio index gives the matching position in daysAfterTomorrow.
        int indexHelper = 0;

        //If Available for pre order today
        if(orderTimesForRestaurant[0] != -1){
            orderDaysList.add(getResources().getString(R.string.today));
            indexHelper = 1;
        }

        ArrayList<DayHelperModel> daysAfterTomorrow;

        // Pickup days start right after today; other orders start after the restaurant's preorder
        // lead in days.
        if (isPickup){
            daysAfterTomorrow = PreorderUtil.getDaysAfterToday(0);
        }else {
            daysAfterTomorrow = PreorderUtil.getDaysAfterToday(orderDaysFromNow);
        }

        for (int x = 0; x < daysAfterTomorrow.size(); x++) {
            orderDaysList.add(daysAfterTomorrow.get(x).getName());
        }

        final RadioButton[] daysRadioButtons = new RadioButton[orderDaysList.size()];

        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);

        for (int i = 0; i < orderDaysList.size(); i++)
        {
            daysRadioButtons[i] = new RadioButton(this);
            String orderdayDescription = "";

            if(i == 1){
                orderdayDescription = " (" + getResources().getString(R.string.tomorrow) + ")";
            }
            daysRadioButtons[i].setText(orderDaysList.get(i) + orderdayDescription);
            // Switching day resets the label, because a time picked earlier belongs to the
            // previously checked day's window.
            daysRadioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hoursText.setText(getResources().getString(R.string.pleaseChooseTime));
                }
            });
            radioGroup.addView(daysRadioButtons[i]);
        }

        // At least one day entry is required here, and the first one is preselected.
        daysRadioButtons[0].setChecked(true);

        daysLayout.addView(radioGroup);


        // Final copies are needed for capture by the listener.
        final int finalIndexHelper1 = indexHelper;
        final ArrayList<DayHelperModel> finalDaysAfterTomorrow = daysAfterTomorrow;
        hoursText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time in 24-hour mode.
                timePickerDialog[0] = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

                        String timeText = "";

                        if (hourOfDay < 10){
                            timeText = "0" + String.valueOf(hourOfDay);
                        }
                        else {
                            timeText = String.valueOf(hourOfDay);
                        }


                        timeText = timeText + " : ";

                        if (minute < 10){
                            timeText = timeText + "0" + String.valueOf(minute);
                        }
                        else {
                            timeText = timeText + String.valueOf(minute);
                        }




                        hoursText.setText(timeText);
                        selectedHour[0] = hourOfDay;
                        selectedMinute[0] = minute;


                        // The checked day is read again when a time is set, so the confirm button
                        // uses the day that was active at that moment.
                        for (int i = 0; i < daysRadioButtons.length; i++) {
                            if(daysRadioButtons[i].isChecked()){
                                selectedDayIndex[0] = i;
                            }


                        }



                    }
                }, hour, minute, true);

                // This is an hour step of 1 and a minute step of 30, so only whole and half hours
                // can be picked.
                timePickerDialog[0].setTimeInterval(1, 30);

                for (int i = 0; i < daysRadioButtons.length; i++) {
                    if(daysRadioButtons[i].isChecked()){
                        selectedDayIndex[0] = i;
                    }
                }

                // The first four slots are used as minimum hour, minimum minute, maximum hour and
                // maximum minute for the checked day. A -1 in the first slot means the day has no
                // orderable window.
                int[] timepickerTimes = PreorderUtil
                        .handleOrderingTimes(RESTAURANTINFOS, getBaseContext(), daysRadioButtons,
                                selectedDayIndex, hour, minute, orderTimesForRestaurant, hoursText,
                                finalDaysAfterTomorrow, finalIndexHelper1);


                if(timepickerTimes[0] != -1) {

                    // The picker's hours only run from 0 to 23, so a computed bound past midnight
                    // is clamped. For example, 24:30 becomes 23:59.
                    if(timepickerTimes[0] > 23) {
                        timepickerTimes[0] = 23;
                        timepickerTimes[1] = 59;
                    }

                    if(timepickerTimes[2] > 23) {
                        timepickerTimes[2] = 23;
                        timepickerTimes[3] = 59;
                    }

                    timePickerDialog[0].setMinTime(timepickerTimes[0], timepickerTimes[1], 0);
                    timePickerDialog[0].setMaxTime(timepickerTimes[2], timepickerTimes[3], 0);
                }
                else
                {
                    // No limits are set in this case, and the picker still opens with its full
                    // range.
                    cantorderthisDay = true;
                }
                timePickerDialog[0].show(getFragmentManager(), "TimepickerDialog");
            }
        });



        // The popup is 50 pixels narrower than the screen. For example, a 1080-pixel display gives
        // a 1030-pixel popup.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        //Create a pop up in a center of the screen :
        final PopupWindow popupWindow = new PopupWindow(popupView, width- 50,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(false);
        MainActivity.this.setFinishOnTouchOutside(false);

        //
        //Background For Default Btn Color
        //
        if(!Custom_Btn){
            cancelbutton.setBackgroundColor(Color.parseColor("#f3f0ce"));
            okayButton.setBackgroundColor(Color.parseColor("#f3f0ce"));
            confirmtimebutton.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }


        final int finalIndexHelper = indexHelper;


        //Confirm and send :
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String radioButtonText;

                // Order type 1 is labelled as a preorder; any other type is labelled as a pickup.
                if(actualOrderType.getOrderType() == 1) {
                    radioButtonText = getResources().getString(R.string.preorder) + " ("  + daysRadioButtons[selectedDayIndex[0]].getText().toString() + " , " + hoursText.getText().toString()  + ")";
                    preorderButton.setText(radioButtonText);
                }else{
                    radioButtonText = getResources().getString(R.string.pickuporder) + " ("  + daysRadioButtons[selectedDayIndex[0]].getText().toString() + " , " + hoursText.getText().toString()  + ")";
                    preorderButton.setText(radioButtonText);
                }

                popupWindow.dismiss();

                // The pattern quotes 'Z' as a literal, so the calendar must be formatted in UTC
                // for that suffix to hold. For example, 18:30 local time in a UTC+2 zone is sent
                // as ...T16:30:00.000Z.
                TimeZone UTC = TimeZone.getTimeZone("UTC");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                sdf.setTimeZone(UTC);
                String sendtoBackend;

                // An index difference of -1 only happens when "today" heads the list and is the
                // selected day, so today's calendar is used. Every other selection maps into
                // finalDaysAfterTomorrow. For example, with finalIndexHelper 1, radio index 3
                // reads element 2; with finalIndexHelper 0, radio index 0 reads element 0.
                if((selectedDayIndex[0] - finalIndexHelper) == -1){
                    mcurrentTime.set(Calendar.HOUR_OF_DAY,selectedHour[0]);
                    mcurrentTime.set(Calendar.MINUTE,selectedMinute[0]);
                    sendtoBackend = sdf.format(mcurrentTime.getTime());
                }
                else {
                    // This sets the hour and minute on the day's own calendar object in place, so
                    // the same DayHelperModel keeps the chosen time afterwards.
                    finalDaysAfterTomorrow.get(selectedDayIndex[0] - finalIndexHelper).getDay_calendar().set(Calendar.HOUR_OF_DAY,selectedHour[0]);
                    finalDaysAfterTomorrow.get(selectedDayIndex[0] - finalIndexHelper).getDay_calendar().set(Calendar.MINUTE,selectedMinute[0]);
                    sendtoBackend = sdf.format(finalDaysAfterTomorrow.get(selectedDayIndex[0] - finalIndexHelper).getDay_calendar().getTime());
                }



                // This stores the UTC timestamp on the active order type and marks a time as
                // chosen. Cancel resets the flag.
                actualOrderType.setExpected_at(sendtoBackend);
                timehasChoosen[0] = true;


            }

        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

                timehasChoosen[0] = false;


                if(actualOrderType.getOrderType() == 1) {
                    preorderButton.setText(getResources().getString(R.string.preorder));
                }else{
                    preorderButton.setText(getResources().getString(R.string.pickuporder));
                }
            }
        });


    }

    /**
     * Returns the order types offered now, in the order now (id 0), preorder (id 1), pickup (id
     * 2). The time windows come from RESTAURANTINFOS, while the flags are parsed from
     * restaurant_infos. "Now" and pickup are only listed when a time remains today.
     */
    public ArrayList<OrderTypeModel> getOrderTypes(String restaurant_infos) {

        int[] todaysTimes = PreorderUtil.calculatePreorderTimes(RESTAURANTINFOS,false);
        int[] todaysTimesPickup = PreorderUtil.calculatePreorderTimes(RESTAURANTINFOS,true);

        ArrayList<OrderTypeModel> orderTypes = new ArrayList<>();

        OrderTypeModel orderNOW = new OrderTypeModel();
        OrderTypeModel orderPICKUP = new OrderTypeModel();
        OrderTypeModel orderPRE = new OrderTypeModel();

        orderNOW.setId(0);
        orderNOW.setOrderType(0);

        if(todaysTimes[0] != -1) {
            orderTypes.add(orderNOW);
        }


        JSONObject restJson = null;
        try {
            restJson = new JSONObject(restaurant_infos);


            // getBoolean throws when the key is missing or not a boolean. The catch then returns
            // whatever was added so far; for example, a missing "preorder" key skips the pickup
            // check too.
            if (restJson.getBoolean("preorder") ) {
                orderPRE.setId(1);
                orderPRE.setOrderType(1);
                orderTypes.add(orderPRE);
            }

            if (restJson.getBoolean("pickup") ) {
                orderPICKUP.setId(2);
                orderPICKUP.setOrderType(2);
                if(todaysTimesPickup[0] != -1) {
                    orderTypes.add(orderPICKUP);
                }
            }




        } catch (JSONException e) {
            e.printStackTrace();
        }





        return orderTypes;
    }

    /**
     * A TimerTask that polls the payment status endpoint for one payment, with one GET request per
     * run. cancel() stops this task's further runs.
     */
    class PayStatTimer extends TimerTask {

        private String fcm_token = "";
        private String payment_id = "";
        private String payment_type = "";
        private ProgressDialog pd;

        public PayStatTimer(String payment_id, String fcm_token, ProgressDialog pd , String payment_type) {
            this.fcm_token = fcm_token;
            this.payment_id = payment_id;
            this.pd = pd;
            this.payment_type = payment_type;
        }

        @Override
        public void run() {
            Log.d("tick", "tack");
            if(payment_type.equals("barion")) {
                API barionListener = API.getInstance();
                Log.d("barionLink", "orders/barion_status/" + payment_id);
                barionListener.GetAPI("orders/barion_status/" + payment_id + "?fcm_token=" + fcm_token, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // This runs on the HTTP client's background thread. The body is read here,
                        // and all view work is moved to the UI thread.
                        final String barion_resp = response.body().string();

                        Log.d("barion_resp: ", barion_resp);


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject barionJson = new JSONObject(barion_resp);
                                    // "succeeded" or "processed" counts as paid, and "expired",
                                    // "canceled" or "failed" as not paid; both end polling and
                                    // close the dialog. Any other status shows the raw response
                                    // and stops polling.
                                    if (barionJson.getString("status").equals("succeeded") || barionJson.getString("status").equals("processed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.successful_order,Toast.LENGTH_LONG).show();
                                        showFoodCategories(mainView);
                                        pd.dismiss();
                                        cancel();
                                    } else if (barionJson.getString("status").equals("expired") || barionJson.getString("status").equals("canceled") || barionJson.getString("status").equals("failed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.unsuccessful_payment, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                        cancel();
                                    } else {
                                        Toast.makeText(getBaseContext(), barion_resp, Toast.LENGTH_LONG).show();
                                        cancel();
                                    }
                                } catch (JSONException e) {
                                    // On malformed JSON the task keeps running and tries again on
                                    // the next run.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }else if(payment_type.equals("simplepay")) {
                API barionListener = API.getInstance();
                Log.d("simplepaylink", "orders/simplepay_status/" + payment_id);
                barionListener.GetAPI("orders/simplepay_status/" + payment_id + "?fcm_token=" + fcm_token, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        final String barion_resp = response.body().string();

                        Log.d("simplepay_resp: ", barion_resp);


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject barionJson = new JSONObject(barion_resp);
                                    if (barionJson.getString("status").equals("succeeded") || barionJson.getString("status").equals("processed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.successful_order,Toast.LENGTH_LONG).show();
                                        showFoodCategories(mainView);
                                        pd.dismiss();
                                        cancel();
                                    } else if (barionJson.getString("status").equals("expired") || barionJson.getString("status").equals("canceled") || barionJson.getString("status").equals("failed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.unsuccessful_payment, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                        cancel();
                                    }else if (barionJson.getString("status").equals("unknown")) {
                                            Log.d("unkonwn","ticktack");
                                        } else {
                                            Toast.makeText(getBaseContext(), barion_resp, Toast.LENGTH_LONG).show();
                                            cancel();
                                        }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
            else if(payment_type.equals("szep_kartya_web") || payment_type.equals("erzsebet_plusz")) {
                API barionListener = API.getInstance();
                Log.d("szepkartyalink", "orders/szepkartya_status/" + payment_id);
                barionListener.GetAPI("orders/szepkartya_status/" + payment_id + "?fcm_token=" + fcm_token, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        final String barion_resp = response.body().string();

                        Log.d("SzepKartyaPaymeth", barion_resp);


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject barionJson = new JSONObject(barion_resp);
                                    if (barionJson.getString("status").equals("succeeded") || barionJson.getString("status").equals("processed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.successful_order,Toast.LENGTH_LONG).show();
                                        showFoodCategories(mainView);
                                        pd.dismiss();
                                        cancel();
                                    } else if (barionJson.getString("status").equals("expired") || barionJson.getString("status").equals("canceled") || barionJson.getString("status").equals("failed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.unsuccessful_payment, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                        cancel();
                                    }else if (barionJson.getString("status").equals("unknown")) {
                                        Log.d("unkonwn","ticktack");
                                    } else {
                                        Toast.makeText(getBaseContext(), barion_resp, Toast.LENGTH_LONG).show();
                                        cancel();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }

    }

    //Check if device connected to internet


    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }


    //Simple Firebase Method for subscribe topic
    public void SubscribeToFireBaseTopic() {

        // subscribeToTopic completes asynchronously, so the message below is shown when the
        // request is issued, not when the subscription finishes.
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        String msg = getString(R.string.successfullReg);
        Log.d("MainActivity", msg);
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void FirebaseTokenLogger() {

        // The token can be null before one has been generated, and is then logged as "Token:
        // null".
        String token  = FirebaseInstanceId.getInstance().getToken();
        String msg = "Token: " + token;
        Log.e("FIREBASETOKEN:", msg);
    }
}
