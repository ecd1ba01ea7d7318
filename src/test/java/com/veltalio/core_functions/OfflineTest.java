/*
 * Checks the app with no network and with a failing backend. The first test fills the local
 * database with a normal start, then starts again with no active network. It checks the
 * no-internet label and its Snackbar, that the backend gets no calls, and the toast after the
 * chooser is cancelled. The second test turns the backend off, triggers a request, and uses the
 * network popup's retry once the backend is back.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppRun {
    @Test
    public void anOfflineStartShowsTheLabelAboveTheSnackbarAndSendsNothing() {
        startApp(); // fills the local database
        settle(1000);
        controller.pause().stop().destroy();
        // Backend call count after the first start, which the offline start must leave unchanged.
        int calls = backend.calls();

        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        // The network is removed on the ConnectivityManager shadow after the activity is built but
        // before setup, so its start already sees no connection.
        shadowOf((ConnectivityManager) activity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        controller.setup();
        settle(1000);

        View button = withText(activity.getWindow().getDecorView(), activity.getString(R.string.igotitnointernet));
        assertNotNull(button);
        // The Snackbar's bar is the parent of its action button, which is found by its text.
        View label = activity.findViewById(R.id.nointernet_label), bar = (View) button.getParent();
        assertEquals(View.VISIBLE, label.getVisibility());
        Rect labelRect = new Rect(), barRect = new Rect();
        assertTrue(label.getGlobalVisibleRect(labelRect) && bar.getGlobalVisibleRect(barRect));
        // Both views must be on screen, and their global rects must not overlap.
        assertFalse(Rect.intersects(labelRect, barRect)); // the Snackbar does not cover the label
        assertEquals(calls, backend.calls());

        activity.findViewById(R.id.nav_mainpage_text).performClick(); // the restaurant chooser, left with back
        // Answering the chooser with RESULT_CANCELED must give the "not successful" toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("not successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestOpensTheNetworkPopupWhoseRetryRunsTheStepAgain() {
        startApp();
        backend.setDown(true);
        activity.findViewById(R.id.nav_contact_text).performClick();
        // The contact page's request fails while the backend is down, and the wait polls the
        // latest popup until it holds NETyes_popbutton.
        waitUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.getContentView().findViewById(R.id.NETyes_popbutton) != null;
        });
        backend.setDown(false);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.NETyes_popbutton).performClick();
        TextView title = activity.findViewById(R.id.pageTitle);
        // The retry sends the request again and it is now answered, so the page title becomes
        // "Contact".
        waitUntil(() -> "Contact".equals(title.getText().toString()));
    }

    /**
     * Depth-first search for the first TextView whose text equals text, returning null when none
     * matches. contentEquals compares any CharSequence, styled text included.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
