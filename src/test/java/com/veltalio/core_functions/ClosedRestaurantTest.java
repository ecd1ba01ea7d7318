/*
 * Marks restaurant 2 as closed in the fake backend before the app starts, then expects the
 * closed-restaurant toast at launch, on tapping a food, on opening the cart and on tapping
 * checkout.
 */
package com.veltalio.core_functions;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ClosedRestaurantTest extends AppRun {
    @Test
    public void aClosedRestaurantSaysSoOnTheFoodListCartAndCheckout() {
        backend.setRestaurantField(2, "order_status", "closed");
        startApp();
        waitForClosedToast(); // at the start

        // The grid's listener is called directly to open the category at position 2.
        activity.gridview.getOnItemClickListener().onItemClick(activity.gridview, null, 2, 2);
        ListView foods = activity.findViewById(R.id.food_list_view);
        foods.performItemClick(foods.getAdapter().getView(0, null, foods), 0, 0);
        waitForClosedToast();

        activity.findViewById(R.id.action_search).performClick();
        waitForClosedToast();

        activity.findViewById(R.id.checkout_button).performClick();
        waitForClosedToast();
    }

    private void waitForClosedToast() {
        String closed = activity.getString(R.string.TheRestaurantIsClosed);
        waitUntil(() -> ShadowToast.showedToast(closed));
        // Resetting makes each later wait require a fresh toast.
        ShadowToast.reset();
    }
}
