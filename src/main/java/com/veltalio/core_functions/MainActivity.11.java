package com.veltalio.core_functions;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.DiscountUtil;
import com.veltalio.core_functions.utils.ItemPriceWithDiscount;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;
import com.veltalio.core_functions.utils.SubproductModel;
import com.squareup.picasso.Picasso;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Hosts the product detail screen and the in-memory cart, and handles navigation, item clicks and
 * Google API connection failures.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {

    //**********************************************************************************************
    //Variables
    //**********************************************************************************************
    ArrayList<Cart> cartlist = new ArrayList<>();
    /**
     * Option groups of the currently shown product or sub-product, replaced on every selection.
     */
    ArrayList<OptionGroup> tempOPTG = new ArrayList<>();
    ArrayList<DiscountModel> discounts = new ArrayList<>();
    /**
     * The extras total is both shown and parsed back with this format, so both sides use the same
     * default locale.
     */
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    ViewFlipper viewFlip;
    View cart;
    Typeface Font1, Font2, Font3;
    boolean Custom_Btn = false;
    boolean One_Language = false;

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
                FinalProdName[0] = prodname + " (" + SubProds.get(0).getName() + ")";
        }
        final ExpandableListView optionsExpandable = (ExpandableListView) findViewById(R.id.options_explist);
        final ArrayList<Options> OptionsForCart = new ArrayList<>();
        final ArrayList<OptionGroup> OptionGroupsForProducs = new ArrayList<>();
        // Without a network connection, only the popup is shown and the screen is left unchanged.
        if (isNetworkAvailable()) {
            final boolean[] theoptionslistexistsnow = {false};
            CheckIfIsOpen();
            viewFlip.setDisplayedChild(6);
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
                final String s1 = prodname;
                dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each selection first resets to the sub-product's list price. A discount
                        // result of -1.0 means no discount, which keeps that price.
                        FinalPrice[0] = SubProds.get(position).getPrice();
                        Log.d("finalprice", String.valueOf(FinalPrice[0]));
                        new ItemPriceWithDiscount();
                        ItemPriceWithDiscount itemdiscountModel = DiscountUtil.getDiscountPrice(discounts, product, true, position);
                        if (itemdiscountModel.getPrice() != -1.0f) {
                            FinalPrice[0] = itemdiscountModel.getPrice();
                            FinalDiscoutID[0] = itemdiscountModel.getDiscount_id();
                        }
                        FinalMenuid[0] = String.valueOf(SubProds.get(position).getId());
                        // The suffix is built from the base name s1, so repeated selections
                        // replace it rather than stack, e.g. "Pizza (Large)".
                        FinalProdName[0] = s1 + " (" + items[position] + ")";
                        prodnameTV.setText(FinalProdName[0]);
                        prodprice.setText(currencyFormat.format(FinalPrice[0]));
                        // Option groups are reloaded for the newly selected sub-product id,
                        // replacing those of the previous selection.
                        tempOPTG = RestaurantDbHelper.getOptionGroupsForProduct(getBaseContext(), Integer.parseInt(FinalMenuid[0]), product.getCategory_id());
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
            switch (2) {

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
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, OptionsForCart, FinalDiscoutID[0], false));
                                    megvizsgalta = true;
                                }
                                // No matching line was found, so this becomes a new cart line.
                                if (megvizsgalta == false) {
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, OptionsForCart, FinalDiscoutID[0], false));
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
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, OptionsForCart, FinalDiscoutID[0], false));
                                    megvizsgalta = true;
                                }
                                if (megvizsgalta == false) {
                                    cartlist.add(new Cart(product.getCategory_id(), FinalProdName[0], FinalPrice[0], cartdb, prodComment.getText().toString(), FinalMenuid[0], cartExtras, extrasforcart, OptionsForCart, FinalDiscoutID[0], false));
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
            // Fonts per variant. Like the colour switch, only the default branch runs while the
            // selector is 2.
            switch (2) {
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

}
