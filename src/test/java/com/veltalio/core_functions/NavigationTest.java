/*
 * Walks the app's page switching. It covers the page() each drawer item opens, the restaurant
 * chooser the main-page item starts for a result, and how the up button, back key and cart button
 * move between pages. The up button is found as the toolbar's first ImageButton, and a category is
 * opened by calling the grid's click listener directly.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class NavigationTest extends AppRun {
    @Test
    public void eachDrawerItemOpensItsPage() {
        startApp();
        // Pairs of drawer view id and the page() it must open. The last pair returns to the
        // categories, page 0, so the main-page item is clicked from there.
        int[][] items = {{R.id.nav_stat, 8}, {R.id.nav_lang, 7}, {R.id.nav_profile, 1},
                {R.id.nav_contact_text, 2}, {R.id.nav_terms, 9}, {R.id.nav_categories, 0}};
        for (int[] item : items) {
            activity.findViewById(item[0]).performClick();
            assertEquals(item[1], page());
            settle(200);
        }
        activity.findViewById(R.id.nav_mainpage_text).performClick();
        // The chooser is not run: the test reads the intent and request code recorded for
        // startActivityForResult.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Restaurant_Choozer.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(37701, chooser.requestCode);
    }

    @Test
    public void upButtonBackKeyAndCartButtonMoveBetweenPages() {
        startApp();
        openCategory(0);
        assertEquals(5, page());
        activity.onBackPressed();
        assertEquals(0, page());

        openCategory(0);
        ListView foods = activity.findViewById(R.id.food_list_view);
        foods.performItemClick(foods.getAdapter().getView(0, null, foods), 0, 0);
        assertEquals(6, page());
        activity.onBackPressed();
        assertEquals(5, page());
        // From the food list, up goes straight to the categories, while the back key stepped from
        // the product page to the food list.
        upButton().performClick();
        assertEquals(0, page());

        activity.findViewById(R.id.action_search).performClick();
        assertEquals(3, page());
        upButton().performClick(); // on the cart the up button opens the drawer
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Draws the window into a 320×480 bitmap on each poll, until the drawer reports itself
        // open at the start edge.
        waitUntil(() -> {
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            return drawer.isDrawerOpen(Gravity.START);
        });

        activity.findViewById(R.id.nav_profile).performClick();
        activity.findViewById(R.id.forgottenpass_textview).performClick();
        assertEquals(11, page());
        upButton().performClick();
        assertEquals(1, page());
        activity.findViewById(R.id.profile_register_button).performClick();
        // profile_register_button opens page 4.
        assertEquals(4, page());
        upButton().performClick(); // not signed in: back to the profile's sign-in page
        assertEquals(1, page());

        activity.findViewById(R.id.nav_categories).performClick();
        activity.onBackPressed(); // on the categories the back key goes to the home screen
        // Leaving for the home screen shows up as a started intent with ACTION_MAIN and
        // CATEGORY_HOME.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    private void openCategory(int position) {
        // Calls the listener with a null view, so no grid child needs to be laid out first.
        activity.gridview.getOnItemClickListener().onItemClick(activity.gridview, null, position, position);
        settle(300);
    }

    /**
     * Returns the toolbar's first ImageButton child, the navigation button, and throws
     * AssertionError when the toolbar has none.
     */
    private ImageButton upButton() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no up button");
    }
}
