/*
 * Drives the app's menu screens through Robolectric against the test backend, each test beginning
 * with AppRun's startApp: the category grid, a category's food list with sale prices, the product
 * page with subproducts and option groups, adding lines to the cart, and bringing a stored menu up
 * to date on a later start. The helpers at the end reach each screen as a user would. openCategory
 * backs out to the grid and taps a cell, and openPizza opens the second main course. tapOption,
 * child and groups drive or read the options list. Tests assert on page() numbers, view texts and
 * activity.cartlist, so their steps must run in the order a user takes them.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltalio.backend.BackendServer;
import com.veltalio.core_functions.utils.RestaurantDbHelper;
import com.veltalio.core_functions.utils.SettingUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The menu jobs of issue 8: food list, product page, add to cart, menu update. */
public class MenuTest extends AppRun {

    @Test
    public void foodListShowsTheCategorysProductsWithTheirSalePrices() {
        startApp();
        ListView list = openCategory(0); // Soups
        // Page 5 is the food list, and the category's two products fill its adapter.
        assertEquals(5, page());
        assertEquals(2, list.getAdapter().getCount());
        // The rows read here are the on-screen children that openCategory waited for and rebound
        // with their sales.
        View goulash = list.getChildAt(0), tomato = list.getChildAt(1);
        assertEquals("Goulash soup", text(goulash, R.id.fooditem_name));
        assertEquals("Beef goulash", text(goulash, R.id.fooditem_desc));
        assertEquals("HUF1,290", text(goulash, R.id.fooditem_price)); // base price: the small bowl's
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
        // The strike-through is one paint flag among others, so it is tested with a bit mask
        // rather than by equality.
        assertTrue((from.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ListView drinks = openCategory(2); // a second category, from the cache
        assertEquals("Lemonade", text(drinks.getChildAt(0), R.id.fooditem_name));
        assertEquals("HUF790", text(drinks.getChildAt(0), R.id.fooditem_price)); // its sale is for the web only
    }

    @Test
    public void aBoundRowAsksForNoNewLayoutAndARecycledCategoryCellLosesItsPicture() {
        startApp();
        ListView list = openCategory(0);
        // Layout state is read before and after, so the single getView call between the two reads
        // is the only thing that could request a layout.
        assertFalse(list.isLayoutRequested());
        list.getAdapter().getView(1, null, list); // a row bound as a scroll brings it into view
        assertFalse(list.isLayoutRequested()); // no new layout pass that binds every row again

        // A cell that showed a category's picture, recycled for a category without one.
        activity.gridviewAdapter.getItem(SOUPS).setImage("https://images.example/categories/10.jpg");
        // A null convertView gives a fresh cell, and the image URL set above makes it show a
        // placeholder drawable while the picture loads.
        View cell = activity.gridviewAdapter.getView(SOUPS, null, activity.gridview);
        android.widget.ImageView image = cell.findViewById(R.id.imgItem);
        assertNotNull(image.getDrawable()); // the placeholder while it loads
        // Passing the same cell as convertView for MAINS reuses it, and its drawable must be
        // cleared or the soups picture would show on a category without one.
        activity.gridviewAdapter.getView(MAINS, cell, activity.gridview);
        assertNull(image.getDrawable());
    }

    @Test
    public void productPageShowsSubproductsOptionGroupsCountAndZoom() {
        startApp();
        openPizza();
        // Page 6 is the product page: the name carries the chosen subproduct in brackets and the
        // price is that subproduct's.
        assertEquals(6, page());
        assertEquals("Pizza Margherita (32 cm)", text(R.id.product_name_textview));
        assertEquals("Tomato, mozzarella, basil", text(R.id.product_description));
        assertEquals("HUF2,690", text(R.id.prod_price_text));
        Spinner sizes = activity.findViewById(R.id.subprod_choozer_spinner);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subprod_chooser_layout).getVisibility());
        assertEquals(2, sizes.getCount()); // the family size is not sold online
        assertEquals("[Crust, Toppings, Sauces]", groups());
        // exclusive: radio buttons, the first chosen
        View thin = child(0, 0);
        assertEquals(View.VISIBLE, thin.findViewById(R.id.extras_radiobutton).getVisibility());
        assertTrue(((android.widget.RadioButton) thin.findViewById(R.id.extras_radiobutton)).isChecked());
        assertEquals("HUF0", text(R.id.extrastotalprice_textview));
        // The thin crust adds nothing and the thick one adds 200, so the extras total goes from 0
        // to 200.
        tapOption(0, 1); // thick crust +200
        assertEquals("HUF200", text(R.id.extrastotalprice_textview));
        // counted up to 3: ham twice, mushroom once; a fourth topping is not taken
        tapOption(1, 0); tapOption(1, 0); tapOption(1, 1); tapOption(1, 2);
        // The fourth tap would pass the group's limit of three, so the third option keeps count 0
        // while ham shows 2.
        assertEquals("2", text(child(1, 0), R.id.extraCount));
        assertEquals("0", text(child(1, 2), R.id.extraCount));
        // 1050 is the 200 crust plus the three counted toppings at this size's prices.
        assertEquals("HUF1,050", text(R.id.extrastotalprice_textview));
        // max 0: checkboxes
        assertEquals(View.VISIBLE, child(2, 1).findViewById(R.id.extras_checkbox).getVisibility());
        tapOption(2, 1); // garlic +150
        // 1050 + 150 for garlic = 1200.
        assertEquals("HUF1,200", text(R.id.extrastotalprice_textview));

        // Choosing the 45 cm subproduct reloads the name, price and option groups. It has no crust
        // group and its extras total starts again at 0, so choices do not carry over between
        // sizes.
        sizes.setSelection(1);
        settle(300);
        assertEquals("Pizza Margherita (45 cm)", text(R.id.product_name_textview));
        assertEquals("HUF3,890", text(R.id.prod_price_text));
        assertEquals("[Toppings, Sauces]", groups());
        assertEquals("HUF0", text(R.id.extrastotalprice_textview));

        activity.findViewById(R.id.plus_img).performClick();
        activity.findViewById(R.id.plus_img).performClick();
        assertEquals("3", text(R.id.prod_count_counter));
        // Three minus taps starting from 3 stop at 1, because the count never drops below one.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.minus_img).performClick();
        assertEquals("1", text(R.id.prod_count_counter));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_imageview).getVisibility());
        // Tapping the picture opens a popup that holds the zoomed image view.
        activity.findViewById(R.id.product_imageview).performClick();
        PopupWindow zoom = popup();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.getContentView().findViewById(R.id.zoomed_food_img) != null);
    }

    @Test
    public void addToCartChecksTheMinimumKeepsEachLinesOptionsAndCountsPlainRepeats() {
        startApp();
        openPizza();
        ((Spinner) activity.findViewById(R.id.subprod_choozer_spinner)).setSelection(1); // 45 cm: toppings min 1
        settle(300);
        // With toppings at min 1 and nothing chosen, adding is refused. A toast gives
        // optionGroupMSG1 followed by the unmet group's name in list brackets, and the cart stays
        // empty.
        activity.findViewById(R.id.prodtocart_button).performClick();
        assertEquals(activity.getString(R.string.optionGroupMSG1) + "[Feltétek]", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.cartlist.size());

        tapOption(0, 0); // ham 400
        ((EditText) activity.findViewById(R.id.prod_comment_edittext)).setText("well done");
        activity.findViewById(R.id.plus_img).performClick();
        // The unit price is 3890 for 45 cm plus the 400 ham extra, 4290, and plus_img raised the
        // count from 1 to 2.
        activity.findViewById(R.id.prodtocart_button).performClick();
        assertEquals(1, activity.cartlist.size());
        Cart pizza = activity.cartlist.get(0);
        assertEquals("Pizza Margherita (45 cm)", pizza.getName());
        assertEquals("1005", pizza.getId());
        assertEquals(2, pizza.getCount());
        assertEquals("well done", pizza.getComment());
        assertEquals(400f, pizza.getExtrasp(), 0);
        assertEquals(4290f, pizza.getPrice(), 0);
        assertEquals("[Ham x1]", names(pizza));
        // After an add, a popup offers to go on shopping or to the cart. Dismissing it leaves the
        // product page open.
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.dismiss(); // a touch outside: still on the product

        tapOption(0, 0); tapOption(0, 1); // a second ham and a mushroom, for a second line
        // Different choices make a second cart line rather than raising the first line's count.
        activity.findViewById(R.id.prodtocart_button).performClick();
        assertEquals(2, activity.cartlist.size());
        assertEquals("[Ham x2, Mushroom x1]", names(activity.cartlist.get(1)));
        assertEquals("[Ham x1]", names(pizza)); // the first line keeps its own options and counts
        // yes_popbutton goes back to the food list.
        popup().getContentView().findViewById(R.id.yes_popbutton).performClick();
        assertEquals(5, page()); // back to the food list

        ListView soups = openCategory(0);
        // The option-less tomato soup is added twice and both adds merge into one line: count 2
        // and sum 890 × 2 = 1780.
        for (int i = 0; i < 2; i++) {
            soups.performItemClick(soups.getChildAt(1), 1, 1); // tomato soup, no options
            settle(300);
            activity.findViewById(R.id.prodtocart_button).performClick();
        }
        assertEquals(3, activity.cartlist.size());
        Cart soup = activity.cartlist.get(2);
        assertEquals("Tomato soup (Regular)", soup.getName());
        assertEquals(2, soup.getCount());
        assertEquals(890f * 2, soup.getSumP(), 0);
        // order_popbutton goes to the cart, page 3.
        popup().getContentView().findViewById(R.id.order_popbutton).performClick();
        assertEquals(3, page()); // the cart
    }

    /**
     * Renders a cart line's extras as "name xcount" in list order, so one string comparison checks
     * both the options and their counts.
     */
    private static String names(Cart line) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Options o : line.getExtrasCart()) names.add(o.getName_sec_lang() + " x" + o.getOption_count()); // the order sends each id count times
        return names.toString();
    }

    @Test
    public void aLaterStartShowsTheCachedMenuAtOnceAndBringsItUpToDate() throws Exception {
        startApp(); // first start: the whole menu is downloaded and stored
        settle(500);
        // The first activity is torn down before the backend data changes, so the second start
        // begins from the stored menu.
        controller.pause().stop().destroy();
        String later = "2026-01-01T00:00:00.000Z";
        // Both changes carry a later updated_at, and the wait below passes only once the new name
        // and price are in the local database.
        changeOnBackend("products", 101, "name_sec_lang", "Tomato cream soup", later);
        changeOnBackend("options", 7, "price", 200, later); // garlic sauce

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Three categories show straight after setup, read from the stored menu before the backend
        // answers.
        assertEquals(3, activity.gridview.getAdapter().getCount()); // from the cache, before any answer
        // Polls the local database until both changes have arrived: product 101's name in category
        // 10 and option 7's price in option group 3.
        waitUntil(() -> "Tomato cream soup".equals(RestaurantDbHelper.getProdsInCategory(activity, 10).get(1).getNameSec())
                && RestaurantDbHelper.getOptionsForOptionGroup(activity, 3).get(1).getPrice() == 200);
        settle(300);
        // Once the update is in, the loading screen is hidden and the grid still holds three
        // categories.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_screen_layout).getVisibility());
        assertEquals(3, activity.gridview.getAdapter().getCount());

        ListView soups = openCategory(0);
        assertEquals("Tomato cream soup", text(soups.getChildAt(1), R.id.fooditem_name));
        openPizza();
        // The sauces group's second row shows the new garlic price.
        assertEquals("HUF200", text(child(2, 1), R.id.extra_price));
    }

    @SuppressWarnings("unchecked")
    private static void changeOnBackend(String table, long id, String key, Object value, String updatedAt) throws Exception {
        Field shopField = BackendServer.class.getDeclaredField("shop");
        shopField.setAccessible(true);
        Object shop = shopField.get(backend);
        Field tableField = shop.getClass().getDeclaredField(table);
        tableField.setAccessible(true);
        for (Map<String, Object> rec : (List<Map<String, Object>>) tableField.get(shop)) {
            // Ids are compared as longs through Number, so the check holds whether the map holds
            // an Integer or a Long.
            if (((Number) rec.get("id")).longValue() == id) {
                rec.put(key, value);
                rec.put("updated_at", updatedAt);
            }
        }
    }

    @Test
    public void aCategoryMissingFromTheCacheIsDownloadedAndItsSubproductSaleApplies() {
        startApp();
        // Deleting category 10's stored products makes opening the soups fetch them from the
        // backend.
        new RestaurantDbHelper(activity).getWritableDatabase().delete("products", "category_id = ?", new String[] {"10"});
        ListView soups = openCategory(0); // products?product_category_id=10
        assertEquals(2, soups.getAdapter().getCount());
        assertEquals("Goulash soup", text(soups.getChildAt(0), R.id.fooditem_name));
        // The downloaded tomato soup still shows its subproduct sale price, 890.
        assertEquals("HUF890", text(soups.getChildAt(1), R.id.fooditem_price));

        soups.performItemClick(soups.getChildAt(0), 0, 0);
        settle(300);
        assertEquals("Goulash soup (Small bowl)", text(R.id.product_name_textview));
        assertEquals("HUF1,290", text(R.id.prod_price_text));
        ((Spinner) activity.findViewById(R.id.subprod_choozer_spinner)).setSelection(1);
        settle(300);
        // 1512 is 80 % of 1890.
        assertEquals("HUF1,512", text(R.id.prod_price_text)); // sale 1: 20 % off the large bowl
        assertEquals("[Bread]", groups());
        ((Spinner) activity.findViewById(R.id.subprod_choozer_spinner)).setSelection(0); // back to the small bowl
        settle(300);
        // Back on the small bowl, the cart line must carry the unreduced 1290 and discount id -1,
        // so the large bowl's sale does not stick to it.
        activity.findViewById(R.id.prodtocart_button).performClick();
        assertEquals(1290, activity.cartlist.get(0).getPrice(), 0);
        assertEquals(-1, activity.cartlist.get(0).getDiscount_id()); // no sale, not sale 1
    }

    @Test
    public void aProductOpenedBeforeTheOptionsAreStoredTakesThemFromTheBackend() {
        startApp();
        SettingUtil.setHasDownloadedOptions(activity, "false"); // as while the option download still runs
        openPizza(); // option_groups?subproduct_id=1004
        // The groups come from the backend's answer and match the stored ones.
        assertEquals("[Crust, Toppings, Sauces]", groups());
        activity.findViewById(R.id.prodtocart_button).performClick(); // the thin crust is chosen already
        assertEquals(1, activity.cartlist.size());
        // Only the preselected thin crust is on the line.
        assertEquals("[Thin x1]", names(activity.cartlist.get(0)));
    }

    /**
     * Opens the second product of the second category, which these tests use as the pizza with its
     * 32 cm and 45 cm subproducts.
     */
    private void openPizza() {
        ListView list = openCategory(1); // Main courses
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle(300);
    }

    /**
     * Lists the option groups now in the list by name_sec_lang, as a string such as "[Crust,
     * Toppings, Sauces]".
     */
    private String groups() {
        ExpandableListAdapter a = ((ExpandableListView) activity.findViewById(R.id.options_explist)).getExpandableListAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) names.add(((OptionGroup) a.getGroup(g)).getName_sec_lang());
        return names.toString();
    }

    /**
     * Builds the row with a null convertView from the expandable list's adapter, for the given
     * group and child indexes.
     */
    private View child(int group, int child) {
        ExpandableListView ex = activity.findViewById(R.id.options_explist);
        return ex.getExpandableListAdapter().getChildView(group, child, false, null, ex);
    }

    /** Opens the group by tapping its header if closed, then taps the option. */
    private void tapOption(int group, int child) {
        ExpandableListView ex = activity.findViewById(R.id.options_explist);
        // Expanding a group shifts the flat position of every row below it, so each flat position
        // is computed from a packed position just before its tap.
        if (!ex.isGroupExpanded(group)) ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Goes back to the category grid if elsewhere and taps the cell. */
    private ListView openCategory(int cell) {
        while (page() != 0) activity.onBackPressed();
        // Taps the grid cell at the given position, which opens that category's food list.
        activity.gridview.performItemClick(activity.gridview.getChildAt(cell), cell, cell);
        ListView list = activity.findViewById(R.id.food_list_view);
        // The list may be drawn before its sales arrive: the rows are drawn again then, as a scroll does.
        waitUntil(() -> list.getChildCount() > 0 && salesIn());
        // invalidateViews rebinds the visible rows, so they show the sales that salesIn reported
        // as loaded.
        list.invalidateViews();
        settle(100);
        return list;
    }

    /**
     * Reads the text of a TextView inside the given row rather than the whole activity.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
