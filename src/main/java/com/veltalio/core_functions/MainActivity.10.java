package com.veltalio.core_functions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalio.core_functions.utils.API;
import com.veltalio.core_functions.utils.OptionListModel;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    Typeface Font1;
    /**
     * Must be non-null before getOptions runs, since its isEmpty() is read first.
     */
    ArrayList<Options> Options_List;
    ArrayList<OptionGroup> tempOPTG = new ArrayList<>();
    /**
     * Currency format for the device locale, passed to the options adapter for price text.
     */
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

    // Restarts the activity with its original intent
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
                                    // is clicked.
                                    adapter[0].SetExtraPrice();

                                    ExpOpsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                        @Override
                                        public boolean onChildClick(ExpandableListView expandableListView,
                                                                    View view, int i, int i1, long l) {
                                            adapter[0].setChildSelected(i, i1);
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
                // optionGroups.get(i) is the group added just above only when optionGroups was
                // empty on entry.
                optionGroups.get(i).getOptions().addAll(tempOPT);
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

}
