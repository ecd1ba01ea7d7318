/*
 * Shows a list of restaurants or delivery regions fetched from the backend and returns the one the
 * user taps to the calling activity as a result Intent holding an id, a name and a color. onCreate
 * picks fonts by build flavor, then starts one of two requests. The network callback fills a
 * shared AddressModel list, binds it to the ListView on the UI thread and records each tap in
 * one-element arrays created in onCreate. The OK button reads those arrays and finishes only once
 * an id other than 0 has been picked. showFirstRestaurant and showSecondRestaurant skip the list
 * and return the first restaurant whose name does, or does not, contain "Fit".
 */
package com.veltalio.core_functions;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.AddressModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The choice leaves the activity only through setResult with RESULT_OK followed by finish,
 * carrying the three extras keyed below.
 */
public class Restaurant_Choozer extends AppCompatActivity {
    /**
     * Keys of the result extras: the id is put as an int, the name and color as Strings.
     */
    public static final String RESTAURANT_ID = "RESTAURANT_ID";
    public static final String RESTAURANT_NAME ="REST_NAME";
    public static final String RESTAURANT_COLOR ="REST_COLOR";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_restaurant_choozer);
        // One-element arrays let the anonymous listeners, which may capture only effectively final
        // locals, change the selection. An id of 0 means nothing has been chosen yet, and the OK
        // button checks for it.
        final int[] Choosed_restaurant_id = {0};
        final String[] Choosed_restaurant_name = {""};
        final String[] Choosed_restaurant_color = {""};
        // Flavors the switch does not name keep Typeface.DEFAULT for both faces, and some flavors
        // set only the bold Font1.
        Typeface Font1=Typeface.DEFAULT;
        Typeface Font2=Typeface.DEFAULT;
        switch (BuildConfig.FLAVOR) {
            case AppVariables.KIKU:
                Font1= Typeface.createFromAsset(getBaseContext().getAssets(), "MangalBold.ttf");
                Font2= Typeface.createFromAsset(getBaseContext().getAssets(), "MangalRegular.ttf");
                break;
            case AppVariables.FONIX:
                Font1= Typeface.createFromAsset(getBaseContext().getAssets(), "Merriweather-Bold.ttf");
                Font2= Typeface.createFromAsset(getBaseContext().getAssets(), "Merriweather-Regular.ttf");
                break;
            case AppVariables.ELORAMI:
                Font1= Typeface.createFromAsset(getBaseContext().getAssets(), "PlayfairDisplay-BoldItalic.ttf");
                Font2= Typeface.DEFAULT;
                break;
            case AppVariables.BBURGER:
                Font1= Typeface.createFromAsset(getBaseContext().getAssets(), "Muli-Bold.ttf");
                Font2= Typeface.DEFAULT;
                break;
        }
        final ListView localeList;
        localeList=findViewById(R.id.localization_listview);
        // Shared by the network callback, which appends to it, and by the adapter and click
        // handlers, which read it by position.
        final ArrayList<AddressModel> addresses = new ArrayList<AddressModel>();

        TextView title= findViewById(R.id.choose_rest_textview);
        title.setTypeface(Font1);
        ///////////BACKGROUND/////////
        ImageView BackGround=findViewById(R.id.RestChooserBack);
        Picasso.with(getBaseContext()).load(R.drawable.chooser_back).into(BackGround);

        // Two flavors list whole restaurants with their color config. Every other flavor lists
        // delivery regions, which read no color, so Choosed_restaurant_color keeps its initial
        // value.
        switch (BuildConfig.FLAVOR) {
            case AppVariables.KIKU:
                GetRestaurantsForChooser(Font1, addresses, Choosed_restaurant_id, Choosed_restaurant_name, Choosed_restaurant_color, localeList);
                break;
            case AppVariables.ELORAMI:
                GetRestaurantsForChooser(Font1, addresses, Choosed_restaurant_id, Choosed_restaurant_name, Choosed_restaurant_color, localeList);
                break;
            default:
                GetRegionsForChooser(Font1, addresses, Choosed_restaurant_id, Choosed_restaurant_name, localeList);
                break;
        }

///OK BUTTON
        Button ok_btn= findViewById(R.id.choose_rest_btn);
        ok_btn.setTypeface(Font1);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Until a row is tapped, the id still holds the 0 set in onCreate, so the user
                // gets a toast and the activity stays open.
                if(Choosed_restaurant_id[0] ==0){
                    Toast.makeText(getBaseContext(),R.string.choose_please,Toast.LENGTH_LONG).show();
                }else {
                    // A fresh Intent is used only as the result payload. finish then hands it to
                    // whatever started this activity.
                    Intent data = new Intent();
                    data.putExtra(RESTAURANT_ID, Choosed_restaurant_id[0]);
                    data.putExtra(RESTAURANT_NAME, Choosed_restaurant_name[0]);
                    data.putExtra(RESTAURANT_COLOR, Choosed_restaurant_color[0]);
                    setResult(RESULT_OK, data);
                    finish();


                }
            }
        });//OK BUTTON
    }


    /**
     * Requests the partner's delivery regions through API.GetAPI. Each region keeps its own id and
     * name plus the id and name of its restaurant. A tap stores the restaurant's id and name, not
     * the region's, so two regions of the same restaurant produce the same result. A failed
     * request is only logged, and the list is then never bound.
     */
    public void GetRegionsForChooser(final Typeface Font1, final ArrayList<AddressModel> addresses, final int[] Choosed_restaurant_id, final String[] Choosed_restaurant_name, final ListView localeList) {
        API getRegions = API.getInstance();
        getRegions.GetAPI("delivery_regions?partner_id=" + BuildConfig.BACKEND_PARTNER_ID, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //TODO: hiba esetén mi történjen
                Log.e("onFailure", e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into one string. The ListView is touched only inside
                // runOnUiThread below, because this callback may run off the UI thread.
                final String choozerResp = response.body().string();

                try {
                    // Expects a top-level JSON array of objects with id, restaurant_id, name and
                    // restaurant_name. A missing key throws JSONException, which ends the loop
                    // before the list is bound, though the models added so far stay in addresses.
                    JSONArray regions = new JSONArray(choozerResp);
                    for (int i = 0; i < regions.length(); i++) {


                        AddressModel model = new AddressModel();
                        model.setId(regions.getJSONObject(i).getInt("id"));
                        model.setRestaurant_id(regions.getJSONObject(i).getInt("restaurant_id"));
                        model.setName(regions.getJSONObject(i).getString("name"));
                        model.setRestaurant_name(regions.getJSONObject(i).getString("restaurant_name"));



                        addresses.add(model);

                    }



                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The adapter is built over the same addresses list, so the selected
                            // flags set in the click handler show once notifyDataSetChanged runs.
                            final LocaleListViewAdapter localeListViewAdapter = new LocaleListViewAdapter(getBaseContext(), R.layout.item_locale, addresses, Font1);
                            localeList.setAdapter(localeListViewAdapter);

                            localeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        Log.d("választva: ",addresses.get(position).getName());

                                    Choosed_restaurant_id[0] = addresses.get(position).getRestaurant_id();
                                    Choosed_restaurant_name[0] = String.valueOf(addresses.get(position).getRestaurant_name());


                                    // Every flag is cleared before the tapped one is set, so at
                                    // most one row is marked. For example, tapping row 2 after row
                                    // 0 unsets row 0 and sets row 2.
                                    for (int i = 0; i < addresses.size(); ++i) {
                                        addresses.get(i).setSelected(false);
                                    }
                                    addresses.get(position).setSelected(true);
                                    localeListViewAdapter.notifyDataSetChanged();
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

    /**
     * Requests the partner record with the config variables named in the query. Each entry of its
     * restaurants array becomes a model whose id and restaurant id are both the restaurant's id
     * and whose two name fields are both its name. A tap also records the color, so the OK result
     * carries all three extras.
     */
    public void GetRestaurantsForChooser(final Typeface Font1, final ArrayList<AddressModel> addresses, final int[] Choosed_restaurant_id, final String[] Choosed_restaurant_name, final String[] Choosed_restaurant_color, final ListView localeList) {
        API getRegions = API.getInstance();
        getRegions.GetAPI("partners/" + BuildConfig.BACKEND_PARTNER_ID + "?show_config_vars=true&config_keys=mobilpromobg", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //TODO: hiba esetén mi történjen
                Log.e("onFailure", e.getLocalizedMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String choozerResp = response.body().string();
                Log.d("chooserResp", choozerResp);

                try {
                    JSONObject restaurants = new JSONObject(choozerResp);
                    // The restaurants array is looked up again on every access. A restaurant whose
                    // configs array is empty throws at getJSONObject(0), which ends the loop
                    // before the list is bound.
                    for (int i = 0; i < restaurants.getJSONArray("restaurants").length(); i++) {


                        AddressModel model = new AddressModel();
                        model.setId(restaurants.getJSONArray("restaurants").getJSONObject(i).getInt("id"));
                        model.setRestaurant_id(restaurants.getJSONArray("restaurants").getJSONObject(i).getInt("id"));
                        model.setRestaurant_name(restaurants.getJSONArray("restaurants").getJSONObject(i).getString("name"));
                        model.setName(restaurants.getJSONArray("restaurants").getJSONObject(i).getString("name"));
                        // The color is the value field of configs[0], and any later configs
                        // entries are ignored.
                        model.setRestaurant_color(restaurants.getJSONArray("restaurants").getJSONObject(i).getJSONArray("configs").getJSONObject(0).getString("value"));


                        addresses.add(model);

                    }


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final LocaleListViewAdapter localeListViewAdapter = new LocaleListViewAdapter(getBaseContext(), R.layout.item_locale, addresses, Font1);
                            localeList.setAdapter(localeListViewAdapter);

                            localeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                    Choosed_restaurant_id[0] = addresses.get(position).getRestaurant_id();
                                    Choosed_restaurant_name[0] = String.valueOf(addresses.get(position).getRestaurant_name());
                                    // Unlike the region list, this handler also stores the color,
                                    // for the RESTAURANT_COLOR extra.
                                    Choosed_restaurant_color[0] = addresses.get(position).getRestaurant_color();


                                    for (int i = 0; i < addresses.size(); ++i) {
                                        addresses.get(i).setSelected(false);
                                    }
                                    addresses.get(position).setSelected(true);
                                    localeListViewAdapter.notifyDataSetChanged();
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

        /**
         * Shows a centered popup whose title uses Font1. Its yes button dismisses the popup and
         * then runs func, and its other button only dismisses it.
         */
        private void callPopupNetworkFailure(final Runnable func, final Typeface Font1) {

        LayoutInflater inflater = (LayoutInflater)     getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate the custom popup layout
        final View popupView = inflater.inflate(R.layout.network_popup, null, false);

        TextView popText = (TextView) popupView.findViewById(R.id.NETpopup_title);
        popText.setTypeface(Font1);

        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth gives pixels. A 1080-pixel-wide display, for example, yields a popup
        // 1030 pixels wide with wrapped height.
        int width = display.getWidth();

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ActionBar.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);


        // The popup is placed in the window of the currently focused view, with Gravity.CENTER and
        // zero offsets, so it sits in the middle.
        popupWindow.showAtLocation(getWindow().getCurrentFocus(), Gravity.CENTER, 0, 0);

        popupWindow.setOutsideTouchable(true);
        // This flag is set on the activity itself, not on the popup window.
        this.setFinishOnTouchOutside(true);

        (popupView.findViewById(R.id.NETyes_popbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed before func runs, so the retried action starts with the
                // popup gone.
                func.run();
            }
        });
        (popupView.findViewById(R.id.NETorder_popbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

    }

    /**
     * Makes the same partner request as GetRestaurantsForChooser but shows no list. The first
     * restaurant whose name contains "Fit" becomes the result and the activity finishes. If no
     * name matches, or the request or parsing fails, the activity stays open with no result set.
     * The View parameter is not read.
     */
    public void showFirstRestaurant(View view) {


        API getRegions = API.getInstance();
        getRegions.GetAPI("partners/" + BuildConfig.BACKEND_PARTNER_ID + "?show_config_vars=true&config_keys=mobilpromobg", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //TODO: hiba esetén mi történjen
                Log.e("onFailure", e.getLocalizedMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String choozerResp = response.body().string();
                Log.d("chooserResp", choozerResp);

                try {
                    JSONObject restaurants = new JSONObject(choozerResp);
                    for (int i = 0; i < restaurants.getJSONArray("restaurants").length(); i++) {


                        AddressModel model = new AddressModel();
                        model.setId(restaurants.getJSONArray("restaurants").getJSONObject(i).getInt("id"));
                        model.setRestaurant_id(restaurants.getJSONArray("restaurants").getJSONObject(i).getInt("id"));
                        model.setRestaurant_name(restaurants.getJSONArray("restaurants").getJSONObject(i).getString("name"));
                        model.setName(restaurants.getJSONArray("restaurants").getJSONObject(i).getString("name"));
                        model.setRestaurant_color(restaurants.getJSONArray("restaurants").getJSONObject(i).getJSONArray("configs").getJSONObject(0).getString("value"));
                        // String.contains is case-sensitive, so a name containing only "fit" does
                        // not match.
                        if (model.getName().contains("Fit")) {

                            Intent data = new Intent();
                            // In this parse model.getId() equals the restaurant id, so the extra
                            // matches what the list path would return.
                            data.putExtra(RESTAURANT_ID, model.getId());
                            data.putExtra(RESTAURANT_NAME, model.getName());
                            data.putExtra(RESTAURANT_COLOR, model.getRestaurant_color());

                            setResult(RESULT_OK, data);
                            finish();
                            // Stops after the first match, so setResult and finish run at most
                            // once.
                            break;
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Same request and parse as showFirstRestaurant with the test negated: the first restaurant
     * whose name lacks "Fit" is returned.
     */
    public void showSecondRestaurant(View view) {
        API getRegions = API.getInstance();
        getRegions.GetAPI("partners/" + BuildConfig.BACKEND_PARTNER_ID + "?show_config_vars=true&config_keys=mobilpromobg", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //TODO: hiba esetén mi történjen
                Log.e("onFailure", e.getLocalizedMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String choozerResp = response.body().string();
                Log.d("chooserResp", choozerResp);

                try {
                    JSONObject restaurants = new JSONObject(choozerResp);
                    for (int i = 0; i < restaurants.getJSONArray("restaurants").length(); i++) {


                        AddressModel model = new AddressModel();
                        model.setId(restaurants.getJSONArray("restaurants").getJSONObject(i).getInt("id"));
                        model.setRestaurant_id(restaurants.getJSONArray("restaurants").getJSONObject(i).getInt("id"));
                        model.setRestaurant_name(restaurants.getJSONArray("restaurants").getJSONObject(i).getString("name"));
                        model.setName(restaurants.getJSONArray("restaurants").getJSONObject(i).getString("name"));
                        model.setRestaurant_color(restaurants.getJSONArray("restaurants").getJSONObject(i).getJSONArray("configs").getJSONObject(0).getString("value"));
                        if (!model.getName().contains("Fit")) {

                            Intent data = new Intent();
                            // Logs the chosen id, name and color, separated by commas, before they
                            // go into the result.
                            Log.d("model:", model.getId()+","+ model.getName()+","+ model.getRestaurant_color());
                            data.putExtra(RESTAURANT_ID, model.getId());
                            data.putExtra(RESTAURANT_NAME, model.getName());
                            data.putExtra(RESTAURANT_COLOR, model.getRestaurant_color());

                            setResult(RESULT_OK, data);
                            finish();
                            break;
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
