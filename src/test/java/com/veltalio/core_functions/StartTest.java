/*
 * Starts the app against the test backend and checks the first page: the category grid's adapter
 * holds three cells with "Main courses" at position 1, and tapping the toolbar's first child opens
 * the navigation drawer. A second test restarts the app with restaurant 2's delivery_method
 * changed and passes only if both starts return.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppRun {
    @Test
    public void startShowsTheBackendsCategoriesAndTheDrawerOpensFromTheToolbar() {
        startApp();
        assertEquals(0, page());
        assertEquals(3, activity.gridview.getAdapter().getCount());
        View cell = activity.gridview.getAdapter().getView(1, null, activity.gridview);
        assertEquals("Main courses", ((TextView) cell.findViewById(R.id.txtItem)).getText().toString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick(); // the menu button
        // The drawer slides in as frames are drawn.
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // The same bitmap is redrawn on every poll, so the drawer's animation moves on between
        // checks.
        waitUntil(() -> {
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            return drawer.isDrawerOpen(Gravity.START);
        });
    }

    @Test
    public void theLoadingScreenEndsWhenTheRegionsHaveNoStreetsOrTheDeliveryMethodIsUnknown() {
        backend.setRestaurantField(2, "delivery_method", "street_based"); // its one region has no streets
        startApp();
        // The first activity is destroyed before the field changes, so the second start runs
        // against the changed value.
        controller.pause().stop().destroy();
        backend.setRestaurantField(2, "delivery_method", "by_bicycle");
        startApp();
    }
}
