package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.DiscountUtil;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SubproductModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {
	ListViewAdapter listviewAdapter;
	ArrayList<ProductModel> ProdsInCat;
	ArrayList<SubproductModel> SubprodsinProd;

	private static int RESTAURANID = 0;

	public String restaurant_currency;

	ViewFlipper viewFlip;
	ArrayList<DiscountModel> discounts = new ArrayList<DiscountModel>();
	/**
	 * Prices are formatted with the device's default locale.
	 */
	public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());



	boolean Custom_Btn = false;

	Typeface Font1,Font2,Font3;


	public void showLanguage(View v) {
		// Child indexes refer to the order of the ViewFlipper's children in the layout. 7 is the
		// language screen and 5 the food list.
		viewFlip.setDisplayedChild(7);

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		final TextView english = (TextView) findViewById(R.id.eng_text);
		final TextView hungarian = (TextView) findViewById(R.id.hun_text);
		RelativeLayout engLayout = (RelativeLayout) findViewById(R.id.english_layout);
		if (engLayout != null) {
			engLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String lang = "en";
					changeLang(lang);
					Toast.makeText(getBaseContext(), "The app's language changed to English", Toast.LENGTH_LONG).show();
					// The activity is finished and restarted with the same intent so its views are
					// built again after changeLang.
					finish();
					startActivity(getIntent());
				}
			});
		}

		RelativeLayout hunLayout = (RelativeLayout) findViewById(R.id.hungarian_layout);
		if (hunLayout != null) {
			hunLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String lang = "hu";
					changeLang(lang);

					Toast.makeText(getBaseContext(), "Az alkalmazás nyelve Magyarra változott", Toast.LENGTH_LONG).show();
					finish();
					startActivity(getIntent());
				}
			});
		}


		english.setTypeface(Font1);
		hungarian.setTypeface(Font1);

		closeDrawer();
	}

	/**
	 * Relaunches this activity with its original intent, to retry from the network-failure popup.
	 */
	final Runnable RestartAppLication = new Runnable() {
		public void run() {

			Intent intent = getIntent();
			finish();
			startActivity(intent);

		}
	};

	/**
	 * Shows the products of one category in the food list. Clicking a row opens showProduct with
	 * the discounted price when a discount is found.
	 */
	public void showFoodList(final FoodCategoryModel category) {

		int restaurantId = RESTAURANID;
		getDiscountsfromRest(restaurantId);

		Log.d("categoriID", String.valueOf(category.getId()));
		viewFlip.setDisplayedChild(5);
		String bg_color = "#f3f0ce";

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.foodlist_parent_layout);

		final ListView mainListView = (ListView) findViewById(R.id.food_list_view);
		final ImageView weeklyoffer=(ImageView)findViewById(R.id.weeklyofferimage);

		final ProgressDialog pd = new ProgressDialog(MainActivity.this);
		// One-element array so the anonymous click listeners below can change the flag while the
		// variable itself stays final.
		final boolean MultipleSubprod [] = new boolean [] {false};
		// An empty ProdsInCat means the category has not been loaded yet, so it is fetched from
		// the server. Otherwise the cached products are shown and their subproducts are read from
		// the local database.
		if (ProdsInCat.size() == 0) {
			if (isNetworkAvailable()) {
				CheckIfIsOpen();
				API example = API.getInstance();

				String CategoriesURL = "products?product_category_id=" + category.getId();
				pd.show();
				// Final copy so the anonymous callback can capture the colour.
				final String finalBg_color = bg_color;
				example.getFoodCats(CategoriesURL, new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						pd.dismiss();
						e.printStackTrace();
						// The failure popup is a UI action, so it is posted to the main thread.
						// RestartAppLication is passed in so the popup can relaunch the screen.
						MainActivity.this.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								callPopupNetworkFailure(RestartAppLication);
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						final String jsonbody = response.body().string();

						pd.dismiss();

						final ArrayList<ProductModel> FoodList = new ArrayList<ProductModel>();
						try {
							final JSONArray Categories = new JSONArray(jsonbody);
							final ArrayList<SubproductModel> subproductModels = new ArrayList<>();

							for (int i = 0; i < Categories.length(); i++) {
								JSONObject obj = Categories.getJSONObject(i);
								// getJSONArray throws if "subproducts" is missing. Like any other
								// missing key, this ends the whole parse in the catch below, and
								// no list is shown.
								final JSONArray subProd = obj.getJSONArray("subproducts");

								// Products without subproducts are skipped
								if (subProd.length() == 0) {
									continue;
								}
								ProductModel model = new ProductModel();

								final JSONObject suprodid = subProd.getJSONObject(0);
								System.out.println("dikksuprocjson3"+suprodid.getInt("id"));

								model.setId(obj.getInt("id"));

								model.setCategory_id(category.getId());

								model.setProd_id(obj.getInt("id"));
								model.setNamePrim(obj.getString("name"));
								model.setNameSec(obj.getString("name_sec_lang"));

								JSONObject imgObj = obj.getJSONObject("image");


								model.setImage(imgObj.getString("medium"));
								model.setBigimage(imgObj.getString("original"));

								// A JSON null comes back from getString as the text "null". Such a
								// product gets a base price of 0.
								if (!obj.getString("base_price").equalsIgnoreCase("null")) {
									model.setPrice((float) obj.getDouble("base_price"));
								} else {
									model.setPrice(0f);
								}


								model.setDscPrim(obj.getString("description"));
								model.setDscSec(obj.getString("description_sec_lang"));


								if (subProd.length() >= 1) {
									for (int j = 0; j < subProd.length(); j++) {
										SubproductModel subprodmodel = new SubproductModel();
										JSONObject suproductJSON = subProd.getJSONObject(j);
										subprodmodel.setId(suproductJSON.getInt("id"));
										subprodmodel.setProduct_id(suproductJSON.getInt("product_id"));
										subprodmodel.setName(suproductJSON.getString("name"));
										subprodmodel.setName_sec_lang(suproductJSON.getString("name_sec_lang"));
										subprodmodel.setPrice((float) suproductJSON.getDouble("price"));
										subprodmodel.setDesc(suproductJSON.getString("description"));
										subprodmodel.setDesc_sec_lang(suproductJSON.getString("description_sec_lang"));
										subprodmodel.setActive(suproductJSON.getBoolean("active"));
										subprodmodel.setVisible_online(suproductJSON.getBoolean("visible_online"));

										// Only active, online-visible subproducts are shown
										if (suproductJSON.getBoolean("active") && suproductJSON.getBoolean("visible_online")) {
											// Only active, online-visible subproducts are attached
											// to the product. Every parsed subproduct still goes
											// to subproductModels for the database.
											model.getSubproducts().add(subprodmodel);
										}
										subproductModels.add(subprodmodel);
									}
								}

								// A product is listed only if it is active and keeps at least one
								// visible subproduct. An active product whose subproducts are all
								// hidden is dropped.
								if (obj.getBoolean("active") && !model.getSubproducts().isEmpty()) {
									FoodList.add(model);
								}
							}
							// The database insert runs on the OkHttp callback thread, before the
							// list is handed to the UI thread.
							if (!subproductModels.isEmpty()) {
								ArrayList<String> subproductArrayList = RestaurantDbHelper.createBulkInsertSubproducts(subproductModels);
								for (int x = 0; x < subproductArrayList.size(); x++) {
									RestaurantDbHelper.bulkInsert(getBaseContext(), subproductArrayList.get(x));

								}

							}

							// OkHttp calls back off the main thread, so the adapter and views must
							// be touched inside runOnUiThread.
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									listviewAdapter = new ListViewAdapter(getApplicationContext(), R.layout.item_foodlist, FoodList, restaurant_currency,Font1,Font2,Font3, discounts, Custom_Btn, RESTAURANID, currencyFormat);
									mainListView.setAdapter(listviewAdapter);


									// An empty category shows the logo image in place of the list.
									if(FoodList.isEmpty())
									{
										weeklyoffer.setVisibility(View.VISIBLE);
										Picasso.with(getBaseContext()).load("https://images.example/public/shop/images/logo-big.png").into(weeklyoffer);
									}
									else {
										weeklyoffer.setVisibility(View.INVISIBLE);
									}

									mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent,
																View v, int position, long arg3) {
											ListViewAdapter adapter;
											// With a header row the first item is the header and the adapter is wrapped
											if(mainListView.getHeaderViewsCount() != 0) {
												if (position >= 1) {
													position = position - 1;
												} else {
													return;
												}
												adapter = (ListViewAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
											}
											else{
												adapter = (ListViewAdapter) parent.getAdapter();
											}
											ProductModel productModel = adapter.data.get(position);
											float calculatedPrice;
											int discount_id;
											// A price of -1 from getDiscountPrice means no
											// product-level discount applies. The base price is
											// then used and discount_id stays -1.
											if(DiscountUtil.getDiscountPrice(discounts, productModel,false, -1).getPrice() != -1){
												calculatedPrice = DiscountUtil.getDiscountPrice(discounts, productModel,false, -1).getPrice();
												discount_id = DiscountUtil.getDiscountPrice(discounts, productModel,false, -1).getDiscount_id();
											}else{
												calculatedPrice = productModel.getPrice();
												discount_id = -1;
											}

											// More than one visible subproduct makes the product a
											// multi-choice item.
											if (productModel.getSubproducts().size() > 1) {
												MultipleSubprod[0] = true;
											} else {
												MultipleSubprod[0] = false;
											}
											if (MultipleSubprod[0]) {
												// For multi-choice items, a discount found for
												// subproduct index 0 replaces the product-level
												// result.
												if(DiscountUtil.getDiscountPrice(discounts, productModel,true, 0).getPrice() != -1) {
													calculatedPrice = DiscountUtil.getDiscountPrice(discounts, productModel,true, 0).getPrice();
													discount_id = DiscountUtil.getDiscountPrice(discounts, productModel,true, 0).getDiscount_id();
												}
											}

											showProduct(productModel, calculatedPrice, MultipleSubprod[0], FoodList.get(position).getSubproducts(),discount_id, finalBg_color);
										}
									});

								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				callNointernetPopup();
			}

		} else {
			// Appends the stored subproducts to each cached product's own list before it is shown.
			for(int ijk=0; ijk<ProdsInCat.size();ijk++) {
				SubprodsinProd = RestaurantDbHelper.getSubProdsForProd(getBaseContext(), ProdsInCat.get(ijk).getProd_id());

				for(int jkl=0;jkl<SubprodsinProd.size();jkl++)
				{
					ProdsInCat.get(ijk).getSubproducts().add(SubprodsinProd.get(jkl));

				}

			}

			pd.show();
			listviewAdapter = new ListViewAdapter(getApplicationContext(), R.layout.item_foodlist, ProdsInCat, restaurant_currency,Font1,Font2,Font3, discounts,Custom_Btn, RESTAURANID, currencyFormat);
			mainListView.setAdapter(listviewAdapter);

			if(ProdsInCat.isEmpty())
			{
				weeklyoffer.setVisibility(View.VISIBLE);
				Picasso.with(getBaseContext()).load("https://images.example/public/shop/images/logo-big.png").into(weeklyoffer);
			}
			else {
				weeklyoffer.setVisibility(View.INVISIBLE);
			}

			pd.dismiss();
			final String finalBg_color1 = bg_color;
			mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View v, int position, long arg3) {
					ListViewAdapter adapter;
					// With a header row the first item is the header and the adapter is wrapped
					if(mainListView.getHeaderViewsCount() != 0) {
						if (position >= 1) {
							position = position - 1;
						} else {
							return;
						}
						adapter = (ListViewAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
					}
					else{
						adapter = (ListViewAdapter) parent.getAdapter();
					}

					// ProdsInCat is indexed with the header-adjusted position, and the subproducts
					// are re-read from the database on every click. That count, not the model's
					// list, decides the multi-choice flag.
					SubprodsinProd = RestaurantDbHelper.getSubProdsForProd(getBaseContext(),ProdsInCat.get(position).getProd_id());
					ProductModel productModel = adapter.data.get(position);

					if (SubprodsinProd.size() > 1) {
						MultipleSubprod[0] = true;
					} else {
						MultipleSubprod[0] = false;
					}
					float calculatedPrice;
					int discount_id;
					if(DiscountUtil.getDiscountPrice(discounts, productModel,false, -1).getPrice() != -1){
						calculatedPrice = DiscountUtil.getDiscountPrice(discounts, productModel,false, -1).getPrice();
						discount_id = DiscountUtil.getDiscountPrice(discounts, productModel,false, -1).getDiscount_id();
					}else{
						calculatedPrice = productModel.getPrice();
						discount_id = -1;
					}
					if (MultipleSubprod[0]) {
						if(DiscountUtil.getDiscountPrice(discounts, productModel,true, 0).getPrice() != -1) {
							calculatedPrice = DiscountUtil.getDiscountPrice(discounts, productModel,true, 0).getPrice();
							discount_id = DiscountUtil.getDiscountPrice(discounts, productModel,true, 0).getDiscount_id();
						}
					}


					showProduct(productModel, calculatedPrice, MultipleSubprod[0], SubprodsinProd,discount_id, finalBg_color1);
				}
			});
		}
	}


}
