// Stand-in for the Facebook Android SDK's com.facebook.login.widget.LoginButton, written for this
// project (not the SDK's code).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * A plain Button. A click logs in with the account the run names in the system properties
 * signin.email (required), signin.first and signin.last: it makes that account's access token the
 * current one (token and user id derived from the e-mail) and reports onSuccess to the registered
 * callback. With no signin.email the login reports onCancel and the current token stays as it was.
 * Clicks still reach a listener set with setOnClickListener.
 */
public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                logIn();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    /** Accepted and not checked: the named account shares all the fields it has. */
    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        String email = System.getProperty("signin.email", "").trim();
        if (email.isEmpty()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        String first = System.getProperty("signin.first", "").trim();
        String last = System.getProperty("signin.last", "").trim();
        byte[] digest = sha256(email.toLowerCase(Locale.ROOT));
        String userId = new BigInteger(1, digest).mod(BigInteger.TEN.pow(15)).toString();
        String token = "EAAfb" + String.format("%064x", new BigInteger(1, digest)).substring(0, 40);
        AccessToken accessToken = new AccessToken(token, userId, email, first, last);
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
