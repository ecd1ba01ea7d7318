// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest, written for this project (not
// the SDK's code). Only the Graph "me" request is served, from the signed-in account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The "me" request answers with the account the access token was made for: id (the token's user
 * id), name, first_name, last_name and email. When a "fields" parameter is set, only the listed
 * fields are returned; without it, id and name.
 */
public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Answers on the main thread, later, as the real request would. */
    public GraphRequestAsyncTask executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
        return new GraphRequestAsyncTask();
    }

    /** The "me" object, or null when there is no token (the real request then fails as well). */
    private JSONObject me() {
        if (accessToken == null) {
            return null;
        }
        String fields = parameters.getString("fields");
        List<String> wanted = Arrays.asList((fields != null ? fields : "id,name").split("\\s*,\\s*"));
        String name = (accessToken.firstName + " " + accessToken.lastName).trim();
        JSONObject me = new JSONObject();
        try {
            put(me, wanted, "id", accessToken.getUserId());
            put(me, wanted, "name", name);
            put(me, wanted, "first_name", accessToken.firstName);
            put(me, wanted, "last_name", accessToken.lastName);
            put(me, wanted, "email", accessToken.email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    private static void put(JSONObject me, List<String> wanted, String key, String value) throws JSONException {
        if (wanted.contains(key)) {
            me.put(key, value);
        }
    }
}
