/*
 * Card payment screen for one order, with the order id read from the launching intent's "order_id"
 * extra. A click on pay hides the keyboard, shows a loading overlay and disables both buttons. It
 * then fetches the restaurant's payment settings through API.GetAPI. When these are enabled, the
 * public key and the card from the CardInputWidget are used to create a token. The token is sent
 * with the order id to API.onlinePayment. A 2xx answer opens MainActivity and closes this screen.
 * Failures at the request stages hide the overlay, which re-enables the buttons, and show a toast.
 * The OkHttp callbacks post their UI work through runOnUiThread.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalio.core_functions.utils.API;
import com.squareup.picasso.Picasso;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Set to false in onCreate just before it is tested, so it decides which button styling runs.
     */
    Boolean Custom_Btn;
    /**
     * Empty until a settings response reports payment as enabled. It is overwritten on each pay
     * attempt with the key from that response.
     */
    String stripe_public_key = "";
    /**
     * Loaded once in onCreate and reused for the title, both buttons and the loading text.
     */
    Typeface Font1;
    /**
     * Indicator, overlay and text are looked up in onCreate; showLoadingScreen and
     * hideLoadingScreen need them to be set first.
     */
    AVLoadingIndicatorView avi = null;
    RelativeLayout AVIlayout;
    TextView AVIloadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        this.Custom_Btn = false;

        ImageView payImage = (ImageView)findViewById(R.id.payment_logo);
        this.Font1 = Typeface.createFromAsset(getBaseContext().getAssets(), "BalooThambi-Regular.ttf");

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi_payment);
        AVIlayout = (RelativeLayout) findViewById(R.id.loading_screen_payment);
        AVIloadingText = (TextView) findViewById(R.id.loading_screen_text_payment);
        TextView cardDetailsText = (TextView)findViewById(R.id.payment_title);
        cardDetailsText.setTypeface(this.Font1);

        final Button payButton = (Button)findViewById(R.id.online_paymet_button);
        payButton.setEnabled(true);
        payButton.setTypeface(this.Font1);

        final Button cancelButton = (Button)findViewById(R.id.paymet_cancel_button);
        cancelButton.setEnabled(true);
        cancelButton.setTypeface(this.Font1);

        // Custom_Btn is false at this point, so the flat background color branch is taken. Both
        // branches give the same text color.
        if(this.Custom_Btn){
            payButton.setTextColor(Color.parseColor("#5e842d"));
            payButton.setBackgroundResource(R.drawable.round_corner_btn);

            cancelButton.setTextColor(Color.parseColor("#5e842d"));
            cancelButton.setBackgroundResource(R.drawable.round_corner_btn);
        }else{
            payButton.setTextColor(Color.parseColor("#5e842d"));
            payButton.setBackgroundColor(Color.parseColor("#f3f0ce"));

            cancelButton.setTextColor(Color.parseColor("#5e842d"));
            cancelButton.setBackgroundColor(Color.parseColor("#f3f0ce"));
        }
        // Picasso shows the placeholder drawable until the logo drawable is loaded into the image
        // view.
        Picasso.with(getBaseContext())
                .load(R.drawable.stripe)
                .placeholder(R.drawable.progress_animation)
                .into(payImage);
        // Falls back to 0 when the intent carries no "order_id" extra. It is sent to the server as
        // a string.
        final int orderID = getIntent().getIntExtra("order_id",0);
        final CardInputWidget mCardInputWidget = (CardInputWidget) findViewById(R.id.card_input_widget);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card widget can leave the soft keyboard open, so it is closed before the
                // overlay appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showLoadingScreen(getResources().getString(R.string.pleasewaitforresp));
                // Both buttons stay disabled while requests are in flight, so a second pay or a
                // cancel can't start. hideLoadingScreen enables them again.
                payButton.setEnabled(false);
                cancelButton.setEnabled(false);
                API getStripeKey=API.getInstance();

                // The restaurant id goes in as a query parameter. Both callback methods run on
                // OkHttp's background thread, not the main thread.
                getStripeKey.GetAPI("stripe/new?restaurant_id=" + BuildConfig.RESTAURANT_ID, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // The message is copied into a final local so the Runnable posted to the
                        // main thread can use it.
                        final String errorMSG = e.getLocalizedMessage();

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideLoadingScreen();
                                Toast.makeText(getBaseContext(),
                                        errorMSG, Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read into a string once and reused for the log and for JSON
                        // parsing.
                        String KeyResp = response.body().string();
                        Log.e("stripe_response",KeyResp);

                        try{
                            JSONObject KeyRespJson = new JSONObject(KeyResp);
                            // A missing "enabled" or "public_key" field throws JSONException,
                            // which goes to the catch branch at the end.
                            if(KeyRespJson.getBoolean("enabled")) {
                                stripe_public_key = KeyRespJson.getString("public_key");
                                // getCard returns null when the widget does not hold a complete,
                                // valid card, and the user then gets the invalid-card toast.
                                Card card = mCardInputWidget.getCard();
                                if (card == null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getBaseContext(),
                                                    getResources().getString(R.string.invalidCard), Toast.LENGTH_LONG
                                            ).show();

                                            hideLoadingScreen();
                                        }
                                    });
                                }
                                else {
                                    Stripe stripe = null;
                                    // A new client is built on every attempt with the key just
                                    // fetched, so the token is created under the current key.
                                    stripe = new Stripe(getBaseContext(), stripe_public_key);

                                    stripe.createToken(
                                            card,
                                            new TokenCallback() {
                                                @Override
                                                public void onSuccess(Token token) {
                                                    // Send token to the server
                                                    API payment = API.getInstance();
                                                    try {
                                                        // Sends the order id as a string, the token id and
                                                        // the fixed provider name "stripe". The call
                                                        // declares JSONException, which is only printed
                                                        // below.
                                                        payment.onlinePayment(String.valueOf(orderID), token.getId(),"stripe", new Callback() {
                                                            @Override
                                                            public void onFailure(Call call, final IOException e) {
                                                                final String errorMSG = e.getLocalizedMessage();
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        hideLoadingScreen();
                                                                        Toast.makeText(getBaseContext(), errorMSG, Toast.LENGTH_LONG).show();
                                                                    }
                                                                });

                                                            }

                                                            @Override
                                                            public void onResponse(Call call, Response response) throws IOException {
                                                                // response.toString() gives OkHttp's one-line
                                                                // summary of protocol, code, message and URL, not
                                                                // the body. That summary is what the failure toast
                                                                // shows.
                                                                final String paymentresponse = response.toString();
                                                                final int statusCode = response.code();
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        hideLoadingScreen();
                                                                        // The range 200 to 299 counts as success; for
                                                                        // example 201 leads to MainActivity, while 302 or
                                                                        // 422 shows the summary toast.
                                                                        if (statusCode > 199 && statusCode < 300) {
                                                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.successful_order), Toast.LENGTH_LONG).show();
                                                                            // MainActivity is started before finish, so this
                                                                            // screen leaves the back stack and back does not
                                                                            // return to it.
                                                                            Intent mainIntent = new Intent(PaymentActivity.this, MainActivity.class);
                                                                            startActivity(mainIntent);
                                                                            finish();
                                                                        }
                                                                        else{
                                                                            Toast.makeText(getBaseContext(), paymentresponse, Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception error) {
                                                    // Show localized error message
                                                    hideLoadingScreen();
                                                    Toast.makeText(getBaseContext(),
                                                            error.getLocalizedMessage(),
                                                            Toast.LENGTH_LONG
                                                    ).show();
                                                }
                                            }
                                    );
                                }
                            }
                            else{
                                // The server answered but reported payment as disabled for this
                                // restaurant, so no card data is read.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoadingScreen();
                                        Toast.makeText(getBaseContext(),
                                                "Stripe is not enabled at this Restaurant", Toast.LENGTH_LONG
                                        ).show();

                                    }
                                });
                            }
                        }catch (final JSONException e) {
                            e.printStackTrace();
                            // An answer without the expected fields, e.g. an error page, ends the
                            // wait like a failed request.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingScreen();
                                    Toast.makeText(getBaseContext(),
                                            e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending any request.
                finish();
            }
        });
    }

    /**
     * Must run on the main thread. It sets the text and font and shows the overlay. The indicator
     * is started only when it is not already visible, so repeated calls don't restart it.
     */
    public void showLoadingScreen(String loadingText){
        AVIloadingText.setText(loadingText);
        AVIloadingText.setTypeface(this.Font1);
        AVIlayout.setVisibility(View.VISIBLE);
        if (!avi.isShown()) {
            avi.show();
        }
    }

    /**
     * Main thread only. The overlay is hidden at once while the indicator fades out through
     * smoothToHide, and the buttons work again.
     */
    public void hideLoadingScreen(){
        AVIloadingText.setTypeface(this.Font1);
        AVIlayout.setVisibility(View.GONE);
        avi.smoothToHide();
        // The buttons are found by id again here because the final locals in onCreate are not
        // fields. This step undoes the disabling done on the pay click.
        findViewById(R.id.online_paymet_button).setEnabled(true);
        findViewById(R.id.paymet_cancel_button).setEnabled(true);
    }
}
