/*
 * Sends the app's HTTP requests to the backend through one OkHttp client with 20-second connect,
 * read and write timeouts. Each method builds a Request from MainUrl plus a relative path,
 * optionally with an org.json body and the access-token, client and uid headers, then enqueues it.
 * None of them blocks or returns a result; the response or failure reaches the given Callback on
 * OkHttp's own thread. getInstance caches one shared instance, though the public constructor also
 * lets callers make separate ones, each with its own client.
 */
package com.veltalio.core_functions.utils;

import android.util.Log;

import com.veltalio.core_functions.MainActivity;
import com.veltalio.core_functions.models.OrderTypeModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API{


    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static API oneinstance = null;
    /**
     * Content type for every JSON body sent here, marked as UTF-8.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Joined with each method's path by plain concatenation with no slash added, so the path must
     * fit how the base ends; the backend.url system property overrides the built-in default.
     */
    public static final String MainUrl=System.getProperty("backend.url", "https://orders.example/api/");
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    /**
     * The constructor replaces this default client with one built from builder, so every request
     * gets the 20-second timeouts.
     */
    private OkHttpClient client= new OkHttpClient();

    public static API getInstance(){
        if(oneinstance== null){
            oneinstance= new API();
        }
        return oneinstance;
    }


    public API() {

        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        client=builder.build();
    }






    /**
     * Plain GET with no auth headers; it builds exactly the same request as GetAPI.
     */
    public  void getFoodCats(String url, Callback cb) {

            Request request = new Request.Builder()
                    .url(MainUrl + url)
                    .build();
            client.newCall(request).enqueue(cb);

    }

    public  void GetAPI(String url, Callback cb) {

        Request request = new Request.Builder()
                .url(MainUrl + url)
                .build();
        client.newCall(request).enqueue(cb);

    }
    /**
     * GET with the access-token, client and uid headers; logout and profile_modify send the same
     * three.
     */
    public  void getmyOrders(String url,String token,String headerClient,String headerUID, Callback cb) {

        Request request = new Request.Builder()
                .url(MainUrl + url)
                .addHeader("access-token",token)
                .addHeader("client",headerClient)
                .addHeader("uid",headerUID)
                .build();
        client.newCall(request).enqueue(cb);

    }


    /**
     * The login reply, session headers included, reaches only the callback; this class keeps
     * nothing from it, so callers must store the token, client and uid for later calls.
     */
    public void login(String url,String partnerID, String email, String passwd, Callback cb) throws JSONException {
        JSONObject UserDatas = new JSONObject();
        UserDatas.put("partner_id",partnerID);
        UserDatas.put("email", email);
        UserDatas.put("password", passwd);
        String UserJson=UserDatas.toString();
        // the password stays out of the log
        Log.d("UserDatasLogin:", partnerID + ", " + email);
        RequestBody body = RequestBody.create(JSON, UserJson);
        Request request = new Request.Builder()
                .url(MainUrl + url)
                .post(body)
                .build();

        client.newCall(request).enqueue(cb);
    }

    /**
     * DELETE with no body; only the three auth headers identify the session to end.
     */
    public void logout(String url, String token, String headerClient, String headerUID, Callback cb) throws JSONException {



        Request request = new Request.Builder()
                .url(MainUrl + url)
                .addHeader("access-token",token)
                .addHeader("client",headerClient)
                .addHeader("uid",headerUID)
                .delete()

                .build();
        client.newCall(request).enqueue(cb);
    }

    /**
     * Builds the registration body from the account and address fields; every string is sent as
     * given, even when empty.
     */
    public void register_first_step(String url,String partnerID,String email, String passwd, String passwd_conf,String firstname,String lastname, String phone, String city, String street, int StreetId, String housenum,String floor,String door,String doorbell, Callback cb) throws JSONException {
        JSONObject UserDatas = new JSONObject();

        // A StreetId of 0 leaves street_id out; any other value, negatives included, is sent as
        // text, so 42 becomes "42".
        if((StreetId!=0))
                UserDatas.put("street_id",String.valueOf(StreetId));

        UserDatas.put("partner_id",partnerID);
        UserDatas.put("email", email);
        UserDatas.put("password", passwd);
        UserDatas.put("password_confirmation", passwd_conf);
        UserDatas.put("first_name",firstname);
        UserDatas.put("last_name",lastname);
        UserDatas.put("phone_1",phone);
        UserDatas.put("city",city);
        UserDatas.put("street",street);
        UserDatas.put("premise_number",housenum);
        UserDatas.put("floor",floor);
        UserDatas.put("door_number",door);
        UserDatas.put("doorbell",doorbell);

        String UserJson = UserDatas.toString();
        RequestBody body = RequestBody.create(JSON, UserJson);
        Request request = new Request.Builder()
                .url(MainUrl + url)
                .post(body)
                .build();
        client.newCall(request).enqueue(cb);
    }


    /**
     * PUT with the auth headers; the whole body, including the nested addresses array, is written
     * to the debug log first.
     */
    public void profile_modify(String url, String partnerID, String email, String firstname, String lastname, int StreetId,String token,String headerClient, String headerUID,JSONArray addresses, Callback cb) throws JSONException {
        JSONObject UserDatas = new JSONObject();

        if((StreetId!=0))
            UserDatas.put("street_id",String.valueOf(StreetId));

        UserDatas.put("partner_id",partnerID);
        UserDatas.put("email", email);
        UserDatas.put("first_name",firstname);
        UserDatas.put("last_name",lastname);
        UserDatas.put("addresses",addresses);


        String UserJson = UserDatas.toString();
        Log.d("UserDatasModify:", UserJson);
        RequestBody body = RequestBody.create(JSON, UserJson);
        Request request = new Request.Builder()
                .url(MainUrl + url)
                .addHeader("access-token",token)
                .addHeader("client",headerClient)
                .addHeader("uid",headerUID)
                .put(body)
                .build();
        client.newCall(request).enqueue(cb);
    }
    /**
     * Posts partner_id, email and redirect_url; no auth headers are sent.
     */
    public  void forgotten_password(String url,String partnerID,String email,String forgottenURL, Callback cb) throws JSONException {
        JSONObject UserDatas = new JSONObject();

            UserDatas.put("partner_id",partnerID);
            UserDatas.put("email", email);
            UserDatas.put("redirect_url",forgottenURL);


        String UserJson = UserDatas.toString();
        RequestBody body = RequestBody.create(JSON, UserJson);
        Request request = new Request.Builder()
                .url(MainUrl + url)
                .post(body)
                .build();

        client.newCall(request).enqueue(cb);

    }

    /**
     * Builds one order as a JSON body and POSTs it. Optional keys are added only when their
     * condition holds: customer_id for a known customer, street_id, coupon_code, preorder or
     * pickup data, and tip; the rest are put unconditionally.
     */
    public void order(String url,int customerId, int restId, String city, String firstname, String lastname, String email, String phone1, String street, int StreetId, String country,String stateprov, String housenum,String floor,String door,String doorbell,String paymeth,String currency,String lang,String delivery_mode,String items,String comment,String fcm_token,String userUid,String accessToken,String clientID,String Coupon_code,OrderTypeModel orderTypeModel,double tipvalue,boolean havetoShowTip, Callback cb) throws JSONException {
        JSONObject UserHeader = new JSONObject();
        JSONObject UserDatas = new JSONObject();
        // A customerId of 0 marks a guest, so there is no customer_id and the header object stays empty.
        if(customerId!=0)
        {
            UserDatas.put("customer_id",customerId);

            UserHeader.put("access-token",accessToken);
            UserHeader.put("uid",userUid);
            UserHeader.put("client",clientID);
            Log.d("order_credentials",UserDatas.getString("customer_id"));
        }


        // Here both 0 and -1 mean no street, unlike registration and profile, where only 0 does;
        // 17 is sent as "17".
        if((StreetId!=0) && (StreetId!=-1))
            UserDatas.put("street_id",String.valueOf(StreetId));

        // An empty code leaves coupon_code out; Coupon_code must not be null, since equals is
        // called on it.
        if(!Coupon_code.equals(""))
            UserDatas.put("coupon_code",Coupon_code);

        // PREORDER adds is_preorder and PICKUPORDER adds pickup, each with expected_at; any other
        // type adds neither key and no expected_at.
        if(orderTypeModel.getOrderType()==MainActivity.PREORDER) {
            UserDatas.put("is_preorder",true);
            UserDatas.put("expected_at",orderTypeModel.getExpected_at());
        }else if(orderTypeModel.getOrderType()==MainActivity.PICKUPORDER) {
            UserDatas.put("pickup",true);
            UserDatas.put("expected_at",orderTypeModel.getExpected_at());
        }


        // tip is sent only when havetoShowTip is true; otherwise tipvalue is ignored, even if it
        // is nonzero.
        if(havetoShowTip) {
            UserDatas.put("tip", tipvalue);
        }
        UserDatas.put("restaurant_id",restId);
        UserDatas.put("city",city);
        UserDatas.put("first_name",firstname);
        UserDatas.put("last_name",lastname);
        UserDatas.put("email", email);
        UserDatas.put("phone_1",phone1);
        UserDatas.put("street",street);
        UserDatas.put("country",country);
        UserDatas.put("state_province_county",stateprov);
        UserDatas.put("premise_number",housenum);
        UserDatas.put("floor",floor);
        UserDatas.put("door_number",door);
        UserDatas.put("doorbell",doorbell);
        UserDatas.put("payment_method",paymeth);
        UserDatas.put("currency",currency);
        UserDatas.put("platform","android");
        UserDatas.put("locale",lang);
        UserDatas.put("delivery_data",delivery_mode);
        UserDatas.put("items",items);
        UserDatas.put("message",comment);
        UserDatas.put("fcm_token",fcm_token);

        String UserJson = UserDatas.toString();
        // Default to empty strings so the request can still be built when no credentials were put.
        String access_tokenString= "";
        String uidString="";
        String clientString="";
        // For a guest the header object is empty: optString returns an empty string, not "null",
        // so getString runs and throws on the first key, and the catch leaves all three headers
        // empty.
        try {
            if(!UserHeader.optString("access-token").equals("null"))
                access_tokenString=UserHeader.getString("access-token");
            if(!UserHeader.optString("uid").equals("null"))
                uidString=UserHeader.getString("uid");
            if(!UserHeader.optString("client").equals("null"))
                clientString=UserHeader.getString("client");
        } catch (JSONException e) {
            Log.e("jsonexception",e.getLocalizedMessage());

        }

        RequestBody body = RequestBody.create(JSON, UserJson);
        Request request = new Request.Builder()
                .url(MainUrl + url)
                .post(body)
                .addHeader("access-token",access_tokenString)
                .addHeader("uid",uidString)
                .addHeader("client",clientString)
                .build();
        client.newCall(request).enqueue(cb);
    }


    /**
     * Sends the DELETE to a fixed address plus the id rather than to MainUrl, so the backend.url
     * property does not change where it goes.
     */
    public void delete_registration(String UserID, Callback cb) throws JSONException {
        Log.d("userIDforDelete", UserID);
        Request request = new Request.Builder()
                .url("https://orders.example/api/customers/"+UserID)
                .delete()
                .build();

        client.newCall(request).enqueue(cb);
    }



    /**
     * Posts the order id and the card token as order_id and tok_visa, with no auth headers.
     */
    public void onlinePayment(String order_id, String tok_visa, String url, Callback cb) throws JSONException {
        JSONObject UserDatas = new JSONObject();

        UserDatas.put("order_id",order_id);
        UserDatas.put("tok_visa", tok_visa);

        String UserJson = UserDatas.toString();
        // the payment token stays out of the log
        Log.d("UserDatasBrainTree:", order_id);
        RequestBody body = RequestBody.create(JSON, UserJson);
        Request request = new Request.Builder()
                .url(MainUrl+ url)
                .post(body)
                .build();

        client.newCall(request).enqueue(cb);


    }

}
