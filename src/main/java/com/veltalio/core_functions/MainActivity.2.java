package com.veltalio.core_functions;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.OrderTypeModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.PreorderUtil;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.SubproductModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen of the app. It loads the cached menu from the local database, then fetches this
 * restaurant's settings and sets up Facebook and Google sign-in. When offline, it shows only a
 * persistent notice.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {

    public String restaurant_currency;
    DrawerLayout drawer;
    ViewFlipper viewFlip;
    View profile;
    String RESTAURANTINFOS = "";
    public float MinOrderPrice = 0;
    TextView listheader;
    Typeface Font1, Font2, Font3;
    private TextView btnSignIn;
    /**
     * The Facebook auth callback sets this flag on the UI thread once the backend has returned an
     * access token.
     */
    final Boolean[] LoggedInWithFB = {false};

    String openingHoursText;
    boolean credit_card_on_delivery = false;
    boolean cash_on_delivery = true;

    /**
     * These ids are static, so they are shared by every instance of this activity. The restart
     * runnable finishes this instance and starts a new one, and the new instance assigns both ids
     * again in onCreate.
     */
    private static int PARTNER_ID;
    private static int RESTAURANID = 0;

    boolean szep_kartya = false;
    boolean szep_kartya_web = false;
    boolean erzsebet_utalvany = false;
    boolean barion = false;
    boolean simplepay = false;
    boolean erzsebet_plusz = false;
    boolean ticket_express = false;
    boolean sodexo = false;
    boolean stripe = false;
    String stripe_public_keyString = "";

    /**
     * These static defaults are overwritten in onCreate before any view is built.
     */
    private static String Color1 = "#000000";
    private static String Color2 = "#ffffff";

    OrderTypeModel actualOrderType = new OrderTypeModel();

    ArrayList<FoodCategoryModel> Cattmp;
    ArrayList<ProductModel> Prodtmp;
    ArrayList<SubproductModel> Subtmp;

    float TresholdPrice;
    float price_above_tresh;
    float price_under_tresh;

    AccessToken accessToken;
    CallbackManager callbackManager;
    LoginButton loginButton;
    private GoogleApiClient mGoogleApiClient;

    String Country;
    String State;

    String locale;

    /**
     * This is compared with the server's android_version_code. The update popup appears only when
     * the server value is larger: 13 triggers it, 12 does not.
     */
    int CurrentVersion = 12;

    /**
     * This starts as the device locale's currency format. The currency is swapped once the
     * restaurant response arrives, but separators and symbol placement still follow the device
     * locale.
     */
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    View header;
    String newpassUrl = "";

    boolean Custom_Btn = false;
    boolean One_Language = false;

    String primary_lang = "";
    String secondary_lang = "";

    AVLoadingIndicatorView avi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // This must be set before both switches below, because the language and fonts are chosen
        // from it.
        RESTAURANID = 2;

        actualOrderType.setOrderType(0);

        // A stored partner id takes precedence, and 14 is the fallback until the restaurant
        // response replaces it. The stored text must be a decimal integer, or parseInt throws
        // NumberFormatException and onCreate stops here.
        if (!SettingUtil.getPartnerIdRest(getBaseContext()).isEmpty()) {
            PARTNER_ID = Integer.parseInt(SettingUtil.getPartnerIdRest(getBaseContext()));
        } else {
            PARTNER_ID = 14;
        }
        Color1 = "#5e842d";
        Color2 = "#f3f0ce";

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Restaurants with a fixed single language
        switch (RESTAURANID) {
            case 4:
                changeLang("nl");
                One_Language = true;
                break;
            case 7:
                changeLang("hu");
                One_Language = true;
                break;
            case 12:
                changeLang("nl");
                One_Language = true;
                break;
            case 15:
                changeLang("hu");
                One_Language = true;
                break;
            case 16:
                changeLang("hu");
                One_Language = true;
                break;
            case 17:
                changeLang("hu");
                One_Language = true;
                break;
            case 18:
                changeLang("hu");
                One_Language = true;
                break;
            case 29:
                changeLang("hu");
                One_Language = true;
                break;
            case 30:
                changeLang("hu");
                One_Language = true;
                break;
            case 31:
                changeLang("hu");
                One_Language = true;
                break;
            case 34:
                changeLang("hu");
                One_Language = true;
                break;
            case 35:
                changeLang("hu");
                One_Language = true;
                break;
            case 36:
                changeLang("hu");
                One_Language = true;
                break;
            case 38:
                changeLang("hu");
                One_Language = true;
                break;
            case 41:
                changeLang("hu");
                One_Language = true;
                break;
            case 43:
                changeLang("hu");
                One_Language = true;
                break;
            case 44:
                changeLang("hu");
                One_Language = true;
                break;
            case 45:
                changeLang("hu");
                One_Language = true;
                break;
            case 48:
                changeLang("hu");
                One_Language = true;
                break;
            case 49:
                changeLang("hu");
                One_Language = true;
                break;
            case 50:
                changeLang("hu");
                One_Language = true;
                break;
            case 51:
                changeLang("hu");
                One_Language = true;
                break;
            case 52:
                changeLang("hu");
                One_Language = true;
                break;
            case 57:
                changeLang("hu");
                One_Language = true;
                break;
            case 58:
                changeLang("hu");
                One_Language = true;
                break;
            case 60:
                changeLang("hu");
                One_Language = true;
                break;
            case 61:
                changeLang("hu");
                One_Language = true;
                break;
            case 65:
                changeLang("hu");
                One_Language = true;
                break;
            case 71:
                changeLang("hu");
                One_Language = true;
                break;
            case 73:
                changeLang("en");
                One_Language = true;
                break;
            case 75:
                changeLang("hu");
                One_Language = true;
                break;
            case 78:
                changeLang("en");
                One_Language = true;
                break;
            case 81:
                changeLang("hu");
                One_Language = true;
                break;
            case 84:
                changeLang("hu");
                One_Language = true;
                break;
            case 86:
                changeLang("hu");
                One_Language = true;
                break;
            case 88:
                changeLang("da");
                One_Language = true;
                break;
            case 89:
                changeLang("de");
                One_Language = true;
                break;
            case 90:
                changeLang("hu");
                One_Language = true;
                break;
            case 91:
                changeLang("de");
                One_Language = true;
                break;
            case 92:
                changeLang("de");
                One_Language = true;
                break;
            // With no fixed language, the saved language is used if one exists. Otherwise the
            // device language decides between "hu" and "en". One_Language may still be changed
            // later by the server's secondary_language.
            default:
                One_Language = false;
                if (!SettingUtil.getLang(getBaseContext()).equals("") && !SettingUtil.getLang(getBaseContext()).isEmpty() && SettingUtil.getLang(getBaseContext()) != null) {
                    loadLocale();
                    changeLang(SettingUtil.getLang(getBaseContext()));

                } else {
                    locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                    // getDisplayLanguage() names the language in the default locale's own
                    // language, so a device set to Hungarian reports "magyar".
                    if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                        changeLang("hu");
                    } else {
                        changeLang("en");
                    }
                }
                break;
        }

        // The SDK is initialized before app events are activated and before the login button is
        // configured further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // getSupportActionBar() returns the toolbar installed by setSupportActionBar above, so
        // these calls depend on that order.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        final TextView nav_main = findViewById(R.id.nav_mainpage_text);
        final TextView nav_cats = findViewById(R.id.nav_categories);
        final TextView nav_stat = findViewById(R.id.nav_stat);
        final TextView nav_lang = findViewById(R.id.nav_lang);
        final TextView nav_profile = findViewById(R.id.nav_profile);
        final TextView nav_contatct = findViewById(R.id.nav_contact_text);
        final TextView nav_terms = findViewById(R.id.nav_terms);

        final Typeface nav_font = Typeface.DEFAULT;

        // Fonts per restaurant
        switch (RESTAURANID) {
            case 6:
                Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "BalooThambi-Regular.ttf");
                Font2 = Typeface.SANS_SERIF;
                break;

            case 47:
                header = getLayoutInflater().inflate(R.layout.listview_header, null);
                listheader = header.findViewById(R.id.listheader_text);

                Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "BalooThambi-Regular.ttf");
                Font2 = Typeface.createFromAsset(getBaseContext().getAssets(), "Roboto-Regular.ttf");
                Font3 = Typeface.createFromAsset(getBaseContext().getAssets(), "Roboto-Regular.ttf");
                Custom_Btn = false;
                break;

            default:

                Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "BalooThambi-Regular.ttf");
                Font2 = Typeface.createFromAsset(getBaseContext().getAssets(), "Roboto-Regular.ttf");
                Font3 = Typeface.createFromAsset(getBaseContext().getAssets(), "Roboto-Regular.ttf");
                Custom_Btn = false;
                break;
        }

        // Font1 comes from the switch above, so these assignments must stay after it. The texts
        // are set only after the language switch has run.
        nav_main.setTypeface(Font1);
        nav_main.setText(getBaseContext().getResources().getString(R.string.MainpageButton));
        nav_cats.setTypeface(Font1);
        nav_cats.setText(getBaseContext().getResources().getString(R.string.CategoriesButton));
        nav_stat.setTypeface(Font1);
        nav_stat.setText(getBaseContext().getResources().getString(R.string.StatusButton));
        nav_lang.setTypeface(Font1);
        nav_lang.setText(getBaseContext().getResources().getString(R.string.LangButton));
        nav_profile.setTypeface(Font1);
        nav_profile.setText(getBaseContext().getResources().getString(R.string.ProfileButton));
        nav_contatct.setTypeface(Font1);
        nav_contatct.setText(getBaseContext().getResources().getString(R.string.ContactButton));
        nav_terms.setTypeface(Font1);
        nav_terms.setText(getBaseContext().getResources().getString(R.string.TermsButton));

        // viewFlip is prepared here because the offline branch below anchors its Snackbar on
        // viewFlip's current view.
        setViewFlipper();

        initView();

        avi = findViewById(R.id.avi);
        // Relaunches this activity with its original intent after finishing the current one. It is
        // handed to the network failure popup.
        Runnable RestartApp = new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        };
        final TextView nointernet = findViewById(R.id.nointernet_label);
        nointernet.setTypeface(nav_font);

        // The cached menu is read before the network check, so these lists are filled both online
        // and offline.
        Cattmp = RestaurantDbHelper.listCategories(getBaseContext());
        Prodtmp = RestaurantDbHelper.listProducts(getBaseContext());
        Subtmp = RestaurantDbHelper.listSubProducts(getBaseContext());

        if (isNetworkAvailable()) {
            nointernet.setVisibility(View.INVISIBLE);


            fillData(RESTAURANID);

            CheckIfIsOpen();

            API example = API.getInstance();
            String RestaurantURL = "restaurants/" + RESTAURANID;
            // OkHttp runs this callback on a background thread. UI work therefore goes through
            // runOnUiThread, while the fields below are written directly from that thread.
            example.GetAPI(RestaurantURL, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            callPopupNetworkFailure(RestartApp);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once. Non-2xx responses also reach this method,
                    // and their body is parsed the same way.
                    String jsonbody = response.body().string();

                    RESTAURANTINFOS = jsonbody;
                    // Delivery fees receive the raw text before parsing, so they are processed
                    // even if a JSONException later cuts the parsing short.
                    getDeliveryFees(RESTAURANTINFOS);
                    Log.e("READMEOncreate", jsonbody);
                    try {
                        JSONObject restaurantInfo = new JSONObject(jsonbody);

                        restaurant_currency = restaurantInfo.getString("currency");

                        // Only these four codes are mapped. Any other value leaves
                        // restaurant_currency as the raw code and currencyFormat on the device's
                        // default currency.
                        switch (restaurant_currency) {
                            case "eur":
                                restaurant_currency = "€";
                                currencyFormat.setCurrency(Currency.getInstance("EUR"));

                                // Replaces the format's symbols with a fresh default-locale set
                                // that carries the euro currency.
                                if (currencyFormat instanceof DecimalFormat) {
                                    DecimalFormat df = (DecimalFormat) currencyFormat;
                                    DecimalFormatSymbols dfs = new DecimalFormat().getDecimalFormatSymbols();
                                    dfs.setCurrency(df.getCurrency());
                                    df.setDecimalFormatSymbols(dfs);
                                }
                                break;
                            case "huf":
                                restaurant_currency = "Ft";
                                currencyFormat.setCurrency(Currency.getInstance("HUF"));
                                // The forint is shown without decimals, so 1499.6 is displayed as
                                // 1500, with grouping per locale.
                                currencyFormat.setMaximumFractionDigits(0);
                                break;
                            case "usd":
                                restaurant_currency = "$";
                                currencyFormat.setCurrency(Currency.getInstance("USD"));
                                break;
                            case "dkk":
                                restaurant_currency = "kr.";
                                currencyFormat.setCurrency(Currency.getInstance("DKK"));
                                Log.d("CURRENCY", currencyFormat.getCurrency().getSymbol());
                                break;
                        }

                        // The helper returns the key prefix for today. The two keys read next are
                        // that prefix followed by "order_start" and "order_stop".
                        String openHoursHelper = PreorderUtil.getTodaysOpeningtimeWith();

                        openingHoursText = (restaurantInfo.getString(openHoursHelper + "order_start") + " - " + restaurantInfo.getString(openHoursHelper + "order_stop"));
                        SettingUtil.setRestaurantOpening(getBaseContext(), openingHoursText);

                        // The server value replaces the fallback and is persisted, so the next
                        // launch picks it up in the stored-id branch of onCreate.
                        PARTNER_ID = restaurantInfo.getInt("partner_id");
                        SettingUtil.setPartnerIdRest(getBaseContext(), restaurantInfo.getString("partner_id"));

                        SettingUtil.setRestaurantLang(getBaseContext(), restaurantInfo.getString("primary_language"));
                        Log.d("RESTLANG", SettingUtil.getRestaurantLang(getBaseContext()));

                        Country = restaurantInfo.getJSONObject("address").getString("country");
                        State = restaurantInfo.getJSONObject("address").getString("state_province_county");


                        JSONObject payment_methods = new JSONObject(restaurantInfo.getJSONObject("payment_methods").toString());
                        // Every getBoolean throws if its key is missing. The catch below then
                        // skips everything after the failing key, and those fields keep their
                        // previous values.
                        credit_card_on_delivery = payment_methods.getBoolean("credit_card_on_delivery");
                        cash_on_delivery = payment_methods.getBoolean("cash_on_delivery");
                        szep_kartya = payment_methods.getBoolean("szep_kartya");
                        erzsebet_utalvany = payment_methods.getBoolean("erzsebet_utalvany");
                        barion = payment_methods.getBoolean("barion");
                        simplepay = payment_methods.getBoolean("simplepay");
                        szep_kartya_web = payment_methods.getBoolean("szep_kartya_web");
                        sodexo = payment_methods.getBoolean("sodexo");
                        ticket_express = payment_methods.getBoolean("ticket_express");
                        stripe = payment_methods.getBoolean("stripe");
                        // The Stripe key is read only when Stripe is enabled; otherwise it stays
                        // an empty string.
                        if (stripe) {
                            stripe_public_keyString = payment_methods.getString("stripe_public_key");
                        }
                        erzsebet_plusz = payment_methods.getBoolean("erzsebet_plusz");
                        // The threshold values are filled only for "price_based" delivery. For any
                        // other method they keep their earlier values, which start at 0.
                        if (restaurantInfo.getString("delivery_method").equals("price_based")) {
                            // delivery_info is parsed into its own object before its three prices
                            // are read.
                            JSONObject del_info = new JSONObject(restaurantInfo.getString("delivery_info"));
                            TresholdPrice = (float) del_info.getDouble("threshold_price");
                            price_above_tresh = (float) del_info.getDouble("price_above_threshold");
                            price_under_tresh = (float) del_info.getDouble("price_under_threshold");
                        }
                        // JSONObject.NULL.equals(null) is true, so a JSON null leaves
                        // MinOrderPrice at its previous value, which starts at 0. If the key is
                        // absent entirely, get throws and parsing stops.
                        if (!restaurantInfo.get("min_order_price").equals(null)) {
                            MinOrderPrice = (float) restaurantInfo.getDouble("min_order_price");
                        }
                        // The password reset page is built from the restaurant's own domain.
                        newpassUrl = "https://" + restaurantInfo.getString("domain") + "/newpassword";

                        if (CurrentVersion < restaurantInfo.getInt("android_version_code")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callUpdatePopup();
                                }
                            });
                        }


                        primary_lang = restaurantInfo.getString("primary_language");

                        if (!restaurantInfo.getString("secondary_language").equals("") && !restaurantInfo.isNull("secondary_language")) {
                            // A non-empty secondary language from the server overrides the
                            // One_Language value set by the language switch.
                            One_Language = false;
                            Log.e("secondary_lang", "else" + restaurantInfo.getString("secondary_language"));
                            secondary_lang = restaurantInfo.getString("secondary_language");

                        } else {
                            One_Language = true;
                            Log.e("secondary_lang", ".equals()" + restaurantInfo.getString("secondary_language"));

                        }

                        // Only entries with the key "mobilpromobg" are stored. If several appear,
                        // the last one wins.
                        for (int i = 0; i < restaurantInfo.getJSONArray("configs").length(); i++) {
                            if (restaurantInfo.getJSONArray("configs").getJSONObject(i).getString("key").equals("mobilpromobg")) {
                                SettingUtil.setRestaurantColor(getBaseContext(), restaurantInfo.getJSONArray("configs").getJSONObject(i).getString("value"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            accessToken = AccessToken.getCurrentAccessToken();

            // One-element arrays let the Graph callback write values the enclosing method declared
            // final.
            final String[] FBFirstName = new String[1];
            final String[] FBLastName = new String[1];
            final String[] FBEmail = new String[1];

            callbackManager = CallbackManager.Factory.create();
            loginButton = findViewById(R.id.FB_login_button);
            loginButton.setReadPermissions("public_profile", "email", "user_friends");
            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    System.out.print("Logged in");
                    Log.d("facebookONcreate", loginResult.getAccessToken().getUserId());
                    final String FB_AccessToken = loginResult.getAccessToken().getToken();
                    Log.d("facebookONcreate", loginResult.toString());
                    GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.d("JSON", "" + response.getJSONObject().toString());
                            try {
                                // getString throws when the user did not share an email. The
                                // backend login below is then never attempted.
                                FBEmail[0] = object.getString("email");
                                FBFirstName[0] = object.optString("first_name");
                                FBLastName[0] = object.optString("last_name");

                                SettingUtil.setMail(getBaseContext(), object.getString("email"));
                                SettingUtil.setFirstName(getBaseContext(), object.getString("first_name"));
                                SettingUtil.setLastName(getBaseContext(), object.getString("last_name"));

                                TextView FBMail = MainActivity.this.findViewById(R.id.profile_mail_editText);

                                FBMail.setText(object.getString("email"));

                                Log.d("Facebookról:", FBEmail[0] + FBFirstName[0] + FBLastName[0]);
                                // The uid is the partner id, an '@', and then the Facebook email.
                                // With partner id 14, it starts with "14@".
                                final String uid = PARTNER_ID + "@" + FBEmail[0];

                                Log.d("facebook_amitfel", "customer_facebook_auth?uid=" + uid);
                                API LoginToFacebook = API.getInstance();
                                LoginToFacebook.GetAPI("customer_facebook_auth?uid=" + uid + "&partner_id=" + PARTNER_ID + "&access_token=" + FB_AccessToken, new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.d("facebook_RESP", "faliure");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        final String auth_FB_resp = response.body().string();

                                        // Success is decided by the presence of the Access-Token
                                        // header, not by the status code. The client and uid
                                        // headers are stored together with it.
                                        String token = response.header("Access-Token");
                                        String client = response.header("client");
                                        String uid = response.header("uid");

                                        if (token != null) {


                                            SettingUtil.setAccessToken(getBaseContext(), token);
                                            SettingUtil.setUserClient(getBaseContext(), client);
                                            SettingUtil.setUserUid(getBaseContext(), uid);
                                            try {
                                                JSONObject fbJSON = new JSONObject(auth_FB_resp);
                                                // Each profile field is saved only when the key is
                                                // present and not JSON null, so earlier stored
                                                // values survive otherwise.
                                                if (!fbJSON.isNull("first_name")) {
                                                    SettingUtil.setFirstName(getBaseContext(), fbJSON.optString("first_name"));
                                                }
                                                if (!fbJSON.isNull("last_name")) {
                                                    SettingUtil.setLastName(getBaseContext(), fbJSON.optString("last_name"));
                                                }
                                                if (!fbJSON.isNull("id")) {
                                                    SettingUtil.setUserID(getBaseContext(), fbJSON.optString("id"));
                                                }
                                                if (!fbJSON.isNull("phone_1")) {
                                                    SettingUtil.setPhone(getBaseContext(), fbJSON.optString("phone_1"));
                                                }
                                                if (!fbJSON.isNull("city")) {
                                                    SettingUtil.setCity(getBaseContext(), fbJSON.optString("city"));
                                                }
                                                if (!fbJSON.isNull("street")) {
                                                    SettingUtil.setStreet(getBaseContext(), fbJSON.optString("street"));
                                                }
                                                if (!fbJSON.isNull("street_id")) {
                                                    SettingUtil.setStreetID(getBaseContext(), fbJSON.optString("street_id"));
                                                }
                                                if (!fbJSON.isNull("premise_number")) {
                                                    SettingUtil.setHnumber(getBaseContext(), fbJSON.optString("premise_number"));
                                                }
                                                if (!fbJSON.isNull("floor")) {
                                                    SettingUtil.setFloor(getBaseContext(), fbJSON.optString("floor"));
                                                }
                                                if (!fbJSON.isNull("door_number")) {
                                                    SettingUtil.setDoor(getBaseContext(), fbJSON.optString("door_number"));
                                                }
                                                if (!fbJSON.isNull("doorbell")) {
                                                    Log.d("fb", "nem null a kapucsengő");
                                                }
                                                if (!fbJSON.isNull("last_order")) {
                                                    SettingUtil.setLastorderID(getBaseContext(), fbJSON.optJSONObject("last_order").getString("id"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // profile and the sign-in flag are touched only on the
                                            // UI thread.
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoggedInWithFB[0] = true;
                                                    showProfile(profile);
                                                }
                                            });

                                        } else {
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.UnsuccesfullLogin), Toast.LENGTH_LONG).show();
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
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,first_name,last_name,email");
                    graphRequest.setParameters(parameters);
                    graphRequest.executeAsync();
                }

                @Override
                public void onCancel() {
                    btnSignIn.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError(FacebookException exception) {
                    Log.i("Error", "Error");
                    btnSignIn.setVisibility(View.VISIBLE);
                }
            });

            // requestIdToken takes the server client id string resource, so sign-in returns an id
            // token meant for that backend.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.server_client_id))
                    .build();

            // enableAutoManage ties the client to this activity's lifecycle, and connection
            // failures are reported to this activity's onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this )
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            // Login is attempted only on the online path.
            DoLogin();
        } else {
            // Offline, nothing is fetched and the loading screen is hidden. The indefinite
            // Snackbar stays until its button ends the process.
            hideLoadingScreen();

            final Snackbar errorSnackbar = Snackbar.make(viewFlip.getCurrentView(), null, Snackbar.LENGTH_INDEFINITE);

            errorSnackbar.setActionTextColor(Color.parseColor("#4caf50")).
                    setAction(R.string.igotitnointernet, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                        }
                    }).show();
        }
    }
}
