package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
	implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,
		GoogleApiClient.OnConnectionFailedListener {

	private static int PARTNER_ID;
	Typeface Font1;
	Typeface Font2;
	private TextView btnSignIn;
	View header;
	View mainView;
	ViewFlipper viewFlip;
	String RESTAURANTINFOS = "";
	String ContactPageID = "";
	String TermsAndCondID = "";
	String PrivacyID = "";
	ArrayList<CustomerAddressModel> addressModels = new ArrayList<>();
	boolean Custom_Btn = false;
	boolean One_Language = false;
	final Boolean[] LoggedInWithFB = {false};
	final Boolean[] LoggedInWithGplus = {false};

	final Runnable ProfileShower = new Runnable() {
		@Override
		public void run() {
			showProfile(profile);
		}
	};

	final Runnable ContactShower = new Runnable() {
		@Override
		public void run() {
			showContact(contact);
		}
	};

	final Runnable ModifyShower = new Runnable() {
		@Override
		public void run() {
			showModify(register);
		}
	};

	public void showProfile(View view) {
		if(!LoggedInWithFB[0] && !LoggedInWithGplus[0] && (SettingUtil.getAccessToken(getBaseContext()).isEmpty() || SettingUtil.getMail(getBaseContext()).isEmpty())) {
			viewFlip.setDisplayedChild(1);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			closeDrawer();
			TextView forgottenpass = (TextView) findViewById(R.id.forgottenpass_textview);
			forgottenpass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showForgotten();
				}
			});
			final EditText loginMail = (EditText) findViewById(R.id.profile_mail_editText);
			final EditText loginPass = (EditText) findViewById(R.id.profile_pass_editText);
			Button LoginButton_default = (Button) findViewById(R.id.profile_login_button);
			Button RegisterButton = (Button) findViewById(R.id.profile_register_button);
			btnSignIn = (TextView)findViewById(R.id.btn_sign_in);
			btnSignIn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					signInGPlus();
				}
			});
			if(SettingUtil.getLoggedinGPlus(getBaseContext()).isEmpty())
			{
				LoggedInWithGplus[0] = false;
			}else {
				LoggedInWithGplus[0] = true;
			}
			if(Custom_Btn){
				LoginButton_default.setBackgroundResource(R.drawable.round_corner_btn);
				RegisterButton.setBackgroundResource(R.drawable.round_corner_btn);
			}
			else
			{
				LoginButton_default.setBackgroundColor(Color.parseColor("#f3f0ce"));
				RegisterButton.setBackgroundColor(Color.parseColor("#f3f0ce"));
			}
			forgottenpass.setTextColor(Color.parseColor("#f3f0ce"));
			switch (2){
				case 3:
					LoginButton_default.setTypeface(Font1);
					RegisterButton.setTypeface(Font1);

					loginMail.setTypeface(Font2);
					loginPass.setTypeface(Font2);
					forgottenpass.setTypeface(Font2);
					break;
				case 16:
					LoginButton_default.setTypeface(Font2);
					RegisterButton.setTypeface(Font2);

					loginMail.setTypeface(Font2);
					loginPass.setTypeface(Font2);
					forgottenpass.setTypeface(Font2);
					break;
				default:
					LoginButton_default.setTypeface(Font1);
					RegisterButton.setTypeface(Font1);

					loginMail.setTypeface(Font2);
					loginPass.setTypeface(Font2);
					forgottenpass.setTypeface(Font2);
					break;
			}

			LoginButton_default.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int PARTNERID_FORREG = PARTNER_ID;
					final API LoginApi = API.getInstance();
					final ProgressDialog pd = new ProgressDialog(MainActivity.this);
					pd.show();
					try {
						LoginApi.login("customer_auth/sign_in",String.valueOf(PARTNERID_FORREG),loginMail.getText().toString(),loginPass.getText().toString(), new okhttp3.Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								e.printStackTrace();
								MainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pd.dismiss();
										MainActivity.this.callPopupNetworkFailure(ProfileShower);
									}
								});
							}

							@Override
							public void onResponse(Call call, Response response) throws IOException {
								pd.dismiss();
								String TokenReq = response.header("Access-Token");
								String UserClient = response.header("client");
								String UserUid = response.header("uid");
								System.out.println("bolonCLIENT"+ UserClient);
								System.out.println("bolonUID"+ UserUid);

								if(TokenReq != null)
								{
									SettingUtil.setAccessToken(getBaseContext(), TokenReq);
									SettingUtil.setUserClient(getBaseContext(), UserClient);
									SettingUtil.setUserUid(getBaseContext(), UserUid);
									Log.e("Loginheader", "Access token received");
									final String jsonbody = response.body().string();
									Log.e("LoginLOG", jsonbody);
									JSONObject obj = null;
									try {
										obj = new JSONObject(jsonbody);
										if(!obj.has("errors"))
										{
											JSONArray addressesJSON = obj.getJSONArray("customer_addresses");
											int addressCount = addressesJSON.length();
											for (int i = 0; i < addressCount; i++) {
												CustomerAddressModel model = new CustomerAddressModel();
												model.setId(addressesJSON.getJSONObject(i).getInt("id"));
												model.setEmail(obj.getString("email"));
												model.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
												model.setCountry(addressesJSON.getJSONObject(i).getString("country"));
												model.setState_province_county(addressesJSON.getJSONObject(i).getString("state_province_county"));
												model.setCity(addressesJSON.getJSONObject(i).getString("city"));
												model.setStreet(addressesJSON.getJSONObject(i).getString("street"));
												model.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
												model.setBuilding(addressesJSON.getJSONObject(i).getString("building"));
												model.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
												model.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
												model.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
												model.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
												model.setPostcode(addressesJSON.getJSONObject(i).getString("postcode"));
												model.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id") ?
														-1 :
														addressesJSON.getJSONObject(i).getInt("street_id"));
												model.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
												addressModels.add(model);
											}
											if (!addressModels.isEmpty()) {
												RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
													@Override
													public void call(Object result) {
														String insertSQL = RestaurantDbHelper.createBulkInsertAddresses(addressModels);
														RestaurantDbHelper.bulkInsert(getBaseContext(), insertSQL);
													}
												});
											}
											SettingUtil.setUserID(getBaseContext(), obj.getString("id"));
											SettingUtil.setMail(getBaseContext(), obj.getString("email"));
											SettingUtil.setPhone(getBaseContext(), obj.getString("phone_1"));
											SettingUtil.setFirstName(getBaseContext(), obj.getString("first_name"));
											SettingUtil.setLastName(getBaseContext(), obj.getString("last_name"));
                                            SettingUtil.setStreet(getBaseContext(), obj.getString("street"));
											SettingUtil.setStreetID(getBaseContext(), obj.getString("street_id"));
											SettingUtil.setCity(getBaseContext(), obj.getString("city"));
                                            SettingUtil.setHnumber(getBaseContext(), obj.getString("premise_number"));
                                            SettingUtil.setFloor(getBaseContext(), obj.getString("floor"));
                                            SettingUtil.setDoor(getBaseContext(), obj.getString("door_number"));
                                            SettingUtil.setDoorbell(getBaseContext(), obj.getString("doorbell"));
                                            SettingUtil.setSelectedAddress(getBaseContext(), "0");
                                            if(!obj.isNull("last_order"))
											SettingUtil.setLastorderID(getBaseContext(), obj.getJSONObject("last_order").getString("id"));
											SettingUtil.setPassw(getBaseContext(), loginPass.getText().toString());
											MainActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast toast = Toast.makeText(getApplicationContext(), R.string.SuccessFullLogin, Toast.LENGTH_LONG);
													toast.show();
													showFoodCategories(mainView);
													InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
												}
											});
										}
										else if(obj.has("errors"))
										{
											System.out.println("LOGINERRORS:"+obj.getJSONArray("errors"));
											MainActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast toast = Toast.makeText(getApplicationContext(), R.string.UnsuccesfullLogin, Toast.LENGTH_LONG);
													toast.show();
												}
											});
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								else {
									MainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast toast = Toast.makeText(getApplicationContext(), R.string.UnsuccesfullLogin, Toast.LENGTH_LONG);
											toast.show();
										}
									});

								}
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}
		else
		{
			runOnUiThread(ModifyShower);

		}

	}

	public void UpdateRestInfo(String RestaurantID)
	{
		final API restInfo = API.getInstance();

		restInfo.GetAPI("restaurants/"+RestaurantID, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String msg = getBaseContext().getResources().getString(R.string.NetworkTitle);
						Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				final String RestInfoUpdate = response.body().string();
				RESTAURANTINFOS = RestInfoUpdate;
				Log.e("UpdateRest", RESTAURANTINFOS);
				getDeliveryFees(RESTAURANTINFOS);
			}
		});
	}
	public void showContact(View view) {
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		final TextView PageTitleText = (TextView)findViewById(R.id.pageTitle);
		final TextView AboutUsText = (TextView)findViewById(R.id.aboutusTextView);
		PageTitleText.setText("");
		AboutUsText.setText("");
		viewFlip.setDisplayedChild(2);
		final String[] AboutUs = new String[1];
		final String[] PageTitle = new String[1];
		switch (2){
			case 3:
				PageTitleText.setTypeface(Font1);
				AboutUsText.setTypeface(Font1);
				break;
			default:
				PageTitleText.setTypeface(Font1);
				AboutUsText.setTypeface(Font1);
				break;
		}

		try {
			final JSONObject Restinfo = new JSONObject(RESTAURANTINFOS);
			JSONArray Configs = new JSONArray(Restinfo.getString("configs"));
			for(int i=0;i<Configs.length();i++)
			{
				if(Configs.getJSONObject(i).getString("key").equals("contactuspageid"))
				{
					ContactPageID = Configs.getJSONObject(i).getString("value");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("Privaci",String.valueOf(PrivacyID));
		Log.d("TermsandCondid",String.valueOf(TermsAndCondID));
		final API contact = API.getInstance();
		final ProgressDialog pd = new ProgressDialog(this);
		pd.show();
		String RestaurantURL = "cms_pages/"+ContactPageID;
		contact.GetAPI(RestaurantURL, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				pd.dismiss();
				e.printStackTrace();
				Log.e("dikkcontacterror", e.toString());
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callPopupNetworkFailure(ContactShower);
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				pd.dismiss();
				final String jsonbody = response.body().string();
				Log.e("README_Contact", jsonbody);
				try {
					JSONObject restaurantInfo = new JSONObject(jsonbody);
					if(Locale.getDefault().getDisplayLanguage().contains("magyar")||One_Language) {
						AboutUs[0] = restaurantInfo.getString("content");
						PageTitle[0] = restaurantInfo.getString("title");
					}
					else
					{
						AboutUs[0] = restaurantInfo.getString("content_sec_lang");
						PageTitle[0] = restaurantInfo.getString("title_sec_lang");
					}
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PageTitleText.setText(PageTitle[0]);
							AboutUsText.setText(Html.fromHtml(AboutUs[0]));
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		closeDrawer();
	}

}
