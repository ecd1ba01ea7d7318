/*
 * Runs the restaurant chooser against a running app. openChooser clicks the main-page drawer item,
 * takes the intent the app started for a result and builds Restaurant_Choozer from it.
 * returnResult hands the chooser's result code and intent back to the app. The first test checks
 * the switch to the chosen restaurant: the stored choice, its menu, minimum order and delivery
 * fee, and that a later start keeps it. The second test checks the result extras of the two named
 * buttons.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalio.core_functions.utils.SettingUtil;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RestaurantChooserTest extends AppRun {
    /**
     * The app's recorded request, kept so returnResult answers with the same intent.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * The chooser built by the latest openChooser call, which replaces the one before.
     */
    private Restaurant_Choozer chooser;

    @Test
    public void choosingTheSecondRestaurantSwitchesTheAppToIt() {
        startApp();
        openChooser();
        ListView list = chooser.findViewById(R.id.localization_listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount()); // partner 14's regions
        chooser.findViewById(R.id.choose_rest_btn).performClick();
        // Pressing choose with nothing selected only gives the choose_please toast.
        assertEquals(chooser.getString(R.string.choose_please), ShadowToast.getTextOfLatestToast());

        // Selects the second entry in the list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        chooser.findViewById(R.id.choose_rest_btn).performClick();
        assertTrue(chooser.isFinishing());
        returnResult();

        // The app toasts the chosen restaurant's name, goes back to the categories, empties the
        // cart and stores the choice as "3".
        assertEquals("Veltalio Street Bistro", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page());
        assertTrue(activity.cartlist.isEmpty());
        assertEquals("3", SettingUtil.getChoosedRestaurant(activity));
        // The chosen restaurant's menu has two categories, and the wait also needs its name in
        // RESTAURANTINFOS.
        waitUntil(() -> activity.gridview.getAdapter() != null && activity.gridview.getAdapter().getCount() == 2
                && activity.RESTAURANTINFOS.contains("Veltalio Street Bistro"));
        waitUntil(() -> activity.MinOrderPrice == 2000); // its own minimum order
        View cell = activity.gridview.getAdapter().getView(0, null, activity.gridview);
        assertEquals("Burgerek", ((TextView) cell.findViewById(R.id.txtItem)).getText().toString());

        // The cart shows what a start with restaurant 3 shows: it has no price-based fee.
        addProduct(0, 1, 0, -1, "");                 // Veggie burger, 2390
        popup().getContentView().findViewById(R.id.order_popbutton).performClick();
        // The cart shows a zero delivery fee in the app's currency format.
        assertEquals(activity.currencyFormat.format(0), ((TextView) activity.findViewById(R.id.deliveryfee_price)).getText().toString());

        // The next start opens the chosen restaurant, with its own menu alone.
        controller.pause().stop().destroy();
        // A fresh start reads the stored choice, so the grid and the minimum order are the chosen
        // restaurant's.
        startApp();
        settle(1000);
        assertEquals(2, activity.gridview.getAdapter().getCount());
        assertEquals(2000, activity.MinOrderPrice, 0);
    }

    @Test
    public void theFirstAndSecondButtonsPickTheRestaurantByName() {
        startApp();
        openChooser();
        buttonWithText(R.string.first_restaurant).performClick();
        waitUntil(() -> chooser.isFinishing());
        // The first button returns restaurant id 2, and the second returns 3 along with the color
        // extra.
        assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra(Restaurant_Choozer.RESTAURANT_ID, 0));

        openChooser();
        buttonWithText(R.string.second_restaurant).performClick();
        waitUntil(() -> chooser.isFinishing());
        assertEquals(3, shadowOf(chooser).getResultIntent().getIntExtra(Restaurant_Choozer.RESTAURANT_ID, 0));
        assertEquals("#C62828", shadowOf(chooser).getResultIntent().getStringExtra(Restaurant_Choozer.RESTAURANT_COLOR));
    }

    private void openChooser() {
        activity.findViewById(R.id.nav_mainpage_text).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        chooser = Robolectric.buildActivity(Restaurant_Choozer.class, request.intent).setup().get();
    }

    private void returnResult() {
        ShadowActivity shadow = shadowOf(chooser);
        // Delivers the result to the app as it would arrive after the chooser finishes.
        shadowOf(activity).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    private Button buttonWithText(int text) {
        return find(chooser.getWindow().getDecorView(), chooser, chooser.getString(text));
    }

    /**
     * Depth-first search for the first Button whose text equals text exactly, returning null when
     * none does.
     */
    private static Button find(View v, Activity a, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), a, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
