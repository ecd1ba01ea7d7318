package com.veltalio.core_functions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.CustomerAddressModel;
import com.veltalio.core_functions.models.OrderTypeModel;
import com.veltalio.core_functions.utils.DeliveryRegionModel;
import com.veltalio.core_functions.utils.DeliveryStreetList;
import com.veltalio.core_functions.utils.DeliveryStreetsModel;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.SubproductModel;
import com.veltalio.core_functions.utils.UserProfileUtil;
import com.wang.avi.AVLoadingIndicatorView;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Main screen of the ordering app. Holds the page and payment constants, the restaurant,
 * cart and checkout state, and the receiver and runnable helpers that switch between pages.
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

    private static final int REQUEST_CODE_EXAMPLE = 37701;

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

    private static int RESTAURANID= 0;
    private static int PARTNER_ID;
    private static String Color1= "#000000";
    private static String Color2= "#ffffff";

    View mainView,header,contact,cart,register,terms;
    TextView listheader;
    public static DeliveryStreetList deliveryStreetList ;

    String RESTAURANTINFOS="";
    String ContactPageID="";
    String TermsAndCondID="";
    String PrivacyID="";
    String newpassUrl="";


    public float MinOrderPrice = 0;
    float DeliveryPrice = 0;
    /**
     * The defaults are consistent: cash on delivery is the chosen method and the only method
     * enabled at start.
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
    static Button paymethodButtons[] = new Button[0];

    String delivery_method = "";
    int DeliveryFee = 0;
    int deliverto = 0;
    /**
     * Held in a one-element array so the final field can still be changed from anonymous classes;
     * -1 means no street is selected.
     */
    final int[] StreetID = {-1};
    /**
     * Static, so the applied coupon is shared by all instances and survives an activity restart.
     */
    public static DiscountModel CartCoupon = new DiscountModel();
    double remainedCouponPrice = 0;
    String delivertoCityString = "";

    OrderTypeModel actualOrderType = new OrderTypeModel();

    /**
     * One-element array so inner classes can set the flag while the field stays final.
     */
    final boolean[] timehasChoosen = new boolean[]{false};
    boolean cantorderthisDay = false;

    final boolean[] isTheOrderButtenPressedOnce = new boolean[]{false};

    String locale;

    ArrayList<CustomerAddressModel> addressModels=new ArrayList<>();

    HashMap<String, String> paramHash;

    float price_under_tresh,price_above_tresh;

    HeaderGridView gridview;
    View gridviewExtraHeader;

    ArrayList<Cart> cartlist = new ArrayList<>();
    ArrayList<OptionGroup> tempOPTG = new ArrayList<>();
    ArrayList<DiscountModel> discounts = new ArrayList<>();

    boolean RestaurantSwitching = false;

    View webview;


    String openingHoursText;

    float fullorderPrice = 0;
    float fullorderBasePrice = 0;

    double finaltipvalue=0;

    int currentOrderID=0;

    boolean havetoShowTip=false;

    ViewFlipper viewFlip;


    int CurrentVersion=12;

    AccessToken accessToken;

    /**
     * Formats with the device's default locale, not with restaurant_currency, so the symbol
     * follows the phone's settings.
     */
    public  NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    boolean Custom_Btn=false;
    boolean One_Language=false;

    String googlePlusToken="";
    /**
     * Boolean arrays rather than plain flags so login callbacks in inner classes can update them.
     */
    final Boolean[] LoggedInWithFB = new Boolean[]{false};
    final Boolean[] LoggedInWithGplus = new Boolean[]{false};

    LoginButton loginButton;
    View profile;

    private AccessTokenTracker fbTracker;


    CallbackManager callbackManager;

    String primary_lang="";
    String secondary_lang="";

    float Summed_Cart_Price=0;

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
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message : " + message);
            // Every broadcast this receiver gets clears the street selection, whatever its message
            // says.
            StreetID[0] = -1;
        }
    };

    final Runnable DataFiller = new Runnable() {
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
        public void run() {
            showProfile(profile);
        }
    };

    final Runnable ContactShower = new Runnable() {
        public void run() {
            showContact(contact);
        }
    };

    final Runnable ForgottenShower = new Runnable() {
        public void run() {
            showForgotten();
        }
    };

    ArrayList<DeliveryRegionModel> delivery_regions_list = new ArrayList<>();
    ArrayList<DeliveryStreetsModel> del_street_list = new ArrayList<>();

    int delfee_city_id = 0;
    /**
     * getIntent() runs before finish() so the new instance starts with the same intent and extras.
     * Static fields such as CartCoupon and RESTAURANID keep their values, because this is the same
     * process.
     */
    final Runnable RestartAppLication = new Runnable() {
        public void run() {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    };
    final Runnable OrderStatShower = new Runnable() {
        public void run() {
            showOrderStat(status);
        }
    };

    final Runnable RegisterShower = new Runnable() {
        public void run() {
            showRegister(register);
        }
    };

    final Runnable ModifyShower = new Runnable() {
        public void run() {
            showModify(register);
        }
    };

    boolean isthisthefirstfuckintimewhenselectedthisshit=true;

    public String TERMSTEXT = "";
    public String PRIVACYTEXT = "";

    final Runnable TermsShower = new Runnable() {
        public void run() {
            ShowTermsAndPriv(terms);
        }
    };

    final Runnable CheckoutShower = new Runnable() {
        public void run() {
            showCheckout(checkout);
        }
    };

    View checkout;

    boolean isthisthefirsttime=true;

    boolean hasSavedAdresses=false;

    Runnable CheckOpening = new Runnable() {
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

    ArrayList<Options> Options_List;

    ArrayList<SubproductModel> Subtmp;

    View status;
    View foodlist;

    float TresholdPrice;


}
