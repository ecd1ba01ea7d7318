package com.veltalio.core_functions;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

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

    float DeliveryPrice = 0;
    String delivery_method = "";
    int DeliveryFee = 0;
    ArrayList<Cart> cartlist = new ArrayList<Cart>();

    float fullorderPrice = 0;
    float fullorderBasePrice = 0;

    double finaltipvalue = 0;


    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    boolean are_delivery_datas_downloaded=false;

    ArrayList<DeliveryRegionModel> delivery_regions_list = new ArrayList<>();
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<>();


    /**
     * Loads delivery pricing for the restaurant described by the rest_infos JSON, dispatching on
     * its delivery_method. Price-based and region-based data are parsed synchronously;
     * street-based data is fetched over the network and cb fires later from an OkHttp callback. A
     * missing key throws JSONException, which is only logged at the bottom.
     */
    public void getDeliveryInfos(String rest_infos, final CustomCallback cb) {
        showLoadingScreen(getString(R.string.loadingDeliveryRegions));
        try {
            JSONObject infoJSON = new JSONObject(rest_infos);
            if (infoJSON.getString("delivery_method").equals("price_based")) {
                delivery_method = "price_based";
                Log.e("prájszbéjzd", infoJSON.toString());
                JSONArray deliveryregion = infoJSON.getJSONArray("delivery_regions");
                // Price-based delivery uses a single region: only element 0 of delivery_regions is
                // read, and an empty array throws JSONException here.
                DeliveryRegionModel DLFModel = new DeliveryRegionModel();
                ArrayList<DeliveryRegionModel> DLFARRAYLIST = new ArrayList<>();
                // The id is fixed at -1 because the server id is not read for this method;
                // refreshSumPrice with a nonzero id compares against this value.
                DLFModel.setDelfee_city_id(-1);
                DLFModel.setDelfee_city_name(deliveryregion.getJSONObject(0).getString("name"));
                DLFModel.setActive(deliveryregion.getJSONObject(0).getBoolean("active"));
                DLFModel.setPrice_under_threshold(deliveryregion.getJSONObject(0).getInt("price_under_threshold"));
                DLFModel.setThreshold_price(deliveryregion.getJSONObject(0).getInt("threshold_price"));
                DLFModel.setDelfee_price(deliveryregion.getJSONObject(0).getInt("price"));
                DLFModel.setUpdated_at(deliveryregion.getJSONObject(0).getString("updated_at"));
                DLFModel.setMin_order_price((float) deliveryregion.getJSONObject(0).getDouble("min_order_price"));
                DLFARRAYLIST.add(DLFModel);
                delivery_regions_list=DLFARRAYLIST;
                if (!DLFARRAYLIST.isEmpty()) {
                    RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertRegions(DLFARRAYLIST));

                }
                cb.call(true);
            } else if (infoJSON.getString("delivery_method").equals("region_based") || infoJSON.getString("delivery_method").equals("like_delivery")) {
                delivery_method = infoJSON.getString("delivery_method");
                ArrayList<DeliveryRegionModel> DLFARRAYLIST = new ArrayList<>();
                ArrayList<DeliveryRegionModel> DBRegions = new ArrayList<>();
                JSONArray regionsJSON = infoJSON.getJSONArray("delivery_regions");
                for (int i = 0; i < regionsJSON.length(); i++) {
                    Log.d("del_regions", String.valueOf(regionsJSON.getJSONObject(i).getBoolean("active")));

                    DeliveryRegionModel DLFModel = new DeliveryRegionModel();
                    DLFModel.setDelfee_city_name(regionsJSON.getJSONObject(i).getString("name"));
                    DLFModel.setDelfee_price(regionsJSON.getJSONObject(i).getInt("price"));
                    DLFModel.setDelfee_city_id(regionsJSON.getJSONObject(i).getInt("id"));
                    DLFModel.setMin_order_price((float) regionsJSON.getJSONObject(i).getDouble("min_order_price"));
                    DLFModel.setUpdated_at(regionsJSON.getJSONObject(i).getString("updated_at"));
                    // threshold_price and price_under_threshold are optional for these methods and
                    // default to 0 when absent.
                    DLFModel.setThreshold_price(regionsJSON.getJSONObject(i).has("threshold_price") ? regionsJSON.getJSONObject(i).getInt("threshold_price") : 0);
                    DLFModel.setPrice_under_threshold(regionsJSON.getJSONObject(i).has("price_under_threshold") ? regionsJSON.getJSONObject(i).getInt("price_under_threshold") : 0);
                    DLFModel.setActive(regionsJSON.getJSONObject(i).getBoolean("active"));
                    // Only active regions are kept in memory for selection, but every region,
                    // active or not, is written to the database below.
                    if (regionsJSON.getJSONObject(i).getBoolean("active")) {
                        DLFARRAYLIST.add(DLFModel);
                    }
                    DBRegions.add(DLFModel);
                }
                delivery_regions_list=DLFARRAYLIST;
                if (!DBRegions.isEmpty()) {
                    RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertRegions(DBRegions));

                }
                cb.call(true);

            } else if (infoJSON.getString("delivery_method").equals("street_based") || infoJSON.getString("delivery_method").equals("priced_street_based")) {
                delivery_method = infoJSON.getString("delivery_method");

                // Street-based methods start from the regions cached in the database; their
                // contents decide between a full download and an incremental update.
                delivery_regions_list = RestaurantDbHelper.listRegions(getBaseContext());


                int[] sendbacki = new int[1];
                sendbacki[0] = 0;

                if (delivery_regions_list.isEmpty()) {
                    // nothing cached yet: download all regions with their streets
                    API getStreets = API.getInstance();
                    getStreets.GetAPI("delivery_regions?restaurant_id=" + String.valueOf(RESTAURANID), new okhttp3.Callback() {
                        @Override
                        public void onFailure(final Call call, final IOException e) {
                            final String errorms = e.getLocalizedMessage();
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    cb.call(false);
                                    Toast.makeText(MainActivity.this.getBaseContext(), errorms, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The response body can be read only once, so it is kept in
                            // streetResp.
                            String streetResp = response.body().string();
                            Log.d("priced_streets: ", streetResp);
                            ArrayList<DeliveryRegionModel> DLFARRAYLIST = new ArrayList<>();

                            ArrayList<DeliveryRegionModel> deliveryRegionModels = new ArrayList<>();
                            ArrayList<DeliveryStreetsModel> deliveryStreetsModels = new ArrayList<>();
                            try {
                                JSONArray regionsJSON = new JSONArray(streetResp);
                                int streetCounter = 0;

                                // count all streets of all regions
                                for (int k = 0; k < regionsJSON.length(); k++) {
                                    JSONArray del_streets_forprogress = regionsJSON.getJSONObject(k).getJSONArray("streets");
                                    streetCounter += del_streets_forprogress.length();
                                }
                                Log.e("STREETCOUNTER", String.valueOf(streetCounter));

                                // Each region is built with its streets attached; streets are also
                                // collected into a flat list for the street insert.
                                for (int i = 0; i < regionsJSON.length(); i++) {
                                    DeliveryRegionModel DLFModel = new DeliveryRegionModel();
                                    DLFModel.setDelfee_city_name(regionsJSON.getJSONObject(i).getString("name"));
                                    DLFModel.setDelfee_price(regionsJSON.getJSONObject(i).getInt("price"));
                                    DLFModel.setDelfee_city_id(regionsJSON.getJSONObject(i).getInt("id"));
                                    DLFModel.setUpdated_at(regionsJSON.getJSONObject(i).getString("updated_at"));
                                    DLFModel.setActive(regionsJSON.getJSONObject(i).getBoolean("active"));
                                    DLFModel.setMin_order_price((float) regionsJSON.getJSONObject(i).getDouble("min_order_price"));
                                    DLFModel.setThreshold_price(regionsJSON.getJSONObject(i).has("threshold_price") ? regionsJSON.getJSONObject(i).getInt("threshold_price") : 0);
                                    DLFModel.setPrice_under_threshold(regionsJSON.getJSONObject(i).has("price_under_threshold") ? regionsJSON.getJSONObject(i).getInt("price_under_threshold") : 0);

                                    JSONArray del_streets = regionsJSON.getJSONObject(i).getJSONArray("streets");
                                    for (int j = 0; j < del_streets.length(); j++) {
                                        DeliveryStreetsModel streets = new DeliveryStreetsModel();
                                        streets.setId(del_streets.getJSONObject(j).getInt("id"));
                                        streets.setName(del_streets.getJSONObject(j).getString("name"));
                                        streets.setUpdated_at(del_streets.getJSONObject(j).getString("updated_at"));
                                        streets.setActive(del_streets.getJSONObject(j).getBoolean("active"));
                                        streets.setPrice(del_streets.getJSONObject(j).getInt("price"));
                                        // A street has no region id of its own in the response, so
                                        // it takes the id of the region it is nested in.
                                        streets.setDelivery_region_id(regionsJSON.getJSONObject(i).getInt("id"));

                                        deliveryStreetsModels.add(streets);
                                        DLFModel.getStreets().add(streets);

                                        // del_street_list is appended to, not replaced, so active
                                        // streets gather here across calls.
                                        if (streets.isActive()) {
                                            del_street_list.add(streets);
                                        }
                                    }
                                    if (regionsJSON.getJSONObject(i).getBoolean("active")) {
                                        DLFARRAYLIST.add(DLFModel);
                                    }
                                    deliveryRegionModels.add(DLFModel);
                                }
                                // As in the region-based branch, only active regions become
                                // selectable while all of them are written to the database.
                                delivery_regions_list=DLFARRAYLIST;
                                if (!deliveryRegionModels.isEmpty()) {
                                    RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertRegions(deliveryRegionModels));
                                }
                                if (!deliveryStreetsModels.isEmpty()) {
                                    ArrayList<String> streetsArrayList = RestaurantDbHelper.createBulkInsertStreets(deliveryStreetsModels);
                                    // createBulkInsertStreets can return several statements, and
                                    // each one is run as its own bulk insert.
                                    for (int s = 0; s < streetsArrayList.size(); s++) {

                                        RestaurantDbHelper.bulkInsert(getBaseContext(), streetsArrayList.get(s));
                                    }
                                    cb.call(true);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    // regions are cached: fetch only what changed since the latest stored update
                    final String RegionDate = RestaurantDbHelper.getLatestRegionDate(getBaseContext());
                    Log.d("regionupdate1", "datum:" + RegionDate);

                    API UpdatesData = API.getInstance();

                    // The stored latest updated_at value is appended as given, so the response
                    // should contain only regions and streets changed since then.
                    UpdatesData.GetAPI("delivery_regions?restaurant_id=" + String.valueOf(RESTAURANID) + "&since=" + RegionDate,
                            new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // This runs on the OkHttp callback thread, not the UI thread;
                                    // the caller in getDeliveryFees posts its handling back to the
                                    // UI thread.
                                    cb.call(false);
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {
                                    String regionUpdate = response.body().string();
                                    Log.d("priced_street_update", regionUpdate);

                                    ArrayList<DeliveryRegionModel> deliveryRegionModels = new ArrayList<>();
                                    ArrayList<DeliveryStreetsModel> deliveryStreetsModels = new ArrayList<>();
                                    try {
                                        JSONArray RegionJson = new JSONArray(regionUpdate);

                                        // Parsing matches the full download except that
                                        // min_order_price is not read for updated regions.
                                        for (int i = 0; i < RegionJson.length(); i++) {
                                            DeliveryRegionModel model = new DeliveryRegionModel();
                                            model.setDelfee_city_name(RegionJson.getJSONObject(i).getString("name"));
                                            model.setDelfee_price(RegionJson.getJSONObject(i).getInt("price"));
                                            model.setDelfee_city_id(RegionJson.getJSONObject(i).getInt("id"));
                                            model.setUpdated_at(RegionJson.getJSONObject(i).getString("updated_at"));
                                            model.setActive(RegionJson.getJSONObject(i).getBoolean("active"));
                                            model.setThreshold_price(RegionJson.getJSONObject(i).has("threshold_price") ? RegionJson.getJSONObject(i).getInt("threshold_price") : 0);
                                            model.setPrice_under_threshold(RegionJson.getJSONObject(i).has("price_under_threshold") ? RegionJson.getJSONObject(i).getInt("price_under_threshold") : 0);

                                            JSONArray del_streets = RegionJson.getJSONObject(i).getJSONArray("streets");
                                            for (int j = 0; j < del_streets.length(); j++) {
                                                DeliveryStreetsModel streets = new DeliveryStreetsModel();
                                                streets.setId(del_streets.getJSONObject(j).getInt("id"));
                                                streets.setName(del_streets.getJSONObject(j).getString("name"));
                                                streets.setUpdated_at(del_streets.getJSONObject(j).getString("updated_at"));
                                                streets.setActive(del_streets.getJSONObject(j).getBoolean("active"));
                                                streets.setPrice(del_streets.getJSONObject(j).getInt("price"));
                                                streets.setDelivery_region_id(RegionJson.getJSONObject(i).getInt("id"));

                                                Log.d("priced_street_update: ", String.valueOf(RegionJson.getJSONObject(i).getInt("price")));

                                                deliveryStreetsModels.add(streets);
                                                model.getStreets().add(streets);

                                            }
                                            deliveryRegionModels.add(model);
                                        }
                                        if (!deliveryRegionModels.isEmpty()) {
                                            RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertRegions(deliveryRegionModels));
                                        }
                                        if (!deliveryStreetsModels.isEmpty()) {
                                            ArrayList<String> streetsArrayList = RestaurantDbHelper.createBulkInsertStreets(deliveryStreetsModels);
                                            for (int s = 0; s < streetsArrayList.size(); s++) {
                                                RestaurantDbHelper.bulkInsert(getBaseContext(), streetsArrayList.get(s));
                                            }
                                        }
                                        // After the changes are merged, the in-memory regions come
                                        // from the database, so unchanged cached regions stay
                                        // available.
                                        delivery_regions_list = RestaurantDbHelper.listRegions(getBaseContext());

                                        // Streets are loaded for the first listed region only.
                                        // This needs at least one region, because an empty list
                                        // throws outside the JSONException handler.
                                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), delivery_regions_list.get(0).getDelfee_city_id());
                                        Log.d("STREETS", String.valueOf(del_street_list.size()));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The callback reports true even when the update response
                                    // could not be parsed as JSON.
                                    cb.call(true);

                                }
                            });


                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void getDeliveryFees(final String rest_infos) {
        // getDeliveryInfos shows a loading screen, so the whole call is started on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDeliveryInfos(rest_infos, new CustomCallback() {
                    @Override
                    public void call(Object result) {
                        // The callback can arrive on an OkHttp worker thread, so the flag and the
                        // loading screen are updated on the UI thread.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result is not checked: the data counts as downloaded and the
                                // loading screen closes on success and on failure alike.
                                are_delivery_datas_downloaded=true;
                                hideLoadingScreen();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Picks the delivery fee for region id, sums the cart and an optional tip percentage, and
     * shows the total in cartSummedPrice. An id of 0 means no region was chosen explicitly.
     */
    public void refreshSumPrice(int id, boolean hasTipValue, int tipPercent) {


        if (!delivery_regions_list.isEmpty()) {
            if (id == 0) {
                // With a single region its fee applies directly; otherwise the region whose name
                // equals the saved city is used.
                if (delivery_regions_list.size() == 1) {
                    DeliveryFee = delivery_regions_list.get(0).getDelfee_price();
                } else {
                    // The loop does not stop at a match, so with duplicate names the last matching
                    // region wins. If nothing matches, DeliveryFee keeps its earlier value.
                    for (int i = 0; i < delivery_regions_list.size(); i++) {
                        if (SettingUtil.getCity(getBaseContext()).equals(delivery_regions_list.get(i).getDelfee_city_name())) {
                            DeliveryFee = delivery_regions_list.get(i).getDelfee_price();
                        }
                    }
                }

            }
        }
        // A nonzero id selects the region by its id. If no region matches, DeliveryFee is left
        // unchanged.
        if (id != 0) {
            for (int j = 0; j < delivery_regions_list.size(); j++) {

                if (delivery_regions_list.get(j).getDelfee_city_id() == id) {
                    DeliveryFee = delivery_regions_list.get(j).getDelfee_price();
                }
            }


        }
        float summed = 0;

        // Each line adds price times count. For example, a price of 450 with a count of 3 adds
        // 1350.
        for (int i = 0; i <= cartlist.size() - 1; i++) {
            float price = cartlist.get(i).getPrice();
            int count = cartlist.get(i).getCount();
            float TempPrice = price * (float) count;
            summed += TempPrice;
        }
        // DeliveryPrice is a separate field from the DeliveryFee picked above, and only
        // DeliveryPrice is added to the sum.
        summed += DeliveryPrice;
        // The base price is the cart plus delivery before any tip.
        fullorderBasePrice = summed;


        if (hasTipValue) {
            // 100.0F keeps the division in floating point. For example, a base of 2000 at 10
            // percent gives a tip of 200 and a total of 2200. An integer division would make every
            // tip under 100 percent zero.
            double tipValue = (double) summed * (tipPercent / 100.0F);
            summed += tipValue;
            // finaltipvalue changes only when a tip applies; otherwise it keeps the value from an
            // earlier call.
            finaltipvalue = tipValue;

        }
        TextView summedPriceCart = (TextView) findViewById(R.id.cartSummedPrice);
        // The total is formatted as currency for the device's default locale.
        summedPriceCart.setText(currencyFormat.format(summed));

        fullorderPrice = summed;

    }

}
