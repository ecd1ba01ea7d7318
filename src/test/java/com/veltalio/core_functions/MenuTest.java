package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The menu jobs of issue 8: food list, product page, add to cart, menu update. */
public class MenuTest extends AppRun {

    @Test
    public void foodListShowsTheCategorysProductsWithTheirSalePrices() {
        startApp();
        ListView list = openCategory(0); // Soups
        assertEquals(5, page());
        assertEquals(2, list.getAdapter().getCount());
        View goulash = list.getChildAt(0), tomato = list.getChildAt(1);
        assertEquals("Goulash soup", text(goulash, R.id.fooditem_name));
        assertEquals("Beef goulash", text(goulash, R.id.fooditem_desc));
        assertEquals(View.INVISIBLE, goulash.findViewById(R.id.price_discountedfrom).getVisibility());
        assertEquals(View.GONE, goulash.findViewById(R.id.food_item_pic_layout).getVisibility()); // no image
        assertEquals("Tomato soup", text(tomato, R.id.fooditem_name));
        assertEquals("With basil", text(tomato, R.id.fooditem_desc));
        assertEquals(View.VISIBLE, tomato.findViewById(R.id.food_item_pic_layout).getVisibility());
        // sale 5: 100 off subproduct 1002
        assertEquals("HUF890", text(tomato, R.id.fooditem_price));
        TextView from = tomato.findViewById(R.id.price_discountedfrom);
        assertEquals(View.VISIBLE, from.getVisibility());
        assertEquals("HUF990", from.getText().toString());
        assertTrue((from.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ListView drinks = openCategory(2); // a second category, from the cache
        assertEquals("Lemonade", text(drinks.getChildAt(0), R.id.fooditem_name));
        assertEquals("HUF790", text(drinks.getChildAt(0), R.id.fooditem_price)); // its sale is for the web only
    }

    private ListView openCategory(int cell) {
        activity.gridview.performItemClick(activity.gridview.getChildAt(cell), cell, cell);
        ListView list = activity.findViewById(R.id.food_list_view);
        settle(500); // the sales arrive
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
