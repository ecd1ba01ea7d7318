/*
 * Checks the update popup that appears when the backend's version code for restaurant 2 is above
 * the app's. startWithNewerVersion raises android_version_code to 13, starts the app, waits for
 * Robolectric's latest popup and checks its title. Two tests then check which store intent the
 * popup's button starts, and a third checks that equal versions show no popup.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UpdatePopupTest extends AppRun {
    @Test
    public void aNewerVersionOpensTheUpdatePopupWhoseButtonOpensTheStore() {
        PopupWindow popup = startWithNewerVersion();
        popup.getContentView().findViewById(R.id.update_popButton).performClick();
        // The button dismisses the popup as well as starting the store intent.
        assertFalse(popup.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void withoutAStoreAppTheButtonOpensTheStoresWebAddress() {
        PopupWindow popup = startWithNewerVersion();
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolving activity, and checkActivities(true) makes
        // startActivity throw ActivityNotFoundException for intents that nothing resolves, so the
        // market intent fails and the button must fall back to the web address.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        popup.getContentView().findViewById(R.id.update_popButton).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSameVersionOpensNoPopup() {
        startApp(); // the data's android_version_code is 12, the app's too
        settle(1000);
        // The one-second settle lets start-up finish; with no popup recorded, the latest one is
        // null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private PopupWindow startWithNewerVersion() {
        backend.setRestaurantField(2, "android_version_code", 13);
        startApp();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = popup.getContentView().findViewById(R.id.update_popup_title);
        assertEquals(activity.getString(R.string.updateTitle), title.getText().toString());
        return popup;
    }
}
