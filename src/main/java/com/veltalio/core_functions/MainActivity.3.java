package com.veltalio.core_functions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {

    private static int RESTAURANID = 0;
    private static int PARTNER_ID;


    ViewFlipper viewFlip;

    CallbackManager callbackManager;

    View profile, status, mainView, header;


    Typeface Font1, Font2, Font3;


    String locale;

    ArrayList<FoodCategoryModel> Cattmp;
    ArrayList<Cart> cartlist = new ArrayList<>();
    boolean One_Language = false;
    String googlePlusToken = "";

    private GoogleApiClient mGoogleApiClient;
    final Boolean[] LoggedInWithGplus = {false};

    final Runnable RegisterShower = new Runnable() {
        @Override
        public void run() {
            showRegister(register);
        }
    };

    final Runnable ModifyShower = new Runnable() {
        @Override
        public void run() {
            showModify(register);
        }
    };

    final Runnable CheckoutShower = new Runnable() {
        @Override
        public void run() {
            showCheckout(checkout);
        }
    };

    /*
      Google+ login
     */

    private void signInGPlus() {

        // Request code 7 marks the Google sign-in result; onActivityResult routes that code to
        // handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, 7);
    }

    private void signOutGPlus() {

        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUIGPlus(false);
                        googlePlusToken = "";
                        LoggedInWithGplus[0] = false;
                        Log.d("GooglePlus+(signout)", status.toString());
                        // Preferences are wiped before the language is written, so the language
                        // set below is the only language value stored by this sign-out step.
                        SettingUtil.clearSharedPrefs(getBaseContext());
                        // Default language of this partner build
                        switch (2) {
                            case 73:
                                SettingUtil.setLang(MainActivity.this.getBaseContext(), "en");
                                changeLang("en");
                                break;
                            case 4:
                                SettingUtil.setLang(MainActivity.this.getBaseContext(), "nl");
                                changeLang("nl");
                                break;
                            case 12:
                                SettingUtil.setLang(MainActivity.this.getBaseContext(), "nl");
                                changeLang("nl");
                                break;
                            default:
                                SettingUtil.setLang(MainActivity.this.getBaseContext(), "hu");

                                changeLang("hu");
                                break;
                        }

                        // This block runs after the default language above, so any language it
                        // picks replaces that one.
                        if (!One_Language) {
                            if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() | SettingUtil.getLang(getBaseContext()) == null) {
                                locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                                if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                    changeLang("hu");

                                } else {

                                    changeLang("en");
                                }
                            } else {
                                // RESTAURANID is static, so this sees the restaurant chosen last
                                // in any instance of this activity.
                                if (RESTAURANID ==73) {

                                    changeLang("en");
                                } else {
                                    loadLocale();
                                    changeLang(SettingUtil.getLang(getBaseContext()));
                                }
                            }
                        }
                        showProfile(profile);
                    }

                });


    }

    private void updateUIGPlus(boolean isSignedIn) {
        // Element 0 of the one-element array holds the flag; the final array reference itself
        // never changes.
        LoggedInWithGplus[0] = isSignedIn;
        if (isSignedIn) {
            Log.d("signedin", SettingUtil.getMail(getBaseContext()));
        } else {

            Log.d("signedout", SettingUtil.getMail(getBaseContext()));
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("MainActivity", "WhyisItFalse" + result.getStatus().getStatusMessage());
        Log.d("MainActivity", "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            final String idToken = acct.getIdToken();
            Log.e("MainActivity", "display name: " + acct.getDisplayName());
            String personName = acct.getDisplayName();
            String email = acct.getEmail();
            final String firstname = acct.getGivenName();
            final String lastname = acct.getFamilyName();
            Log.e("MainActivity", "Name: " + personName + ", email: " + email
                    + " getID: " + acct.getId());

            updateUIGPlus(true);
            Log.d("GooglePlus+", "signed in");

            // The uid is the partner id, an "@", then the account email; PARTNER_ID 5 gives "5@"
            // followed by the email.
            final String uid = PARTNER_ID+ "@" + email;
            googlePlusToken = idToken;
            // The Google name is stored first; the server reply below may overwrite first and last
            // name.
            SettingUtil.setLoggedinGPlus(getBaseContext(), idToken);
            SettingUtil.setMail(getBaseContext(), email);
            SettingUtil.setFirstName(getBaseContext(), firstname);
            SettingUtil.setLastName(getBaseContext(), lastname);

            API SignInWGplus = API.getInstance();
            SignInWGplus.GetAPI("customer_google_auth?uid=" + uid + "&partner_id=" + PARTNER_ID+ "&access_token=" + idToken,new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("googleplus", "onfailure:" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in this string and both logs
                    // reuse it.
                    final String auth_gplus_resp = response.body().string();
                    final String token = response.header("Access-Token");
                    final String client = response.header("client");
                    final String uid = response.header("uid");
                    Log.d("googleplus", auth_gplus_resp);

                    // A missing Access-Token header counts as a failed login; the JSON body is
                    // then neither parsed nor stored.
                    if (token != null) {
                        SettingUtil.setAccessToken(MainActivity.this.getBaseContext(), token);
                        SettingUtil.setUserClient(MainActivity.this.getBaseContext(), client);
                        SettingUtil.setUserUid(MainActivity.this.getBaseContext(), uid);
                        JSONObject gplusJSON = null;
                        try {
                            gplusJSON = new JSONObject(auth_gplus_resp);


                            // optString gives "null" for an explicit JSON null and "" for an
                            // absent key, so this skips nulls but stores "" when a key is missing.
                            if (!gplusJSON.optString("first_name").equalsIgnoreCase("null")) {
                                SettingUtil.setFirstName(getBaseContext(), gplusJSON.optString("first_name"));
                            }

                            if (!gplusJSON.optString("last_name").equalsIgnoreCase("null")) {
                                SettingUtil.setLastName(getBaseContext(), gplusJSON.optString("last_name"));
                            }
                            if (!gplusJSON.optString("id").equalsIgnoreCase("null")) {
                                SettingUtil.setUserID(getBaseContext(), gplusJSON.optString("id"));
                            }
                            if (!gplusJSON.optString("phone_1").equalsIgnoreCase("null")) {
                                SettingUtil.setPhone(getBaseContext(), gplusJSON.optString("phone_1"));
                            }
                            if (!gplusJSON.optString("city").equalsIgnoreCase("null")) {
                                SettingUtil.setCity(getBaseContext(), gplusJSON.optString("city"));
                            }
                            if (!gplusJSON.optString("street").equalsIgnoreCase("null")) {
                                SettingUtil.setStreet(getBaseContext(), gplusJSON.optString("street"));
                            }
                            if (!gplusJSON.optString("street_id").equalsIgnoreCase("null")) {
                                SettingUtil.setStreetID(getBaseContext(), gplusJSON.optString("street_id"));
                            }
                            if (!gplusJSON.optString("premise_number").equalsIgnoreCase("null")) {
                                SettingUtil.setHnumber(getBaseContext(), gplusJSON.optString("premise_number"));
                            }
                            if (!gplusJSON.optString("floor").equalsIgnoreCase("null")) {
                                SettingUtil.setFloor(getBaseContext(), gplusJSON.optString("floor"));
                            }
                            if (!gplusJSON.optString("door_number").equalsIgnoreCase("null")) {
                                SettingUtil.setDoor(getBaseContext(), gplusJSON.optString("door_number"));
                            }
                            if (!gplusJSON.optString("doorbell").equalsIgnoreCase("null")) {
                                SettingUtil.setDoorbell(getBaseContext(), gplusJSON.optString("doorbell"));
                            }
                            // Only the nested id of last_order is stored; an absent or JSON-null
                            // last_order leaves the stored id as it was.
                            if (!gplusJSON.optString("last_order").equalsIgnoreCase("null") && gplusJSON.has("last_order")) {
                                SettingUtil.setLastorderID(getBaseContext(), gplusJSON.optJSONObject("last_order").optString("id"));
                            }
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProfile(profile);
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getBaseContext(), getResources().getString(R.string.UnsuccesfullLogin), Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    Log.d("googleplus_resp", auth_gplus_resp);
                }
            });


        } else {
            updateUIGPlus(false);
            Log.d("GooglePlus+", "signed out, result(issuccess)else");
        }

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.d("MainActivity", "onConnectionFailed:" + connectionResult);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass the activity result to the Facebook callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Request 0x1234 reopens the screen that started it, chosen by the StartedFrom extra.
        if (requestCode == 0x1234) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.succesfullModify), Toast.LENGTH_SHORT).show();
                // 98 shows register, 99 modify, 97 checkout; a missing extra gives -1, which
                // matches no case, so no screen is shown.
                switch (data.getIntExtra("StartedFrom", -1)) {
                    case 98:
                        RegisterShower.run();
                        break;
                    case 99:
                        ModifyShower.run();
                        break;
                    case 97:
                        CheckoutShower.run();
                        break;
                }


            }

        }

        if (requestCode == 7) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        // Request 0x9345 carries the chosen restaurant's id, name and color back from the picker.
        if (requestCode == 0x9345) {
            if (resultCode == RESULT_OK) {
                // A missing RESTAURANT_ID extra gives 0.
                int result_rest_id = data.getIntExtra("RESTAURANT_ID", 0);
                String result_rest_name = data.getStringExtra("REST_NAME");
                String result_rest_color = data.getStringExtra("REST_COLOR");
                // Default language of this partner build
                switch (2) {
                    case 73:
                        changeLang("en");
                        break;
                    case 4:
                        changeLang("nl");

                        break;
                    case 12:
                        changeLang("nl");
                        break;
                    default:
                        changeLang("hu");
                        break;
                }

                if (!One_Language) {
                    if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() | SettingUtil.getLang(getBaseContext()) == null) {
                        locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                        if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                            changeLang("hu");

                        } else {

                            changeLang("en");
                        }
                    } else {
                        // RESTAURANID is assigned only after this block, so this compares against
                        // the previously chosen restaurant, not the one just returned.
                        if (RESTAURANID ==73) {

                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }
                }
                Log.e("LENGVIDZS:",SettingUtil.getLang(getBaseContext()));

                // From here on the static id refers to the new restaurant; the stored choice,
                // categories, data fill and info update all use it.
                RESTAURANID = result_rest_id;

                SettingUtil.setChoosedRestaurant(getBaseContext(), String.valueOf(RESTAURANID));


                // Background and fonts of this partner build
                switch (2) {

                    case 54:
                        viewFlip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg2, null));
                        break;
                    case 27:
                        if (RESTAURANID == 27) {
                            viewFlip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg, null));
                            Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "Pacifico.ttf");
                            Font2 = Typeface.createFromAsset(getBaseContext().getAssets(), "YanoneKaffeesatz-Regular.ttf");
                            Font3 = Typeface.createFromAsset(getBaseContext().getAssets(), "YanoneKaffeesatz-Light.ttf");
                        } else {

                            viewFlip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg2, null));
                            Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "AmaticSC-Bold.ttf");
                            Font2 = Typeface.createFromAsset(getBaseContext().getAssets(), "Cabin-Bold.ttf");
                            Font3 = Typeface.createFromAsset(getBaseContext().getAssets(), "Cabin-BoldItalic.ttf");

                        }
                        break;
                    default:
                        viewFlip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg, null));
                        break;
                }
                // Categories are listed before fillData runs, so Cattmp holds what the local
                // database had at this point.
                Cattmp = RestaurantDbHelper.listCategories(getBaseContext());
                Log.d("CATTMP activityresult", String.valueOf(Cattmp.size()));

                fillData(RESTAURANID);

                String Restname = result_rest_name;
                // Color.parseColor throws on a missing or unparsable color; the catch keeps the
                // toolbar's current background.
                try {
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(result_rest_color));
                    toolbar.setBackground(colorDrawable);
                } catch (Exception e) {
                    Log.e("wrong color", e.getMessage());
                }
                UpdateRestInfo(String.valueOf(RESTAURANID));

                Toast.makeText(this, Restname, Toast.LENGTH_SHORT).show();

                showFoodCategories(mainView);
                // The cart is emptied after the new restaurant's categories are shown, so items
                // from the previous restaurant never carry over.
                cartlist.clear();
            } else {

                Toast.makeText(this, "not successful", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
