package com.veltalio.core_functions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.models.OrderTypeModel;
import com.veltalio.core_functions.utils.SettingUtil;
import java.util.ArrayList;

/**
 * Activity holding the payment method picker and the order timing options, plus saving and
 * restoring the app language.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener{

    private static String Color1 = "#000000";
    private static String Color2 = "#ffffff";

    Typeface Font1;
    /**
     * Starts out matching the button in slot 0, so it is set even if the user never taps a payment
     * button.
     */
    String PayMethod = "cash_on_delivery";
    /**
     * Starts empty and is static, so it is shared by every instance. Each payment handler indexes
     * a fixed slot (0 to 10), so the buttons must be stored in that order before any handler runs.
     * A shorter array throws ArrayIndexOutOfBoundsException when the click arrives.
     */
    static Button [] paymethodButtons = new Button[0];
    OrderTypeModel actualOrderType = new OrderTypeModel();
    /**
     * Picks between two looks for the selected button. When true, it gets the rounded drawable and
     * the others go transparent. When false, the selected button simply swaps the two plain
     * colors.
     */
    boolean Custom_Btn = false;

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
            paymethodButtons[0].setTextColor(Color.parseColor(Color2));
            paymethodButtons[0].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[0].setTextColor(Color.parseColor(Color2));
            paymethodButtons[0].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[1].setTextColor(Color.parseColor(Color2));
            paymethodButtons[1].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[1].setTextColor(Color.parseColor(Color2));
            paymethodButtons[1].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[2].setTextColor(Color.parseColor(Color2));
            paymethodButtons[2].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[2].setTextColor(Color.parseColor(Color2));
            paymethodButtons[2].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[3].setTextColor(Color.parseColor(Color2));
            paymethodButtons[3].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[3].setTextColor(Color.parseColor(Color2));
            paymethodButtons[3].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[4].setTextColor(Color.parseColor(Color2));
            paymethodButtons[4].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[4].setTextColor(Color.parseColor(Color2));
            paymethodButtons[4].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[5].setTextColor(Color.parseColor(Color2));
            paymethodButtons[5].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[5].setTextColor(Color.parseColor(Color2));
            paymethodButtons[5].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[6].setTextColor(Color.parseColor(Color2));
            paymethodButtons[6].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[6].setTextColor(Color.parseColor(Color2));
            paymethodButtons[6].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[7].setTextColor(Color.parseColor(Color2));
            paymethodButtons[7].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[7].setTextColor(Color.parseColor(Color2));
            paymethodButtons[7].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[8].setTextColor(Color.parseColor(Color2));
            paymethodButtons[8].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[8].setTextColor(Color.parseColor(Color2));
            paymethodButtons[8].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[9].setTextColor(Color.parseColor(Color2));
            paymethodButtons[9].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[9].setTextColor(Color.parseColor(Color2));
            paymethodButtons[9].setBackgroundColor(Color.parseColor(Color1));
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
            paymethodButtons[10].setTextColor(Color.parseColor(Color2));
            paymethodButtons[10].setBackgroundResource(R.drawable.round_corner_btn);
        }
        else {
            paymethodButtons[10].setTextColor(Color.parseColor(Color2));
            paymethodButtons[10].setBackgroundColor(Color.parseColor(Color1));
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
                case 0:
                    radioButtons[i].setText(this.getResources().getString(R.string.orderNow));
                    radioButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order type 0 needs no popup, so the click only records the choice.
                            actualOrderType.setOrderType(0);
                        }
                    });
                    break;
                case 1:
                    radioButtons[i].setText(this.getResources().getString(R.string.preorder));
                    radioButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Types 1 and 2 open the same popup. The boolean tells it whether this
                            // is the pickup variant (true for type 2).
                            callPreorderPopup(radioButtons[finalI], false, orderTypes);
                            actualOrderType.setOrderType(1);
                        }
                    });
                    break;
                case 2:
                    radioButtons[i].setText(this.getResources().getString(R.string.pickuporder));
                    radioButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPreorderPopup(radioButtons[finalI], true, orderTypes);
                            actualOrderType.setOrderType(2);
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
        // setChecked does not fire the click listeners, so preselecting the first option does not
        // update actualOrderType or open a popup. An empty list leaves nothing checked.
        if (radioButtons.length > 0) radioButtons[0].setChecked(true);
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
        if (orderTypes.size() == 1 && orderTypes.get(0).getOrderType() == 0) {
            parentLinear.setVisibility(View.GONE);
        } else {
            parentLinear.setVisibility(View.VISIBLE);
        }
    }
}
