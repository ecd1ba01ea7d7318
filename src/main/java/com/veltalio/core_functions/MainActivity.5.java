package com.veltalio.core_functions;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.SubproductModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen that downloads the menu, options and discounts for RESTAURANID, stores them through
 * RestaurantDbHelper and shows the active categories in a header grid.
 */
public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,GoogleApiClient.OnConnectionFailedListener {

    private static int RESTAURANID= 0;

    Typeface Font1;
    HeaderGridView gridview;
    GridViewAdapter gridviewAdapter;
    View gridviewExtraHeader;

    ArrayList<DiscountModel> discounts = new ArrayList<>();
    boolean are_products_downloaded = false;
    /**
     * Full download of all option groups with their options. The stored flag is set only after the
     * whole response has parsed and been inserted, so any JSONException leaves it unset.
     */
    public void getOptionGroups(){

        API optGroups = API.getInstance();
        optGroups.GetAPI("option_groups?restaurant_id="+ String.valueOf(RESTAURANID)+"&show_options=true", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full once here. An OkHttp response body cannot be read a
                // second time.
                String OptResponse = response.body().string();

                Log.d("OptionGS",OptResponse);

                try {
                    ArrayList<OptionGroup> optionGroups = new ArrayList<>();
                    ArrayList<Options> optionModels = new ArrayList<>();
                    JSONArray optionGJSON = new JSONArray(OptResponse);
                    for (int i = 0;i<optionGJSON.length();i++){
                        JSONObject singleOpt = optionGJSON.getJSONObject(i);
                        OptionGroup model = new OptionGroup();
                        model.setId(singleOpt.getInt("id"));
                        model.setName(singleOpt.getString("name"));
                        model.setName_sec_lang(singleOpt.getString("name_sec_lang"));
                        model.setExlusive(singleOpt.getBoolean("exclusive"));
                        model.setActive(singleOpt.getBoolean("active"));
                        model.setOption_holder_id(singleOpt.getString("option_holder_id"));
                        model.setOption_holder_type(singleOpt.getString("option_holder_type"));
                        model.setRanking(singleOpt.getInt("ranking"));
                        model.setUpdated_at(singleOpt.getString("updated_at"));

                        if(!singleOpt.isNull("min_no_options")){
                            model.setMin_no_options(singleOpt.getInt("min_no_options"));
                        }
                        else{
                            model.setMin_no_options(0);
                        }

                        // A null max_no_options is likewise stored as 0.
                        if(!singleOpt.isNull("max_no_options")){
                            model.setMax_no_options(singleOpt.getInt("max_no_options"));
                        }
                        else{
                            model.setMax_no_options(0);
                        }

                        optionGroups.add(model);
                        // A group without an "options" array throws and aborts the whole parse, so
                        // nothing from this response is inserted.
                        JSONArray optionsJson = singleOpt.getJSONArray("options");
                        for(int j = 0 ;j < optionsJson.length() ;j++){
                            Options optModel = new Options();
                            JSONObject singleOption = optionsJson.getJSONObject(j);
                            optModel.setId(singleOption.getInt("id"));
                            optModel.setName(singleOption.getString("name"));
                            optModel.setName_sec_lang(singleOption.getString("name_sec_lang"));
                            optModel.setOptiongroup_id(singleOption.getInt("option_group_id"));
                            optModel.setOptionGroup_min(model.getMin_no_options());
                            optModel.setPrice(singleOption.getInt("price"));
                            optModel.setActive(singleOption.getBoolean("active"));
                            optModel.setRanking(singleOption.getInt("ranking"));
                            optModel.setUpdated_at(singleOption.getString("updated_at"));
                            optionModels.add(optModel);
                        }
                    }
                    // Groups are inserted before their options. Each helper may split the rows
                    // into several statements, and all of them are run in order.
                    if(!optionGroups.isEmpty()) {
                        ArrayList<String> optiongroupArraylist = RestaurantDbHelper.createBulkInsertOptionGroups(optionGroups);
                        for (int s = 0; s < optiongroupArraylist.size(); s++) {
                            RestaurantDbHelper.bulkInsert(MainActivity.this.getBaseContext(), optiongroupArraylist.get(s));
                        }
                    }
                    if(!optionModels.isEmpty()){
                        ArrayList<String> optiongsArraylist = RestaurantDbHelper.createBulkInsertOptions(optionModels);
                        for (int s = 0; s < optiongsArraylist.size(); s++) {
                            RestaurantDbHelper.bulkInsert(MainActivity.this.getBaseContext(), optiongsArraylist.get(s));
                        }
                    }

                    // The flag is stored as the text "true", not as a boolean.
                    SettingUtil.setHasDownloadedOptions(MainActivity.this.getBaseContext(),"true");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Incremental sync that asks only for option groups changed since the newest stored date. It
     * parses exactly like getOptionGroups but leaves the downloaded flag untouched.
     */
    public void updateOptionGroups(){
        // The date is appended to the query as is. A null result becomes the text "null" through
        // string concatenation.
        String OptionDate = RestaurantDbHelper.getLatestOptionDate(getBaseContext());
        API OptionUpDate = API.getInstance();

        OptionUpDate.GetAPI("option_groups?restaurant_id="+RESTAURANID+"&show_options=true&since="+OptionDate, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String OptResponse = response.body().string();

                Log.d("UpdateOptionG",OptResponse);

                try {
                    JSONArray optionGJSON = new JSONArray(OptResponse);
                    ArrayList<OptionGroup> optionGroups = new ArrayList<>();
                    ArrayList<Options> optionModels = new ArrayList<>();
                    for (int i = 0;i<optionGJSON.length();i++){
                        JSONObject singleOpt = optionGJSON.getJSONObject(i);
                        OptionGroup model = new OptionGroup();
                        model.setId(singleOpt.getInt("id"));
                        model.setName(singleOpt.getString("name"));
                        model.setName_sec_lang(singleOpt.getString("name_sec_lang"));
                        model.setExlusive(singleOpt.getBoolean("exclusive"));
                        model.setActive(singleOpt.getBoolean("active"));
                        model.setOption_holder_id(singleOpt.getString("option_holder_id"));
                        model.setOption_holder_type(singleOpt.getString("option_holder_type"));
                        model.setRanking(singleOpt.getInt("ranking"));
                        model.setUpdated_at(singleOpt.getString("updated_at"));

                        if(!singleOpt.isNull("min_no_options")){
                            model.setMin_no_options(singleOpt.getInt("min_no_options"));
                        }
                        else{
                            model.setMin_no_options(0);
                        }

                        if(!singleOpt.isNull("max_no_options")){
                            model.setMax_no_options(singleOpt.getInt("max_no_options"));
                        }
                        else{
                            model.setMax_no_options(0);
                        }


                        optionGroups.add(model);
                        JSONArray optionsJson = singleOpt.getJSONArray("options");

                        for(int j = 0 ;j < optionsJson.length() ;j++){
                            Options optModel = new Options();
                            JSONObject singleOption = optionsJson.getJSONObject(j);
                            optModel.setId(singleOption.getInt("id"));
                            optModel.setName(singleOption.getString("name"));
                            optModel.setName_sec_lang(singleOption.getString("name_sec_lang"));
                            optModel.setOptiongroup_id(singleOption.getInt("option_group_id"));
                            optModel.setOptionGroup_min(model.getMin_no_options());
                            optModel.setPrice(singleOption.getInt("price"));
                            optModel.setActive(singleOption.getBoolean("active"));
                            optModel.setRanking(singleOption.getInt("ranking"));
                            optModel.setUpdated_at(singleOption.getString("updated_at"));
                            optionModels.add(optModel);
                        }

                    }

                    if(!optionGroups.isEmpty()) {
                        ArrayList<String> optiongroupArraylist = RestaurantDbHelper.createBulkInsertOptionGroups(optionGroups);
                        for (int s = 0; s < optiongroupArraylist.size(); s++) {
                            RestaurantDbHelper.bulkInsert(MainActivity.this.getBaseContext(), optiongroupArraylist.get(s));
                        }
                    }
                    if(!optionModels.isEmpty()){
                        ArrayList<String> optiongsArraylist = RestaurantDbHelper.createBulkInsertOptions(optionModels);
                        for (int s = 0; s < optiongsArraylist.size(); s++) {
                            RestaurantDbHelper.bulkInsert(MainActivity.this.getBaseContext(), optiongsArraylist.get(s));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Replaces the discount list with the active sales for the given restaurant. The list is
     * cleared at once but refilled only when the response arrives, so it reads as empty in
     * between.
     */
    public void getDiscountsfromRest(int restaurantID){
        discounts.clear();

        API getDiscs = API.getInstance();

        getDiscs.GetAPI("sales?restaurant_id=" + String.valueOf(restaurantID)+"&active=true", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String discResponse = response.body().string();

                Log.d("discounts", discResponse);
                DiscountModel model;
                try {
                    JSONArray discsJSON = new JSONArray(discResponse);
                    Log.d("discountsize", String.valueOf(discsJSON.length()));

                    // Entries parsed before a JSONException stay in the list, and later ones are
                    // dropped.
                    for (int i = 0;i<discsJSON.length();i++){
                        model = new DiscountModel();
                        model.setDiscount_ID(discsJSON.getJSONObject(i).getInt("id"));
                        model.setName(discsJSON.getJSONObject(i).getString("name"));
                        model.setDiscount_type(discsJSON.getJSONObject(i).getString("discount_type"));
                        model.setDiscount_value(discsJSON.getJSONObject(i).getInt("discount_value"));
                        model.setTarget_type(discsJSON.getJSONObject(i).getString("target_type"));
                        model.setTarget_id(discsJSON.getJSONObject(i).getInt("target_id"));
                        // With org.json, getString on a JSON null returns the text "null". A
                        // discount with no platform therefore matches the "null" check below and
                        // is kept.
                        model.setPlatform(discsJSON.getJSONObject(i).getString("platform"));
                        Log.d("discountplatform",discsJSON.getJSONObject(i).getString("platform"));
                        // keep only discounts that apply to the Android app
                        if(model.getPlatform().equals("android") || model.getPlatform().equals("null") || model.getPlatform().equals("browser_android") ){
                            discounts.add(model);
                        }
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    ArrayList<SubproductModel> Subtmp;
    ArrayList<ProductModel> Prodtmp;
    ArrayList<FoodCategoryModel> Cattmp;
    ArrayList<ProductModel> ProdsInCat;

    /**
     * Finds the grid and inflates its extra header. Passing a null parent means the header's root
     * layout params are not applied here.
     */
    public void initView() {

        gridview = (HeaderGridView) findViewById(R.id.gridView);
        gridviewExtraHeader = LayoutInflater.from(getBaseContext()).inflate(R.layout.gridview_header, null, false);

    }

    /**
     * Parses the full menu JSON, stores categories, products and subproducts, and rebuilds the
     * grid from Categorylist. Only categories that are active, visible online and have at least
     * one kept product are appended to Categorylist.
     */
    public void dataProcessor(String jsonbody, final ArrayList<FoodCategoryModel> Categorylist) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The nested if belongs to this one, so clear() runs only when an adapter exists
                // and already holds items. The clear is posted to the UI thread while parsing
                // continues here.
                if (gridviewAdapter != null)

                    if (!gridviewAdapter.isEmpty()) {

                        gridviewAdapter.clear();
                    }


            }
        });

        JSONArray Categories = null;
        // A JSONException anywhere skips every insert and the grid rebuild. The loading screen
        // then stays up and are_products_downloaded stays false, though Categorylist may already
        // hold some categories.
        try {
            Categories = new JSONArray(jsonbody);

            ArrayList<FoodCategoryModel> foodCategoryModels = new ArrayList<FoodCategoryModel>();
            ArrayList<ProductModel> productModels = new ArrayList<ProductModel>();
            ArrayList<SubproductModel> subproductModels = new ArrayList<SubproductModel>();

            for (int i = 0; i < Categories.length(); i++) {


                // Counts active, online-visible subproducts across all kept products of this
                // category. It decides hasProducts below.
                int subProdCounter = 0;
                JSONObject obj = Categories.getJSONObject(i);
                FoodCategoryModel model = new FoodCategoryModel();
                model.setId(obj.getInt("id"));
                model.setNameprim((obj.getString("name")));
                model.setNamesec(obj.getString("name_sec_lang"));
                model.setActive(obj.getBoolean("active"));
                model.setUpdated_at(obj.getString("updated_at"));
                model.setVisible_online(obj.getBoolean("visible_online"));
                model.setRanking(obj.getInt("ranking"));


                JSONObject imgObj = obj.getJSONObject("image_app");


                // When no app image is present, the medium web image is used instead.
                if (imgObj.getBoolean("present")) {
                  switch (2){
                      case 47:{
                          model.setImage(imgObj.getString("original"));
                          break;
                      }
                      default:
                          model.setImage(imgObj.getString("medium"));
                          break;
                  }
                } else {
                    JSONObject imgObj1 = obj.getJSONObject("image_web");
                    model.setImage(imgObj1.getString("medium"));

                }

                // Reading the field as a string and parsing it again accepts either a JSON array
                // or a string that holds one.
                JSONArray productsJSON = new JSONArray(obj.getString("products"));
                for (int j = 0; j < productsJSON.length(); j++) {
                    JSONObject prodobj = productsJSON.getJSONObject(j);

                    JSONArray subProd = prodobj.getJSONArray("subproducts");
                    boolean hasActiveSubprod = false;
                    int firstActiveIndex = 0;

                    // a product is only kept if it has at least one active, online-visible subproduct
                    for(int l = 0; l < subProd.length(); l++){
                        if(subProd.getJSONObject(l).getBoolean("active") && subProd.getJSONObject(l).getBoolean("visible_online")) {
                            hasActiveSubprod = true;
                            firstActiveIndex = l;
                            break;
                        }

                    }

                    // Products without an active, visible subproduct are left out entirely,
                    // together with their subproducts. They are neither stored nor counted.
                    if(hasActiveSubprod) {

                        ProductModel Prodmodel = new ProductModel();
                        JSONObject suproductJSON1 = subProd.getJSONObject(firstActiveIndex);

                        Prodmodel.setId(prodobj.getInt("id"));
                        Prodmodel.setProd_id(prodobj.getInt("id"));
                        Prodmodel.setCategory_id(prodobj.getInt("product_category_id"));

                         Prodmodel.setNamePrim(prodobj.getString("name"));

                        Prodmodel.setNameSec(prodobj.getString("name_sec_lang"));


                        JSONObject ProdimgObj = prodobj.getJSONObject("image");
                        Prodmodel.setImage(ProdimgObj.getString("medium"));
                        Prodmodel.setBigimage(ProdimgObj.getString("original"));
                        // A null base_price is stored as 0.
                        Prodmodel.setPrice(prodobj.isNull("base_price") ? 00.00f : (float)prodobj.getDouble("base_price"));

                        Prodmodel.setDscPrim(prodobj.getString("description"));
                        Prodmodel.setDscSec(prodobj.getString("description_sec_lang"));
                        Prodmodel.setUpdated_at(prodobj.getString("updated_at"));
                        Prodmodel.setActive(prodobj.getBoolean("active"));
                        Prodmodel.setRanking(prodobj.getInt("ranking"));


                        // Every subproduct of a kept product is stored, including inactive or
                        // hidden ones. Only active and online-visible ones raise the counter.
                        if (subProd.length() >= 1) {

                            for (int k = 0; k < subProd.length(); k++) {

                                SubproductModel subprodmodel = new SubproductModel();
                                JSONObject suproductJSON = subProd.getJSONObject(k);
                                subprodmodel.setId(suproductJSON.getInt("id"));
                                subprodmodel.setProduct_id(suproductJSON.getInt("product_id"));
                                subprodmodel.setName(suproductJSON.getString("name"));
                                subprodmodel.setName_sec_lang(suproductJSON.getString("name_sec_lang"));
                                subprodmodel.setPrice((float)suproductJSON.getDouble("price"));
                                subprodmodel.setDesc(suproductJSON.getString("description"));
                                subprodmodel.setDesc_sec_lang(suproductJSON.getString("description_sec_lang"));
                                subprodmodel.setUpdated_at(suproductJSON.getString("updated_at"));
                                subprodmodel.setActive(suproductJSON.getBoolean("active"));
                                subprodmodel.setVisible_online(suproductJSON.getBoolean("visible_online"));

                                if(suproductJSON.getBoolean("visible_online") && suproductJSON.getBoolean("active")) {
                                    subProdCounter++;
                                }

                                subproductModels.add(subprodmodel);

                            }

                        }

                        productModels.add(Prodmodel);

                    }
                }

                boolean hasAtLeastOneProd;
                // Every kept product has at least one counted subproduct, so this is true exactly
                // when the category kept at least one product.
                if(subProdCounter > 0){
                   hasAtLeastOneProd = true;
                    model.setHasProducts(true);

                }
                else{
                    hasAtLeastOneProd = false;
                    model.setHasProducts(false);

                }


                // All categories are stored, including inactive or hidden ones. Only the filtered
                // subset goes into Categorylist for display.
                foodCategoryModels.add(model);

                if(obj.getBoolean("active") && obj.getBoolean("visible_online") && hasAtLeastOneProd){
                    Categorylist.add(model);
                }
                Log.e("CategoryListSize", String.valueOf(Categorylist.size()));

            }

            // Categories, products and subproducts are inserted in this order, each as one or more
            // bulk statements.
            ArrayList<String> categorieArraylist = RestaurantDbHelper.createBulkInsertCategories(foodCategoryModels);
            for (int s = 0; s < categorieArraylist.size(); s++){
                RestaurantDbHelper.bulkInsert(getBaseContext(), categorieArraylist.get(s));
            }


            ArrayList<String> productArrayList = RestaurantDbHelper.createBulkInsertProducts(productModels);

            for (int z = 0; z < productArrayList.size(); z++) {
                RestaurantDbHelper.bulkInsert(getBaseContext(), productArrayList.get(z));
            }


            ArrayList<String> subproductArrayList = RestaurantDbHelper.createBulkInsertSubproducts(subproductModels);

            for (int x = 0; x < subproductArrayList.size(); x++) {
                RestaurantDbHelper.bulkInsert(getBaseContext(),subproductArrayList.get(x));
            }

            // Reads back everything stored so far, not only what this response contained.
            Cattmp = RestaurantDbHelper.listCategories(getBaseContext());
            Log.d("CATTMP dataproc", String.valueOf(Cattmp.size()));

            Prodtmp = RestaurantDbHelper.listProducts(getBaseContext());

            Subtmp = RestaurantDbHelper.listSubProducts(getBaseContext());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marked as downloaded only after every insert has finished.
                    are_products_downloaded = true;
                    hideLoadingScreen();

                    // Grid positions map one to one to Categorylist indexes, which the click
                    // handler relies on.
                    gridviewAdapter = new GridViewAdapter(getApplicationContext(), R.layout.item_main, Categorylist, Font1, RESTAURANID);

                    gridview.setAdapter(gridviewAdapter);

                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // Filled before showFoodList is called, so it holds the products of
                            // the tapped category.
                            ProdsInCat = RestaurantDbHelper.getProdsInCategory(getBaseContext(), Categorylist.get(position).getId());

                            showFoodList(Categorylist.get(position));

                        }


                    });


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
