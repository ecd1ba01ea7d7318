/*
 * Signs in through the Facebook and Google buttons against the test backend and checks what the
 * app stores. Each test first taps with no account named and expects the app to stay on page 1
 * with nothing created. It then names an account through the three signin.* system properties,
 * signs in again and compares the stored user id, token and name or mail with the customer record
 * the backend created. The properties are process-wide, so the @After method clears them.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veltalio.core_functions.utils.SettingUtil;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Facebook and Google sign-in through the SDK stand-ins. */
public class SocialSignInTest extends AppRun {

    /**
     * Each test's first tap relies on no account being named, so no property may outlive the test
     * that set it.
     */
    @After
    public void forgetTheAccount() {
        System.clearProperty("signin.email");
        System.clearProperty("signin.first");
        System.clearProperty("signin.last");
    }

    @Test
    public void facebookSignsInTheNamedAccountAndAgainOnTheNextStart() {
        startApp();
        activity.findViewById(R.id.nav_profile).performClick();
        activity.findViewById(R.id.FB_login_button).performClick(); // no account named: cancelled
        // A cancelled tap leaves nothing to wait for, so a fixed pause comes before the page is
        // checked.
        settle(300);
        assertEquals(1, page());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sign_in).getVisibility());

        account("bela.nagy@example.org", "Béla", "Nagy");
        activity.findViewById(R.id.FB_login_button).performClick();
        waitUntil(() -> page() == 4);
        Map<String, Object> bela = customer("facebook", "14@bela.nagy@example.org");
        assertEquals(bela.get("id").toString(), SettingUtil.getUserID(activity));
        assertEquals("bela.nagy@example.org", SettingUtil.getMail(activity));
        // The customer's sessions map, printed as a string, must contain the stored token, so the
        // token belongs to one of that customer's sessions.
        assertTrue(String.valueOf(bela.get("sessions")).contains(SettingUtil.getAccessToken(activity)));
        assertEquals("Béla", ((EditText) activity.findViewById(R.id.reg_firstname_edittext)).getText().toString());
        assertEquals("bela.nagy@example.org", ((EditText) activity.findViewById(R.id.reg_mail_editText)).getText().toString());

        // Destroying the activity and starting the app again must open a second session for the
        // same customer without any tap, so the test waits for the sessions map to reach two
        // entries.
        controller.pause().stop().destroy();
        startApp();
        waitUntil(() -> ((Map<?, ?>) bela.get("sessions")).size() == 2);
    }

    @Test
    public void googleSignsInTheNamedAccountAndLogoutSignsOutAndClearsTheProfile() {
        startApp();
        activity.findViewById(R.id.nav_profile).performClick();
        // Counted before the cancelled sign-in so the later count can show that it created no
        // customer.
        int before = backend.customers().size();
        googleSignIn(Activity.RESULT_CANCELED); // no account named: cancelled
        settle(300);
        assertEquals(1, page());
        assertEquals("", SettingUtil.getLoggedinGPlus(activity));
        assertEquals(before, backend.customers().size());

        account("cecil.toth@example.org", "Cecília", "Tóth");
        googleSignIn(Activity.RESULT_OK);
        waitUntil(() -> page() == 4);
        Map<String, Object> cecil = customer("google", "14@cecil.toth@example.org");
        assertEquals(cecil.get("id").toString(), SettingUtil.getUserID(activity));
        assertEquals("Cecília", SettingUtil.getFirstName(activity));
        assertTrue(String.valueOf(cecil.get("sessions")).contains(SettingUtil.getAccessToken(activity)));
        assertTrue(SettingUtil.getLoggedinGPlus(activity).startsWith("idtoken-"));

        activity.findViewById(R.id.logout_fromeverywhere_button).performClick();
        waitUntil(() -> page() == 1);
        settle(300);
        // After logout the Google marker, mail and token all read as the empty string, the same
        // value they hold before any sign-in.
        assertEquals("", SettingUtil.getLoggedinGPlus(activity));
        assertEquals("", SettingUtil.getMail(activity));
        assertEquals("", SettingUtil.getAccessToken(activity));
    }

    /** Taps the Google button and hands the sign-in activity's result back. */
    private void googleSignIn(int resultCode) {
        activity.findViewById(R.id.btn_sign_in).performClick();
        // Robolectric records an activity started for a result instead of running it, so the test
        // takes it from the shadow and must deliver the result itself.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(7, signIn.requestCode);
        // receiveResult hands the result code, with an empty Intent, back to the activity under
        // the recorded request code, as if the sign-in activity had finished.
        shadowOf(activity).receiveResult(signIn.intent, resultCode, new Intent());
    }

    private static void account(String email, String first, String last) {
        System.setProperty("signin.email", email);
        System.setProperty("signin.first", first);
        System.setProperty("signin.last", last);
    }

    private static Map<String, Object> customer(String provider, String uid) {
        waitUntil(() -> backend.customers().stream().anyMatch(c -> provider.equals(c.get("provider")) && uid.equals(c.get("uid"))));
        // The wait above ensures a customer with this uid exists, so get() finds one; this filter
        // matches on uid alone.
        return backend.customers().stream().filter(c -> uid.equals(c.get("uid"))).findFirst().get();
    }
}
