package com.veltalio.core_functions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.models.DayHelperModel;
import com.veltalio.core_functions.models.OrderTypeModel;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.CheckoutHelper;
import com.veltalio.core_functions.utils.CouponPrices;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetList;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.DiscountUtil;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.ItemPriceWithDiscount;
import com.veltalio.core_functions.utils.OptionListModel;
import com.veltalio.core_functions.utils.PreorderUtil;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.SubproductModel;
import com.veltalio.core_functions.utils.UserProfileUtil;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen of the ordering app. Holds the page and payment constants, the restaurant,
 * cart and checkout state, and the receiver and runnable helpers that switch between pages.
 *
 * It hosts its pages in a ViewFlipper. It loads the cached menu from the local database, then fetches this
 * restaurant's settings and sets up Facebook and Google sign-in. When offline, it shows only a
 * persistent notice.
 *
 * It downloads the menu, options and discounts for RESTAURANID, stores them through
 * RestaurantDbHelper and shows the active categories in a header grid. It also holds the product
 * detail screen, the in-memory cart, the payment method picker and the order timing options, runs
 * the stored-credential login in DoLogin, saves and restores the app language, and handles
 * navigation-drawer selections, list item clicks and Google API connection failures.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,AdapterView.OnItemClickListener,GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainActivity";

    private static final int STATUS = 8;

    private static final int USERDATASREQUESTCODE = 4660;

    private GoogleApiClient mGoogleApiClient;

    Typeface Font1;
    Typeface Font2;
    Typeface Font3;

    CartListViewAdapter cartlistviewAdaper;

    ListViewAdapter listviewAdapter;

    //Grid view adapter
    GridViewAdapter gridviewAdapter;


    DrawerLayout drawer;

    /**
     * Page ids 0 to 12, with STATUS (8) filling the gap between LANGUAGE and TERMS. The ids must
     * stay distinct from one another.
     */
    private static final int MAINPAGE=0;
    public String restaurant_currency;

    private static final int PROFILE=1;
    private static final int CONTACT=2;
    private static final int CART=3;
    private static final int REGISTER=4;
    private static final int FOODLIST=5;
    private static final int PRODUCT=6;
    private static final int LANGUAGE=7;
    private static final int TERMS=9;
    private static final int CHECKOUT=10;
    private static final int FORGOTTEN=11;
    private static final int WEBVIEW=12;

    private static final int RESTAURANTCHOOSERREQUESTCODE = 37701;

    public static final int ORDERNOW=0;
    public static final int PREORDER=1;
    public static final int PICKUPORDER=2;

    /**
     * Payment method ids run from 0 to 10 with no gaps. Each one has a matching availability flag
     * below.
     */
    public static final int CASH = 0;
    public static final int OTPSZEP = 1;
    public static final int CARD = 2;
    public static final int ERZSI = 3;
    public static final int BARION = 4;
    public static final int SIMPLEPAY = 5;
    public static final int SZEPWEB = 6;
    public static final int ERZSIPLUSZ = 7;
    public static final int SODEXO = 8;
    public static final int TICKETEXPRESS = 9;
    public static final int STRIPE = 10;

    /**
     * These page ids sit above the 0 to 12 range of the page constants.
     */
    public static final int REGISTERPAGE = 98;
    public static final int MODIFYPAGE = 99;
    public static final int CHECKOUTPAGE = 97;

    /**
     * Starts at 0. onCreate sets it from the stored restaurant choice (2 if none), and the
     * restaurant picker result replaces it. The logout handler compares it with 73 to force
     * English. It is sent as restaurant_id in the coupon lookup.
     */
    private static int RESTAURANID= 0;
    /**
     * These ids are static, so they are shared by every instance of this activity. The restart
     * runnable finishes this instance and starts a new one, and the new instance assigns both ids
     * again in onCreate. PARTNER_ID is sent as the partner id on both login paths.
     *
        PARTNER_ID stands for the id number of the restaurant of this instance of this app
     */
    private static int PARTNER_ID;
    /**
     * These static defaults are overwritten in onCreate before any view is built.
     */
    private static String Color1= "#000000";
    private static String Color2= "#ffffff";

    //VIEWS:
    // Terms and privacy
    View mainView,header,contact,cart,register,terms;
    TextView listheader;
    /**
     * This is reassigned just before UserDatasActivity starts, so it holds the current
     * del_street_list at that moment.
     */
    public static DeliveryStreetList deliveryStreetList ;

    String RESTAURANTINFOS="";
    String ContactPageID="";
    String TermsAndCondID="";
    String PrivacyID="";
    String newpassUrl=""; // contains the URL for forgotten password


    /*****CART VARIABLES**********************************************************************/
    public float MinOrderPrice = 0;
    float DeliveryPrice = 0;
    /**
     * The defaults are consistent: cash on delivery is the chosen method and the only method
     * enabled at start.
     *
     * Starts out matching the button in slot 0, so it is set even if the user never taps a payment
     * button.
     */
    String PayMethod = "cash_on_delivery";
    boolean credit_card_on_delivery = false;
    boolean cash_on_delivery = true;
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
     * Starts empty and is static, so it is shared by every instance. Each payment handler indexes
     * a fixed slot (0 to 10), so the buttons must be stored in that order before any handler runs.
     * A shorter array throws ArrayIndexOutOfBoundsException when the click arrives.
     */
    static Button paymethodButtons[] = new Button[0];

    String delivery_method = "";
    int DeliveryFee = 0;
    int deliverto = 0; //IMPORTANT --> It holds the ID of the location that the customer chooses to ship
    /**
     * Held in a one-element array so the final field can still be changed from anonymous classes;
     * -1 means no street is selected.
     */
    final int[] StreetID = new int[]{-1}; //IMPORTANT --> It holds the ID the customer's street
    //Init Coupon
    /**
     * Static, so the applied coupon is shared by all instances and survives an activity restart.
     */
    public static DiscountModel CartCoupon = new DiscountModel();
    double remainedCouponPrice = 0.0;
    String delivertoCityString = "";

    OrderTypeModel actualOrderType = new OrderTypeModel();

    /**
     * One-element array so inner classes can set the flag while the field stays final.
     *
     * Set to true when a time is confirmed and to false on cancel.
     */
    final boolean[] timehasChoosen = new boolean[]{false};
    /**
     * Set to true when the day chosen in the picker has no orderable window.
     */
    boolean cantorderthisDay = false;

    final boolean[] isTheOrderButtenPressedOnce = new boolean[]{false};

    String locale;

    ArrayList<CustomerAddressModel> addressModels = new ArrayList<CustomerAddressModel>();

    HashMap<String, String> paramHash;

    float price_under_tresh,price_above_tresh;

    HeaderGridView gridview;
    View gridviewExtraHeader;

    //**********************************************************************************************
    //Variables
    //**********************************************************************************************
    ArrayList<Cart> cartlist = new ArrayList<Cart>();
    /**
     * Option groups of the currently shown product or sub-product, replaced on every selection.
     */
    ArrayList<OptionGroup> tempOPTG = new ArrayList<>();
    ArrayList<DiscountModel> discounts = new ArrayList<DiscountModel>();

    boolean RestaurantSwitching = false;

    View webview;


    String openingHoursText;

    float fullorderPrice = 0;
    float fullorderBasePrice = 0;

    double finaltipvalue=0;

    int currentOrderID=0;

    boolean havetoShowTip=false;

    ViewFlipper viewFlip;


    /**
     * This is compared with the server's android_version_code. The update popup appears only when
     * the server value is larger: 13 triggers it, 12 does not.
     */
    int CurrentVersion=12;

    AccessToken accessToken;

    /**
     * This starts as the device locale's currency format. The currency is swapped once the
     * restaurant response arrives, but separators and symbol placement still follow the device
     * locale.
     *
     * The extras total is both shown and parsed back with this format, so both sides use the same
     * default locale. A later changeLang does not change the
     * currency format this field uses.
     */
    public NumberFormat currencyFormat = java.text.NumberFormat.getCurrencyInstance(Locale.getDefault());

    /**
     * Picks between two looks for the selected button. When true, it gets the rounded drawable and
     * the others go transparent. When false, the selected button simply swaps the two plain
     * colors.
     */
    boolean Custom_Btn=false;
    boolean One_Language=false;

    String googlePlusToken="";
    /**
     * Boolean arrays rather than plain flags so login callbacks in inner classes can update them.
     *
     * The Facebook auth callback sets this flag on the UI thread once the backend has returned an
     * access token.
     */
    final Boolean[] LoggedInWithFB = new Boolean[]{false};
    final Boolean[] LoggedInWithGplus = new Boolean[]{false};

    LoginButton loginButton;
    View profile;

    private AccessTokenTracker fbTracker;


    CallbackManager callbackManager = CallbackManager.Factory.create();

    String primary_lang="";
    String secondary_lang="";

    /**
     * This float is the base for every coupon calculation in callPopupCouponCode.
     */
    float Summed_Cart_Price = 0.0f;

    AVLoadingIndicatorView avi=null;

    boolean are_delivery_datas_downloaded=false;
    boolean are_products_downloaded=false;

    UserProfileUtil userProfileHelper = new UserProfileUtil();

    private TextView btnSignIn;
    private static final int RC_SIGN_IN = 7;
    private Locale myLocale;
    private final BroadcastReceiver mMessegaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message : " + message);
            // Every broadcast sets the first element of StreetID to -1, whatever the message says;
            // the message text is only logged.
            StreetID[0] = -1;
        }
    };

    /**
     * Retry action for the network failure popup. It reads RESTAURANID when it runs, so a retry
     * uses the current restaurant.
     */
    final Runnable DataFiller = new Runnable() {
        @Override
        public void run() {
            // Reads the static RESTAURANID only when the runnable runs, so a restaurant id set
            // before posting is the one that gets used.
            fillData(RESTAURANID);
        }
    };

    /**
     * The page runnables read their view fields only when they run, so those views must be
     * inflated before the runnable is posted, or the show method gets null.
     */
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

    /**
     * Passed to the network-failure popup so the forgotten-password page can be opened again.
     */
    final Runnable ForgottenShower = new Runnable() {
        @Override
        public void run() {
            showForgotten();
        }
    };

    //all the delivery regions
    ArrayList<DeliveryRegionModel> delivery_regions_list = new ArrayList<DeliveryRegionModel>();
    //all the streets which are requested for the current location the customer selects
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<DeliveryStreetsModel>();

    int delfee_city_id = 0;
    /**
     * getIntent() runs before finish() so the new instance starts with the same intent and extras.
     * Static fields such as CartCoupon and RESTAURANID keep their values, because this is the same
     * process.
     *
     * Relaunches this activity with its original intent, to retry from the network-failure popup.
     */
    final Runnable RestartAppLication = new Runnable() {
        @Override
        public void run() {
            // Reuses the launch intent, so the new instance starts with the same extras.
            Intent intent = MainActivity.this.getIntent();
            MainActivity.this.finish();
            MainActivity.this.startActivity(intent);
        }
    };
    /**
     * Re-runs showOrderStat, used as the retry action after a network failure.
     */
    final Runnable OrderStatShower = new Runnable() {
        @Override
        public void run() {
            showOrderStat(status);
        }
    };

    //Register set view visible by help of the RegisterShower runnable. Usable when network failure occurs.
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

    // The first city selection after opening the page keeps the stored street text
    boolean isFirstCitySelection=true;

    public String TERMSTEXT = "";
    public String PRIVACYTEXT = "";

    //--------TERMS AND CONDITIONS-------
    final Runnable TermsShower = new Runnable() {
        @Override
        public void run() {
            ShowTermsAndPriv(terms);
        }
    };

    final Runnable CheckoutShower = new Runnable() {
        @Override
        public void run() {
            showCheckout(checkout);
        }
    };

    View checkout;

    boolean isthisthefirsttime=true;

    boolean hasSavedAdresses=false;

    /**
     * Passed to the network failure popup so its retry button runs the open check again.
     */
    Runnable CheckOpening = new Runnable() {
        @Override
        public void run() {
            CheckIfIsOpen();
        }
    };

    View language;

    View forgotten; String Country;String State;

    LayoutInflater inflater;

    View product;

    ArrayList<FoodCategoryModel> Cattmp;
    ArrayList<ProductModel> Prodtmp;
    ArrayList<ProductModel> ProdsInCat;
    ArrayList<SubproductModel> SubprodsinProd;

    /**
     * Must be non-null before getOptions runs, since its isEmpty() is read first.
     */
    ArrayList<Options> Options_List;

    ArrayList<SubproductModel> Subtmp;

    View status;
    View foodlist;

    float TresholdPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // This must be set before both switches below, because the language and fonts are chosen
        // from it. The restaurant chosen earlier takes precedence, and 2 is the fallback.
        if (!SettingUtil.getChoosedRestaurant(getBaseContext()).isEmpty()) {
            RESTAURANID = Integer.parseInt(SettingUtil.getChoosedRestaurant(getBaseContext()));
        } else {
            RESTAURANID = 2;
        }

        actualOrderType.setOrderType(ORDERNOW);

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

            API restaurantAPI = API.getInstance();
            String RestaurantURL = "restaurants/" + RESTAURANID;
            // OkHttp runs this callback on a background thread. UI work therefore goes through
            // runOnUiThread, while the fields below are written directly from that thread.
            restaurantAPI.GetAPI(RestaurantURL, new okhttp3.Callback() {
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

    /*
      Google+ login
     */

    private void signInGPlus() {

        // Request code RC_SIGN_IN marks the Google sign-in result; onActivityResult routes that code to
        // handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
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
                        switch (BuildConfig.RESTAURANT_ID) {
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
        // Request USERDATASREQUESTCODE reopens the screen that started it, chosen by the StartedFrom extra.
        if (requestCode == USERDATASREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.succesfullModify), Toast.LENGTH_SHORT).show();
                // REGISTERPAGE shows register, MODIFYPAGE modify, CHECKOUTPAGE checkout; a missing extra gives -1, which
                // matches no case, so no screen is shown.
                switch (data.getIntExtra("StartedFrom", -1)) {
                    case REGISTERPAGE:
                        RegisterShower.run();
                        break;
                    case MODIFYPAGE:
                        ModifyShower.run();
                        break;
                    case CHECKOUTPAGE:
                        CheckoutShower.run();
                        break;
                }


            }

        }

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        // Request RESTAURANTCHOOSERREQUESTCODE carries the chosen restaurant's id, name and color back from the picker.
        if (requestCode == RESTAURANTCHOOSERREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // A missing RESTAURANT_ID extra gives 0.
                int result_rest_id = data.getIntExtra("RESTAURANT_ID", 0);
                String result_rest_name = data.getStringExtra("REST_NAME");
                String result_rest_color = data.getStringExtra("REST_COLOR");
                // Default language of this partner build
                switch (BuildConfig.RESTAURANT_ID) {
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
                // Each restaurant has its own database: the signed-in customer's addresses are loaded into it.
                DoLogin();


                // Background and fonts of this partner build
                switch (BuildConfig.RESTAURANT_ID) {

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

                Toast.makeText(this, result_rest_name, Toast.LENGTH_SHORT).show();

                showFoodCategories(mainView);
                // The cart is emptied after the new restaurant's categories are shown, so items
                // from the previous restaurant never carry over.
                cartlist.clear();
            } else {

                Toast.makeText(this, "not successful", Toast.LENGTH_SHORT).show();
            }
        }
    }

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
                            addressModels.clear();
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

            final API LoginApi = API.getInstance();
            // API.login declares JSONException, which this catch handles. Errors from the response
            // itself are caught inside onResponse.
            try {
                LoginApi.login("customer_auth/sign_in", String.valueOf(PARTNER_ID),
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
                                            addressModels.clear();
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
                    // BuildConfig.RESTAURANT_ID is 2, which matches no case, so only the default
                    // branch runs.
                    switch (BuildConfig.RESTAURANT_ID) {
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
                  switch (BuildConfig.RESTAURANT_ID){
                      case 47:{
                          model.setImage(imgObj.getString("original"));
                          break;
                      }
                      default:
                          model.setImage(imgObj.getString("medium"));
                          break;
                  }
                } else {
                    JSONObject webImgObj = obj.getJSONObject("image_web");
                    model.setImage(webImgObj.getString("medium"));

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
                        JSONObject firstActiveSubprodJSON = subProd.getJSONObject(firstActiveIndex);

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

                model.setHasProducts(true);

                JSONObject imgObj = obj.getJSONObject("image_app");
                if (imgObj.getBoolean("present")) {
                    switch(BuildConfig.RESTAURANT_ID) {
                        case 47:
                            model.setImage(imgObj.getString("original"));
                            break;
                        default:
                            model.setImage(imgObj.getString("medium"));
                            break;
                    }
                }
                else {
                    JSONObject webImgObj = obj.getJSONObject("image_web");
                    model.setImage(webImgObj.getString("medium"));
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
            case MAINPAGE:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                break;
            case FOODLIST:
                viewFlip.setDisplayedChild(MAINPAGE);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                break;
            case PRODUCT:
                viewFlip.setDisplayedChild(FOODLIST);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
                break;
            case CHECKOUT:
                viewFlip.setDisplayedChild(CART);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                break;
            case WEBVIEW:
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
                    case MAINPAGE:
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        } else {
                            drawer.openDrawer(Gravity.START);
                        }
                        break;
                    case REGISTER:
                        // This runs only when there is no Facebook login, no Google+ login and no
                        // stored mail. Otherwise it returns to the category grid.
                        if (!LoggedInWithFB[0] && !LoggedInWithGplus[0] && SettingUtil.getMail(this.getBaseContext()).isEmpty()) {
                            //booleon ha false itt kell signolni
                            viewFlip.setDisplayedChild(PROFILE);
                            getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                        } else
                            showFoodCategories(mainView);
                        break;
                    case FOODLIST:
                        showFoodCategories(mainView);
                        break;
                    case PRODUCT:
                        viewFlip.setDisplayedChild(FOODLIST);
                        break;
                    case CHECKOUT:
                        showCart(cart);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                        break;
                    case FORGOTTEN:
                        viewFlip.setDisplayedChild(PROFILE);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
                        break;
                    // Child 12 cannot be left with the up button or the cart button. A toast is
                    // shown instead.
                    case WEBVIEW:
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
                    case WEBVIEW:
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
                    case MAINPAGE:
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        } else {
                            drawer.openDrawer(Gravity.START);
                        }
                        break;
                    case FOODLIST:
                        viewFlip.setDisplayedChild(MAINPAGE);
                        break;
                    case PRODUCT:
                        viewFlip.setDisplayedChild(FOODLIST);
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
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
    }

    public void showRestaurantChooser(View view) {
        Intent intent = new Intent(this, Restaurant_Choozer.class);
        // The result comes back to onActivityResult with this request code, so both must match.
        startActivityForResult(intent, RESTAURANTCHOOSERREQUESTCODE);
    }

    public void showFoodCategories(View view) {
        viewFlip.setDisplayedChild(MAINPAGE);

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

	public void showProfile(View view) {
		if(!LoggedInWithFB[0] && !LoggedInWithGplus[0] && (SettingUtil.getAccessToken(getBaseContext()).isEmpty() || SettingUtil.getMail(getBaseContext()).isEmpty())) {
			viewFlip.setDisplayedChild(PROFILE);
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
			switch (BuildConfig.RESTAURANT_ID){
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
					final API LoginApi = API.getInstance();
					final ProgressDialog pd = new ProgressDialog(MainActivity.this);
					pd.show();
					try {
						LoginApi.login("customer_auth/sign_in",String.valueOf(PARTNER_ID),loginMail.getText().toString(),loginPass.getText().toString(), new okhttp3.Callback() {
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
											addressModels.clear();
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
													imm.hideSoftInputFromWindow(viewFlip.getWindowToken(), 0);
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
				// The delivery thresholds and the minimum order are the chosen restaurant's own, as
				// onCreate reads them; a restaurant that is not price-based has thresholds of 0.
				try {
					JSONObject restaurantInfo = new JSONObject(RestInfoUpdate);
					TresholdPrice = price_above_tresh = price_under_tresh = 0;
					if (restaurantInfo.getString("delivery_method").equals("price_based")) {
						JSONObject del_info = new JSONObject(restaurantInfo.getString("delivery_info"));
						TresholdPrice = (float) del_info.getDouble("threshold_price");
						price_above_tresh = (float) del_info.getDouble("price_above_threshold");
						price_under_tresh = (float) del_info.getDouble("price_under_threshold");
					}
					if (!restaurantInfo.get("min_order_price").equals(null)) {
						MinOrderPrice = (float) restaurantInfo.getDouble("min_order_price");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
		viewFlip.setDisplayedChild(CONTACT);
		final String[] AboutUs = new String[1];
		final String[] PageTitle = new String[1];
		switch (BuildConfig.RESTAURANT_ID){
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
		final API contactAPI = API.getInstance();
		final ProgressDialog pd = new ProgressDialog(this);
		pd.show();
		String ContactPageURL = "cms_pages/"+ContactPageID;
		contactAPI.GetAPI(ContactPageURL, new okhttp3.Callback() {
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

    /**
     * The coupon is cleared every time the cart is shown, including rebuilds from the data
     * observer and from coupon removal. Any discount therefore has to be applied again after the
     * cart is redrawn.
     */
    public void showCart(View view) {
        CartCoupon.setName("");
        CartCoupon.setDiscount_ID(0);
        CartCoupon.setCode("");
        CartCoupon.setDiscount_value(0);
        CartCoupon.setDiscount_type("");
        CartCoupon.setCoupon_type("");
        CartCoupon.setApply_on_delivery(false);

        CheckIfIsOpen();
        // The index must match the position of the cart page inside the ViewFlipper.
        viewFlip.setDisplayedChild(CART);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        closeDrawer();
        ListView cartListView = findViewById(R.id.Cartlist_listView);
        TextView delfeePrice = findViewById(R.id.deliveryfee_price);
        findViewById(R.id.cart_divider);
        final Button coupon_btn = findViewById(R.id.coupon_button);
        coupon_btn.setText(getBaseContext().getResources().getString(R.string.coupon));
        final SeekBar tipSeekBar = (SeekBar) findViewById(R.id.cart_tip_seekbar);
        LinearLayout tipLayout = (LinearLayout) findViewById(R.id.cart_tip_layout);
        // Holds the seekbar position at the moment the cart is drawn. Later slider moves pass
        // their own value straight to refreshSumPrice.
        final int[] cartTipPercent = {tipSeekBar.getProgress()};

        if (havetoShowTip)
            tipLayout.setVisibility(View.VISIBLE);
        else
            tipLayout.setVisibility(View.GONE);

        cartlistviewAdaper = new CartListViewAdapter(getApplicationContext(), R.layout.item_cart, cartlist, Font1, Font2, RESTAURANID, currencyFormat);
        cartListView.setAdapter(cartlistviewAdaper);

        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        float sumPriceCart = 0;
        // This also marks every item as not discounted, so the coupon state starts fresh on each
        // redraw.
        for (int i = 0; i <= cartlist.size() - 1; i++) {
            float price = cartlist.get(i).getPrice();
            sumPriceCart += cartlist.get(i).getCount() * price;
            cartlist.get(i).setCoupon_used(false);
        }
        Summed_Cart_Price = sumPriceCart;
        // Only a sum strictly below the threshold gets the under-threshold fee. A sum equal to the
        // threshold gets the other fee.
        if (sumPriceCart < TresholdPrice) {
            delfeePrice.setText(currencyFormat.format(price_under_tresh));
            DeliveryPrice = price_under_tresh;
        } else {
            delfeePrice.setText(currencyFormat.format(price_above_tresh));
            DeliveryPrice = price_above_tresh;
        }
        final TextView sumpriceText = findViewById(R.id.cartSummedPrice);
        TextView Sumprice = findViewById(R.id.cartPriceText);
        TextView delfeeText = findViewById(R.id.deliveryfee_text);
        TextView CartText = findViewById(R.id.cartText);
        final TextView couponValue = findViewById(R.id.coupon_value_textview);
        Button CheckoutButton = findViewById(R.id.checkout_button);
        CheckoutButton.setTypeface(Font1);
        couponValue.setVisibility(View.GONE);

        switch (BuildConfig.RESTAURANT_ID) {
            case 3:
                sumpriceText.setTypeface(Font1);
                Sumprice.setTypeface(Font2);
                delfeeText.setTypeface(Font2);
                delfeePrice.setTypeface(Font1);
                CartText.setTypeface(Font1);
                coupon_btn.setTypeface(Font1);
                couponValue.setTypeface(Font1);
                break;
            case 47:
                sumpriceText.setTypeface(Font2);
                Sumprice.setTypeface(Font2);
                delfeeText.setTypeface(Font2);
                delfeePrice.setTypeface(Font2);
                CartText.setTypeface(Font1);
                coupon_btn.setTypeface(Font2);
                couponValue.setTypeface(Font2);
                break;

            default:
                sumpriceText.setTypeface(Font2);
                Sumprice.setTypeface(Font2);
                delfeeText.setTypeface(Font2);
                delfeePrice.setTypeface(Font2);
                CartText.setTypeface(Font1);
                coupon_btn.setTypeface(Font1);
                couponValue.setTypeface(Font1);
                break;
        }
        refreshSumPrice(delfee_city_id, havetoShowTip, cartTipPercent[0]);

        // Any change in the adapter rebuilds the whole cart screen. Each rebuild creates a new
        // adapter, so this observer is attached once per adapter rather than piling up on one.
        cartlistviewAdaper.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                showCart(cart);
            }
        });

        if (havetoShowTip) {
            // The tip is taken from fullorderBasePrice, not from the item sum computed above. For
            // example, a base of 40.00 at 15% gives a tip of 6.00.
            final float finalCartSumPrice = fullorderBasePrice;

            final TextView cartTipValue = findViewById(R.id.cart_tip_value);
            final TextView cartPercentValue = findViewById(R.id.cart_tip_percentage);
            final TextView cartTipText = findViewById(R.id.cart_tip_text);

            cartTipValue.setTypeface(Font1);
            cartPercentValue.setTypeface(Font1);
            cartTipText.setTypeface(Font1);

            // Dividing by 100F keeps the percentage fractional. Integer division by 100 would make
            // every tip below 100% zero.
            double tipValue = (double) finalCartSumPrice * (tipSeekBar.getProgress() / 100F);
            cartPercentValue.setText(cartTipPercent[0] + "%");
            cartTipValue.setText(currencyFormat.format(tipValue));
            tipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // snap the tip to steps of 5 percent
                    int tip = Math.round(progress / 5) * 5;
                    // Calling setProgress here fires this listener again with the snapped value. A
                    // multiple of 5 maps to itself, so the nested call changes nothing further and
                    // the recursion stops after one level. For example, 13 becomes 13 / 5 = 2 in
                    // integer division, times 5, which is 10.
                    seekBar.setProgress(tip);

                    double tipValue = (double) finalCartSumPrice * (tip / 100F);
                    cartPercentValue.setText(tip + "%");
                    cartTipValue.setText(currencyFormat.format(tipValue));
                    refreshSumPrice(delfee_city_id, true, tip);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // A zero delivery fee hides both the label and the amount.
        if (DeliveryPrice == 0) {
            delfeeText.setVisibility(View.GONE);
            delfeePrice.setVisibility(View.GONE);
        } else {
            delfeePrice.setVisibility(View.VISIBLE);
            delfeeText.setVisibility(View.VISIBLE);
        }
        final float finalSumPriceCart = sumPriceCart;
        CheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckIfIsOpen();
                // With no coupon, the total is rebuilt from each item's count and price. With a
                // coupon, the cart sum is used instead.
                float sumP = 0;
                float basePrice = finalSumPriceCart;

                // An empty coupon name is the rule for "no coupon applied", both here and in the
                // coupon button.
                if (!CartCoupon.getName().isEmpty()) {
                    Summed_Cart_Price = basePrice;
                } else {
                    for (int i = 0; i <= cartlist.size() - 1; i++) {
                        float price = cartlist.get(i).getPrice();
                        sumP = cartlist.get(i).getCount() * price + sumP;
                    }
                    Summed_Cart_Price = sumP;
                }
                CheckoutHelper.cartlist = new ArrayList<>();
                // Checkout gets the same list object, not a copy, so later changes to cart items
                // are also visible there.
                CheckoutHelper.cartlist = cartlist;

                // Checkout is blocked if either total is below the minimum. With a zero minimum,
                // the empty-cart toast is shown instead of the minimum-price popup.
                if ((Summed_Cart_Price < MinOrderPrice) || (basePrice < MinOrderPrice)) {
                    if (MinOrderPrice == 0) {
                        Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.emptyCartText), Toast.LENGTH_LONG).show();
                    } else {
                        callPopupCheckout(MinOrderPrice);
                    }
                } else {
                    showCheckout(checkout);
                }
            }
        });
        coupon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartCoupon.getName().isEmpty())
                    callPopupCouponCode(sumpriceText, coupon_btn, couponValue);
                else {
                    //coupon remove
                    CartCoupon.setName("");
                    CartCoupon.setDiscount_ID(0);
                    CartCoupon.setDiscount_value(0);
                    CartCoupon.setDiscount_type("");
                    CartCoupon.setCode("");
                    CartCoupon.setApply_on_delivery(false);
                    coupon_btn.setText(getBaseContext().getResources().getString(R.string.coupon));
                    couponValue.setVisibility(View.GONE);
                    // showCart clears the coupon again and redraws the totals. remainedCouponPrice
                    // is reset only after that redraw.
                    showCart(cart);
                    remainedCouponPrice = 0;
                }

            }
        });

    }

    public void showForgotten() {
        // The index must match the position of the forgotten-password page inside the ViewFlipper.
        viewFlip.setDisplayedChild(FORGOTTEN);
        closeDrawer();

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView forgottenTitle = findViewById(R.id.forgottenpassTitle);
        final Button sendButton = findViewById(R.id.forgottenpass_send);
        final EditText email = findViewById(R.id.forgottenpass_mail);
        switch (BuildConfig.RESTAURANT_ID) {
            case 3:
                forgottenTitle.setTypeface(Font1);
                email.setTypeface(Font2);
                sendButton.setTypeface(Font1);
                break;
            default:
                forgottenTitle.setTypeface(Font1);
                email.setTypeface(Font2);
                sendButton.setTypeface(Font1);
                break;
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API forgottenpass = API.getInstance();
                final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                pd.show();

                String forgottenURL = "customer_auth/password";

                try {
                    // OkHttp runs these callbacks on a background thread. Anything that touches
                    // the UI is therefore posted with runOnUiThread.
                    forgottenpass.forgotten_password(forgottenURL, String.valueOf(PARTNER_ID), email.getText().toString(), newpassUrl, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            pd.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callPopupNetworkFailure(ForgottenShower);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            pd.dismiss();
                            // The response body can be read only once, so its text is kept in this
                            // string for logging and parsing.
                            String forgottenResp = response.body().string();
                            Log.e("forgottenResp", forgottenResp);
                            // success stays false when the reply is not JSON or has no "success"
                            // key, and in that case the failure message is shown.
                            boolean success = false;
                            System.out.println("responseBodey:" + forgottenResp);
                            try {
                                JSONObject forgottenJson = new JSONObject(forgottenResp);
                                success = forgottenJson.getBoolean("success");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            // A final copy is needed so the UI runnable can capture the result.
                            final boolean finalSuccess = success;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalSuccess)
                                        callPopupWithmsg(getBaseContext().getResources().getString(R.string.forgottenMSG));
                                    else
                                        callPopupWithmsg(getBaseContext().getResources().getString(R.string.forgottenPopupNEMJO));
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
     * Loads delivery pricing for the restaurant described by the rest_infos JSON, dispatching on
     * its delivery_method. Price-based and region-based data are parsed synchronously;
     * street-based data is fetched over the network and cb fires later from an OkHttp callback. A
     * missing key throws JSONException, which is logged at the bottom and reported to cb as false.
     */
    public void getDeliveryInfos(String rest_infos, final CustomCallback cb) {
        showLoadingScreen(getString(R.string.loadingDeliveryRegions));
        try {
            JSONObject infoJSON = new JSONObject(rest_infos);
            if (infoJSON.getString("delivery_method").equals("price_based")) {
                delivery_method = "price_based";
                Log.e("price_based", infoJSON.toString());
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
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            cb.call(true);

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
            } else {
                cb.call(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            cb.call(false);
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
            summed += price * count;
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

    /**
     * Loads the option groups for one product, from the server or the local database. It then
     * fills the expandable list and the extras total. Results also go back through optionGroups,
     * CartOptList and theoptionslistexistsnow[0]. When no groups exist, the extras views are
     * hidden.
     */
    public void getOptions(final String FinalMenuid, final String CategoryID, final boolean[] theoptionslistexistsnow, final LinearLayout extrapricelayout,
                           final HashMap<Integer, String> extrasforcart, final ArrayList<OptionGroup> optionGroups,
                           final ArrayList<Options> CartOptList, final ExpandableListView ExpOpsList, final Button extras_button)
    {
        // One-element arrays let the anonymous click listeners reach an adapter that is only
        // created later in this method. The caller's boolean[] flag is reported back the same way.
        final ExpOptListAdapter[] adapter = new ExpOptListAdapter[1];
        final TextView totalPrice = (TextView)findViewById(R.id.extrastotalprice_textview);
        boolean has_downloaded_options;

        // The flag is stored as text. parseBoolean gives true only for "true" in any case, and
        // false for null or any other value.
        if (Boolean.parseBoolean(SettingUtil.getHasDownloadedOptions(getBaseContext())))
        {
            has_downloaded_options = true;
        }
        else
        {
            has_downloaded_options = false;
        }
        // The server is queried only when nothing is held in memory and the stored flag is not
        // true. In every other case the local database is used.
        if (Options_List.isEmpty() && !has_downloaded_options)
        {
            // Options not cached locally: fetch them from the server
            API ExtraGetter = API.getInstance();
            final ProgressDialog pd = new ProgressDialog(MainActivity.this);


            String extraURL = "option_groups?subproduct_id=";

            // For FinalMenuid "12" the request path is
            // "option_groups?subproduct_id=12&show_options=true".
            ExtraGetter.GetAPI(extraURL + FinalMenuid + "&show_options=true", new Callback()
            {

                @Override
                public void onFailure(Call call, IOException e)
                {
                    pd.dismiss();
                    // OkHttp calls back off the UI thread, so the popup is posted to it. Its retry
                    // action restarts this activity.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            callPopupNetworkFailure(RestartAppLication);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    pd.dismiss();
                    // The body is read in full as one string. It can be read only once.
                    String extraResp = response.body().string();
                    final HashMap<OptionGroup, ArrayList<Options>> fullmenu = new HashMap<OptionGroup, ArrayList<Options>>();
                    final ArrayList<OptionGroup> headers = new ArrayList<OptionGroup>();
                    try
                    {
                        JSONArray ExtrasJson = new JSONArray(extraResp);
                        final ArrayList<OptionGroup> OGList = new ArrayList<OptionGroup>();
                        final ArrayList<OptionListModel> OLMList = new ArrayList<>();
                        for (int i = 0; i < ExtrasJson.length(); i++)
                        {
                            OptionGroup OGModel = new OptionGroup();
                            OGModel.setId(ExtrasJson.getJSONObject(i).getInt("id"));
                            OGModel.setName(ExtrasJson.getJSONObject(i).getString("name"));
                            OGModel.setName_sec_lang(ExtrasJson.getJSONObject(i).getString("name_sec_lang"));
                            OGModel.setExlusive(ExtrasJson.getJSONObject(i).getBoolean("exclusive"));
                            OGModel.setOption_holder_id(ExtrasJson.getJSONObject(i).getString("option_holder_id"));
                            OGModel.setOption_holder_type(ExtrasJson.getJSONObject(i).getString("option_holder_type"));
                            OGModel.setRanking(ExtrasJson.getJSONObject(i).getInt("ranking"));
                            OGModel.setUpdated_at(ExtrasJson.getJSONObject(i).getString("updated_at"));
                            // A null or absent min_no_options becomes 0, and the same holds for
                            // max_no_options below.
                            if (!ExtrasJson.getJSONObject(i).isNull("min_no_options"))
                                OGModel.setMin_no_options(ExtrasJson.getJSONObject(i).getInt("min_no_options"));
                            else OGModel.setMin_no_options(0);
                            if (!ExtrasJson.getJSONObject(i).isNull("max_no_options"))
                                OGModel.setMax_no_options(ExtrasJson.getJSONObject(i).getInt("max_no_options"));
                            else OGModel.setMax_no_options(0);
                            JSONArray OGOption = ExtrasJson.getJSONObject(i).getJSONArray("options");
                            for (int j = 0; j < OGOption.length(); j++)
                            {
                                Options OPS = new Options();
                                OPS.setId(OGOption.getJSONObject(j).getInt("id"));
                                OPS.setName_sec_lang(OGOption.getJSONObject(j).getString("name_sec_lang"));
                                OPS.setName(OGOption.getJSONObject(j).getString("name"));
                                OPS.setPrice(OGOption.getJSONObject(j).getInt("price"));
                                OPS.setActive(OGOption.getJSONObject(j).getBoolean("active"));
                                OPS.setUpdated_at(OGOption.getJSONObject(j).getString("updated_at"));
                                OPS.setOptiongroup_id(ExtrasJson.getJSONObject(i).getInt("id"));
                                OPS.setRanking(ExtrasJson.getJSONObject(i).getInt("ranking"));
                                OGModel.getOptions().add(OPS);
                                OptionListModel OLModel = new OptionListModel();
                                OLModel.setOptionID(OGOption.getJSONObject(j).getInt("id"));
                                OLModel.setOptionName(OGOption.getJSONObject(j).getString("name"));
                                OLModel.setOptionName_sec_lang(OGOption.getJSONObject(j).getString("name_sec_lang"));
                                OLModel.setActive(OGOption.getJSONObject(j).getBoolean("active"));
                                OLModel.setPrice(OGOption.getJSONObject(j).getInt("price"));
                                OLModel.setUpdated_at(OGOption.getJSONObject(j).getString("updated_at"));
                                OLModel.setOptionGroupName(ExtrasJson.getJSONObject(i).getString("name"));
                                OLModel.setOptionGroupName_sec_lang(ExtrasJson.getJSONObject(i).getString("name_sec_lang"));
                                OLModel.setOptionGroupID(ExtrasJson.getJSONObject(i).getInt("id"));
                                OLModel.setExclusive(ExtrasJson.getJSONObject(i).getBoolean("exclusive"));
                                OLMList.add(OLModel);
                            }
                            headers.add(OGModel);
                            // Exclusive groups start with their first option selected
                            if (OGModel.isExlusive())
                            {
                                // An exclusive group must have at least one option. An empty
                                // options array throws IndexOutOfBoundsException here, and the
                                // JSONException catch below does not handle it.
                                OGModel.getOptions().get(0).setSelected(true);
                                OGModel.getOptions().get(0).setOption_count(1);
                            }
                            fullmenu.put(OGModel, OGModel.getOptions());
                            OGList.add(OGModel);
                            // The caller's optionGroups is appended to here on the network
                            // callback thread, before the UI runnable is posted.
                            optionGroups.add(OGModel);
                        }
                        // Views may only be touched on the UI thread. The lists built above are
                        // handed over complete.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {

                                // An empty array means the product has no extras, so the whole
                                // extras area is hidden and the flag reports false.
                                if (headers.isEmpty())
                                {
                                    theoptionslistexistsnow[0] = false;
                                    extrapricelayout.setVisibility(View.INVISIBLE);
                                    ExpOpsList.setVisibility(View.GONE);
                                    extras_button.setVisibility(View.GONE);

                                }
                                else
                                {
                                    theoptionslistexistsnow[0] = true;
                                    ExpOpsList.setVisibility(View.VISIBLE);
                                    extrapricelayout.setVisibility(View.VISIBLE);
                                    adapter[0] = new ExpOptListAdapter(getBaseContext(), headers, fullmenu, CartOptList, totalPrice,
                                            Font1,currencyFormat);
                                    ExpOpsList.setAdapter(adapter[0]);
                                    // Safe to expand group 0 here, since this branch runs only
                                    // with at least one header.
                                    ExpOpsList.expandGroup(0);
                                    // Shows the total for the preselected options before any child
                                    // is clicked, and puts them into the cart list.
                                    adapter[0].SetExtraPrice();
                                    adapter[0].SetCartList(CartOptList);

                                    ExpOpsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                        @Override
                                        public boolean onChildClick(ExpandableListView expandableListView,
                                                                    View view, int groupPosition, int childPosition, long id) {
                                            adapter[0].setChildSelected(groupPosition, childPosition);
                                            adapter[0].SetExtraPrice();
                                            adapter[0].SetCartList(CartOptList);
                                            // Returning true marks the click as handled.
                                            return true;
                                        }
                                    });
                                }
                            }
                        });

                    } catch (JSONException e)
                    {
                        // Malformed JSON is only logged. Views and the flag are left untouched.
                        // Groups parsed before the failing entry stay in optionGroups.
                        e.printStackTrace();
                    }

                }
            });
        }
        else
        {
            // Options already stored locally: read them from the database
            HashMap<OptionGroup, ArrayList<Options>> fullmenu = new HashMap<OptionGroup, ArrayList<Options>>();
            final ArrayList<OptionGroup> headers = new ArrayList<OptionGroup>();
            // FinalMenuid and CategoryID must be decimal integers, or parseInt throws
            // NumberFormatException. tempOPTG is replaced on every call.
            tempOPTG = RestaurantDbHelper.getOptionGroupsForProduct(getBaseContext(), Integer.parseInt(FinalMenuid), Integer.parseInt(CategoryID));
            int i;
            for (i = 0; i < tempOPTG.size(); i++)
            {
                // The values are joined without separators: name "Sauce", min 0, max 2, exclusive
                // true logs "Sauce02true".
                Log.e("optionGROUP",tempOPTG.get(i).getName()+String.valueOf(tempOPTG.get(i).getMin_no_options())+String.valueOf(tempOPTG.get(i).getMax_no_options())+String.valueOf(tempOPTG.get(i).isExlusive()));

                final ArrayList<Options> tmp = RestaurantDbHelper.getOptionsForOptionGroup(getBaseContext(), tempOPTG.get(i).getId());

                // Works on a copy of the stored options, which then replaces the group's own list.
                final ArrayList<Options> tempOPT = new ArrayList<Options>();
                for (int j = 0; j < tmp.size(); j++)
                {
                    tempOPT.add(tmp.get(j));
                }

                tempOPTG.get(i).getOptions().clear();
                tempOPTG.get(i).getOptions().addAll(tempOPT);
                headers.add(tempOPTG.get(i));

                if (tempOPTG.get(i).isExlusive()) {
                    // Same rule as for downloaded groups: an exclusive group with no stored
                    // options throws IndexOutOfBoundsException.
                    tempOPT.get(0).setSelected(true);
                    tempOPT.get(0).setOption_count(1);
                }
                fullmenu.put(tempOPTG.get(i), tempOPT);


                optionGroups.add(tempOPTG.get(i));
            }
            if (headers.isEmpty())
            {
                theoptionslistexistsnow[0] = false;
                extrapricelayout.setVisibility(View.INVISIBLE);
                ExpOpsList.setVisibility(View.GONE);
                extras_button.setVisibility(View.GONE);
            } else {
                theoptionslistexistsnow[0] = true;
                // Preselected options of exclusive groups go into the cart
                for (i = 0; i <headers.size();i++){
                    if (headers.get(i).isExlusive()){
                        CartOptList.add(headers.get(i).getOptions().get(0));
                    }
                }
                extrapricelayout.setVisibility(View.VISIBLE);
                ExpOpsList.setVisibility(View.VISIBLE);
                adapter[0] = new ExpOptListAdapter(getBaseContext(), headers, fullmenu, CartOptList, totalPrice,Font1,currencyFormat);
                ExpOpsList.setAdapter(adapter[0]);
                ExpOpsList.expandGroup(0);
                adapter[0].SetExtraPrice();
                ExpOpsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
                {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                        adapter[0].setChildSelected(groupPosition, childPosition);
                        adapter[0].SetExtraPrice();
                        adapter[0].SetCartList(CartOptList);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Fills and shows the product detail screen. The price is the starting unit price and
     * discount_id the starting discount. bg_color is used only by variant 47 for the add button.
     */
    public void showProduct(final ProductModel product, float price, boolean hasSubProds, final ArrayList<SubproductModel> SubProds, final int discount_id, String bg_color) {
        ImageView customProductBg = (ImageView) findViewById(R.id.custom_product_bg);
        RelativeLayout productParent = (RelativeLayout) findViewById(R.id.product_parent);
        final Button show_options_button = (Button) findViewById(R.id.extras_button);
        RelativeLayout optionlistLayout = (RelativeLayout) findViewById(R.id.optionlist_layout);
        LinearLayout productContentLayout = (LinearLayout) findViewById(R.id.product_content_layout);
        final ImageView prodimg = (ImageView) findViewById(R.id.product_imageview);
        final Button closeExtrasButton = (Button) findViewById(R.id.close_extras_button);
        final TextView productNameExtras = (TextView) findViewById(R.id.product_name_extras);
        ImageView minusImg = (ImageView) findViewById(R.id.minus_img);
        ImageView plusImg = (ImageView) findViewById(R.id.plus_img);
        final String prodname, proddesc;
        // With a single language, the primary fields are always used. Otherwise only "hu" selects
        // them and every other language uses the secondary ones.
        if (One_Language) {
            prodname = String.valueOf(product.getNamePrim());
            proddesc = String.valueOf(product.getDscPrim());
        } else {
            if (SettingUtil.getLang(getBaseContext()).equals("hu")) {
                prodname = String.valueOf(product.getNamePrim());
                proddesc = String.valueOf(product.getDscPrim());
            } else {
                prodname = String.valueOf(product.getNameSec());
                proddesc = String.valueOf(product.getDscSec());
            }
        }
        // Single-element arrays stand in for locals so the anonymous listeners below can update
        // price, id, discount and name after this method returns.
        final float[] FinalPrice = {price};
        String Subproduct_ID = "-1";
        // Picks the first sub-product that is both active and visible online. If none qualifies,
        // the id stays "-1" and later parses to -1 for the option lookup.
        for (int subi = 0; subi < product.getSubproducts().size(); subi++) {
            if (product.getSubproducts().get(subi).isActive() && product.getSubproducts().get(subi).isVisible_online()) {
                Subproduct_ID = String.valueOf(product.getSubproducts().get(subi).getId());
                break;
            }
        }
        final String[] FinalMenuid = {Subproduct_ID};
        final int[] FinalDiscoutID = {discount_id};
        final String[] FinalProdName = {prodname};
        if (!SubProds.isEmpty()) {
            // The text "null" marks a missing sub-product name, so no suffix is added.
            if (!SubProds.get(0).getName().equals("null"))
                FinalProdName[0] = prodname + " (" + (SettingUtil.getLang(getBaseContext()).equals("hu") ? SubProds.get(0).getName() : SubProds.get(0).getName_sec_lang()) + ")";
        }
        final ExpandableListView optionsExpandable = (ExpandableListView) findViewById(R.id.options_explist);
        final ArrayList<Options> OptionsForCart = new ArrayList<>();
        final ArrayList<OptionGroup> OptionGroupsForProducs = new ArrayList<>();
        // Without a network connection, only the popup is shown and the screen is left unchanged.
        if (isNetworkAvailable()) {
            final boolean[] theoptionslistexistsnow = {false};
            CheckIfIsOpen();
            viewFlip.setDisplayedChild(PRODUCT);
            TextView prodCount = (TextView) findViewById(R.id.prod_count_counter);
            TextView prodExtras = (TextView) findViewById(R.id.extrastotalprice_textview);
            EditText prodComment = (EditText) findViewById(R.id.prod_comment_edittext);
            final TextView prodcountText = (TextView) findViewById(R.id.prod_count_text);
            // The views are reused between products, so the count and comment are reset on every
            // call.
            prodCount.setText("1");
            prodComment.setText("");
            RelativeLayout prodCommentLayout = (RelativeLayout) findViewById(R.id.prod_comment_layout);
            RelativeLayout subprodLayout = (RelativeLayout) findViewById(R.id.subprod_chooser_layout);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            final TextView prodprice = (TextView) findViewById(R.id.prod_price_text);


            prodprice.setText(currencyFormat.format(FinalPrice[0]));
            Log.d("finalprice", String.valueOf(FinalPrice[0]));
            final TextView prodnameTV = (TextView) findViewById(R.id.product_name_textview);
            prodnameTV.setText(FinalProdName[0]);
            TextView proddescTV = (TextView) findViewById(R.id.product_description);
            // The text "null" marks a missing description and is shown as empty.
            if (proddesc.equals("null")) {
                proddescTV.setText("");
            } else {
                proddescTV.setText(proddesc);
            }
            TextView extrasprice = (TextView) findViewById(R.id.extrastotalprice_textview);
            // The extras total starts at 0 for each product shown.
            extrasprice.setText("0");
            TextView extraplus = (TextView) findViewById(R.id.extraPLUStextView);
            TextView extrastext = (TextView) findViewById(R.id.extrastotal_textview);
            final LinearLayout extrapricelayout = (LinearLayout) findViewById(R.id.extras_totalprice);
            // The image is shown only for a non-empty path that is not one of the placeholder
            // images.
            if (!product.getImage().isEmpty() && !product.getImage().isEmpty()  && !product.getImage().contains("kep_hamarosan_graphic") && !product.getImage().contains("image_missing")) {
                prodimg.setVisibility(View.VISIBLE);
                Picasso.with(getBaseContext()).load((product.getImage())).into(prodimg);

            } else {
                prodimg.setVisibility(View.GONE);
            }
            final HashMap<Integer, String> extrasforcart = new HashMap<>();
            if (hasSubProds) {
                subprodLayout.setVisibility(View.VISIBLE);
                Spinner dropdown = (Spinner) findViewById(R.id.subprod_choozer_spinner);
                String[] items = new String[SubProds.size()];
                for (int i = 0; i < SubProds.size(); i++) {
                    // Spinner labels follow the language setting alone, so items[position] is also
                    // what the selected name suffix shows.
                    if (SettingUtil.getLang(getBaseContext()).equals("hu")) {
                        items[i] = SubProds.get(i).getName();
                    } else {
                        items[i] = SubProds.get(i).getName_sec_lang();
                    }
                    Log.d("subprodprices", String.valueOf(SubProds.get(i).getPrice()));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
                dropdown.setAdapter(adapter);
                dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each selection first resets to the sub-product's list price and no
                        // discount id (-1). A discount result of -1.0 means no discount, which
                        // keeps them.
                        FinalPrice[0] = SubProds.get(position).getPrice();
                        Log.d("finalprice", String.valueOf(FinalPrice[0]));
                        ItemPriceWithDiscount itemdiscountModel = DiscountUtil.getDiscountPrice(discounts, product, true, position);
                        FinalDiscoutID[0] = -1;
                        if (itemdiscountModel.getPrice() != -1.0f) {
                            FinalPrice[0] = itemdiscountModel.getPrice();
                            FinalDiscoutID[0] = itemdiscountModel.getDiscount_id();
                        }
                        FinalMenuid[0] = String.valueOf(SubProds.get(position).getId());
                        // The suffix is built from the base name prodname, so repeated selections
                        // replace it rather than stack, e.g. "Pizza (Large)".
                        FinalProdName[0] = prodname + " (" + items[position] + ")";
                        prodnameTV.setText(FinalProdName[0]);
                        prodprice.setText(currencyFormat.format(FinalPrice[0]));
                        // Option groups are reloaded for the newly selected sub-product id,
                        // replacing those of the previous selection.
                        tempOPTG = RestaurantDbHelper.getOptionGroupsForProduct(getBaseContext(), Integer.parseInt(FinalMenuid[0]), product.getCategory_id());
                        OptionGroupsForProducs.clear();
                        OptionsForCart.clear();
                        getOptions(FinalMenuid[0], String.valueOf(product.getCategory_id()), theoptionslistexistsnow, extrapricelayout, extrasforcart, OptionGroupsForProducs, OptionsForCart, optionsExpandable, show_options_button);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                subprodLayout.setVisibility(View.GONE);
                tempOPTG = RestaurantDbHelper.getOptionGroupsForProduct(getBaseContext(), Integer.parseInt(FinalMenuid[0]), product.getCategory_id());
                getOptions(FinalMenuid[0], String.valueOf(product.getCategory_id()), theoptionslistexistsnow, extrapricelayout, extrasforcart, OptionGroupsForProducs, OptionsForCart, optionsExpandable, show_options_button);
            }
            if (prodimg != null) {
                prodimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPopupImageResize(product.getBigimage());
                    }
                });
            }

            Button addtocart = (Button) findViewById(R.id.prodtocart_button);

            // Button colour per build variant
            switch (BuildConfig.RESTAURANT_ID) {

                case 2:
                    addtocart.setBackgroundColor(Color.parseColor("#ce121d"));
                    break;
                case 3:
                    addtocart.setBackgroundColor(Color.parseColor("#5e842d"));
                    break;
                case 7:
                case 12:
                case 13:
                case 15:
                case 17:
                case 18:
                case 22:
                case 24:
                case 32:
                case 33:
                case 36:
                    // These variants keep the button background from the layout.
                    break;

                case 47:
                    // Color.parseColor throws IllegalArgumentException if bg_color is not a valid
                    // colour string.
                    addtocart.setBackgroundColor(Color.parseColor(bg_color));
                    break;

                default:
                    if (Custom_Btn) {
                        addtocart.setBackgroundResource(R.drawable.round_corner_btn);
                    } else {
                        addtocart.setBackgroundColor(Color.parseColor("#f3f0ce"));
                    }
                    break;

            }


            if (addtocart != null) {
                //setup Button listener for onClick behavior:

                addtocart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //hide keyboard after filling
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                        int optionCounter = 0;
                        int optionGroupCounter = 0;
                        int optionGroupMinReached = 0;
                        ArrayList<String> errorMSG = new ArrayList<>();
                        int i;
                        // Only groups with a positive minimum are checked. Each is counted against
                        // the chosen options whose option group id matches.
                        for (i = 0; i < OptionGroupsForProducs.size(); i++) {
                            if (OptionGroupsForProducs.get(i).getMin_no_options() > 0) {
                                optionGroupCounter++;
                                optionCounter = 0;
                                for (int j = 0; j < OptionsForCart.size(); j++) {
                                    if (OptionGroupsForProducs.get(i).getId() == OptionsForCart.get(j).getOptiongroup_id()) {
                                        optionCounter++;
                                    }
                                }
                                if (optionCounter >= OptionGroupsForProducs.get(i).getMin_no_options()) {
                                    optionGroupMinReached++;
                                } else {
                                    errorMSG.add(OptionGroupsForProducs.get(i).getName());
                                }
                            }
                        }
                        // Adding is allowed only when every group with a minimum greater than 0
                        // has reached it. For example, with 2 such groups where only 1 is
                        // satisfied, 2 <= 1 fails and the toast lists the short group.
                        if (optionGroupCounter <= optionGroupMinReached) {
                            if (!theoptionslistexistsnow[0]) {
                                // The count is parsed from the counter text, so a non-integer
                                // there throws NumberFormatException.
                                int cartdb = Integer.parseInt(prodCount.getText().toString());
                                float cartExtras = 0;
                                try {
                                    // The extras total is read back from its displayed text with
                                    // the same currency format. If parsing fails, the extras stay
                                    // 0, which also makes the line eligible for merging.
                                    Number d = currencyFormat.parse(prodExtras.getText().toString());
                                    BigDecimal bd = new BigDecimal(d.toString());
                                    cartExtras = bd.floatValue();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                boolean megvizsgalta = false;
                                if (!cartlist.isEmpty()) {
                                    for (i = 0; i <= cartlist.size() - 1; i++) {
                                        // A new unit merges into an existing cart line only when
                                        // the sub-product id matches, neither side has a comment,
                                        // the line has no extras and the current extras total is
                                        // 0. Any other case adds a separate line.
                                        if (cartlist.get(i).getId().equals(FinalMenuid[0]) && cartlist.get(i).getComment().isEmpty() && prodComment.getText().toString().trim().length() == 0 && cartlist.get(i).getExtrasCart().isEmpty() && cartExtras == 0) {
                                            cartlist.get(i).setCount(cartlist.get(i).getCount() + cartdb);
                                            // The line sum is recomputed from unit price times the
                                            // new count. For example, price 1200 with count 2 plus
                                            // 1 gives 3600.
                                            cartlist.get(i).setSumP(cartlist.get(i).getPrice() * cartlist.get(i).getCount());
                                            megvizsgalta = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // An empty cart has nothing to merge with, so the line is
                                    // added directly.
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, new ArrayList<Options>(OptionsForCart), FinalDiscoutID[0], false));
                                    megvizsgalta = true;
                                }
                                // No matching line was found, so this becomes a new cart line.
                                if (megvizsgalta == false) {
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, new ArrayList<Options>(OptionsForCart), FinalDiscoutID[0], false));
                                }
                                callPopupAddtoCart();
                            } else {
                                int cartdb = Integer.parseInt(prodCount.getText().toString());
                                float cartExtras = 0;
                                try {
                                    Number d = currencyFormat.parse(prodExtras.getText().toString());
                                    BigDecimal bd = new BigDecimal(d.toString());
                                    cartExtras = bd.floatValue();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                boolean megvizsgalta = false;
                                if (!cartlist.isEmpty()) {
                                    for (i = 0; i <= cartlist.size() - 1; i++) {
                                        if (cartlist.get(i).getId().equals(FinalMenuid[0]) && cartlist.get(i).getComment().isEmpty() && prodComment.getText().toString().trim().length() == 0 && cartlist.get(i).getExtrasCart().isEmpty() && cartExtras == 0)
                                        {
                                            cartlist.get(i).setCount(cartlist.get(i).getCount() + cartdb);
                                            cartlist.get(i).setSumP(cartlist.get(i).getPrice() * cartlist.get(i).getCount());
                                            megvizsgalta = true;
                                            break;
                                        }
                                    }
                                } else {
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, new ArrayList<Options>(OptionsForCart), FinalDiscoutID[0], false));
                                    megvizsgalta = true;
                                }
                                if (megvizsgalta == false) {
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, new ArrayList<Options>(OptionsForCart), FinalDiscoutID[0], false));
                                }
                                callPopupAddtoCart();
                            }
                        } else {
                            // The group names are appended in list form, e.g. "[Size, Sauce]".
                            String message = getBaseContext().getResources().getString(R.string.optionGroupMSG1);
                            message = message + errorMSG.toString();
                            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }

                });

            }
            // Fonts per variant. Only the default branch runs while BuildConfig.RESTAURANT_ID is 2.
            switch (BuildConfig.RESTAURANT_ID) {
                case 3:
                    prodcountText.setTypeface(Font1);
                    prodCount.setTypeface(Font1);
                    prodprice.setTypeface(Font1);
                    prodnameTV.setTypeface(Font1);
                    addtocart.setTypeface(Font1);
                    prodComment.setTypeface(Font1);
                    extrastext.setTypeface(Font2);
                    extrasprice.setTypeface(Font2);
                    extraplus.setTypeface(Font2);
                    proddescTV.setTypeface(Font2);
                    break;
                case 16:
                    prodcountText.setTypeface(Font2);
                    prodCount.setTypeface(Font2);
                    prodprice.setTypeface(Font3);
                    prodnameTV.setTypeface(Font1);
                    addtocart.setTypeface(Font3);
                    prodComment.setTypeface(Font2);
                    extrastext.setTypeface(Font2);
                    extrasprice.setTypeface(Font3);
                    extraplus.setTypeface(Font2);
                    proddescTV.setTypeface(Font2);
                    break;
                case 47:
                    prodcountText.setTypeface(Font2);
                    prodCount.setTypeface(Font2);
                    prodprice.setTypeface(Font2);
                    prodnameTV.setTypeface(Font1);
                    addtocart.setTypeface(Font2);
                    prodComment.setTypeface(Font2);
                    extrastext.setTypeface(Font2);
                    extrasprice.setTypeface(Font2);
                    extraplus.setTypeface(Font2);
                    proddescTV.setTypeface(Font2);
                    break;
                default:
                    prodcountText.setTypeface(Font1);
                    prodCount.setTypeface(Font1);
                    prodprice.setTypeface(Font1);
                    prodnameTV.setTypeface(Font1);
                    addtocart.setTypeface(Font1);
                    prodComment.setTypeface(Font1);
                    extrastext.setTypeface(Font2);
                    extrasprice.setTypeface(Font2);
                    extraplus.setTypeface(Font2);
                    proddescTV.setTypeface(Font2);
                    break;
            }
        } else {
            callNointernetPopup();
        }
    }

    /**
     * Shows the last stored order's status. Without a network connection it only shows the
     * no-internet popup. Otherwise it fetches the order in the background and fills the views back
     * on the UI thread.
     */
    public void showOrderStat(View view) {
        viewFlip.setDisplayedChild(STATUS);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        closeDrawer();
        if (isNetworkAvailable()) {
            final TextView statTitle = (TextView) findViewById(R.id.yourlasorder_text);
            final TextView statdate = (TextView) findViewById(R.id.statorder_date);
            final TextView statid = (TextView) findViewById(R.id.statorder_id);
            final TextView statprice = (TextView) findViewById(R.id.statorder_price);
            final TextView statStat = (TextView) findViewById(R.id.statorder_stat);
            final RelativeLayout statLayout = (RelativeLayout) findViewById(R.id.orderStat_layout);
            switch (BuildConfig.RESTAURANT_ID) {
                case 3:
                    statTitle.setTypeface(Font1);
                    statdate.setTypeface(Font2);
                    statid.setTypeface(Font1);
                    statprice.setTypeface(Font1);
                    statStat.setTypeface(Font2);
                    break;
                case 47:
                    statTitle.setTypeface(Font2);
                    statdate.setTypeface(Font2);
                    statid.setTypeface(Font2);
                    statprice.setTypeface(Font2);
                    statStat.setTypeface(Font2);
                    break;
                default:
                    statTitle.setTypeface(Font1);
                    statdate.setTypeface(Font2);
                    statid.setTypeface(Font1);
                    statprice.setTypeface(Font1);
                    statStat.setTypeface(Font2);
                    break;
            }
            // A stored last-order ID that is empty, "0" or the text "null" counts as no order, so
            // the placeholder title shows and the detail layout is hidden.
            if (!SettingUtil.getLastorderID(getBaseContext()).equals("") && !SettingUtil.getLastorderID(getBaseContext()).equals(null) && !SettingUtil.getLastorderID(getBaseContext()).equals("0") && !SettingUtil.getLastorderID(getBaseContext()).equals("null")) {
                statTitle.setText(R.string.yourlastorder);
                final String lastOrdID = SettingUtil.getLastorderID(getBaseContext());
                statid.setText("ID: " + lastOrdID);
                statLayout.setVisibility(View.VISIBLE);
                String AccessToken;

                // A stored access token that is empty or the text "null" is sent as an empty
                // string instead.
                if (!SettingUtil.getAccessToken(getBaseContext()).equals("") && !SettingUtil.getAccessToken(getBaseContext()).equals("") && !SettingUtil.getAccessToken(getBaseContext()).equals("null") && !SettingUtil.getAccessToken(getBaseContext()).equals(null)) {
                    AccessToken = SettingUtil.getAccessToken(getBaseContext());
                } else {
                    AccessToken = "";
                }

                // The device's FCM token rides along in the query string of the order request.
                final String FCM_token = FirebaseInstanceId.getInstance().getToken();

                final API statusAPI = API.getInstance();
                final ProgressDialog pd = new ProgressDialog(this);
                // Shown before the request starts and dismissed first thing in both callbacks, so
                // it closes whether the call fails or answers.
                pd.show();
                String OrderURL = "orders/" + SettingUtil.getLastorderID(getBaseContext()) + "?fcm_token=" + FCM_token;
                statusAPI.getmyOrders(OrderURL, AccessToken, SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        // OkHttp callbacks run off the main thread, so the popup must be posted to
                        // the UI thread. OrderStatShower lets it call this method again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callPopupNetworkFailure(OrderStatShower);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        pd.dismiss();

                        Headers headerstat = response.headers();
                        Log.d("StatHeader", headerstat.toString());

                        // The response body can be read only once, so it is kept in a string for
                        // both logging and parsing.
                        final String jsonSTAT = response.body().string();
                        Log.d("jsonStat", jsonSTAT);
                        try {

                            final JSONObject orderInfo = new JSONObject(jsonSTAT);
                            final String OrderStat = orderInfo.getString("status");
                            String DateString = orderInfo.getString("created_at");
                            final double OrderTotal = (float) orderInfo.getJSONObject("price").getDouble("total");
                            String DateResult = "";
                            // The server time is UTC with a literal Z. It is reformatted in the
                            // device zone, so 13:05 UTC shows as 15:05 on a UTC+2 device.
                            SimpleDateFormat dateformat_server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            dateformat_server.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz = TimeZone.getDefault();
                            SimpleDateFormat dateformat_client = new SimpleDateFormat("yyyy. MM. dd. HH:mm");
                            dateformat_client.setTimeZone(tz);
                            try {
                                DateResult = dateformat_client.format(dateformat_server.parse(DateString));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            final String finalDateResult = DateResult;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only "received" and "processed" are localised and coloured.
                                    // Any other status shows as sent, in the view's current
                                    // colour.
                                    String localisedStat = OrderStat;
                                    if (OrderStat.equals("received")) {
                                        localisedStat = getBaseContext().getResources().getString(R.string.orderreceived);
                                        statStat.setTextColor(Color.parseColor("#ff8000"));
                                    } else if (OrderStat.equals("processed")) {
                                        localisedStat = getBaseContext().getResources().getString(R.string.orderproceed);
                                        statStat.setTextColor(Color.parseColor("#00ff00"));
                                    }
                                    statStat.setText(localisedStat);
                                    statdate.setText(finalDateResult);
                                    // The total is formatted as currency in the device's default
                                    // locale.
                                    statprice.setText(currencyFormat.format(OrderTotal));
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                statTitle.setText(R.string.youvegotnolastorder);
                statLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            callNointernetPopup();
        }

    }

    //Shows the register form.
    public void showRegister(View view) {
        Log.d("delivery method:", delivery_method);
        viewFlip.setDisplayedChild(REGISTER);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        TextView RegTitle = (TextView) findViewById(R.id.reg_entering_data);
        EditText firstname = (EditText) findViewById(R.id.reg_firstname_edittext);
        EditText lastname = (EditText) findViewById(R.id.reg_lastname_edittext);
        EditText mail = (EditText) findViewById(R.id.reg_mail_editText);
        EditText phone = (EditText) findViewById(R.id.reg_phone_editText);
        EditText pass = (EditText) findViewById(R.id.reg_passw_editText);
        Spinner city = (Spinner) findViewById(R.id.reg_city_editText);
        EditText street = (EditText) findViewById(R.id.reg_street_editText);
        AutoCompleteTextView ACTstreet = (AutoCompleteTextView) findViewById(R.id.reg_street_autocompleteText);
        EditText housenumber = (EditText) findViewById(R.id.reg_housenum_editText);
        EditText floor = (EditText) findViewById(R.id.reg_floor_edittext);
        EditText door = (EditText) findViewById(R.id.reg_newdoor_editText);
        EditText doorbell = (EditText) findViewById(R.id.reg_door_editText);
        Button logoutBTN = (Button) findViewById(R.id.logout_fromeverywhere_button);
        Button RegButton = (Button) findViewById(R.id.profile_iregister_button);
        LinearLayout AddressesLayout = (LinearLayout) findViewById(R.id.addresses_parent_layout);
        TextView AddNewAddress = (TextView) findViewById(R.id.add_new_address_text);
        TextView EditAddress = (TextView) findViewById(R.id.edit_address_text);
        TextView AddressesTitle = (TextView) findViewById(R.id.profile_addresses_title);
        AddressesLayout.setVisibility(View.GONE);
        AddNewAddress.setVisibility(View.GONE);
        EditAddress.setVisibility(View.GONE);
        AddressesTitle.setVisibility(View.GONE);
        logoutBTN.setVisibility(View.GONE);
        pass.setVisibility(View.VISIBLE);
        firstname.setVisibility(View.VISIBLE);
        lastname.setVisibility(View.VISIBLE);
        mail.setVisibility(View.VISIBLE);
        phone.setVisibility(View.VISIBLE);
        pass.setVisibility(View.VISIBLE);
        city.setVisibility(View.VISIBLE);
        street.setVisibility(View.VISIBLE);
        ACTstreet.setVisibility(View.VISIBLE);
        housenumber.setVisibility(View.VISIBLE);
        floor.setVisibility(View.VISIBLE);
        door.setVisibility(View.VISIBLE);
        doorbell.setVisibility(View.VISIBLE);

        //set fonts of the register form
        switch (BuildConfig.RESTAURANT_ID) {
            case 3:
                RegTitle.setTypeface(Font1);
                firstname.setTypeface(Font2);
                lastname.setTypeface(Font2);
                mail.setTypeface(Font2);
                phone.setTypeface(Font2);
                pass.setTypeface(Font2);
                street.setTypeface(Font2);
                housenumber.setTypeface(Font2);
                floor.setTypeface(Font2);
                door.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                RegButton.setTypeface(Font1);
                break;
            case 16:
                RegTitle.setTypeface(Font2);
                firstname.setTypeface(Font3);
                lastname.setTypeface(Font3);
                mail.setTypeface(Font3);
                phone.setTypeface(Font3);
                pass.setTypeface(Font3);
                street.setTypeface(Font3);
                housenumber.setTypeface(Font3);
                floor.setTypeface(Font3);
                door.setTypeface(Font3);
                doorbell.setTypeface(Font3);
                RegButton.setTypeface(Font2);
                break;
            default:
                RegTitle.setTypeface(Font1);
                firstname.setTypeface(Font2);
                lastname.setTypeface(Font2);
                mail.setTypeface(Font2);
                phone.setTypeface(Font2);
                pass.setTypeface(Font2);
                street.setTypeface(Font2);
                housenumber.setTypeface(Font2);
                floor.setTypeface(Font2);
                door.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                RegButton.setTypeface(Font1);

        }
        mail.setEnabled(true);
        final ArrayList<String> cityNames = new ArrayList<>();


        for (int i = 0; i <= delivery_regions_list.size() - 1; i++) { //cities list for city picker
            cityNames.add(delivery_regions_list.get(i).getDelfee_city_name());

        }

        final StreetAdapter streetAdapter = new StreetAdapter(
                getBaseContext(),
                R.layout.item_custom_spinner,
                del_street_list);

        ACTstreet.setAdapter(streetAdapter);
        ACTstreet.setThreshold(1);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, cityNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);

        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                deliverto = delivery_regions_list.get(position).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(position).getDelfee_city_name();
                Log.d("del.equals", String.valueOf(delivery_method.equals("street_based")));
                if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                    street.setVisibility(View.GONE);
                    ACTstreet.setText("");
                    street.setText("");
                    StreetID[0] = -1;


                    del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliverto);
                    streetAdapter.addAllAncClear(del_street_list);
                    streetAdapter.notifyDataSetChanged();
                    ACTstreet.setVisibility(View.VISIBLE);
                }

                else {
                    street.setVisibility(View.VISIBLE);
                    ACTstreet.setVisibility(View.GONE);
                    streetAdapter.clear();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                deliverto = delivery_regions_list.get(0).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(0).getDelfee_city_name();

            }
        });

        ACTstreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d("streetselection",streetAdapter.getItem(position).getName() + " "+ streetAdapter.getItem(position).getId());

                StreetID[0] = streetAdapter.getItem(position).getId();
                SettingUtil.setStreetID(getBaseContext(),String.valueOf(StreetID[0]));
                street.setText(streetAdapter.getItem(position).getName());
            }
        });

        //Clearing all the form fields
        firstname.setText("");
        lastname.setText("");
        mail.setText("");
        phone.setText("");
        pass.setText("");
        street.setText("");
        ACTstreet.setText("");
        housenumber.setText("");
        floor.setText("");
        door.setText("");
        doorbell.setText("");
        RegButton.setText(R.string.RegisterButton);

        if (Custom_Btn){
          RegButton.setBackgroundResource(R.drawable.round_corner_btn);
        }
        else RegButton.setBackgroundColor(Color.parseColor("#f3f0ce"));

        //Registering New User by clicking the register button
        RegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("regtutton", "touched");

                Boolean isAbleToJoin = true;
                //Validating entered data from edittexts
                if (!userProfileHelper.ValidateField(firstname, 0)) {
                    firstname.setError(getText(R.string.wrongName));
                    firstname.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(lastname, 0)) {
                    lastname.setError(getText(R.string.wrongName));
                    lastname.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(phone, 2)) {
                    phone.setError(getText(R.string.wrongPhone));
                    phone.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(pass, 3)) {
                    pass.setError(getText(R.string.wrongPass));
                    pass.invalidate();
                    isAbleToJoin = false;
                }
                if (!userProfileHelper.ValidateField(mail, 1)) {
                    mail.setError(getText(R.string.wrongMail));
                    mail.invalidate();
                    isAbleToJoin = false;
                }
                if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                    if (ACTstreet.getText().toString().isEmpty()) {

                        ACTstreet.setError(getText(R.string.wrongStreet));
                        ACTstreet.invalidate();
                        isAbleToJoin = false;
                    }
                }
                else {

                    if (!userProfileHelper.ValidateField(street, 0)) {
                        street.setError(getText(R.string.wrongStreet));
                        street.invalidate();
                        isAbleToJoin = false;
                    }
                }
                if (!userProfileHelper.ValidateField(housenumber, 0)) {
                    housenumber.setError(getText(R.string.wrongHNumber));
                    housenumber.invalidate();
                    isAbleToJoin = false;
                }
                if (isAbleToJoin == true) {
                    if (isNetworkAvailable()){

                        final ProgressDialog pd =new ProgressDialog(MainActivity.this);
                        pd.show();
                        API RegisterApi = API.getInstance();
                        try {
                            RegisterApi.register_first_step(
                                    "customer_auth/",
                                    String.valueOf(PARTNER_ID),
                                    mail.getText().toString(),
                                    pass.getText().toString(),
                                    pass.getText().toString(),
                                    firstname.getText().toString(),
                                    lastname.getText().toString(),
                                    phone.getText().toString(),
                                    delivertoCityString,
                                    street.getText().toString(),
                                    StreetID[0],
                                    housenumber.getText().toString(),
                                    floor.getText().toString(),
                                    door.getText().toString(),
                                    doorbell.getText().toString(),
                                    new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            pd.dismiss();
                                            e.printStackTrace();
                                            MainActivity.this.runOnUiThread(new Runnable() {// callback functions run out side of UI Thread thats why we use runOnUiThread
                                                @Override
                                                public void run() {

                                                    callPopupNetworkFailure(RegisterShower);

                                                }
                                            });

                                        }

                                        @Override
                                        public void onResponse(Call call, final Response response) throws IOException {

                                            pd.dismiss();
                                            String acctoken= response.header("Access-Token");
                                            String client= response.header("client");
                                            String uid=    response.header("uid");
                                            SettingUtil.setAccessToken(getBaseContext(), acctoken);
                                            SettingUtil.setUserClient(getBaseContext(), client);
                                            SettingUtil.setUserUid(getBaseContext(), uid);
                                            final String jsonbody=response.body().string();
                                            Log.d("regput2", jsonbody);
                                            final JSONObject obj;
                                            try {
                                                obj = new JSONObject(jsonbody);
                                                if (!obj.getString("status").equals("error")){ // registration succeeded, store user data

                                                    final JSONObject userdata =obj.getJSONObject("data");

                                                         SettingUtil.setUserID(getBaseContext(),userdata.getString("id"));
                                                         SettingUtil.setMail(getBaseContext(),userdata.getString("email"));
                                                         SettingUtil.setPassw(getBaseContext(),pass.getText().toString()); //passw not in response
                                                         SettingUtil.setFirstName(getBaseContext(), userdata.getString("first_name"));
                                                         SettingUtil.setLastName(getBaseContext(), userdata.getString("last_name"));
                                                         SettingUtil.setPhone(getBaseContext(), userdata.getString("phone_1") );
                                                         SettingUtil.setCity(getBaseContext(),  userdata.getString("city"));
                                                         SettingUtil.setStreet(getBaseContext(), userdata.getString("street"));
                                                         SettingUtil.setStreetID(getBaseContext(), userdata.getString("street_id"));
                                                         SettingUtil.setHnumber(getBaseContext(),  userdata.getString("premise_number") );
                                                         SettingUtil.setDoor(getBaseContext(),  userdata.getString("door_number") );
                                                         SettingUtil.setDoorbell(getBaseContext(), userdata.getString("doorbell"));
                                                         SettingUtil.setFloor(getBaseContext(), userdata.getString("floor"));
                                                         SettingUtil.setSelectedAddress(getBaseContext(),"0");


                                                        RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                            @Override
                                                            public void call(Object result) { // address insert to database
                                                                ArrayList <CustomerAddressModel> AddressModelsModify = new ArrayList<CustomerAddressModel>();
                                                                try {
                                                                    JSONArray addressesJSON= userdata.getJSONArray("customer_addresses");
                                                                    for (int i = 0; i < addressesJSON.length(); i++) {
                                                                        CustomerAddressModel newAddress = new CustomerAddressModel();
                                                                        newAddress.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                                        newAddress.setEmail(SettingUtil.getMail(getBaseContext()));
                                                                        newAddress.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
                                                                        newAddress.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                                                        newAddress.setCountry("");
                                                                        newAddress.setState_province_county("");
                                                                        newAddress.setCity(addressesJSON.getJSONObject(i).getString("city"));
                                                                        newAddress.setStreet(addressesJSON.getJSONObject(i).getString("street"));
                                                                        newAddress.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
                                                                        newAddress.setBuilding("");
                                                                        newAddress.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
                                                                        newAddress.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
                                                                        newAddress.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
                                                                        newAddress.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
                                                                        newAddress.setPostcode("");
                                                                        newAddress.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id")?-1: addressesJSON.getJSONObject(i).getInt("street_id"));
                                                                        AddressModelsModify.add(newAddress);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();


                                                                }
                                                                //Insert all received addresses to the db
                                                                RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));
                                                            }
                                                        });

                                                        //Making toast for successfull registering
                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.successfullReg, Toast.LENGTH_LONG);
                                                                toast.show();
                                                                showFoodCategories(mainView);
                                                                //Hiding keyboard if is visible
                                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(viewFlip.getWindowToken(), 0);
                                                            }
                                                        });
                                                } else{ // there is an obj.errors -> array
                                                    if (obj.has("errors")){
                                                        System.out.println("LOGINERRORS:"+obj.getJSONArray("errors"));
                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(),R.string.unsuccessfullReg, Toast.LENGTH_LONG);
                                                                toast.show();
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    });

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }else{
                        callNointernetPopup();
                    }
                }
            }
        });
    }

    /**
     * Builds a radio button for each saved customer address, wires the click (select address)
     * and long-click (edit address) behaviour, and restores the previously selected address.
     */
    public RadioButton[] showMultipleAddresses(LinearLayout parentLinear, ArrayList<CustomerAddressModel> addresses, final int StartedFrom) {
        // Clearing first lets this be called again without stacking a second group of buttons.
        parentLinear.removeAllViews();
        final RadioButton[] radioButtons = new RadioButton[addresses.size()];
        // Adding the buttons to one RadioGroup keeps only one address checked at a time.
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        for (int i=0; i < addresses.size(); i++){
            radioButtons[i] = new RadioButton(this);
            radioButtons[i].setTypeface(Font1);
            final int finalI = i;
            radioButtons[i].setText(addresses.get(i).getAddress_name());

            // A StartedFrom of MODIFYPAGE skips every region and street check, both here and in the click
            // handler.
            if (StartedFrom != MODIFYPAGE){
                DeliveryRegionModel deliveryRegionModel_new = new DeliveryRegionModel();
                RestaurantDbHelper.getRegionByName(getBaseContext(), addresses.get(finalI).getCity());
            }

            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getBaseContext(), addresses.get(finalI).getAddress_name() + " , " + addresses.get(finalI).getCity(),Toast.LENGTH_SHORT).show();
                    // The stored selection is the address's position in this list, so it points at
                    // a different address if the list is reordered.
                    SettingUtil.setSelectedAddress(getBaseContext(),String.valueOf(finalI));
                    SettingUtil.setCity(getBaseContext(),addresses.get(finalI).getCity());
                    SettingUtil.setStreet(getBaseContext(),addresses.get(finalI).getStreet());
                    SettingUtil.setHnumber(getBaseContext(),addresses.get(finalI).getPremise_number());
                    SettingUtil.setFloor(getBaseContext(),addresses.get(finalI).getFloor());
                    SettingUtil.setDoor(getBaseContext(),addresses.get(finalI).getDoor_number());
                    SettingUtil.setDoorbell(getBaseContext(),addresses.get(finalI).getDoorbell());
                    SettingUtil.setStreetID(getBaseContext(),String.valueOf(addresses.get(finalI).getStreet_id()));

                    if (StartedFrom != MODIFYPAGE){
                        DeliveryRegionModel deliveryRegionModel_new = new DeliveryRegionModel();
                        deliveryRegionModel_new = RestaurantDbHelper.getRegionByName(getBaseContext(), addresses.get(finalI).getCity());
                        // Street based delivery methods need a known street id
                        boolean isItOk_checker = true;
                        // Both street-based methods treat a street id of -1 as no known street,
                        // which sends the user to correct the address.
                        if (delivery_method.equalsIgnoreCase("street_based")){
                            if(addresses.get(finalI).getStreet_id() == -1){
                                isItOk_checker = false;
                            }
                        }
                        if (delivery_method.equalsIgnoreCase("priced_street_based")){
                            if(addresses.get(finalI).getStreet_id() == -1){
                                isItOk_checker = false;
                            }
                        }
                        if (deliveryRegionModel_new != null && isItOk_checker){
                            // A cart below the region's minimum only triggers the popup; the
                            // street list and MinOrderPrice are still updated.
                            if (Summed_Cart_Price < deliveryRegionModel_new.getMin_order_price()){
                                callPopupCheckoutMultiAddress(deliveryRegionModel_new.getMin_order_price());
                            }
                            del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliveryRegionModel_new.getDelfee_city_id());
                            MinOrderPrice = deliveryRegionModel_new.getMin_order_price();
                        } else {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.PleaseCheckYourAddress),Toast.LENGTH_LONG).show();
                            callPopupAddress(getResources().getString(R.string.PleaseCheckYourAddress),finalI, StartedFrom);
                        }
                    }
                }
            });
            radioButtons[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent userDatas_intent = new Intent(MainActivity.this, UserDatasActivity.class);
                    // The edit screen receives the address's position and the current checkout
                    // state, so it can edit this entry and come back.
                    userDatas_intent.putExtra("isItModify", true);
                    userDatas_intent.putExtra("delivery_method", delivery_method);
                    userDatas_intent.putExtra("addressIndex", finalI);
                    userDatas_intent.putExtra("StartedFrom", StartedFrom);
                    userDatas_intent.putExtra("remainedCouponPrice", remainedCouponPrice);
                    userDatas_intent.putExtra("currencyFormat", currencyFormat);
                    userDatas_intent.putExtra("Summed_Cart_Price", Summed_Cart_Price);
                    userDatas_intent.putExtra("Enable_Cancel_Button", true);
                    // The street list goes through this static field rather than the intent extras
                    // and must be set before the activity starts.
                    deliveryStreetList = new DeliveryStreetList(del_street_list);
                    startActivityForResult(userDatas_intent,USERDATASREQUESTCODE);
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still fire after it.
                    return false;
                }
            });
            radioGroup.addView(radioButtons[i]);
        }
        if(radioButtons.length>0){
            // The first address is checked by default; the saved selection below overrides it when
            // it is in range.
            radioButtons[0].setChecked(true);
        }
        parentLinear.addView(radioGroup);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This converts 20sp to pixels; at a density of 2.0 and font scale 1.0 it gives 40 px on
        // each side.
        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        lp.setMargins(sideMargin, 0, sideMargin, 0);
        parentLinear.setLayoutParams(lp);
        // An empty address list hides the container.
        if(addresses.size()==0){
            parentLinear.setVisibility(View.GONE);
        }
        else {
            parentLinear.setVisibility(View.VISIBLE);
            int selectedIndex = 0;
            if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase("")){
                // A non-numeric saved value makes parseInt throw a NumberFormatException.
                selectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));
            }
            // A value of -1 means nothing was selected, and an index past the end keeps the
            // default first address checked.
            if (selectedIndex != -1 && selectedIndex < radioButtons.length){
                radioButtons[selectedIndex].setChecked(true);
            }
        }
        return radioButtons;
    }

    public void showModify(View view) {
        isFirstCitySelection = true;
        viewFlip.setDisplayedChild(REGISTER);
        closeDrawer();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        int reggedCityIndex = 0;
        TextView RegTitle = (TextView) findViewById(R.id.reg_entering_data);
        final EditText firstname = (EditText) findViewById(R.id.reg_firstname_edittext);
        final EditText lastname = (EditText) findViewById(R.id.reg_lastname_edittext);
        final EditText mail = (EditText) findViewById(R.id.reg_mail_editText);
        final EditText phone = (EditText) findViewById(R.id.reg_phone_editText);
        final EditText pass = (EditText) findViewById(R.id.reg_passw_editText);
        Spinner city = (Spinner) findViewById(R.id.reg_city_editText);
        final EditText street = (EditText) findViewById(R.id.reg_street_editText);
        final AutoCompleteTextView ACTstreet = (AutoCompleteTextView) findViewById(R.id.reg_street_autocompleteText);
        final EditText housenumber = (EditText) findViewById(R.id.reg_housenum_editText);
        final EditText floor = (EditText) findViewById(R.id.reg_floor_edittext);
        final EditText door_number = (EditText) findViewById(R.id.reg_newdoor_editText);
        final EditText doorbell = (EditText) findViewById(R.id.reg_door_editText);

        Button Logout = (Button) findViewById(R.id.logout_fromeverywhere_button);
        LinearLayout AddressesLayout = (LinearLayout) findViewById(R.id.addresses_parent_layout);
        TextView AddNewAddress = (TextView) findViewById(R.id.add_new_address_text);
        TextView EditAddress = (TextView) findViewById(R.id.edit_address_text);
        TextView AddressesTitle = (TextView) findViewById(R.id.profile_addresses_title);
        AddressesLayout.setVisibility(View.VISIBLE);
        AddNewAddress.setVisibility(View.VISIBLE);
        EditAddress.setVisibility(View.VISIBLE);
        AddressesTitle.setVisibility(View.VISIBLE);
        Logout.setVisibility(View.VISIBLE);
        pass.setVisibility(View.GONE);
        firstname.setVisibility(View.VISIBLE);
        lastname.setVisibility(View.VISIBLE);
        floor.setVisibility(View.VISIBLE);
        door_number.setVisibility(View.VISIBLE);
        switch (BuildConfig.RESTAURANT_ID) {
            case 3:
                RegTitle.setTypeface(Font1);
                firstname.setTypeface(Font2);
                lastname.setTypeface(Font2);
                mail.setTypeface(Font2);
                phone.setTypeface(Font2);
                pass.setTypeface(Font2);
                street.setTypeface(Font2);
                housenumber.setTypeface(Font2);
                floor.setTypeface(Font2);
                door_number.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                Logout.setTypeface(Font2);
                AddNewAddress.setTypeface(Font2);
                EditAddress.setTypeface(Font2);
                AddressesTitle.setTypeface(Font2);
                break;
            default:
                RegTitle.setTypeface(Font1);
                firstname.setTypeface(Font2);
                lastname.setTypeface(Font2);
                mail.setTypeface(Font2);
                phone.setTypeface(Font2);
                pass.setTypeface(Font2);
                street.setTypeface(Font2);
                housenumber.setTypeface(Font2);
                floor.setTypeface(Font2);
                door_number.setTypeface(Font2);
                doorbell.setTypeface(Font2);
                Logout.setTypeface(Font2);
                AddNewAddress.setTypeface(Font2);
                EditAddress.setTypeface(Font2);
                AddressesTitle.setTypeface(Font2);
                break;
        }
        AddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                addressIntent.putExtra("isItReg", false);
                addressIntent.putExtra("delivery_method", delivery_method);
                addressIntent.putExtra("StartedFrom", MODIFYPAGE);
                addressIntent.putExtra("currencyFormat", currencyFormat);
                addressIntent.putExtra("Enable_Cancel_Button", true);
                deliveryStreetList = new DeliveryStreetList(del_street_list);
                startActivityForResult(addressIntent, USERDATASREQUESTCODE);
            }
        });

        ArrayList<String> cityNames = new ArrayList<>();
        for (int i = 0; i <= delivery_regions_list.size() - 1; i++) {
            cityNames.add(delivery_regions_list.get(i).getDelfee_city_name());
            if (delivery_regions_list.get(i).getDelfee_city_name().equals(SettingUtil.getCity(getBaseContext()))) {
                reggedCityIndex = i;
            }
        }
        final int[] StreetID = {0};
        if (!SettingUtil.getStreetID(getBaseContext()).isEmpty()
                || !SettingUtil.getStreetID(getBaseContext()).equals(null)
                || !SettingUtil.getStreetID(getBaseContext()).equals("null")) {
            Log.d("settingutil.streetid", SettingUtil.getStreetID(getBaseContext()));
        }
        Log.d("settingutil.streetid2", SettingUtil.getStreetID(getBaseContext()));
        final StreetAdapter streetAdapter = new StreetAdapter(getBaseContext(), R.layout.item_custom_spinner, del_street_list);
        ACTstreet.setAdapter(streetAdapter);
        ACTstreet.setThreshold(1);
        ACTstreet.setText(SettingUtil.getStreet(getBaseContext()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cityNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                deliverto = delivery_regions_list.get(position).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(position).getDelfee_city_name();
                if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                    street.setVisibility(View.VISIBLE);
                    ACTstreet.setVisibility(View.GONE);
                    streetAdapter.clear();
                } else {
                    street.setVisibility(View.GONE);
                    if (isFirstCitySelection) {
                        isFirstCitySelection = false;
                    } else {
                        ACTstreet.setText("");
                        StreetID[0] = -1;
                    }
                    del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliverto);
                    streetAdapter.addAllAncClear(del_street_list);
                    streetAdapter.notifyDataSetChanged();
                    ACTstreet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                deliverto = delivery_regions_list.get(0).getDelfee_city_id();
                delivertoCityString = delivery_regions_list.get(0).getDelfee_city_name();
            }
        });
        ACTstreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Log.d("streetselection", streetAdapter.getItem(position).getName() + " "
                        + streetAdapter.getItem(position).getId());
                StreetID[0] = streetAdapter.getItem(position).getId();
                SettingUtil.setStreetID(getBaseContext(), String.valueOf(StreetID[0]));
                street.setText(streetAdapter.getItem(position).getName());
            }
        });
        firstname.setText(SettingUtil.getFirstName(getBaseContext()));
        lastname.setText(SettingUtil.getLastName(getBaseContext()));
        mail.setText(SettingUtil.getMail(getBaseContext()));
        mail.setEnabled(false);
        phone.setText(SettingUtil.getPhone(getBaseContext()));
        pass.setText(SettingUtil.getPassw(getBaseContext()));
        city.setSelection(reggedCityIndex);
        street.setText(SettingUtil.getStreet(getBaseContext()));
        housenumber.setText(SettingUtil.getHnumber(getBaseContext()));
        floor.setText(SettingUtil.getFloor(getBaseContext()));
        door_number.setText(SettingUtil.getDoor(getBaseContext()));
        doorbell.setText(SettingUtil.getDoorbell(getBaseContext()));

        Button Modify = (Button) findViewById(R.id.profile_iregister_button);
        Modify.setText(R.string.ModifyButton);
        Modify.setTypeface(Font1);
        Logout.setTypeface(Font1);
        if (Custom_Btn) {
            Modify.setBackgroundResource(R.drawable.round_corner_btn);
            Logout.setBackgroundResource(R.drawable.round_corner_btn);
        } else {
            Modify.setBackgroundColor(Color.parseColor("#f3f0ce"));
            Logout.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        addressModels = new ArrayList<>();
        addressModels = RestaurantDbHelper.listCustomerAdresses(getBaseContext(), SettingUtil.getMail(getBaseContext()));
        if (!addressModels.isEmpty()) {
            phone.setVisibility(View.GONE);
            street.setVisibility(View.GONE);
            housenumber.setVisibility(View.GONE);
            floor.setVisibility(View.GONE);
            door_number.setVisibility(View.GONE);
            doorbell.setVisibility(View.GONE);
            ACTstreet.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            AddNewAddress.setVisibility(View.VISIBLE);
            EditAddress.setVisibility(View.VISIBLE);
            showMultipleAddresses(AddressesLayout, addressModels, MODIFYPAGE);
            AddressesTitle.setVisibility(View.VISIBLE);
        } else {
            phone.setVisibility(View.VISIBLE);
            street.setVisibility(View.VISIBLE);
            housenumber.setVisibility(View.VISIBLE);
            floor.setVisibility(View.VISIBLE);
            door_number.setVisibility(View.VISIBLE);
            doorbell.setVisibility(View.VISIBLE);
            ACTstreet.setVisibility(View.VISIBLE);
            city.setVisibility(View.VISIBLE);
            AddNewAddress.setVisibility(View.GONE);
            EditAddress.setVisibility(View.GONE);
            AddressesLayout.setVisibility(View.GONE);
            AddressesTitle.setVisibility(View.GONE);
        }

        EditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                addressIntent.putExtra("isItModify", true);
                addressIntent.putExtra("delivery_method", delivery_method);

                int selectedAddressIndex = 0;
                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase("")) {
                    selectedAddressIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));
                }
                addressIntent.putExtra("addressIndex", selectedAddressIndex);
                addressIntent.putExtra("StartedFrom", MODIFYPAGE);
                addressIntent.putExtra("currencyFormat", currencyFormat);
                addressIntent.putExtra("Enable_Cancel_Button", true);
                del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), addressModels.get(selectedAddressIndex).getRegion_id());
                deliveryStreetList = new DeliveryStreetList(del_street_list);
                startActivityForResult(addressIntent, USERDATASREQUESTCODE);

            }
        });


        final boolean[] ModifyButtonPressed = {false};
        Modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isUserAbleToRegistrate = true;
                if (!userProfileHelper.ValidateField(firstname, 0)) {
                    firstname.setError(getText(R.string.wrongName));
                    firstname.invalidate();
                    isUserAbleToRegistrate = false;
                }
                if (!userProfileHelper.ValidateField(lastname, 0)) {
                    lastname.setError(getText(R.string.wrongName));
                    lastname.invalidate();
                    isUserAbleToRegistrate = false;
                }
                if (!userProfileHelper.ValidateField(phone, 2)) {
                    phone.setError(getText(R.string.wrongPhone));
                    phone.invalidate();
                    isUserAbleToRegistrate = false;
                }
                if (addressModels.isEmpty()) {
                    if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                        if (!userProfileHelper.ValidateField(street, 0)) {
                            street.setError(getText(R.string.wrongStreet));
                            street.invalidate();
                            isUserAbleToRegistrate = false;
                        }
                    } else if (ACTstreet.getText().toString().isEmpty()) {
                        ACTstreet.setError(getText(R.string.wrongStreet));
                        ACTstreet.invalidate();
                        isUserAbleToRegistrate = false;
                    }
                    if (!userProfileHelper.ValidateField(housenumber, 0)) {
                        housenumber.setError(getText(R.string.wrongHNumber));
                        housenumber.invalidate();
                        isUserAbleToRegistrate = false;
                    }
                }

                final JSONArray customer_addressesJSON = new JSONArray();
                if (addressModels.isEmpty()) {
                    JSONObject single_address = new JSONObject();
                    try {
                        single_address.put("address_name", getResources().getString(R.string.Default));
                        single_address.put("country", "");
                        single_address.put("state_province_county", "");
                        single_address.put("city", delivertoCityString);
                        String streetString;
                        if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                            streetString = street.getText().toString();
                        } else {
                            streetString = ACTstreet.getText().toString();
                        }

                        single_address.put("street", streetString);
                        single_address.put("premise_number", housenumber.getText().toString());
                        single_address.put("building", "");
                        single_address.put("floor", floor.getText().toString());
                        single_address.put("door_number", door_number.getText().toString());
                        single_address.put("doorbell", doorbell.getText().toString());
                        single_address.put("address_notes", "");
                        single_address.put("postcode", "");
                        single_address.put("street_id", StreetID[0]);
                        single_address.put("phone_1", phone.getText().toString());
                        customer_addressesJSON.put(single_address);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (isUserAbleToRegistrate) {
                    if (isNetworkAvailable()) {
                        if (!ModifyButtonPressed[0]) {
                            ModifyButtonPressed[0] = true;
                            final API apiM = API.getInstance();
                            final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                            pd.show();
                            try {

                                apiM.profile_modify("customer_auth/", String.valueOf(PARTNER_ID),
                                        mail.getText().toString(), firstname.getText().toString()
                                        , lastname.getText().toString(),
                                        StreetID[0], SettingUtil.getAccessToken(getBaseContext()),
                                        SettingUtil.getUserClient(getBaseContext()),
                                        SettingUtil.getUserUid(getBaseContext()),
                                        addressModels.isEmpty() ? customer_addressesJSON : null, new okhttp3.Callback() { // null leaves the saved addresses out
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.dismiss();
                                                        callPopupNetworkFailure(ModifyShower);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                pd.dismiss();
                                                final String jsonbody = response.body().string();
                                                Log.d("putmodify", jsonbody);
                                                try {
                                                    JSONObject modifyData = new JSONObject(jsonbody);
                                                    final JSONObject obj = new JSONObject(modifyData.getString("data"));
                                                    if (!obj.isNull("id")) {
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
                                                        SettingUtil.setPassw(getBaseContext(), pass.getText().toString());
                                                        final JSONArray addressesJSON = obj.getJSONArray("customer_addresses");
                                                        final ArrayList<CustomerAddressModel> AddressModelsModify = new ArrayList<>();
                                                        for (int i = 0; i < addressesJSON.length(); i++) {
                                                            CustomerAddressModel newAddress = new CustomerAddressModel();
                                                            newAddress.setId(addressesJSON.getJSONObject(i).getInt("id"));
                                                            newAddress.setEmail(SettingUtil.getMail(getBaseContext()));
                                                            newAddress.setAddress_name(addressesJSON.getJSONObject(i).getString("address_name"));
                                                            newAddress.setPhone_1(addressesJSON.getJSONObject(i).getString("phone_1"));
                                                            if (i == 0)
                                                                SettingUtil.setPhone(getBaseContext(), addressesJSON.getJSONObject(i).getString("phone_1"));
                                                            newAddress.setCountry("");
                                                            newAddress.setState_province_county("");
                                                            newAddress.setCity(addressesJSON.getJSONObject(i).getString("city"));
                                                            newAddress.setRegion_id(RestaurantDbHelper.getRegionID(getBaseContext(), newAddress.getCity()));
                                                            newAddress.setStreet(addressesJSON.getJSONObject(i).getString("street"));
                                                            newAddress.setPremise_number(addressesJSON.getJSONObject(i).getString("premise_number"));
                                                            newAddress.setBuilding("");
                                                            newAddress.setFloor(addressesJSON.getJSONObject(i).getString("floor"));
                                                            newAddress.setDoor_number(addressesJSON.getJSONObject(i).getString("door_number"));
                                                            newAddress.setDoorbell(addressesJSON.getJSONObject(i).getString("doorbell"));
                                                            newAddress.setAddress_note(addressesJSON.getJSONObject(i).getString("address_notes"));
                                                            newAddress.setPostcode("");
                                                            newAddress.setStreet_id(addressesJSON.getJSONObject(i).isNull("street_id") ? -1 : addressesJSON.getJSONObject(i).getInt("street_id"));
                                                            AddressModelsModify.add(newAddress);
                                                        }
                                                        RestaurantDbHelper.deleteCustomerAdresses(getBaseContext(), new CustomCallback() {
                                                            @Override
                                                            public void call(Object result) {
                                                                RestaurantDbHelper.bulkInsert(getBaseContext(), RestaurantDbHelper.createBulkInsertAddresses(AddressModelsModify));

                                                            }
                                                        });

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.succesfullModify, Toast.LENGTH_LONG);
                                                                toast.show();
                                                                showFoodCategories(mainView);
                                                                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(viewFlip.getWindowToken(), 0);
                                                                ModifyButtonPressed[0] = false;
                                                            }
                                                        });
                                                    } else if (obj.has("errors")) {
                                                        System.out.println("MODIFYERRORS:" + obj.getJSONArray("errors"));
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.unsuccessfullModify, Toast.LENGTH_LONG);
                                                                toast.show();
                                                            }
                                                        });
                                                        ModifyButtonPressed[0] = false;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                );
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.pleasewaitforresp), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        callNointernetPopup();
                    }
                }
            }
        });

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoggedInWithFB[0]) {
                    LoginManager.getInstance().logOut();
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    addressModels.clear();
                    switch (BuildConfig.RESTAURANT_ID) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        default:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                    }
                    if (!One_Language) {
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else if (RESTAURANID == 73) {
                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }


                } else if (LoggedInWithGplus[0]) {
                    signOutGPlus();
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    addressModels.clear();
                    switch (BuildConfig.RESTAURANT_ID) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;

                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        default:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                    }
                    if (!One_Language) {
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else if (RESTAURANID == 73) {
                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }
                } else if (!SettingUtil.getMail(getBaseContext()).isEmpty()) {
                    String AccessToken = SettingUtil.getAccessToken(getBaseContext());
                    AccessToken = AccessToken.replace(System.getProperty("line.separator"), "");
                    final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                    pd.show();
                    API logoutApi = API.getInstance();
                    try {
                        logoutApi.logout("customer_auth/sign_out",
                                AccessToken, SettingUtil.getUserClient(getBaseContext()), SettingUtil.getUserUid(getBaseContext()),
                                new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        pd.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callPopupNetworkFailure(ProfileShower);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        pd.dismiss();
                                        String respoBody = response.body().string();
                                        System.out.println("responseBodey:" + respoBody);
                                    }
                                }
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SettingUtil.clearSharedPrefs(getBaseContext());
                    addressModels.clear();
                    switch (BuildConfig.RESTAURANT_ID) {
                        case 4:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 12:
                            SettingUtil.setLang(getBaseContext(), "nl");
                            changeLang("nl");
                            break;
                        case 73:
                            SettingUtil.setLang(getBaseContext(), "en");
                            changeLang("en");
                            break;
                        default:
                            SettingUtil.setLang(getBaseContext(), "hu");
                            changeLang("hu");
                            break;
                    }
                    if (!One_Language) {
                        if (SettingUtil.getLang(getBaseContext()).equals("") || SettingUtil.getLang(getBaseContext()).isEmpty() || SettingUtil.getLang(getBaseContext()) == null) {
                            locale = getApplicationContext().getResources().getConfiguration().locale.getDisplayName();
                            if (Locale.getDefault().getDisplayLanguage().contains("magyar")) {
                                changeLang("hu");
                            } else {
                                changeLang("en");
                            }
                        } else if (RESTAURANID == 73) {
                            changeLang("en");
                        } else {
                            loadLocale();
                            changeLang(SettingUtil.getLang(getBaseContext()));
                        }
                    }
                    Toast.makeText(getApplicationContext(), R.string.SuccessFullLogout, Toast.LENGTH_SHORT).show();
                    showProfile(profile);
                }
            }
        });
    }

	public void showLanguage(View v) {
		viewFlip.setDisplayedChild(LANGUAGE);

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
	 * Shows the products of one category in the food list. Clicking a row opens showProduct with
	 * the discounted price when a discount is found.
	 */
	public void showFoodList(final FoodCategoryModel category) {

		getDiscountsfromRest(RESTAURANID);

		Log.d("categoriID", String.valueOf(category.getId()));
		viewFlip.setDisplayedChild(FOODLIST);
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
				API foodListAPI = API.getInstance();

				String CategoriesURL = "products?product_category_id=" + category.getId();
				pd.show();
				foodListAPI.getFoodCats(CategoriesURL, new okhttp3.Callback() {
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
							final JSONArray productsJSON = new JSONArray(jsonbody);
							final ArrayList<SubproductModel> subproductModels = new ArrayList<>();

							for (int i = 0; i < productsJSON.length(); i++) {
								JSONObject obj = productsJSON.getJSONObject(i);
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
																View v, int position, long id) {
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

											showProduct(productModel, calculatedPrice, MultipleSubprod[0], FoodList.get(position).getSubproducts(),discount_id, bg_color);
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
			mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View v, int position, long id) {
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


					showProduct(productModel, calculatedPrice, MultipleSubprod[0], SubprodsinProd,discount_id, bg_color);
				}
			});
		}
	}

    /**
     * Shows the terms/privacy page (flipper child 9), reads the CMS page ids from RESTAURANTINFOS
     * and loads the terms text first. The terms and privacy buttons are wired only when the
     * network is available.
     */
    public void ShowTermsAndPriv(View v) {
        viewFlip.setDisplayedChild(TERMS);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menubutton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        final TextView TermsOrPriv = (TextView) findViewById(R.id.termsorcondition);
        // Loading dialog shown while a page is fetched
        final ProgressDialog pd = new ProgressDialog(this);
        closeDrawer();
        try {
            // RESTAURANTINFOS must be a JSON object whose "configs" field is a string holding a
            // JSON array of key/value objects. If parsing fails, the ids keep whatever they held
            // before.
            JSONObject Restinfo = new JSONObject(RESTAURANTINFOS);
            JSONArray Configs = new JSONArray(Restinfo.getString("configs"));
            for (int i = 0; i < Configs.length(); i++) {
                System.out.println("CONFIG" + Configs.getJSONObject(i));
                System.out.println("CONFIGkey" + Configs.getJSONObject(i).getString("key"));

                // Only these two keys are read. If a key repeats, the last entry wins.
                if (Configs.getJSONObject(i).getString("key").equals("privacypageid")) {
                    PrivacyID = Configs.getJSONObject(i).getString("value");
                } else if (Configs.getJSONObject(i).getString("key").equals("termspageid")) {
                    TermsAndCondID = Configs.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isNetworkAvailable()) {
            API TermsPriv = API.getInstance();
            String TermsURL = "cms_pages/" + TermsAndCondID;
            pd.show();
            // OkHttp callbacks run off the UI thread, so every view change below is posted with
            // runOnUiThread.
            TermsPriv.GetAPI(TermsURL, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    pd.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callPopupNetworkFailure(TermsShower);
                                }
                            });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    pd.dismiss();
                    // The body can be read only once; string() consumes it.
                    final String TermsResp = response.body().string();
                    try {
                        JSONObject TermsRespJSON = new JSONObject(TermsResp);
                        // getString throws when either key is missing. The JSONException is then
                        // only logged, and the shown text stays unchanged.
                        final String content = TermsRespJSON.getString("content");
                        final String content_sec_lang=TermsRespJSON.getString("content_sec_lang");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A display language of "magyar" (Hungarian) or a single-language
                                // setup selects the primary content; any other locale gets the
                                // second-language content.
                                if(Locale.getDefault().getDisplayLanguage().toLowerCase().equals("magyar") || One_Language) {
                                TERMSTEXT=content;}
                                else{
                                    TERMSTEXT=content_sec_lang;
                                }
                                TermsOrPriv.setText(Html.fromHtml( TERMSTEXT));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            final Button terms = (Button) findViewById(R.id.terms_button);
            final Button privacy = (Button) findViewById(R.id.privacy_button);
            // BuildConfig.RESTAURANT_ID is 2, so execution always takes the default branch.
            switch (BuildConfig.RESTAURANT_ID){
                case 3:
                    terms.setTypeface(Font1);
                    privacy.setTypeface(Font1);
                    TermsOrPriv.setTypeface(Font1);
                    break;
                default:
                    terms.setTypeface(Font1);
                    privacy.setTypeface(Font1);
                    TermsOrPriv.setTypeface(Font1);
                    break;
            }
            terms.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The selected button is drawn inverted (Color2 text on Color1), and the other
                    // button gets the opposite colors.
                    terms.setTextColor(Color.parseColor(Color2));
                    terms.setBackgroundColor(Color.parseColor(Color1));
                    privacy.setTextColor(Color.parseColor(Color1));
                    privacy.setBackgroundColor(Color.parseColor(Color2));
                    // The cached terms text is reused, so a fetch happens only while TERMSTEXT is
                    // still empty, e.g. after the first load failed.
                    if(!TERMSTEXT.isEmpty()){
                        TermsOrPriv.setText(Html.fromHtml( TERMSTEXT));
                    }
                    else{
                    API TermsPriv = API.getInstance();
                    String TermsURL = "cms_pages/" + TermsAndCondID;
                    pd.show();
                    TermsPriv.GetAPI(TermsURL, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            pd.dismiss();
                                    runOnUiThread(new Runnable() {
                                        public void run()  {
                                            callPopupNetworkFailure(TermsShower);
                                        }
                                    });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            pd.dismiss();
                            final String TermsResp = response.body().string();
                            try {
                                JSONObject TermsRespJSON = new JSONObject(TermsResp);
                                final String content = TermsRespJSON.getString("content");
                                final String content_sec_lang = TermsRespJSON.getString("content_sec_lang");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Locale.getDefault().getDisplayLanguage().toLowerCase().contains("magyar") || One_Language) {
                                            TERMSTEXT = content;
                                        } else {
                                            TERMSTEXT = content_sec_lang;
                                        }
                                        TermsOrPriv.setText(Html.fromHtml(TERMSTEXT));
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    }

                }
            });
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    terms.setTextColor(Color.parseColor(Color1));
                    terms.setBackgroundColor(Color.parseColor(Color2));
                    privacy.setTextColor(Color.parseColor(Color2));
                    privacy.setBackgroundColor(Color.parseColor(Color1));
                    // Privacy text is fetched on every click, without a loading dialog.
                    // PRIVACYTEXT is written but never consulted before fetching.
                    API TermsPriv = API.getInstance();
                    String PrivacyURL = "cms_pages/" + PrivacyID;
                    TermsPriv.GetAPI(PrivacyURL, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {}
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            final String PrivacyResp = response.body().string();
                            try {
                                JSONObject PrivacyRespJSON = new JSONObject(PrivacyResp);
                                final String content = PrivacyRespJSON.getString("content");
                                final String content_sec_lang = PrivacyRespJSON.getString("content_sec_lang");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(Locale.getDefault().getDisplayLanguage().toLowerCase().equals("magyar") || One_Language) {
                                    PRIVACYTEXT=content;}
                                        else{
                                            PRIVACYTEXT=content_sec_lang;
                                        }
                                        // Shares the same TextView as the terms text. Whichever
                                        // response arrives last is shown, regardless of which
                                        // button was pressed last.
                                        TermsOrPriv.setText(Html.fromHtml( PRIVACYTEXT));
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }else{
            // Offline: nothing is fetched, and the terms and privacy buttons keep any listeners
            // they had before.
            callNointernetPopup();
        }
    }

    public void showCheckout(View view) {
        isthisthefirsttime = true;

        final boolean[] isItChoosed = {false};

        isTheOrderButtenPressedOnce[0] = false;
        viewFlip.setDisplayedChild(CHECKOUT);

        final int reg_delID[] = {0};
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        closeDrawer();

        if (isNetworkAvailable()) {
            ArrayList<OrderTypeModel> orderTypes;
            final EditText FirstName = (EditText) findViewById(R.id.checkout_firstname_edittext);
            final EditText LastName = (EditText) findViewById(R.id.checkout_lastname_edittext);
            final EditText Mail = (EditText) findViewById(R.id.checkout_mail_editText);
            final EditText Phone = (EditText) findViewById(R.id.checkout_phone_editText);
            final Spinner City = (Spinner) findViewById(R.id.checkout_city_editText);
            final EditText Street = (EditText) findViewById(R.id.checkout_street_editText);
            final EditText HouseNum = (EditText) findViewById(R.id.checkout_housenum_editText);
            final LinearLayout FloorDoorLayout = (LinearLayout) findViewById(R.id.checkout_floordoor_layout);
            final EditText Floor = (EditText) findViewById(R.id.checkout_floor_edittext);
            final EditText Door = (EditText) findViewById(R.id.checkout_newdoor_editText);
            final EditText DoorBell = (EditText) findViewById(R.id.checkout_door_editText);
            final EditText Comment = (EditText) findViewById(R.id.checkout_comment_edittext);
            final TextView PageTitle = (TextView) findViewById(R.id.checkout_entering_data);
            final LinearLayout paymethods = (LinearLayout) findViewById(R.id.paymeth_layout);
            final LinearLayout priced_streets_layout = (LinearLayout) findViewById(R.id.priced_street_fee_layout);
            final TextView priced_streets_fee_label = (TextView) findViewById(R.id.priced_street_fee_label);
            final TextView priced_streets_fee_text = (TextView) findViewById(R.id.priced_street_fee_text);

            final AutoCompleteTextView streetsACTV = (AutoCompleteTextView) findViewById(R.id.checkout_street_autocompleteText);


            final TextView AddNewAddress = (TextView) findViewById(R.id.checkout_add_new_address);
            TextView EditAddress = (TextView) findViewById(R.id.checkout_edit_address);

            LinearLayout AddressesLayout = (LinearLayout) findViewById(R.id.checkout_addresses_parent_layout);
            TextView addressesTitle = (TextView) findViewById(R.id.addresses_title);


            orderTypes = new ArrayList<>();
            orderTypes=getOrderTypes(RESTAURANTINFOS);


            LinearLayout order_date_layout = (LinearLayout) findViewById(R.id.order_date_layout);
            showOrderDates(order_date_layout,orderTypes);

            final Button ConfirmOrder = (Button) findViewById(R.id.checkout_confirmorder_button);
            paymethodButtons = new Button[11];
            paymethodButtons[CASH] = (Button) findViewById(R.id.paymethod_cash);
            paymethodButtons[OTPSZEP] = (Button) findViewById(R.id.paymethod_otpSzep);
            paymethodButtons[CARD] = (Button) findViewById(R.id.paymethod_creditcard);
            paymethodButtons[ERZSI] = (Button) findViewById(R.id.paymethod_erzsi);
            paymethodButtons[BARION] = (Button) findViewById(R.id.paymethod_barion);
            paymethodButtons[SIMPLEPAY] = (Button) findViewById(R.id.paymethod_simplepay);
            paymethodButtons[SZEPWEB] = (Button) findViewById(R.id.paymethod_otpSzep_web);
            paymethodButtons[ERZSIPLUSZ] = (Button) findViewById(R.id.paymethod_erzsi_plusz);
            paymethodButtons[SODEXO] = (Button) findViewById(R.id.paymethod_sodexo);
            paymethodButtons[TICKETEXPRESS] = (Button) findViewById(R.id.paymethod_ticket_express);
            paymethodButtons[STRIPE] = (Button) findViewById(R.id.paymethod_stripe);

            for (int i = 0; i < paymethodButtons.length; i++) {
                if (Custom_Btn) {
                    paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                    paymethodButtons[i].setBackgroundColor(Color.alpha(0));
                } else {
                    paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                    paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
                }
            }
            if (Custom_Btn) {
                paymethodButtons[CASH].setTextColor(Color.parseColor(Color2));
                paymethodButtons[CASH].setBackgroundResource(R.drawable.round_corner_btn);
            } else {
                paymethodButtons[CASH].setTextColor(Color.parseColor(Color2));
                paymethodButtons[CASH].setBackgroundColor(Color.parseColor(Color1));
            }

            switch (BuildConfig.RESTAURANT_ID) {
                case 3: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font1);
                    addressesTitle.setTypeface(Font1);
                    AddNewAddress.setTypeface(Font1);
                    EditAddress.setTypeface(Font1);
                    for (int i = 0; i < paymethodButtons.length; i++)
                        paymethodButtons[i].setTypeface(Font1);
                }

                break;

                case 16: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font3);
                    addressesTitle.setTypeface(Font2);
                    AddNewAddress.setTypeface(Font2);
                    EditAddress.setTypeface(Font2);
                    for (int i = 0; i < paymethodButtons.length; i++)
                        paymethodButtons[i].setTypeface(Font3);
                }

                break;

                case 47: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font2);
                    addressesTitle.setTypeface(Font2);
                    AddNewAddress.setTypeface(Font2);
                    EditAddress.setTypeface(Font2);
                    for (int i = 0; i < paymethodButtons.length; i++) {
                        paymethodButtons[i].setTypeface(Font1);
                    }
                }

                break;

                default: {
                    PageTitle.setTypeface(Font1);
                    FirstName.setTypeface(Font2);
                    LastName.setTypeface(Font2);
                    Mail.setTypeface(Font2);
                    Phone.setTypeface(Font2);
                    Street.setTypeface(Font2);
                    HouseNum.setTypeface(Font2);
                    Floor.setTypeface(Font2);
                    Door.setTypeface(Font2);
                    DoorBell.setTypeface(Font2);
                    Comment.setTypeface(Font2);
                    ConfirmOrder.setTypeface(Font1);
                    addressesTitle.setTypeface(Font1);
                    AddNewAddress.setTypeface(Font2);
                    EditAddress.setTypeface(Font2);
                    for (int i = 0; i < paymethodButtons.length; i++) {
                        paymethodButtons[i].setTypeface(Font1);
                    }
                }

                break;

            }

            int paymetCount=0;

            if (cash_on_delivery)
            {paymethodButtons[CASH].setVisibility(View.VISIBLE);paymetCount++;}
            else paymethodButtons[CASH].setVisibility(View.GONE);
            if (szep_kartya) {
                paymethodButtons[OTPSZEP].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[OTPSZEP].setVisibility(View.GONE);
            if (credit_card_on_delivery) {
                paymethodButtons[CARD].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[CARD].setVisibility(View.GONE);
            if (erzsebet_utalvany) {
                paymethodButtons[ERZSI].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[ERZSI].setVisibility(View.GONE);
            if (barion) {
                paymethodButtons[BARION].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[BARION].setVisibility(View.GONE);
            if (simplepay) {
                paymethodButtons[SIMPLEPAY].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[SIMPLEPAY].setVisibility(View.GONE);
            if (szep_kartya_web) {
                paymethodButtons[SZEPWEB].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[SZEPWEB].setVisibility(View.GONE);
            if (erzsebet_plusz) {
                paymethodButtons[ERZSIPLUSZ].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[ERZSIPLUSZ].setVisibility(View.GONE);
            if (sodexo) {
                paymethodButtons[SODEXO].setVisibility(View.VISIBLE); paymetCount++;
            } else paymethodButtons[SODEXO].setVisibility(View.GONE);
            if (ticket_express) {
                paymethodButtons[TICKETEXPRESS].setVisibility(View.VISIBLE);paymetCount++;
            } else paymethodButtons[TICKETEXPRESS].setVisibility(View.GONE);
            if (stripe) {
                paymethodButtons[STRIPE].setVisibility(View.VISIBLE);paymetCount=paymetCount+3;
            } else paymethodButtons[STRIPE].setVisibility(View.GONE);

            Log.d("paymethods", String.valueOf(paymetCount));

            if(paymetCount>3) paymethods.setOrientation(LinearLayout.VERTICAL);
            else paymethods.setOrientation(LinearLayout.HORIZONTAL);




            final int[] reggedCityIndex = {0};

            if (!SettingUtil.getStreetID(getBaseContext()).isEmpty() && !SettingUtil.getStreetID(getBaseContext()).equalsIgnoreCase("null"))
                StreetID[0] = Integer.parseInt(SettingUtil.getStreetID(getBaseContext()));

            addressModels = new ArrayList<>();
            addressModels = RestaurantDbHelper.listCustomerAdresses(getBaseContext(), SettingUtil.getMail(getBaseContext()));
            RadioButton[] addresssesRadios=new RadioButton[addressModels.size()];

            if (addressModels.isEmpty() == false) {
                hasSavedAdresses = true;
                int SelectedIndex = 0;
                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                    SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                Phone.setVisibility(View.GONE);
                Street.setVisibility(View.GONE);
                HouseNum.setVisibility(View.GONE);
                FloorDoorLayout.setVisibility(View.GONE);
                DoorBell.setVisibility(View.GONE);
                streetsACTV.setVisibility(View.GONE);
                City.setVisibility(View.GONE);
                AddNewAddress.setVisibility(View.VISIBLE);
                EditAddress.setVisibility(View.VISIBLE);

                addresssesRadios = showMultipleAddresses(AddressesLayout, addressModels, CHECKOUTPAGE);

                addressesTitle.setVisibility(View.VISIBLE);


                AddNewAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                        addressIntent.putExtra("isItReg", false);
                        addressIntent.putExtra("delivery_method", delivery_method);
                        addressIntent.putExtra("StartedFrom", CHECKOUTPAGE);
                        addressIntent.putExtra("remainedCouponPrice", remainedCouponPrice);

                        addressIntent.putExtra("currencyFormat", currencyFormat);
                        addressIntent.putExtra("Summed_Cart_Price", Summed_Cart_Price);
                        addressIntent.putExtra("Enable_Cancel_Button", true);

                        deliveryStreetList = new DeliveryStreetList(del_street_list);

                        MainActivity.this.startActivityForResult(addressIntent, USERDATASREQUESTCODE);


                    }
                });

                //Edit Button for addresses
                EditAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);

                        addressIntent.putExtra("isItModify", true);
                        addressIntent.putExtra("delivery_method", delivery_method);


                        int SelectedIndex = 0;
                        if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                            SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                        addressIntent.putExtra("addressIndex", SelectedIndex);

                        addressIntent.putExtra("StartedFrom", CHECKOUTPAGE);
                        addressIntent.putExtra("remainedCouponPrice", remainedCouponPrice);

                        addressIntent.putExtra("currencyFormat", currencyFormat);
                        addressIntent.putExtra("Summed_Cart_Price", Summed_Cart_Price);
                        addressIntent.putExtra("Enable_Cancel_Button", true);
                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), addressModels.get(SelectedIndex).getRegion_id());

                        deliveryStreetList = new DeliveryStreetList(del_street_list);

                        MainActivity.this.startActivityForResult(addressIntent, USERDATASREQUESTCODE);

                    }
                });


                final DeliveryRegionModel currentRegion = RestaurantDbHelper.getRegionByName(getBaseContext(), addressModels.get(SelectedIndex).getCity());
                boolean streetIDMissing=false;
                if(delivery_method.equalsIgnoreCase("street_based")&&addressModels.get(SelectedIndex).getStreet_id() == -1)
                    streetIDMissing=true;
                if(delivery_method.equalsIgnoreCase("priced_street_based")&&addressModels.get(SelectedIndex).getStreet_id() == -1)
                    streetIDMissing=true;


                if (currentRegion != null && streetIDMissing==false) {
                    del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), currentRegion.getDelfee_city_id());

                    if(Summed_Cart_Price<currentRegion.getMin_order_price())
                        callPopupCheckoutMultiAddress(currentRegion.getMin_order_price());
                    MinOrderPrice=currentRegion.getMin_order_price();
                } else {
                    callPopupAddress(getResources().getString(R.string.PleaseCheckYourAddress),SelectedIndex,CHECKOUTPAGE);
                }

            } else {
                hasSavedAdresses = false;
                Phone.setVisibility(View.VISIBLE);
                Street.setVisibility(View.VISIBLE);
                HouseNum.setVisibility(View.VISIBLE);
                FloorDoorLayout.setVisibility(View.VISIBLE);
                DoorBell.setVisibility(View.VISIBLE);
                streetsACTV.setVisibility(View.VISIBLE);
                City.setVisibility(View.VISIBLE);
                AddNewAddress.setVisibility(View.GONE);
                EditAddress.setVisibility(View.GONE);
                AddressesLayout.setVisibility(View.GONE);
                addressesTitle.setVisibility(View.GONE);
            }

            if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {

                for (int ii = 0; ii < del_street_list.size(); ii++) {
                    if (del_street_list.get(ii).getId() == StreetID[0] && del_street_list.get(ii).getPrice() > 0) {

                        if (CartCoupon.isApply_on_delivery() == false) {
                            for (int k = 0; k < addressModels.size(); k++) {
                                if (addressModels.get(k).getStreet_id() == del_street_list.get(ii).getId())
                                    addressModels.get(k).setAddressPrice(del_street_list.get(ii).getPrice());
                            }

                            if (hasSavedAdresses == false) {
                                priced_streets_fee_text.setText(currencyFormat.format(del_street_list.get(ii).getPrice()));
                                priced_streets_layout.setVisibility(View.VISIBLE);
                            }

                            break;
                        }
                        else
                        {
                            double couponnedDelFee=del_street_list.get(ii).getPrice()+remainedCouponPrice;
                            if(couponnedDelFee<0) couponnedDelFee=0;

                            for (int k = 0; k < addressModels.size(); k++) {
                                if (addressModels.get(k).getStreet_id() == del_street_list.get(ii).getId())
                                    addressModels.get(k).setAddressPrice((float) couponnedDelFee);
                            }

                            if (hasSavedAdresses == false) {
                                priced_streets_fee_text.setText(currencyFormat.format(couponnedDelFee));
                                priced_streets_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {

                        priced_streets_layout.setVisibility(View.GONE);
                        if (hasSavedAdresses == true) {
                            for (int k = 0; k < addressModels.size(); k++) {
                                if (addressModels.get(k).getStreet_id() == del_street_list.get(ii).getId())
                                    addressModels.get(k).setAddressPrice(del_street_list.get(ii).getPrice());
                            }

                        }


                    }
                }

            }


            ArrayList<String> cityNames = new ArrayList<>();
            cityNames.add(getBaseContext().getResources().getString(R.string.choose_please));

            final ArrayList<String> streetsArray = new ArrayList<>();


            ArrayList<String> delfeeCid = new ArrayList<>();
            boolean only_weekyl_menu=false;

            if ( delivery_method.equals("like_delivery")) {
                int weekly_counter=0;
                for (int i = 0; i < cartlist.size(); i++){
                    if(cartlist.get(i).getCategory_id() == 249) weekly_counter++;
                }
                if(weekly_counter==cartlist.size()) only_weekyl_menu=true;
            }
            for (int i = 0; i <= delivery_regions_list.size() - 1; i++) {
                double couponnedDeliveryPrice=0;
                String del_price_string;

                if ( delivery_method.equals("like_delivery") && only_weekyl_menu) {
                    del_price_string=" + "+300+" "+restaurant_currency;
                }
                else {
                    if (Summed_Cart_Price < delivery_regions_list.get(i).getThreshold_price()) {

                        if (CartCoupon.isApply_on_delivery() == true) {
                            double couponnedDelFee = delivery_regions_list.get(i).getPrice_under_threshold() + remainedCouponPrice;
                            if (couponnedDelFee < 0) {
                                del_price_string = "";
                                couponnedDeliveryPrice = 0;
                            } else {
                                del_price_string = " + " + currencyFormat.format(couponnedDelFee);
                                couponnedDeliveryPrice = couponnedDelFee;
                            }

                        } else {
                            del_price_string = " + " + currencyFormat.format(delivery_regions_list.get(i).getPrice_under_threshold());
                            couponnedDeliveryPrice = delivery_regions_list.get(i).getPrice_under_threshold();
                        }
                    } else {


                        if (delivery_regions_list.get(i).getDelfee_price() > 0) {
                            if (CartCoupon.isApply_on_delivery() == true) {
                                double couponnedDelFee = delivery_regions_list.get(i).getDelfee_price() + remainedCouponPrice;
                                if (couponnedDelFee < 0) {
                                    del_price_string = "";
                                    couponnedDeliveryPrice = 0;
                                } else {
                                    del_price_string = " + " + currencyFormat.format(couponnedDelFee);
                                    couponnedDeliveryPrice = couponnedDelFee;
                                }
                            } else {
                                del_price_string = " + " + currencyFormat.format(delivery_regions_list.get(i).getDelfee_price());
                                couponnedDeliveryPrice = delivery_regions_list.get(i).getPrice_under_threshold();
                            }
                        } else {
                            del_price_string = "";
                            couponnedDeliveryPrice = 0;
                        }

                    }
                }
                cityNames.add(delivery_regions_list.get(i).getDelfee_city_name() + del_price_string);

                for (int j = 0; j < addressModels.size(); j++) {
                    if (delivery_regions_list.get(i).getDelfee_city_name().equals(addressModels.get(j).getCity()))
                        addresssesRadios[j].setText(addressModels.get(j).getAddress_name() + del_price_string);

                    if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {

                        double regionPrice = couponnedDeliveryPrice;
                        double streetPrice = addressModels.get(j).getAddressPrice();
                        if (regionPrice < streetPrice && streetPrice != 0.0) {

                            addresssesRadios[j].setText(addressModels.get(j).getAddress_name() + " " + currencyFormat.format(streetPrice));
                        }
                    }

                }
                delfeeCid.add(String.valueOf(delivery_regions_list.get(i).getDelfee_city_id()));
                if (delivery_regions_list.get(i).getDelfee_city_name().equals(SettingUtil.getCity(getBaseContext())))
                    reggedCityIndex[0] = i;
            }


            final StreetAdapter streetAdapter = new StreetAdapter(getBaseContext(), R.layout.item_custom_spinner, del_street_list);
            streetsACTV.setAdapter(streetAdapter);
            streetsACTV.setThreshold(1);

            Log.d("del_street_size", String.valueOf(del_street_list.size()));

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cityNames);
            adapter.setDropDownViewResource(R.layout.item_multiline_spinneritem);

            City.setAdapter(adapter);

            City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {


                        deliverto = delivery_regions_list.get(position - 1).getDelfee_city_id();
                        delivertoCityString = delivery_regions_list.get(position - 1).getDelfee_city_name();
                        if (Summed_Cart_Price < delivery_regions_list.get(position - 1).getMin_order_price()) {
                            callPopupCheckout(delivery_regions_list.get(position - 1).getMin_order_price());
                        }
                    } else {
                        deliverto = -1;
                        delivertoCityString = "";
                        streetsArray.clear();
                    }
                    if (delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) {
                        Street.setVisibility(View.GONE);

                        if (isthisthefirsttime) {
                            streetsACTV.setText(SettingUtil.getStreet(getBaseContext()));
                            isthisthefirsttime = !isthisthefirsttime;

                        } else {
                            streetsACTV.setText("");
                            priced_streets_layout.setVisibility(View.GONE);
                        }

                        del_street_list = RestaurantDbHelper.getStreetsforRegions(getBaseContext(), deliverto);

                        streetsArray.clear();
                        for (int i = 0; i < del_street_list.size(); i++) {
                            streetsArray.add(del_street_list.get(i).getName());
                        }


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                streetAdapter.addAllAncClear(del_street_list);
                                streetAdapter.notifyDataSetChanged();
                            }
                        });


                        streetsACTV.setVisibility(View.VISIBLE);
                    } else {
                        Street.setVisibility(View.VISIBLE);
                        AutoCompleteTextView streetsACTV1 = (AutoCompleteTextView) findViewById(R.id.checkout_street_autocompleteText);
                        streetsACTV1.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    System.out.println("selected: nothing");
                }

            });


            streetsACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.d("streetselection",streetAdapter.getItem(i).getName()+" "+streetAdapter.getItem(i).getId()+" ,,, "+streetAdapter.getItem(i).getPrice());
                    StreetID[0] = streetAdapter.getItem(i).getId();
                    Street.setText(streetAdapter.getItem(i).getName());
                    if (delivery_method.equals("priced_street_based")&&streetAdapter.getItem(i).getPrice()>0) {
                        priced_streets_fee_text.setText(currencyFormat.format(streetAdapter.getItem(i).getPrice()));
                        priced_streets_layout.setVisibility(View.VISIBLE);
                    } else
                        priced_streets_layout.setVisibility(View.GONE);
                }
            });


            LocalBroadcastManager.getInstance(getBaseContext()).
                    registerReceiver(mMessegaReceiver,
                            new IntentFilter("custom-event-name"));


            City.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isItChoosed[0] = true;

                    return false;
                }
            });

            if (!SettingUtil.getFirstName(getBaseContext()).equals(""))
                FirstName.setText(SettingUtil.getFirstName(getBaseContext()));
            if (!SettingUtil.getLastName(getBaseContext()).equals(""))
                LastName.setText(SettingUtil.getLastName(getBaseContext()));
            if (!SettingUtil.getMail(getBaseContext()).equals(""))
                Mail.setText(SettingUtil.getMail(getBaseContext()));
            if (!SettingUtil.getPhone(getBaseContext()).equals(""))
                Phone.setText(SettingUtil.getPhone(getBaseContext()));


            if (City.getAdapter().getCount() > 1)
                City.setSelection(reggedCityIndex[0] + 1);
            if (!SettingUtil.getStreet(getBaseContext()).equals(""))
                Street.setText(SettingUtil.getStreet(getBaseContext()));
            if (!SettingUtil.getHnumber(getBaseContext()).equals(""))
                HouseNum.setText(SettingUtil.getHnumber(getBaseContext()));
            if (!SettingUtil.getFloor(getBaseContext()).equals(""))
                Floor.setText(SettingUtil.getFloor(getBaseContext()));
            if (!SettingUtil.getDoor(getBaseContext()).equals(""))
                Door.setText(SettingUtil.getDoor(getBaseContext()));
            if (!SettingUtil.getDoorbell(getBaseContext()).equals(""))
                DoorBell.setText(SettingUtil.getDoorbell(getBaseContext()));
            if (Custom_Btn) {
                ConfirmOrder.setBackgroundResource(R.drawable.round_corner_btn);
            } else
                ConfirmOrder.setBackgroundColor(Color.parseColor("#f3f0ce"));

            final ProgressDialog pd = new ProgressDialog(this);

            ConfirmOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Summed_Cart_Price<MinOrderPrice)
                    {
                        callPopupCheckoutMultiAddress(MinOrderPrice);
                    }
                    else if (!isTheOrderButtenPressedOnce[0]) {
                        isTheOrderButtenPressedOnce[0] = true;
                        Boolean isableToOrder = true;

                        if(hasSavedAdresses)
                        {
                            int finalSelectedAddress = 0;
                            if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                                finalSelectedAddress = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                            if(Summed_Cart_Price<addressModels.get(finalSelectedAddress).getRegionMinPrice())
                            {
                                callPopupCheckoutMultiAddress((int)addressModels.get(finalSelectedAddress).getRegionMinPrice());
                                isableToOrder=false;
                            }
                        }

                        if(hasSavedAdresses)
                        {
                            if (userProfileHelper.ValidateField(FirstName, 0)) {
                                SettingUtil.setFirstName(getBaseContext(), FirstName.getText().toString());
                            }
                            else
                            {
                                FirstName.setError(getText(R.string.wrongName));
                                FirstName.invalidate();
                                isableToOrder = false;
                            }

                            if (userProfileHelper.ValidateField(LastName, 0)) {
                                SettingUtil.setLastName(getBaseContext(), LastName.getText().toString());
                            }
                            else
                            {
                                LastName.setError(getText(R.string.wrongName));
                                LastName.invalidate();
                                isableToOrder = false;
                            }
                        }
                        else{
                            if (userProfileHelper.ValidateField(FirstName, 0)) {
                                SettingUtil.setFirstName(getBaseContext(), FirstName.getText().toString());
                            }
                            else
                            {
                                FirstName.setError(getText(R.string.wrongName));
                                FirstName.invalidate();
                                isableToOrder = false;
                            }

                            if (userProfileHelper.ValidateField(LastName, 0)) {
                                SettingUtil.setLastName(getBaseContext(), LastName.getText().toString());
                            }
                            else
                            {
                                LastName.setError(getText(R.string.wrongName));
                                LastName.invalidate();
                                isableToOrder = false;
                            }

                            if ((delivery_method.equals("street_based") || delivery_method.equals("priced_street_based")) && deliverto == -1) {
                                isableToOrder = false;
                                City.invalidate();

                                Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.pleaseChooseACity), Toast.LENGTH_SHORT).show();
                            }
                            if (userProfileHelper.ValidateField(Phone, 2)) {
                                SettingUtil.setPhone(getBaseContext(), Phone.getText().toString());
                            }
                            else
                            {
                                Phone.setError(getText(R.string.wrongPhone));
                                Phone.invalidate();
                                isableToOrder = false;
                            }
                            if (userProfileHelper.ValidateField(Mail, 1)) {
                                SettingUtil.setMail(getBaseContext(), Mail.getText().toString());
                            }
                            else
                            {
                                Mail.setError(getText(R.string.wrongMail));
                                Mail.invalidate();
                                isableToOrder = false;
                            }

                            if (!delivery_method.equals("street_based") && !delivery_method.equals("priced_street_based")) {
                                if (userProfileHelper.ValidateField(Street, 0)) {
                                    SettingUtil.setStreet(getBaseContext(), Street.getText().toString());
                                } else
                                {
                                    Street.setError(getText(R.string.wrongStreet));
                                    Street.invalidate();
                                    isableToOrder = false;
                                }

                            } else if (streetsACTV.getText().toString().isEmpty() || StreetID[0] == -1) {
                                streetsACTV.setError(getText(R.string.wrongStreet));
                                streetsACTV.invalidate();
                                isableToOrder = false;
                            }
                            if (userProfileHelper.ValidateField(HouseNum, 0)) {
                                SettingUtil.setHnumber(getBaseContext(), HouseNum.getText().toString());
                            } else
                            {
                                HouseNum.setError(getText(R.string.wrongHNumber));
                                HouseNum.invalidate();
                                isableToOrder = false;
                            }
                        }

                        if (userProfileHelper.ValidateField(Floor, 0)) {
                            SettingUtil.setFloor(getBaseContext(), Floor.getText().toString());
                        }

                        if (userProfileHelper.ValidateField(Door, 0)) {
                            SettingUtil.setDoor(getBaseContext(), Door.getText().toString());
                        }

                        if (userProfileHelper.ValidateField(DoorBell, 0)) {
                            SettingUtil.setDoorbell(getBaseContext(), DoorBell.getText().toString());
                        }


                        if (isableToOrder) {
                            /**Order**/
                            if (isNetworkAvailable()) {
                                final API CheckRestOpen = API.getInstance();

                                final String RestaurantURL = "restaurants/" + RESTAURANID;
                                CheckRestOpen.GetAPI(RestaurantURL, new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        e.printStackTrace();
                                        MainActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callPopupNetworkFailure(CheckOpening);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        response.headers().toString();
                                        String jsonbody = response.body().string();
                                        try {
                                            JSONObject openstatus = new JSONObject(jsonbody);
                                            final String orderstat = openstatus.getString("order_status");

                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if(orderstat.equals("temp_closed")||(!orderstat.equals("order")&&actualOrderType.getOrderType()==ORDERNOW)||(!orderstat.equals("order")&&actualOrderType.getOrderType()==PICKUPORDER))
                                                    {
                                                        Toast orderfinished = Toast.makeText(getApplicationContext(), MainActivity.this.getBaseContext().getResources().getString(R.string.TheRestaurantIsClosed), Toast.LENGTH_LONG);
                                                        orderfinished.show();
                                                        isTheOrderButtenPressedOnce[0] = false;
                                                    }
                                                    else if((actualOrderType.getOrderType()==PREORDER&&!timehasChoosen[0])||(actualOrderType.getOrderType()==PICKUPORDER&&!timehasChoosen[0])){
                                                        Toast.makeText(getBaseContext(),R.string.pleaseSetTimeForTheMethod,Toast.LENGTH_LONG).show();
                                                        isTheOrderButtenPressedOnce[0] = false;
                                                    }
                                                    else{

                                                        Log.d("openstat", orderstat);
                                                        String cartitems = "";
                                                        JSONObject delivery_mode = new JSONObject();

                                                        try {
                                                            if(hasSavedAdresses){
                                                                int SelectedIndex = 0;
                                                                if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                                                                    SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                                                                delivery_mode.put( "delivery_region_id", RestaurantDbHelper.getRegionID(getBaseContext(), addressModels.get(SelectedIndex).getCity()));
                                                                if(addressModels.get(SelectedIndex).getStreet_id()!=0&&addressModels.get(SelectedIndex).getStreet_id()!=-1) {
                                                                    delivery_mode.put("street_id", addressModels.get(SelectedIndex).getStreet_id());
                                                                }
                                                            }
                                                            else{
                                                                delivery_mode.put("delivery_region_id", deliverto);
                                                                if(StreetID[0]!=0&&StreetID[0]!=-1)
                                                                    delivery_mode.put("street_id", String.valueOf(StreetID[0]));
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        System.out.println("cartlist"+cartlist);
                                                        try {

                                                            JSONArray temp = new JSONArray();

                                                            for (int i = 0; i <= cartlist.size()-1; i++) {
                                                                JSONObject tmp = new JSONObject();
                                                                tmp.put("subproduct_id", Integer.parseInt(cartlist.get(i).getId()));
                                                                temp.put(i, tmp);
                                                                tmp.put("quantity", cartlist.get(i).getCount());
                                                                temp.put(i, tmp);
                                                                tmp.put("message", cartlist.get(i).getComment());
                                                                temp.put(i,tmp);
                                                                if(cartlist.get(i).getDiscount_id()!=-1) {
                                                                    tmp.put("sale_id", cartlist.get(i).getDiscount_id());
                                                                    temp.put(i, tmp);
                                                                }
                                                                JSONArray tempextras=new JSONArray();
                                                                for(int j=0;j<cartlist.get(i).getExtrasCart().size();j++)
                                                                {
                                                                    // each option id is repeated as many times as it was chosen
                                                                    for(int k=0;k<cartlist.get(i).getExtrasCart().get(j).getOption_count();k++)
                                                                    {
                                                                        tempextras.put(cartlist.get(i).getExtrasCart().get(j).getId());
                                                                        Log.d("optionsid",String.valueOf(cartlist.get(i).getExtrasCart().get(j).getId()));
                                                                    }

                                                                }
                                                                tmp.put("options", tempextras);

                                                                temp.put(i,tmp);
                                                                cartitems=temp.toString();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        int OrderUID;
                                                        if (SettingUtil.getUserID(getBaseContext()).isEmpty() || SettingUtil.getUserID(getBaseContext()).equals("") || SettingUtil.getUserID(getBaseContext()).equals(null)) {
                                                            OrderUID = 0;
                                                        } else {
                                                            OrderUID = Integer.parseInt(SettingUtil.getUserID(getBaseContext()));
                                                        }


                                                        final String FCMtoken = FirebaseInstanceId.getInstance().getToken();

                                                        int StreetIDInt;

                                                        String CityString, PhoneString, StreetString, HouseNumberString, FloorString, DoorString, DoorBellString;

                                                        if (hasSavedAdresses) {
                                                            int SelectedIndex = 0;
                                                            if (!SettingUtil.getSelectedAddress(getBaseContext()).isEmpty() && !SettingUtil.getSelectedAddress(getBaseContext()).equalsIgnoreCase(""))
                                                                SelectedIndex = Integer.parseInt(SettingUtil.getSelectedAddress(getBaseContext()));

                                                            CityString = addressModels.get(SelectedIndex).getCity();
                                                            PhoneString = addressModels.get(SelectedIndex).getPhone_1();
                                                            StreetString = addressModels.get(SelectedIndex).getStreet();
                                                            StreetIDInt = addressModels.get(SelectedIndex).getStreet_id();
                                                            HouseNumberString = addressModels.get(SelectedIndex).getPremise_number();
                                                            FloorString = addressModels.get(SelectedIndex).getFloor();
                                                            DoorString = addressModels.get(SelectedIndex).getDoor_number();
                                                            DoorBellString = addressModels.get(SelectedIndex).getDoorbell();
                                                        } else {
                                                            CityString = delivertoCityString;
                                                            PhoneString = Phone.getText().toString();
                                                            StreetString = Street.getText().toString();
                                                            StreetIDInt = StreetID[0];
                                                            HouseNumberString = HouseNum.getText().toString();
                                                            FloorString = Floor.getText().toString();
                                                            DoorString = Door.getText().toString();
                                                            DoorBellString = DoorBell.getText().toString();
                                                        }


                                                        final API OrderApi = API.getInstance();
                                                        pd.show();
                                                        try {
                                                            OrderApi.order("orders",OrderUID, RESTAURANID,
                                                                    CityString,
                                                                    FirstName.getText().toString(),
                                                                    LastName.getText().toString(),
                                                                    Mail.getText().toString(),
                                                                    PhoneString,
                                                                    StreetString,
                                                                    StreetIDInt,
                                                                    Country,
                                                                    State,
                                                                    HouseNumberString,
                                                                    FloorString,
                                                                    DoorString,
                                                                    DoorBellString,
                                                                    PayMethod,
                                                                    currencyFormat.getCurrency().getSymbol(),
                                                                    String.valueOf(getBaseContext().getResources().getConfiguration().locale.getLanguage()),
                                                                    delivery_mode.toString(),
                                                                    cartitems,
                                                                    Comment.getText().toString(),
                                                                    FCMtoken,
                                                                    SettingUtil.getUserUid(getBaseContext()),
                                                                    SettingUtil.getAccessToken(getBaseContext()),
                                                                    SettingUtil.getUserClient(getBaseContext()),
                                                                    CartCoupon.getCode(),
                                                                    actualOrderType,
                                                                    finaltipvalue,
                                                                    havetoShowTip,
                                                                    new okhttp3.Callback() {
                                                                        @Override
                                                                        public void onFailure(Call call, final IOException e) {
                                                                            e.printStackTrace();
                                                                            pd.dismiss();
                                                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    callPopupNetworkFailure(CheckoutShower);
                                                                                }
                                                                            });

                                                                        }

                                                                        @Override
                                                                        public void onResponse(Call call, Response response) throws IOException {
                                                                            pd.dismiss();
                                                                            final int responseCode = response.code();
                                                                            System.out.println("responseCode" + responseCode);
                                                                            String jsonbody = response.body().string();
                                                                            Log.d("orderapi", jsonbody);
                                                                            try {
                                                                                final JSONObject orderresp = new JSONObject(jsonbody);
                                                                                final int OrderID = orderresp.optInt("id");
                                                                                String orderError = orderresp.toString();

                                                                                if (responseCode == 201) {
                                                                                    currentOrderID=OrderID;
                                                                                    isTheOrderButtenPressedOnce[0] = false;
                                                                                    if (PayMethod.equals("barion")) {
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                viewFlip.setDisplayedChild(WEBVIEW);
                                                                                                WebView webView = (WebView) findViewById(R.id.webview_barion);
                                                                                                WebSettings webSettings = webView.getSettings();
                                                                                                webSettings.setJavaScriptEnabled(true);
                                                                                                webSettings.setDomStorageEnabled(true);
                                                                                                try {
                                                                                                    webView.loadUrl(orderresp.getString("barion_gateway_url"));
                                                                                                    Uri uri = Uri.parse(orderresp.getString("barion_gateway_url"));
                                                                                                    Set<String> args = uri.getQueryParameterNames();
                                                                                                    final String paymentId = uri.getQueryParameter("Id");
                                                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                                                        @Override
                                                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                                            // leaving the payment page means the payment finished; poll its status
                                                                                                            if (!url.contains("barion")) {
                                                                                                                viewFlip.setDisplayedChild(CHECKOUT);
                                                                                                                pd.show();
                                                                                                                PayStatTimer myTask = new PayStatTimer(paymentId, FCMtoken, pd, "barion");
                                                                                                                Timer myTimer = new Timer();
                                                                                                                myTimer.schedule(myTask, 3000, 1500);
                                                                                                            }

                                                                                                            return super.shouldOverrideUrlLoading(view, url);
                                                                                                        }
                                                                                                    });

                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    }

                                                                                    else if (PayMethod.equals("simplepay")) {
                                                                                        Log.d("simplepay", "szimpül");
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                viewFlip.setDisplayedChild(WEBVIEW);
                                                                                                WebView webView = (WebView) findViewById(R.id.webview_barion);
                                                                                                WebSettings webSettings = webView.getSettings();
                                                                                                webSettings.setJavaScriptEnabled(true);
                                                                                                webSettings.setDomStorageEnabled(true);
                                                                                                try {
                                                                                                    webView.loadUrl(orderresp.getString("simplepay_gateway_url"));
                                                                                                    Uri uri = Uri.parse(orderresp.getString("simplepay_gateway_url"));
                                                                                                    Set<String> args = uri.getQueryParameterNames();
                                                                                                    Log.d("simplepayargs", args.toString());
                                                                                                    String paymentId = uri.getQueryParameter("Id");

                                                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                                                        @Override
                                                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                                            if (!url.contains("simplepay")) {
                                                                                                                if (url.contains("payrefno="))
                                                                                                                    ;

                                                                                                                boolean succesful_pay=false;

                                                                                                                if (url.contains("RC=000")||url.contains("RC=001"))succesful_pay=true;

                                                                                                                if (succesful_pay) {
                                                                                                                    Uri uri1 = Uri.parse(url);
                                                                                                                    String payrefNumber = uri1.getQueryParameter("payrefno");
                                                                                                                    viewFlip.setDisplayedChild(CHECKOUT);
                                                                                                                    pd.show();

                                                                                                                    PayStatTimer myTask = new PayStatTimer(payrefNumber, FCMtoken, pd, "simplepay");
                                                                                                                    Timer myTimer = new Timer();
                                                                                                                    myTimer.schedule(myTask, 3000, 1500);
                                                                                                                }
                                                                                                                else{

                                                                                                                    viewFlip.setDisplayedChild(CHECKOUT);
                                                                                                                    Toast.makeText(getBaseContext(),R.string.unsuccessful_payment,Toast.LENGTH_LONG).show();
                                                                                                                }
                                                                                                            }
                                                                                                            Log.e("webviewURL", url);
                                                                                                            return super.shouldOverrideUrlLoading(view, url);
                                                                                                        }
                                                                                                    });

                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }

                                                                                            }
                                                                                        });
                                                                                    }else if (PayMethod.equals("szep_kartya_web")) {
                                                                                        Log.d("SzepKartyaPaymeth","szepwebkartya");
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                viewFlip.setDisplayedChild(WEBVIEW);
                                                                                                WebView webView = (WebView) findViewById(R.id.webview_barion);
                                                                                                WebSettings webSettings = webView.getSettings();
                                                                                                webSettings.setJavaScriptEnabled(true);
                                                                                                webSettings.setDomStorageEnabled(true);
                                                                                                try {
                                                                                                    webView.loadUrl(orderresp.getString("szep_kartya_gateway_url"));
                                                                                                    Uri uri = Uri.parse(orderresp.getString("szep_kartya_gateway_url"));
                                                                                                    Set<String> args = uri.getQueryParameterNames();
                                                                                                    Log.d("szepkartyaargs", args.toString());
                                                                                                    String paymentId = uri.getQueryParameter("Id");

                                                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                                                        @Override
                                                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                                            if (url.contains("szep_id")) {
                                                                                                                Uri uri = Uri.parse(url);
                                                                                                                Set<String> args = uri.getQueryParameterNames();
                                                                                                                Log.d("szepkartyaargs", args.toString());
                                                                                                                String szepPaymentId = uri.getQueryParameter("szep_id");

                                                                                                                viewFlip.setDisplayedChild(CHECKOUT);
                                                                                                                pd.show();

                                                                                                                PayStatTimer myTask = new PayStatTimer(szepPaymentId, FCMtoken, pd,"szep_kartya_web");
                                                                                                                Timer myTimer = new Timer();
                                                                                                                myTimer.schedule(myTask, 3000, 1500);
                                                                                                            }
                                                                                                            return super.shouldOverrideUrlLoading(view, url);
                                                                                                        }
                                                                                                    });

                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }

                                                                                            }
                                                                                        });
                                                                                    }
                                                                                        else if(PayMethod.equals("stripe")){
                                                                                        Intent paymentIntent = new Intent(MainActivity.this, PaymentActivity.class);
                                                                                        paymentIntent.putExtra("order_id", OrderID);
                                                                                        paymentIntent.putExtra("stripe_public_key",stripe_public_keyString);
                                                                                        MainActivity.this.startActivity(paymentIntent);
                                                                                        isTheOrderButtenPressedOnce[0] = false;
                                                                                    }
                                                                                    else {
                                                                                        MainActivity.this.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                SettingUtil.setLastorderID(getBaseContext(), String.valueOf(OrderID));

                                                                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.successful_order, Toast.LENGTH_LONG);
                                                                                                toast.show();
                                                                                                actualOrderType=new OrderTypeModel();
                                                                                                MainActivity.this.showFoodCategories(mainView);
                                                                                                cartlist.clear();
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                } else {//Order Denied
                                                                                    MainActivity.this.runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            String errormsg = getBaseContext().getResources().getString(R.string.unsuccessful_order)+": "+orderError;

                                                                                            Toast toast = Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG);
                                                                                            toast.show();
                                                                                        }
                                                                                    });
                                                                                    isTheOrderButtenPressedOnce[0] = false;
                                                                                }

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                                isTheOrderButtenPressedOnce[0] = false;
                                                                                MainActivity.this.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Toast.makeText(getApplicationContext(), R.string.unsuccessful_order, Toast.LENGTH_LONG).show();
                                                                                    }
                                                                                });
                                                                            }

                                                                        }

                                                                    });
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }

                                                    }
                                                }});
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            isTheOrderButtenPressedOnce[0] = false;
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), R.string.unsuccessful_order, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                callNointernetPopup();
                                isTheOrderButtenPressedOnce[0] = false;
                            }
                        }

                        else isTheOrderButtenPressedOnce[0] = false;
                    } else {
                        Toast.makeText(getBaseContext(), R.string.pleasewaitforresp, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            pd.dismiss();
        }
        else
        {
            callNointernetPopup();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the local receiver so broadcasts no longer reach this activity once it is
        // destroyed.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mMessegaReceiver);
        super.onDestroy();
    }

    /**
     * Fetches restaurants/<RESTAURANID>. With no network it shows the no-internet popup and makes
     * no request. A failed request shows the retry popup on the UI thread.
     */
    public void CheckIfIsOpen()
    {
        if (isNetworkAvailable()) {
            API restaurantAPI = API.getInstance();
            String RestaurantURL = "restaurants/" + RESTAURANID;
            restaurantAPI.GetAPI(RestaurantURL, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Retrying reruns this whole check, including the network test.
                            callPopupNetworkFailure(CheckOpening);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("responseheader", response.headers().toString());
                    // The OkHttp response body can be read only once, so the string is kept and
                    // parsed from here.
                    String jsonbody = response.body().string();
                    Log.e("READMEOPEN", jsonbody);
                    try {
                        JSONObject restaurantInfo = new JSONObject(jsonbody);
                        // A missing key throws JSONException, which is caught below and only
                        // logged, so the user sees no closed-restaurant toast. Because
                        // order_status is read first, a response without it skips the delivery
                        // handling as well.
                        final String openstat = restaurantInfo.getString("order_status");
                        if (restaurantInfo.getString("delivery_method").equals("price_based")) {
                            // The address object is turned back into a string and parsed again.
                            // Only its city is kept. Only price_based resets deliverto to 0; the
                            // other methods change no state and only log.
                            delivertoCityString = new JSONObject(String.valueOf(restaurantInfo.getJSONObject("address"))).getString("city");
                            deliverto = 0;
                            Log.e("PRICE_BASED", "_delivery");
                            Log.e("regionID", String.valueOf(deliverto));
                        } else if (restaurantInfo.getString("delivery_method").equals("region_based")) {
                            Log.e("REGION_BASED", "_delivery");
                        } else if (restaurantInfo.getString("delivery_method").equals("mixed")) {
                            Log.e("MIXED", "_delivery");
                        }

                        // OkHttp callbacks run off the main thread, so the toast must be posted to
                        // the UI thread.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than exactly "order" counts as closed.
                                if(!openstat.equals("order"))
                                {
                                    Toast toast = Toast.makeText(getApplicationContext(), MainActivity.this.getBaseContext().getResources().getString(R.string.TheRestaurantIsClosed), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                else {
                                    Log.d("openstat", openstat);}
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else
            callNointernetPopup();
    }

    public void closeDrawer()
    {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * The child indices set here are the page constants that other code relies on. For example, the
     * food list is shown with setDisplayedChild(FOODLIST) and the main categories with MAINPAGE. Reordering
     * these addView calls changes which screen those constants open.
     */
    public void setViewFlipper() {

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Each view is inflated without a parent, so the layout_* attributes on its root element
        // are not applied.
        mainView = inflater.inflate(R.layout.food_categories, null);
        profile = inflater.inflate(R.layout.content_profile, null);
        contact = inflater.inflate(R.layout.content_contact, null);
        cart = inflater.inflate(R.layout.content_cart, null);
        register = inflater.inflate(R.layout.content_registration, null);
        foodlist = inflater.inflate(R.layout.food_list, null);
        product = inflater.inflate(R.layout.content_product, null);
        language = inflater.inflate(R.layout.content_language, null);
        status = inflater.inflate(R.layout.content_status, null);
        terms = inflater.inflate(R.layout.content_termsandpriv, null);
        checkout = inflater.inflate(R.layout.content_checkoutdatas, null);
        forgotten = inflater.inflate(R.layout.content_forgottenpass, null);
        webview = inflater.inflate(R.layout.barion_webview, null);

        viewFlip = (ViewFlipper) findViewById(R.id.Flipper);
        viewFlip.addView(mainView, MAINPAGE);
        viewFlip.addView(profile, PROFILE);
        viewFlip.addView(contact, CONTACT);
        viewFlip.addView(cart, CART);
        viewFlip.addView(register, REGISTER);
        viewFlip.addView(foodlist, FOODLIST);
        viewFlip.addView(product, PRODUCT);
        viewFlip.addView(language, LANGUAGE);
        viewFlip.addView(status, STATUS);
        viewFlip.addView(terms, TERMS);
        viewFlip.addView(checkout, CHECKOUT);
        viewFlip.addView(forgotten, FORGOTTEN);
        viewFlip.addView(webview, WEBVIEW);

        /* Animationok */
        Animation inanim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation outanim = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        viewFlip.setInAnimation(inanim);
        viewFlip.setDisplayedChild(MAINPAGE);
    }

    public void PlusClick(View view) {
        TextView counter = (TextView) findViewById(R.id.prod_count_counter);
        // parseInt throws NumberFormatException if the counter text is not a plain integer. There
        // is no upper limit.
        int db = Integer.parseInt(counter.getText().toString());
        counter.setText(String.valueOf(db + 1));
    }

    public void MinusClick(View view) {
        TextView counter = (TextView) findViewById(R.id.prod_count_counter);
        int db = Integer.parseInt(counter.getText().toString());
        // The count never goes below 1.
        if (db > 1) {counter.setText(String.valueOf(db - 1));}
    }

    public void showLoadingScreen(String loadingtxt) {
        RelativeLayout loadingScreenLayout = (RelativeLayout) findViewById(R.id.loading_screen_layout);
        TextView loading_screen_txt = (TextView) findViewById(R.id.loading_screen_text);
        loading_screen_txt.setText(loadingtxt);
        loading_screen_txt.setTypeface(Font1);
        loadingScreenLayout.setVisibility(View.VISIBLE);
        // avi starts as null and must be assigned before this is first called.
        if (!avi.isShown()) {
            avi.show();
        }
    }

    public void hideLoadingScreen() {

        // Called after each download finishes. The screen stays up until both flags are true, so
        // whichever download finishes first leaves it showing.
        if(are_delivery_datas_downloaded && are_products_downloaded)
        {
            RelativeLayout loadingScreenLayout = (RelativeLayout) findViewById(R.id.loading_screen_layout);
            TextView loading_screen_txt = (TextView) findViewById(R.id.loading_screen_text);
            loading_screen_txt.setTypeface(Font1);
            loadingScreenLayout.setVisibility(View.GONE);
            avi.smoothToHide();
        }

    }

    /**
     * The popup is 50 px narrower than the display. Yes dismisses it and runs func; the other
     * button only dismisses it.
     */
    private void callPopupNetworkFailure(final Runnable func) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.network_popup, null);

        TextView PopText = (TextView) popupView.findViewById(R.id.NETpopup_title);
        PopText.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Every popup is centred on whichever flipper child is currently displayed.
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        // setFinishOnTouchOutside acts on the activity window, not on this popup.
        setFinishOnTouchOutside(true);

        // Without Custom_Btn the buttons get a flat background colour. With it they keep the
        // background from the layout.
        if (!Custom_Btn) {
            View yesBtn = popupView.findViewById(R.id.NETyes_popbutton);
            View noBtn = popupView.findViewById(R.id.NETorder_popbutton);
            yesBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
            noBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.NETyes_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();
                func.run();
            }
        });

        View cancel_btn = popupView.findViewById(R.id.NETorder_popbutton);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Yes returns to the food list so the user can add more. The other button opens the cart.
     */
    private void callPopupAddtoCart() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.addtocart_popup, null);

        TextView PopTitle = (TextView) popupView.findViewById(R.id.popup_title);
        TextView PopText = (TextView) popupView.findViewById(R.id.checkout_popup_text);
        TextView PopOKBTN = (TextView) popupView.findViewById(R.id.yes_popbutton);
        TextView PopOrdBTN = (TextView) popupView.findViewById(R.id.order_popbutton);
        PopTitle.setTypeface(Font1);
        PopText.setTypeface(Font2);
        PopOKBTN.setTypeface(Font1);
        PopOrdBTN.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        setFinishOnTouchOutside(true);
        if (!Custom_Btn) {
            View yesBtn = popupView.findViewById(R.id.yes_popbutton);
            View orderBtn = popupView.findViewById(R.id.order_popbutton);
            yesBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
            orderBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.yes_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();
                viewFlip.setDisplayedChild(FOODLIST); //Add More -> Food List
            }
        });

        View cancel_btn = popupView.findViewById(R.id.order_popbutton);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();
                showCart(cart); // Showcart

            }
        });
    }

    /**
     * Outside touches are turned off here and in the activity, so the OK button is the only way to
     * close this popup, and it leads to the cart.
     */
    private void callPopupCheckout(float MinOrderPrice) {
        Log.e("cartPrice", String.valueOf(MinOrderPrice));
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.checkout_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.checkout_popup_title);
        // MinOrderPrice is shown in the device currency format, e.g. the title followed by
        // "$1,500.00".
        minPrice.setText(getResources().getString(R.string.checkoutPopTitle) + " " + currencyFormat.format(MinOrderPrice));
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        TextView okPopBTN = (TextView) popupView.findViewById(R.id.ok_popbutton);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        minPrice.setTypeface(Font1);
        okPopBTN.setTypeface(Font1);

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        if (!Custom_Btn) {
            View okBtn = popupView.findViewById(R.id.ok_popbutton);
            okBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.ok_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();
                showCart(cart); // Showcart
            }
        });
    }

    /**
     * Same as the checkout popup but with the multi-address title. OK only dismisses it and stays
     * on the current view.
     */
    private void callPopupCheckoutMultiAddress(float MinOrderPrice) {
        Log.e("cartPrice", String.valueOf(MinOrderPrice));
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.checkout_popup, null);
        TextView minPrice = (TextView) popupView.findViewById(R.id.checkout_popup_title);
        minPrice.setText(getResources().getString(R.string.checkoutPopTitleMultiaddress) + " " + currencyFormat.format(MinOrderPrice));
        minPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        TextView okPopBTN = (TextView) popupView.findViewById(R.id.ok_popbutton);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        minPrice.setTypeface(Font1);
        okPopBTN.setTypeface(Font1);

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        if (!Custom_Btn) {
            View okBtn = popupView.findViewById(R.id.ok_popbutton);
            okBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.ok_popbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();
            }
        });
    }

    /*
    UPDATE POPUP ----------------------------------------------
     */
    private void callUpdatePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.update_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.update_popup_title);
        popTitle.setText(getResources().getString(R.string.updateTitle));
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        TextView okPopUpBTN = (TextView) popupView.findViewById(R.id.update_popButton);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        popTitle.setTypeface(Font1);
        okPopUpBTN.setTypeface(Font1);

        final PopupWindow popupWindow = new PopupWindow(popupView, width - 50, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);


        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);

        // Custom_Btn gives the button the rounded drawable; otherwise it gets the same flat colour
        // as the other popups.
        if(Custom_Btn)
        {
            View btn  = popupView.findViewById(R.id.update_popButton);
            btn.setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            View updateBtn = popupView.findViewById(R.id.update_popButton);
            updateBtn.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        View btn = popupView.findViewById(R.id.update_popButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close the window when clicked
                popupWindow.dismiss();

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app. If no activity handles it,
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


    }

    /*
      Enlarge Food Image
     */
    private void callPopupImageResize(String zoomedurl) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.imgzoom_popup, null);
        ImageView zoomedIMG = (ImageView) popupView.findViewById(R.id.zoomed_food_img);

        if (!zoomedurl.isEmpty()) {
            Picasso.with(getBaseContext())
                    .load(zoomedurl)
                    .placeholder(R.drawable.progress_animation)
                    .into(zoomedIMG);
        } else {
            zoomedIMG.setImageResource(R.drawable.noimage);
        }

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Only 10 px narrower than the display, so the image gets almost the full width.
        final PopupWindow popupWindow = new PopupWindow(popupView, width - 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewFlip.getCurrentView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        setFinishOnTouchOutside(true);

        // Tapping anywhere on the zoomed image closes it
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the no-internet message in the shared update_popup layout.
     */
    private void callNointernetPopup(){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.update_popup_title);
        popTitle.setText(getResources().getString(R.string.nointernettoast));
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okButton = (TextView) popupView.findViewById(R.id.update_popButton);
        popTitle.setTypeface(Font1);
        okButton.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The popup is 50 pixels narrower than the display. The final true makes it focusable, so
        // it receives key input.
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // viewFlip must already be set up. Its current view is the anchor that centers the popup.
        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);

        // Custom_Btn gives the button the rounded drawable, as the update and coupon popups do.
        if(Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundResource(R.drawable.round_corner_btn);
        }else{
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();


                    }
                });


    }

    /**
     * Shows a one-button message popup whose OK only dismisses it.
     */
    private void callPopupWithmsg(String msg){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.update_popup_title);
        popTitle.setText(msg);
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okbtn = (TextView) popupView.findViewById(R.id.update_popButton);
        popTitle.setTypeface(Font1);
        okbtn.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        // This setting belongs to the activity, not the popup, and stays in effect after the popup
        // closes. Whichever popup was shown last decides it, and the coupon popup sets it
        // back to true.
        this.setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        if(!Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });


    }

    /**
     * Shows msg, and on OK opens UserDatasActivity in modify mode for the address at addressIndex. It
     * passes through the cart total, the coupon leftover and the currency format.
     */
    private void callPopupAddress(String msg,final int addressIndex,final int StartedFrom){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.update_popup_title);
        popTitle.setText(msg);
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okbtn = (TextView) popupView.findViewById(R.id.update_popButton);
        popTitle.setTypeface(Font1);
        okbtn.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        this.setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        if(!Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                        Intent addressIntent = new Intent(MainActivity.this, UserDatasActivity.class);
                        addressIntent.putExtra("isItModify", true);
                        addressIntent.putExtra("delivery_method", delivery_method);
                        addressIntent.putExtra("addressIndex", addressIndex);
                        addressIntent.putExtra("StartedFrom", StartedFrom);
                        addressIntent.putExtra("remainedCouponPrice",remainedCouponPrice);
                        // NumberFormat is Serializable, so it can travel as an Intent extra.
                        addressIntent.putExtra("currencyFormat",currencyFormat);
                        addressIntent.putExtra("Summed_Cart_Price",Summed_Cart_Price);

                        addressIntent.putExtra("Enable_Cancel_Button",false);
                        deliveryStreetList =new DeliveryStreetList(del_street_list);
                        // The result returns to onActivityResult under this request code, so both
                        // places must use the same value.
                        startActivityForResult(addressIntent, USERDATASREQUESTCODE);


                    }
                });


    }

    /**
     * Shows msg and continues to checkout once the user confirms. checkout must already be set.
     */
    private void callCartWarning(String msg){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.update_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.update_popup_title);
        popTitle.setText(msg);
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        TextView okbtn = (TextView) popupView.findViewById(R.id.update_popButton);
        popTitle.setTypeface(Font1);
        okbtn.setTypeface(Font1);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        this.setFinishOnTouchOutside(false);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        if(!Custom_Btn){
            popupView.findViewById(R.id.update_popButton)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.update_popButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                        showCheckout(checkout);


                    }
                });


    }

    /**
     * Asks the server to validate the typed coupon code and stores it in CartCoupon if valid. It
     * then rewrites totalPrice, CouponValue and couponBtn from Summed_Cart_Price and cartlist.
     */
    private void callPopupCouponCode(final TextView totalPrice, final Button couponBtn, final TextView CouponValue ){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.coupon_popup, null);
        TextView popTitle = (TextView) popupView.findViewById(R.id.coupon_popup_title);
        final EditText coupon_code = (EditText) popupView.findViewById(R.id.coupon_code_edittext);

        popTitle.setTypeface(Font1);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, width-50,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(viewFlip.getCurrentView(),Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        this.setFinishOnTouchOutside(true);

        if(Custom_Btn){
            popupView.findViewById(R.id.coupont_ok_button)
                    .setBackgroundResource(R.drawable.round_corner_btn);
        }else{
            popupView.findViewById(R.id.coupont_ok_button)
                    .setBackgroundColor(Color.parseColor("#f3f0ce"));
        }



        popupView.findViewById(R.id.coupont_ok_button).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An empty code closes the popup without any network request.
                        if(coupon_code.getText().toString().isEmpty()){
                            popupWindow.dismiss();
                        }else{

                            String customer_id ="";
                            // customer_id is appended only when a user ID is stored. It starts
                            // with "&" because the query already opens with "?restaurant_id".
                            if(!SettingUtil.getUserID(getBaseContext()).isEmpty()) {
                                customer_id = "&customer_id=" + SettingUtil.getUserID(getBaseContext());
                            }
                            API getCoupon = API.getInstance();
                            // The logged link lacks the active and show_items parameters that the
                            // real request below carries.
                            Log.d("couponRespLINK","coupons/valid/"+coupon_code.getText().toString()+"?restaurant_id="
                                + String.valueOf(RESTAURANID)+customer_id+"&platform=android");
                            getCoupon.GetAPI("coupons/valid/"+coupon_code.getText().toString()+"?restaurant_id="
                                    + String.valueOf(RESTAURANID)+customer_id+"&platform=android&active=true&show_items=true", new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                    final String errorMSG = e.getLocalizedMessage();
                                    // The failure callback is also off the UI thread, so the Toast
                                    // is posted to it.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {


                                            Toast.makeText(getBaseContext(), errorMSG, Toast.LENGTH_SHORT).show();

                                        }

                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body can be read only once. It is read here, on the
                                    // callback thread, before any UI work.
                                    final String couponResp = response.body().string();
                                    Log.d("couponResp",couponResp );



                                    try {
                                        final JSONObject couponJSON = new JSONObject(couponResp);

                                        // getBoolean throws JSONException when "valid" is absent
                                        // or not a boolean. Control then jumps to the catch, so
                                        // the popup stays open and nothing is shown to the user.
                                        if(String.valueOf(couponJSON.getBoolean("valid")) !=null){
                                            // CartCoupon is overwritten only when the coupon is
                                            // valid. Otherwise the branches below read whatever it
                                            // already held.
                                            if(couponJSON.getBoolean("valid")){
                                                JSONObject theCoupon = couponJSON.getJSONObject("coupon");
                                                CartCoupon.setName(theCoupon.getString("name"));
                                                CartCoupon.setDiscount_ID(theCoupon.getInt("id"));
                                                CartCoupon.setDiscount_type(theCoupon.getString("discount_type"));
                                                CartCoupon.setDiscount_value(theCoupon.getInt("discount_value"));
                                                CartCoupon.setCode(theCoupon.getString("code"));
                                                CartCoupon.setCoupon_type(theCoupon.getString("coupon_type"));
                                                CartCoupon.setApply_on_delivery(theCoupon.getBoolean("apply_on_delivery"));

                                            }
                                        }


                                        // OkHttp delivers this callback on a background thread.
                                        // Views and the popup may only be changed on the UI
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                               double discount_price = 0.0;
                                                // This is reset on every response so a leftover from
                                                // an earlier coupon never carries over to this one.
                                                remainedCouponPrice = 0.0;
                                                popupWindow.dismiss();
                                                double base_price_double = Summed_Cart_Price;

                                              // coupon_type is compared as text. Both "null" and
                                              // "0" mean the discount applies to the whole cart
                                              // total.
                                              if(!CartCoupon.getName().isEmpty()
                                                      && (CartCoupon.getCoupon_type().equals("null") || CartCoupon.getCoupon_type().equals("0")) ){

                                                  switch(CartCoupon.getDiscount_type()){
                                                      case "percent":

                                                          // The computed value is the price left after the
                                                          // discount, not the discount itself. The division
                                                          // uses 100.0f so an integer discount value is not
                                                          // truncated to zero. For example, a cart of 20.0
                                                          // with a value of 15 gives 20 × 0.85 = 17.0.
                                                          discount_price = base_price_double*(1-CartCoupon.getDiscount_value()/100.0f);
                                                          CouponValue.setText("-"+String.valueOf(CartCoupon.getDiscount_value())+"%");
                                                          totalPrice.setText(currencyFormat.format(discount_price));
                                                          break;
                                                      case "fixed_value":
                                                          discount_price= base_price_double - CartCoupon.getDiscount_value();
                                                          if(discount_price<0){
                                                              discount_price = 0.0;
                                                              // When the coupon exceeds the cart, the total is
                                                              // clamped to 0 and the leftover is kept as a
                                                              // negative number. For example, a cart of 8 with a
                                                              // coupon of 10 gives a total of 0 and a
                                                              // remainedCouponPrice of -2. This value is forwarded
                                                              // to UserDatasActivity.
                                                              remainedCouponPrice = base_price_double - CartCoupon.getDiscount_value();

                                                          }
                                                          totalPrice.setText(currencyFormat.format(discount_price));
                                                          CouponValue.setText("-"+currencyFormat.format(CartCoupon.getDiscount_value()));
                                                          break;
                                                  }
                                                  CouponValue.setVisibility(View.VISIBLE);
                                                  couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                              }else if(!CartCoupon.getName().isEmpty()
                                                      && CartCoupon.getCoupon_type().equals("include")){
                                                  CouponPrices CP = new CouponPrices();
                                                  switch(CartCoupon.getDiscount_type()){
                                                      case "percent":


                                                        // With the flag set to true, getIncludePrice is the
                                                        // part that gets discounted and getExcludePrice is
                                                        // added back at full price.
                                                        CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,true);

                                                          discount_price = CP.getIncludePrice()*(1-CartCoupon.getDiscount_value()/100.0f);
                                                          totalPrice.setText(currencyFormat.format(CP.getExcludePrice()+discount_price) );
                                                          CouponValue.setText("-"+String.valueOf(CartCoupon.getDiscount_value())+"%");
                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                      case "fixed_value":
                                                          CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,true);
                                                          if(CP.getIncludePrice() - CartCoupon.getDiscount_value()>0){
                                                              discount_price = CP.getIncludePrice() - CartCoupon.getDiscount_value();}
                                                          else{
                                                              discount_price= 0.0;
                                                              remainedCouponPrice = CP.getIncludePrice() - CartCoupon.getDiscount_value();
                                                          }
                                                          totalPrice.setText(currencyFormat.format(CP.getExcludePrice()+discount_price) );
                                                          // The displayed discount is the original cart total
                                                          // minus the new total, not the coupon value. For
                                                          // example, with base 30, include part 20, exclude
                                                          // part 10 and a coupon of 25, the include part is
                                                          // clamped to 0. The total becomes 10 and the shown
                                                          // discount is 20.
                                                          double discount_price_helper = base_price_double -(CP.getExcludePrice()+discount_price);
                                                          CouponValue.setText("-"+currencyFormat.format(discount_price_helper));


                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                  }

                                              }else if(!CartCoupon.getName().isEmpty()
                                                          && CartCoupon.getCoupon_type().equals("exclude")){
                                                  CouponPrices CP = new CouponPrices();
                                                  switch(CartCoupon.getDiscount_type()){
                                                      case "percent":


                                                          // With the flag set to false, the roles are
                                                          // reversed. getExcludePrice is discounted and
                                                          // getIncludePrice is added at full price.
                                                          CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,false);

                                                          discount_price = CP.getExcludePrice()*(1-CartCoupon.getDiscount_value()/100.0f);
                                                          totalPrice.setText(currencyFormat.format(CP.getIncludePrice()+discount_price) );
                                                          CouponValue.setText("-"+String.valueOf(CartCoupon.getDiscount_value())+"%");
                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                      case "fixed_value":
                                                          CP= CP.calculate_couponed_cartprices( cartlist, couponJSON,false);
                                                          // In this branch a coupon larger than its part only
                                                          // clamps the price to 0. remainedCouponPrice stays
                                                          // at the 0.0 set above.
                                                          if(CP.getExcludePrice() - CartCoupon.getDiscount_value()>0){
                                                              discount_price = CP.getExcludePrice() - CartCoupon.getDiscount_value();}
                                                          else{
                                                              discount_price= 0.0;

                                                          }
                                                          totalPrice.setText(currencyFormat.format(CP.getIncludePrice()+discount_price) );
                                                          double discount_price_helper = base_price_double -(CP.getIncludePrice()+discount_price);
                                                          CouponValue.setText("-"+currencyFormat.format(discount_price_helper));


                                                          CouponValue.setVisibility(View.VISIBLE);
                                                          couponBtn.setText(getBaseContext().getResources().getString(R.string.CancelCoupon));
                                                          break;
                                                  }

                                              }else{
                                                  Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.Invalid_CouponCode), Toast.LENGTH_LONG).show();
                                              }

                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }



                    }
                });


    }

    /**
     * Switches the UI language and stores the choice twice, through saveLocale and through
     * SettingUtil.
     */
    public void changeLang(String lang) {

        // An empty language leaves the current locale and stored setting untouched.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        // This changes the process-wide default locale. Formats created before this call keep the
        // old one.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
        SettingUtil.setLang(getBaseContext(), lang);

    }

    /**
     * commit() writes the value before the language is applied, so a restart after this call still
     * finds it.
     */
    public void saveLocale(String lang)
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();

        //Change the App
        SettingUtil.setLang(getBaseContext(), lang);
    }

    /**
     * With nothing saved the stored default is an empty string, and that empty value is still
     * passed to both calls below.
     */
    public void loadLocale()
    {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        String language = prefs.getString(langPref, "");
        changeLang(language);
        SettingUtil.setLang(getBaseContext(), language);
    }

    /**
     * All payment handlers follow the same pattern: record the method key, reset every button to
     * the unselected look, then highlight their own slot. Resetting must come first, otherwise the
     * loop would also clear the highlight just set.
     */
    public void CashPaymeth(View view){
        PayMethod = "cash_on_delivery";
        for(int i =0; i <paymethodButtons.length;i++){
            if(Custom_Btn){
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                // Color.alpha(0) is 0, which as a color int is fully transparent, so the rounded
                // drawable of the selected button stands out.
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            }
            else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            // Selected text uses Color2 and unselected text uses Color1, so the chosen button
            // reads inverted against the others.
            paymethodButtons[CASH].setTextColor(Color.parseColor(Color2));
            paymethodButtons[CASH].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[CASH].setTextColor(Color.parseColor(Color2));
            paymethodButtons[CASH].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void SzepKartyaPaymeth(View view){
        PayMethod = "szep_kartya";
        for(int i =0; i <paymethodButtons.length;i++){
            if(Custom_Btn){
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            }
            else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[OTPSZEP].setTextColor(Color.parseColor(Color2));
            paymethodButtons[OTPSZEP].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[OTPSZEP].setTextColor(Color.parseColor(Color2));
            paymethodButtons[OTPSZEP].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void CardPaymethod(View view){
        PayMethod = "credit_card_on_delivery";
        for(int i =0; i <paymethodButtons.length;i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }

        if(Custom_Btn){
            paymethodButtons[CARD].setTextColor(Color.parseColor(Color2));
            paymethodButtons[CARD].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[CARD].setTextColor(Color.parseColor(Color2));
            paymethodButtons[CARD].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void ErzsiPaymethod(View view){
        PayMethod = "erzsebet_utalvany";
        for(int i =0; i <paymethodButtons.length;i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[ERZSI].setTextColor(Color.parseColor(Color2));
            paymethodButtons[ERZSI].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[ERZSI].setTextColor(Color.parseColor(Color2));
            paymethodButtons[ERZSI].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    /**
     * Slot 4. The slot numbers in these handlers are the only link between a button's position in
     * the array and its method key.
     */
    public void BarionPaymethod(View view){
        PayMethod = "barion";
        for(int i =0; i <paymethodButtons.length; i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[BARION].setTextColor(Color.parseColor(Color2));
            paymethodButtons[BARION].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[BARION].setTextColor(Color.parseColor(Color2));
            paymethodButtons[BARION].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void SimplePayMethod(View view){
        PayMethod = "simplepay";
        for(int i =0; i <paymethodButtons.length; i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[SIMPLEPAY].setTextColor(Color.parseColor(Color2));
            paymethodButtons[SIMPLEPAY].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[SIMPLEPAY].setTextColor(Color.parseColor(Color2));
            paymethodButtons[SIMPLEPAY].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void SzepkartyaWebPay(View view){
        PayMethod = "szep_kartya_web";
        for(int i =0; i <paymethodButtons.length;i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[SZEPWEB].setTextColor(Color.parseColor(Color2));
            paymethodButtons[SZEPWEB].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[SZEPWEB].setTextColor(Color.parseColor(Color2));
            paymethodButtons[SZEPWEB].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void ErzsebetPluszPay(View view){
        PayMethod = "erzsebet_plusz";
        for(int i =0; i <paymethodButtons.length; i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[ERZSIPLUSZ].setTextColor(Color.parseColor(Color2));
            paymethodButtons[ERZSIPLUSZ].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[ERZSIPLUSZ].setTextColor(Color.parseColor(Color2));
            paymethodButtons[ERZSIPLUSZ].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void SodexoPayMethod(View view){
        PayMethod = "sodexo";
        for(int i =0; i <paymethodButtons.length; i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[SODEXO].setTextColor(Color.parseColor(Color2));
            paymethodButtons[SODEXO].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[SODEXO].setTextColor(Color.parseColor(Color2));
            paymethodButtons[SODEXO].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    public void TicketExpressPaymethod(View view){
        PayMethod = "ticket_express";
        for(int i =0; i <paymethodButtons.length; i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[TICKETEXPRESS].setTextColor(Color.parseColor(Color2));
            paymethodButtons[TICKETEXPRESS].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[TICKETEXPRESS].setTextColor(Color.parseColor(Color2));
            paymethodButtons[TICKETEXPRESS].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    /**
     * Slot 10, the highest index used, so the array needs at least 11 entries for this handler.
     */
    public void StripePaymethod(View view){
        PayMethod = "stripe";
        for(int i =0; i <paymethodButtons.length; i++) {
            if (Custom_Btn) {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.alpha(0));
            } else {
                paymethodButtons[i].setTextColor(Color.parseColor(Color1));
                paymethodButtons[i].setBackgroundColor(Color.parseColor(Color2));
            }
        }
        if(Custom_Btn){
            paymethodButtons[STRIPE].setTextColor(Color.parseColor(Color2));
            paymethodButtons[STRIPE].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[STRIPE].setTextColor(Color.parseColor(Color2));
            paymethodButtons[STRIPE].setBackgroundColor(Color.parseColor(Color1));
        }
    }

    /**
     * Rebuilds the order timing options from orderTypes, one radio button per entry, in list
     * order.
     */
    public void showOrderDates(LinearLayout parentLinear, final ArrayList<OrderTypeModel> orderTypes) {

        // Clears earlier content so repeated calls replace the group instead of stacking a new
        // one.
        parentLinear.removeAllViews();

        final RadioButton[] radioButtons = new RadioButton[orderTypes.size()];
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < orderTypes.size(); i++) {
            radioButtons[i] = new RadioButton(this);
            radioButtons[i].setTypeface(Font1);
            // The listeners need a final copy of the index to find their own button later.
            final int finalI = i;
            switch (orderTypes.get(i).getOrderType()) {
                case ORDERNOW:
                    radioButtons[i].setText(this.getResources().getString(R.string.orderNow));
                    radioButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order type 0 needs no popup, so the click only records the choice.
                            actualOrderType.setOrderType(ORDERNOW);
                        }
                    });
                    break;
                case PREORDER:
                    radioButtons[i].setText(this.getResources().getString(R.string.preorder));
                    radioButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Types 1 and 2 open the same popup. The boolean tells it whether this
                            // is the pickup variant (true for type 2).
                            callPreorderPopup(radioButtons[finalI], false, orderTypes);
                            actualOrderType.setOrderType(PREORDER);
                        }
                    });
                    break;
                case PICKUPORDER:
                    radioButtons[i].setText(this.getResources().getString(R.string.pickuporder));
                    radioButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPreorderPopup(radioButtons[finalI], true, orderTypes);
                            actualOrderType.setOrderType(PICKUPORDER);
                        }
                    });
                    break;
                // Unknown types are labelled with their list index and get no listener, so
                // clicking them leaves actualOrderType unchanged.
                default:
                    radioButtons[i].setText(i + "");
                    break;
            }
            radioGroup.addView(radioButtons[i]);
        }
        // setChecked does not fire the click listeners, so the preselected first option's type is
        // set here, without opening a popup. An empty list leaves nothing checked.
        if (radioButtons.length > 0) {
            radioButtons[0].setChecked(true);
            actualOrderType.setOrderType(orderTypes.get(0).getOrderType());
        }
        parentLinear.addView(radioGroup);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Turns 20sp into pixels for this screen. For example, a scale of 2.0 gives a 40 px margin
        // on the left and right.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        layoutParams.setMargins(margin, 0, margin, 0);
        // Replaces the container's own layout params, so it is always full width with wrap-content
        // height, whatever the layout set.
        parentLinear.setLayoutParams(layoutParams);
        // When ordering now is the only option there is nothing to choose, so the selector is
        // hidden. It is shown again on the next call with more choices.
        if (orderTypes.size() == 1 && orderTypes.get(0).getOrderType() == ORDERNOW) {
            parentLinear.setVisibility(View.GONE);
        } else {
            parentLinear.setVisibility(View.VISIBLE);
        }
    }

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

        // They start at the time the label shows, so confirming it unchanged sends that time.
        final int[] selectedHour = {orderTimesForRestaurant[0]};
        final int[] selectedMinute = {orderTimesForRestaurant[1]};

        ArrayList<String> orderDaysList = new ArrayList<String>();

        // This is 1 when "today" is the first radio entry and 0 otherwise. Subtracting it from a
        // radio index gives the matching position in daysAfterToday.
        int indexHelper = 0;

        //If Available for pre order today
        if(orderTimesForRestaurant[0] != -1){
            orderDaysList.add(getResources().getString(R.string.today));
            indexHelper = 1;
        }

        ArrayList<DayHelperModel> daysAfterToday;

        // Pickup days start right after today; other orders start after the restaurant's preorder
        // lead in days.
        if (isPickup){
            daysAfterToday = PreorderUtil.getDaysAfterToday(0);
        }else {
            daysAfterToday = PreorderUtil.getDaysAfterToday(orderDaysFromNow);
        }

        for (int x = 0; x < daysAfterToday.size(); x++) {
            orderDaysList.add(daysAfterToday.get(x).getName());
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
            // Switching day resets the label and the time, because a time picked earlier belongs to
            // the previously checked day's window.
            daysRadioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hoursText.setText(getResources().getString(R.string.pleaseChooseTime));
                    selectedHour[0] = -1;
                }
            });
            radioGroup.addView(daysRadioButtons[i]);
        }

        // At least one day entry is required here, and the first one is preselected.
        daysRadioButtons[0].setChecked(true);

        daysLayout.addView(radioGroup);


        // Final copies are needed for capture by the listener.
        final int finalIndexHelper = indexHelper;
        final ArrayList<DayHelperModel> finalDaysAfterToday = daysAfterToday;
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
                                finalDaysAfterToday, finalIndexHelper);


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




        //Confirm and send :
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String radioButtonText;

                // Order type 1 is labelled as a preorder; any other type is labelled as a pickup.
                if(actualOrderType.getOrderType() == PREORDER) {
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
                // finalDaysAfterToday. For example, with finalIndexHelper 1, radio index 3
                // reads element 2; with finalIndexHelper 0, radio index 0 reads element 0.
                if((selectedDayIndex[0] - finalIndexHelper) == -1){
                    mcurrentTime.set(Calendar.HOUR_OF_DAY,selectedHour[0]);
                    mcurrentTime.set(Calendar.MINUTE,selectedMinute[0]);
                    sendtoBackend = sdf.format(mcurrentTime.getTime());
                }
                else {
                    // This sets the hour and minute on the day's own calendar object in place, so
                    // the same DayHelperModel keeps the chosen time afterwards.
                    finalDaysAfterToday.get(selectedDayIndex[0] - finalIndexHelper).getDay_calendar().set(Calendar.HOUR_OF_DAY,selectedHour[0]);
                    finalDaysAfterToday.get(selectedDayIndex[0] - finalIndexHelper).getDay_calendar().set(Calendar.MINUTE,selectedMinute[0]);
                    sendtoBackend = sdf.format(finalDaysAfterToday.get(selectedDayIndex[0] - finalIndexHelper).getDay_calendar().getTime());
                }



                // This stores the UTC timestamp on the active order type and marks a time as
                // chosen, unless no time was picked (hour -1). Cancel resets the flag.
                actualOrderType.setExpected_at(sendtoBackend);
                timehasChoosen[0] = selectedHour[0] != -1;


            }

        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                timehasChoosen[0] = false;


                if(actualOrderType.getOrderType() == PREORDER) {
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
        orderNOW.setOrderType(ORDERNOW);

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
                orderPRE.setOrderType(PREORDER);
                orderTypes.add(orderPRE);
            }

            if (restJson.getBoolean("pickup") ) {
                orderPICKUP.setId(2);
                orderPICKUP.setOrderType(PICKUPORDER);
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
                                    // close the dialog. Any other status shows the raw response,
                                    // closes the dialog and stops polling.
                                    if (barionJson.getString("status").equals("succeeded") || barionJson.getString("status").equals("processed")) {
                                        Log.d("tick", barionJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.successful_order,Toast.LENGTH_LONG).show();
                                        cartlist.clear();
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
                                        pd.dismiss();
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
                API simplepayListener = API.getInstance();
                Log.d("simplepaylink", "orders/simplepay_status/" + payment_id);
                simplepayListener.GetAPI("orders/simplepay_status/" + payment_id + "?fcm_token=" + fcm_token, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        final String simplepay_resp = response.body().string();

                        Log.d("simplepay_resp: ", simplepay_resp);


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject simplepayJson = new JSONObject(simplepay_resp);
                                    if (simplepayJson.getString("status").equals("succeeded") || simplepayJson.getString("status").equals("processed")) {
                                        Log.d("tick", simplepayJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.successful_order,Toast.LENGTH_LONG).show();
                                        cartlist.clear();
                                        showFoodCategories(mainView);
                                        pd.dismiss();
                                        cancel();
                                    } else if (simplepayJson.getString("status").equals("expired") || simplepayJson.getString("status").equals("canceled") || simplepayJson.getString("status").equals("failed")) {
                                        Log.d("tick", simplepayJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.unsuccessful_payment, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                        cancel();
                                    }else if (simplepayJson.getString("status").equals("unknown")) {
                                            Log.d("unkonwn","ticktack");
                                        } else {
                                            Toast.makeText(getBaseContext(), simplepay_resp, Toast.LENGTH_LONG).show();
                                            pd.dismiss();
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
                API szepkartyaListener = API.getInstance();
                Log.d("szepkartyalink", "orders/szepkartya_status/" + payment_id);
                szepkartyaListener.GetAPI("orders/szepkartya_status/" + payment_id + "?fcm_token=" + fcm_token, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        final String szepkartya_resp = response.body().string();

                        Log.d("SzepKartyaPaymeth", szepkartya_resp);


                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject szepkartyaJson = new JSONObject(szepkartya_resp);
                                    if (szepkartyaJson.getString("status").equals("succeeded") || szepkartyaJson.getString("status").equals("processed")) {
                                        Log.d("tick", szepkartyaJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.successful_order,Toast.LENGTH_LONG).show();
                                        cartlist.clear();
                                        showFoodCategories(mainView);
                                        pd.dismiss();
                                        cancel();
                                    } else if (szepkartyaJson.getString("status").equals("expired") || szepkartyaJson.getString("status").equals("canceled") || szepkartyaJson.getString("status").equals("failed")) {
                                        Log.d("tick", szepkartyaJson.getString("status"));
                                        Toast.makeText(getBaseContext(), R.string.unsuccessful_payment, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                        cancel();
                                    }else if (szepkartyaJson.getString("status").equals("unknown")) {
                                        Log.d("unkonwn","ticktack");
                                    } else {
                                        Toast.makeText(getBaseContext(), szepkartya_resp, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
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
