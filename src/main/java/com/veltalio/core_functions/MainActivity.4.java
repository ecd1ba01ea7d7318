package com.veltalio.core_functions;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen activity. It handles navigation-drawer selections, list item clicks and Google API
 * connection failures, and runs the stored-credential login in DoLogin.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {
    private AccessTokenTracker fbTracker;
    AccessToken accessToken;
    String locale;
    /**
     * Starts at 0. The logout handler compares it with 73 to force English, so that branch runs
     * only if something assigns it first.
     */
    private static int RESTAURANID = 0;
    /**
     * Static and never assigned in this class, so it is 0 unless set elsewhere. It is sent as the
     * partner id on both login paths.
     */
    private static int PARTNER_ID;

    View header, profile;
    ArrayList<CustomerAddressModel> addressModels=new ArrayList<>();

    boolean One_Language = false;
    /**
     * One-element arrays keep the field reference final while the callbacks flip the flag inside.
     */
    final Boolean[] LoggedInWithFB = {false};
    final Boolean[] LoggedInWithGplus = {false};

    /**
     * Tries one login path, chosen in this order: a Facebook token, a stored Google+ marker, then
     * a stored email and password. A non-null but empty Facebook token matches the first branch
     * and does nothing, so the other paths are not tried. The Facebook logout tracker is created
     * at the end whichever branch ran.
     */
    public void DoLogin() {
        if (accessToken != null) {
            if (!accessToken.getToken().isEmpty()) {
                LoggedInWithFB[0]=true;
                String uid = PARTNER_ID + "@" + SettingUtil.getMail(getBaseContext());
                API LoginToFacebook = API.getInstance();
                LoginToFacebook.GetAPI("customer_facebook_auth?uid=" + uid + "&partner_id=" + PARTNER_ID + "&access_token=" + accessToken.getToken(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request is only logged. No stored credentials or addresses
                        // change.
                        Log.d("facebook_RESP", "faliure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // An OkHttp body can be read only once, so it is kept in a string before
                        // any parsing.
                        final String auth_FB_resp = response.body().string();
                        String token = response.header("Access-Token");
                        String client = response.header("client");
                        String uid = response.header("uid");
                        // Credentials are stored only when the Access-Token header is present.
                        // Client and uid are saved with it even if those headers are absent.
                        if (token != null) {
                            SettingUtil.setAccessToken(getBaseContext(), token);
                            SettingUtil.setUserClient(getBaseContext(), client);
                            SettingUtil.setUserUid(getBaseContext(), uid);
                        }
                        try {
                            // A body that is not a JSON object, or has no customer_addresses
                            // array, throws here. That skips every step below, but the header
                            // credentials above are already saved.
                            final JSONObject facebookJSON = new JSONObject(auth_FB_resp);
                            JSONArray addressesJSON=facebookJSON.getJSONArray("customer_addresses");
                            int addressCount=addressesJSON.length();
                            for (int i = 0; i < addressCount; i++) {
                                CustomerAddressModel model=new CustomerAddressModel();
                                model.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                model.setEmail(SettingUtil.getMail(getBaseContext()));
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
                                // A null street_id is stored as -1.
                                model.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id")?-1:addressesJSON.getJSONObject(i).getInt("street_id"));
                                model.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                // The selected address is kept as a decimal index string. Empty or
                                // the literal "null" means nothing is selected, and then the first
                                // address's phone is used. An index past the end of the list sets
                                // no phone.
                                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equals("null")) {
                                    if (i == Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()))) {
                                        SettingUtil.setPhone(getBaseContext(),addressesJSON.getJSONObject(i).getString("phone_1"));
                                    }
                                } else if (i == 0) {
                                    SettingUtil.setPhone(getBaseContext(),addressesJSON.getJSONObject(i).getString("phone_1"));
                                }
                                addressModels.add(model);
                            }

                            // Local rows are replaced only when the server sent at least one
                            // address. An empty list leaves the old rows in place. The insert runs
                            // inside the delete callback so it always follows the delete.
                            if(!addressModels.isEmpty()){
                                RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                    @Override
                                    public void call(Object result) {
                                        String addresses = RestaurantDbHelper.createBulkInsertAddresses(addressModels);
                                        RestaurantDbHelper.bulkInsert(getBaseContext(),addresses);
                                    }
                                });
                            }

                            // optString returns "" for a missing key, so absent fields overwrite
                            // the stored values with empty strings rather than keeping them.
                            SettingUtil.setUserID(getBaseContext(), facebookJSON.optString("id"));
                            SettingUtil.setCity(getBaseContext(), facebookJSON.optString("city"));
                            SettingUtil.setStreet(getBaseContext(), facebookJSON.optString("street"));
                            SettingUtil.setHnumber(getBaseContext(), facebookJSON.optString("premise_number"));

                            SettingUtil.setFloor(getBaseContext(), facebookJSON.optString("floor"));
                            SettingUtil.setDoor(getBaseContext(), facebookJSON.optString("door_number"));
                            // After a load the selection always returns to the first address.
                            SettingUtil.setSelectedAddress(getBaseContext(),"0");
                            // Here last_order is optional. The email login path requires it.
                            if(facebookJSON.has("last_order")&&facebookJSON.getJSONObject("last_order").has("id")){
                                SettingUtil.setLastorderID(getBaseContext(),facebookJSON.getJSONObject("last_order").getString("id"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                });
            }
        } else if (!SettingUtil.getLoggedinGPlus(getBaseContext()).isEmpty()) {

            Log.d("bevoltG+olva", SettingUtil.getLoggedinGPlus(getBaseContext()));

            // This path only sets the flag. No request is made.
            LoggedInWithGplus[0]=true;

        } else if (!SettingUtil.getMail(getBaseContext()).isEmpty()) {

            int PARTNERID_FORREG = PARTNER_ID;
            final API LoginApi = API.getInstance();
            // API.login declares JSONException, which this catch handles. Errors from the response
            // itself are caught inside onResponse.
            try {
                LoginApi.login("customer_auth/sign_in", String.valueOf(PARTNERID_FORREG),
                        SettingUtil.getMail(getBaseContext()),
                        SettingUtil.getPassw(getBaseContext()), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String token = response.header("Access-Token");
                                String client = response.header("client");
                                String uid = response.header("uid");
                                // Without an Access-Token header the response body is never read
                                // and nothing is stored.
                                if (token != null) {
                                    SettingUtil.setAccessToken(getBaseContext(), token);
                                    SettingUtil.setUserClient(getBaseContext(), client);
                                    SettingUtil.setUserUid(getBaseContext(), uid);
                                    String jsonbody = response.body().string();
                                    try {
                                        JSONObject obj = new JSONObject(jsonbody);
                                        // An "errors" key marks a rejected login. It is only
                                        // printed, and stored data stays as it was.
                                        if (!obj.has("errors")) {
                                            JSONArray addressesJSON=obj.getJSONArray("customer_addresses");
                                            int addressCount=addressesJSON.length();
                                            for (int i = 0; i < addressCount; i++) {
                                                CustomerAddressModel model=new CustomerAddressModel();
                                                model.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                // Unlike the Facebook path, the address email comes
                                                // from the response, not from the stored mail.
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
                                                model.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id")?-1:addressesJSON.getJSONObject(i).getInt("street_id"));
                                                model.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));

                                                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equals("null")) {
                                                    if (i == Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()))) {
                                                        SettingUtil.setPhone(getBaseContext(),addressesJSON.getJSONObject(i).getString("phone_1"));
                                                    }
                                                } else if (i == 0) {
                                                    SettingUtil.setPhone(getBaseContext(),addressesJSON.getJSONObject(i).getString("phone_1"));
                                                }
                                                addressModels.add(model);
                                            }

                                            if(!addressModels.isEmpty()){
                                                RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                    @Override
                                                    public void call(Object result) {
                                                        String addresses = RestaurantDbHelper.createBulkInsertAddresses(addressModels);
                                                        RestaurantDbHelper.bulkInsert(getBaseContext(),addresses);
                                                    }
                                                });
                                            }

                                            // getString and getJSONObject throw on a missing key.
                                            // A missing field therefore stops the remaining
                                            // assignments, the address reset and the welcome
                                            // toast, while the values already written stay saved.
                                            SettingUtil.setUserID(getBaseContext(), obj.getString("id"));

                                            SettingUtil.setMail(getBaseContext(), obj.getString("email"));
                                            SettingUtil.setFirstName(getBaseContext(), obj.getString("first_name"));
                                            SettingUtil.setLastName(getBaseContext(), obj.getString("last_name"));
                                            SettingUtil.setStreet(getBaseContext(), obj.getString("street"));
                                            SettingUtil.setCity(getBaseContext(), obj.getString("city"));
                                            SettingUtil.setHnumber(getBaseContext(), obj.getString("premise_number"));
                                            SettingUtil.setFloor(getBaseContext(), obj.getString("floor"));
                                            SettingUtil.setDoor(getBaseContext(), obj.getString("door_number"));
                                            SettingUtil.setDoorbell(getBaseContext(), obj.getString("doorbell"));
                                            // A response without last_order or its id ends the
                                            // sequence here, before the selected address is reset.
                                            SettingUtil.setLastorderID(getBaseContext(),obj.getJSONObject("last_order").getString("id"));
                                            SettingUtil.setSelectedAddress(getBaseContext(),"0");

                                            // The toast is posted through runOnUiThread. It reads
                                            // the first name saved a few lines above.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.welome_back) + " " + SettingUtil.getFirstName(getBaseContext()), Toast.LENGTH_LONG);
                                                    toast.show();
                                                }
                                            });

                                        } else if (obj.has("errors")) {
                                            System.out.println("LOGINERRORS:" + obj.getJSONArray("errors"));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // On Facebook logout: clear stored data and reset the language
        fbTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // A null current token means the user logged out of Facebook.
                if (currentAccessToken == null) {
                    Log.d("FB", "User Logged Out.");
                    LoggedInWithFB[0]=false;
                    // Preferences are cleared before a language is chosen, so any language read
                    // after this comes from the branches below.
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    // The selector is the constant 2, which matches no case, so only the default
                    // branch runs.
                    switch (2) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 7:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 15:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 16:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 17:
                            changeLang("hu");
                            break;
                        case 29:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 31:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 34:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 36:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 37:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 41:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 43:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 44:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 45:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 48:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 49:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 50:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 51:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 52:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 57:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 65:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 71:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        case 84:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 86:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                        case 88:
                            SettingUtil.setLang(getBaseContext(), "da");
                            changeLang("da");
                            break;
                        case 89:
                            SettingUtil.setLang(getBaseContext(), "de");
                            changeLang("de");
                            break;
                        case 90:
                            SettingUtil.setLang(getBaseContext(), "de");
                            changeLang("de");
                            break;
                        case 91:
                            SettingUtil.setLang(getBaseContext(), "de");
                            changeLang("de");
                            break;
                        case 92:
                            SettingUtil.setLang(getBaseContext(), "de");
                            changeLang("de");
                            break;
                        default:
                            // Stores the locale field, which holds a display name such as "English
                            // (United States)" only after an earlier fallback below has set it.
                            SettingUtil.setLang(getBaseContext(), locale);
                            changeLang(SettingUtil.getLang(getBaseContext()));
                            break;
                    }
                    // With One_Language set, the language from the switch is final and this second
                    // pass is skipped.
                    if (!One_Language) {
                        // An empty stored language falls back to the device language. Hungarian
                        // ("magyar" in the display language) gives hu, and anything else gives en.
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            // The display name stored here becomes the language the default branch
                            // saves on the next logout.
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else {
                            if (RESTAURANID == 73) {
                                changeLang("en");
                            } else {
                                // Otherwise the saved locale is loaded and the stored language is
                                // applied again.
                                loadLocale();
                                changeLang(SettingUtil.getLang(getBaseContext()));
                            }

                        }
                    }
                    // Refreshes the profile view after the stored data has been cleared.
                    showProfile(profile);

                } else {
                    Log.d("FB", "User Logged In.");
                    // Any non-null new token counts as a Facebook login.
                    LoggedInWithFB[0]=true;
                }
            }
        };
    }
}
