package com.veltalio.core_functions;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.SubproductModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener {
    private static int RESTAURANID = 0;
    /**
     * Retry action for the network failure popup. It reads RESTAURANID when it runs, so a retry
     * uses the current restaurant.
     */
    final Runnable DataFiller = new Runnable() {
        @Override
        public void run() {
            fillData(RESTAURANID);
        }
    };
    HeaderGridView gridview;
    Typeface Font1;
    boolean are_products_downloaded = false;
    DrawerLayout drawer;
    ViewFlipper viewFlip;
    ArrayList<ProductModel> ProdsInCat;
    ArrayList<Options> Options_List;
    View cart;
    View mainView;
    //Grid view adapter
    GridViewAdapter gridviewAdapter;
    /**
     * These are single-element arrays so that anonymous callbacks can change the flag while the
     * field stays final.
     */
    final Boolean[] LoggedInWithFB = {false};
    final Boolean[] LoggedInWithGplus = {false};
    ArrayList<FoodCategoryModel> Cattmp;
    ArrayList<ProductModel> Prodtmp;
    ArrayList<SubproductModel> Subtmp;


    /**
     * Parses a category list (categories, products and subproducts), bulk-inserts it into the
     * local database and refreshes the given grid from the stored rows.
     */
    public void dataUpdater(final String jsonbody, final HeaderGridView Mgridview, final GridViewAdapter MgridViewAdapter) {
        showLoadingScreen(getString(R.string.pleasewaitforresp));
        try {
            JSONArray Categories = new JSONArray(jsonbody);
            final ArrayList<FoodCategoryModel> categoryModels = new ArrayList<>();
            final ArrayList<ProductModel> productModels = new ArrayList<>();
            final ArrayList<SubproductModel> subproductModels = new ArrayList<>();
            for (int i = 0; i < Categories.length(); i++) {
                JSONObject obj = Categories.getJSONObject(i);
                FoodCategoryModel model = new FoodCategoryModel();
                model.setId(obj.getInt("id"));
                model.setNameprim(obj.getString("name"));
                model.setNamesec(obj.getString("name_sec_lang"));
                model.setActive(obj.getBoolean("active"));
                model.setUpdated_at(obj.getString("updated_at"));
                model.setVisible_online(obj.getBoolean("visible_online"));
                model.setRanking(obj.getInt("ranking"));

                Boolean hasProducst = true;

                model.setHasProducts(hasProducst);

                JSONObject imgObj = obj.getJSONObject("image_app");
                if (imgObj.getBoolean("present")) {
                    switch(2) {
                        case 47:
                            model.setImage(imgObj.getString("original"));
                            break;
                        default:
                            model.setImage(imgObj.getString("medium"));
                            break;
                    }
                }
                else {
                    JSONObject imgObj1 = obj.getJSONObject("image_web");
                    model.setImage(imgObj1.getString("medium"));
                }
                JSONArray productsJSON = obj.getJSONArray("products");
                for (int j = 0; j < productsJSON.length(); j++) {
                    JSONObject prodobj = productsJSON.getJSONObject(j);
                    JSONArray subProd = prodobj.getJSONArray("subproducts");
                    for (int l = 0; l < subProd.length(); l++) {
                        if (subProd.getJSONObject(l).getBoolean("active") == true && subProd.getJSONObject(l).getBoolean("visible_online") == true)
                            break;
                    }
                    ProductModel Prodmodel = new ProductModel();
                    Prodmodel.setId(prodobj.getInt("id"));
                    Prodmodel.setProd_id(prodobj.getInt("id"));
                    Prodmodel.setCategory_id(prodobj.getInt("product_category_id"));
                    Prodmodel.setNamePrim(prodobj.getString("name"));
                    Prodmodel.setNameSec(prodobj.getString("name_sec_lang"));
                    JSONObject ProdimgObj = prodobj.getJSONObject("image");
                    Prodmodel.setImage(ProdimgObj.getString("medium"));
                    Prodmodel.setBigimage(ProdimgObj.getString("original"));
                    // A null base_price becomes 0. A null subproduct price throws, and the catch
                    // below drops the whole update.
                    Prodmodel.setPrice(prodobj.isNull("base_price") ? 0 : (float) prodobj.getDouble("base_price"));
                    Prodmodel.setDscPrim(prodobj.getString("description"));
                    Prodmodel.setDscSec(prodobj.getString("description_sec_lang"));
                    Prodmodel.setUpdated_at(prodobj.getString("updated_at"));
                    Prodmodel.setActive(prodobj.getBoolean("active"));
                    Prodmodel.setRanking(prodobj.getInt("ranking"));

                    if (subProd.length() >= 1) {
                        for (int k = 0; k < subProd.length(); k++) {
                            SubproductModel subprodmodel = new SubproductModel();
                            JSONObject suproductJSON = subProd.getJSONObject(k);
                            subprodmodel.setId(suproductJSON.getInt("id"));
                            subprodmodel.setProduct_id(suproductJSON.getInt("product_id"));
                            subprodmodel.setName(suproductJSON.getString("name"));
                            subprodmodel.setName_sec_lang(suproductJSON.getString("name_sec_lang"));
                            subprodmodel.setPrice((float) suproductJSON.getDouble("price"));
                            subprodmodel.setDesc(suproductJSON.getString("description"));
                            subprodmodel.setDesc_sec_lang(suproductJSON.getString("description_sec_lang"));
                            subprodmodel.setUpdated_at(suproductJSON.getString("updated_at"));
                            subprodmodel.setActive(suproductJSON.getBoolean("active"));
                            subprodmodel.setVisible_online(suproductJSON.getBoolean("visible_online"));
                            subproductModels.add(subprodmodel);
                            Prodmodel.getSubproducts().add(subprodmodel);
                        }
                    }
                    productModels.add(Prodmodel);
                    Log.e("update:", String.valueOf(Prodmodel.getId()));
                }
                if (i == 0)
                    categoryModels.add(model);
                categoryModels.add(model);
            }
            // The whole response is parsed before anything is written, so a JSONException on any
            // entry leaves the database untouched. Categories are inserted first, then products,
            // then subproducts; the final statements apply to all rows.
            if (!categoryModels.isEmpty()) {
                ArrayList<String> categorieArraylist = RestaurantDbHelper.createBulkInsertCategories(categoryModels);
                for (int s = 0; s < categorieArraylist.size(); s++) {
                    RestaurantDbHelper.bulkInsert(getBaseContext(), categorieArraylist.get(s));
                }
            }

            if (!productModels.isEmpty()) {
                ArrayList<String> productArrayList = RestaurantDbHelper.createBulkInsertProducts(productModels);
                for (int z = 0; z < productArrayList.size(); z++) {
                    RestaurantDbHelper.bulkInsert(getBaseContext(), productArrayList.get(z));
                }
            }

            if (!subproductModels.isEmpty()) {
                ArrayList<String> subproductArrayList = RestaurantDbHelper.createBulkInsertSubproducts(subproductModels);
                for (int x = 0; x < subproductArrayList.size(); x++)
                    RestaurantDbHelper.bulkInsert(getBaseContext(), subproductArrayList.get(x));
            }

            // The grid is refilled from the database rather than from the parsed lists, so it
            // shows merged stored rows, not only this response.
            Cattmp = RestaurantDbHelper.listCategories(getBaseContext());
            Log.d("CATTMP dataupd", String.valueOf(Cattmp.size()));
            Prodtmp = RestaurantDbHelper.listProducts(getBaseContext());
            Subtmp = RestaurantDbHelper.listSubProducts(getBaseContext());

            // Adapter and view changes must run on the UI thread. When dataUpdater is already on
            // it, as with both callers here, runOnUiThread runs the block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MgridViewAdapter.clear();
                    MgridViewAdapter.addAll(Cattmp);
                    MgridViewAdapter.notifyDataSetChanged();
                    Mgridview.invalidateViews();
                    Log.d("upadted","gridview");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached after a JSONException as well, so a malformed body still hides the
        // loading screen. Unchecked exceptions skip it.
        hideLoadingScreen();
    }

    /**
     * Cattmp must be non-null before this call, because its size is read first. When it is empty,
     * the menu is downloaded. Otherwise the cached categories are shown at once and an update is
     * fetched.
     */
    public void fillData(final int ChoosedRest) {
        Log.d("CATTM FILLDATA", String.valueOf(Cattmp.size()));
        if(Cattmp.isEmpty()) {
            API filldataAPI = API.getInstance();
            // The first download asks only for active entries. The later update request omits that
            // filter.
            String CategoriesURL = "product_categories?restaurant_id=" + ChoosedRest + "&show_products=true&visibility=online&active=true";
            filldataAPI.getFoodCats(CategoriesURL, new okhttp3.Callback() {


                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.e("networkhiba", e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingScreen();
                            callPopupNetworkFailure(DataFiller);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // OkHttp allows the body to be read only once. It is read here on the callback
                    // thread before any UI work.
                    final String jsonbody = response.body().string();
                    final ArrayList<FoodCategoryModel> Categorylist = new ArrayList<>();
                    dataProcessor(jsonbody, Categorylist);
                }
            });
        }
        else{
            ArrayList<ProductModel> productsHelper;

            Log.d("prodhelper CAT_SIZE", String.valueOf(Cattmp.size()));
            ArrayList<FoodCategoryModel> categoriesHelper = new ArrayList<>();
            // Categories with no stored products are flagged and then dropped, because Cattmp is
            // replaced by the filtered list.
            for(int i=0;i<Cattmp.size();i++) {
                productsHelper = new ArrayList<>();
                productsHelper = RestaurantDbHelper.getProdsInCategory(getBaseContext(), Cattmp.get(i).getId());
                Log.e("prodhelper: ",productsHelper.size()+"");
                if(productsHelper.size() > 0){
                    Log.e("prodhelperhezadja",Cattmp.get(i).getNameprim());
                    categoriesHelper.add(Cattmp.get(i));
                }else {

                    Cattmp.get(i).setHasProducts(false);

                }
            }
            //für alle die keine produkte zb. jelenleg nincs kartái
            Cattmp = categoriesHelper;
            // The adapter is built on the filtered Cattmp, so a grid position is also an index
            // into Cattmp.
            gridviewAdapter = new GridViewAdapter(getApplicationContext(),R.layout.item_main,Cattmp,Font1,RESTAURANID);
            gridview.setAdapter(gridviewAdapter);
            // This is set only on the cached path, after the grid has an adapter.
            are_products_downloaded = true;
            hideLoadingScreen();
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Products are looked up by the tapped category's id at click time, so they
                    // reflect the latest stored data.
                    ProdsInCat = RestaurantDbHelper.getProdsInCategory(getBaseContext(),Cattmp.get(position).getId());
                    showFoodList(Cattmp.get(position));
                }
            });

            RestaurantDbHelper.getLatestCatDate(getBaseContext());
            API UpdatesData = API.getInstance();
            UpdatesData.GetAPI("product_categories?restaurant_id="+String.valueOf(RESTAURANID)+"&show_products=true&visibility=online", new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("network","faliure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseBody = response.body().string();
                    // dataUpdater touches views and the loading screen, so it is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("upadted at",responseBody);

                            if (gridviewAdapter == null)
                                gridviewAdapter = new GridViewAdapter(getApplicationContext(), R.layout.item_main, Cattmp, Font1, RESTAURANID);
                            final ArrayList<FoodCategoryModel> Categorylist = new ArrayList<>();

                            dataUpdater(responseBody, gridview,gridviewAdapter);
                        }
                    });
                }
            });
        }

        // An empty options table triggers a full download. Otherwise the stored options are only
        // updated.
        Options_List = RestaurantDbHelper.listOptions(getBaseContext());
        if(Options_List.isEmpty()){
            getOptionGroups();
            Log.d("upadted","getfutleoption");
        }
        else{
            updateOptionGroups();
            Log.d("upadted","updatefutleoption");
        }
    }

    @Override
    public void onBackPressed(){
        // The back key depends on the flipper child. Child 0 goes to the home screen instead of
        // finishing, 5 and 6 step back one level, 10 returns to 3, and 12 ignores back. Any other
        // child toggles the drawer.
        int current = viewFlip.getDisplayedChild();
        switch (current) {
            case 0:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                break;
            case 5:
                viewFlip.setDisplayedChild(0);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                break;
            case 6:
                viewFlip.setDisplayedChild(5);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
                break;
            case 10:
                viewFlip.setDisplayedChild(3);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                break;
            case 12:
                break;
            default:
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                int current = viewFlip.getDisplayedChild();
                switch (current) {
                    case 0:
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        } else {
                            drawer.openDrawer(Gravity.START);
                        }
                        break;
                    case 4:
                        // This runs only when there is no Facebook login, no Google+ login and no
                        // stored mail. Otherwise it returns to the category grid.
                        if (!LoggedInWithFB[0] && !LoggedInWithGplus[0] && SettingUtil.getMail(this.getBaseContext()).isEmpty()) {
                            //booleon ha false itt kell signolni
                            viewFlip.setDisplayedChild(1);
                            getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                        } else
                            showFoodCategories(mainView);
                        break;
                    case 5:
                        showFoodCategories(mainView);
                        break;
                    case 6:
                        viewFlip.setDisplayedChild(5);
                        break;
                    case 10:
                        showCart(cart);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                        break;
                    case 11:
                        viewFlip.setDisplayedChild(1);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                        break;
                    // Child 12 cannot be left with the up button or the cart button. A toast is
                    // shown instead.
                    case 12:
                        Toast.makeText(getBaseContext(), "A fizetés teljesítéséig vagy elvetéséig nem léphetsz vissza", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        } else {
                            drawer.openDrawer(Gravity.START);
                        }
                }
                break;
            case R.id.action_search:
                int current2 = viewFlip.getDisplayedChild();
                switch (current2) {
                    case 12:
                        Toast.makeText(getBaseContext(), "A fizetés teljesítéséig vagy elvetéséig nem léphetsz vissza", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        showCart(cart);
                }
                break;
        }
        // The super result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                int current = viewFlip.getDisplayedChild();
                switch (current) {
                    case 0:
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        } else {
                            drawer.openDrawer(Gravity.START);
                        }
                        break;
                    case 5:
                        viewFlip.setDisplayedChild(0);
                        break;
                    case 6:
                        viewFlip.setDisplayedChild(5);
                        break;
                    default:
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        } else {
                            drawer.openDrawer(Gravity.START);
                        }
                }
                break;
            case R.id.action_search:
                showCart(cart);
                break;
        }
        // Returning true marks the tapped item as selected in the NavigationView.
        return true;
    }


    @Override
    public void onItemClick(final AdapterView<?> arg0, View view, final int position, long id) {
    }

    public void showRestaurantChooser(View view) {
        Intent intent = new Intent(this, Restaurant_Choozer.class);
        // The result comes back to onActivityResult with this request code, so both must match.
        startActivityForResult(intent, 37701);
    }

    public void showFoodCategories(View view) {
        viewFlip.setDisplayedChild(0);

        TextView nointernet = (TextView) findViewById(R.id.nointernet_label);
        // The no-internet label is hidden only while online. Offline with cached categories, no
        // popup is shown and the cache stays on screen.
        if (isNetworkAvailable()) {
            nointernet.setVisibility(View.INVISIBLE);
        } else {
            if (Cattmp.isEmpty())
                callNointernetPopup();
        }
            Log.d("CATTMP showfoodcats", String.valueOf(Cattmp.size()));
            // Updates are fetched only when categories are cached. An empty cache is left to
            // fillData's full download.
            if(!Cattmp.isEmpty()){
            RestaurantDbHelper.getLatestCatDate(getBaseContext());
            API UpdatesData = API.getInstance();
            UpdatesData.GetAPI("product_categories?restaurant_id="+String.valueOf(RESTAURANID)+"&show_products=true&visibility=online", new okhttp3.Callback(){

                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseBody = response.body().string();
                    Log.d("upadted at",responseBody);

                    // This may create the adapter on the OkHttp callback thread, before the switch
                    // to the UI thread below.
                    if(gridviewAdapter == null)
                        gridviewAdapter = new GridViewAdapter(getApplicationContext(), R.layout.item_main, Cattmp, Font1, RESTAURANID);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataUpdater(responseBody,gridview,gridviewAdapter);
                        }
                    });
                }
            });
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        closeDrawer();
    }

}
