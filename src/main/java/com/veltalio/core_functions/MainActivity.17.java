package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen that hosts its pages in a ViewFlipper and handles navigation, list clicks and Google
 * API connection failures.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener {
    ViewFlipper viewFlip;
    Typeface Font1;
    private static String Color1 = "#000000", Color2 = "#ffffff";
    String RESTAURANTINFOS = "", TermsAndCondID = "", PrivacyID = "";
    // Terms and privacy
    View terms;
    boolean One_Language = false;
    public String TERMSTEXT="",PRIVACYTEXT="";

    //--------TERMS AND CONDITIONS-------
    final Runnable TermsShower = new Runnable() {
        @Override
        public void run() {
            ShowTermsAndPriv(terms);
        }
    };

    /**
     * Shows the terms/privacy page (flipper child 9), reads the CMS page ids from RESTAURANTINFOS
     * and loads the terms text first. The terms and privacy buttons are wired only when the
     * network is available.
     */
    public void ShowTermsAndPriv(View v) {
        viewFlip.setDisplayedChild(9);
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
            // The switch value is the constant 2, so execution always takes the default branch.
            switch (2){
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
                    String TermsURL = "cms_pages/" + PrivacyID;
                    TermsPriv.GetAPI(TermsURL, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {}
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            final String TermsResp = response.body().string();
                            try {
                                JSONObject TermsRespJSON = new JSONObject(TermsResp);
                                final String content = TermsRespJSON.getString("content");
                                final String content_sec_lang = TermsRespJSON.getString("content_sec_lang");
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

}
