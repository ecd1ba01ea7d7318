/*
 * Tests the cart page (3) under Robolectric: its lines, delivery fee and total, the delete icon,
 * the coupon popup with whole-cart, include and exclude coupons, and the minimum-order check on
 * the checkout button. Each test launches the app and adds products with AppRun.addProduct through
 * the category constants. It opens the cart through the action_search menu item and compares texts
 * with amounts formatted by the activity's own currencyFormat, so the expected strings follow the
 * same locale as the page.
 */
package com.veltalio.core_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The cart page, its coupon popup and the minimum-order check of its checkout button. */
public class CartTest extends AppRun {
    /**
     * The action_search menu item opens the cart; the wait drives the looper until page 3 shows.
     */
    private void openCart() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        waitUntil(() -> page() == 3);
    }

    /**
     * Formats with the page's own formatter, so expected amounts match the shown text in any
     * locale.
     */
    private String money(double v) {
        return activity.currencyFormat.format(v);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view anew from the adapter, so after a change it shows the current line.
     */
    private View cartRow(int i) {
        ListView list = activity.findViewById(R.id.Cartlist_listView);
        return list.getAdapter().getView(i, null, list);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the popup to close, then gives the coupon check a short time to come back before
     * the caller reads the totals.
     */
    private void enterCoupon(String code) {
        activity.findViewById(R.id.coupon_button).performClick();
        PopupWindow p = popup();
        ((EditText) p.getContentView().findViewById(R.id.coupon_code_edittext)).setText(code);
        p.getContentView().findViewById(R.id.coupont_ok_button).performClick();
        waitUntil(() -> !p.isShowing());
        settle(100);
    }

    @Test
    public void cartShowsEachLineTheFeeAndTheTotalAndTheDeleteIconLowersOrRemoves() {
        startApp();
        addProduct(DRINKS, 0, 0, -1, "");            // Lemonade 0.5 l, 790
        addProduct(DRINKS, 0, 0, -1, "");            // merges: 2 x 790
        addProduct(MAINS, 1, 0, 2, "no basil");      // Pizza 32 cm, 2690, crust "Thick" +200
        popup().getContentView().findViewById(R.id.order_popbutton).performClick(); // the popup opens the cart
        assertEquals(3, page());

        View lemonade = cartRow(0), pizza = cartRow(1);
        assertEquals("Lemonade (0.5 l)", rowText(lemonade, R.id.cart_itemName_text));
        assertEquals(money(790), rowText(lemonade, R.id.cart_item_price_each));
        assertEquals("2 X", rowText(lemonade, R.id.cart_item_price_count));
        assertEquals(money(1580), rowText(lemonade, R.id.item_price_sum));
        assertEquals("Pizza Margherita (32 cm)", rowText(pizza, R.id.cart_itemName_text));
        assertEquals(money(2890), rowText(pizza, R.id.cart_item_price_each));
        assertEquals("no basil", rowText(pizza, R.id.cart_item_comment));
        assertEquals("Vastag, ", rowText(pizza, R.id.extras_cartitem));
        assertEquals(money(2890), rowText(pizza, R.id.item_price_sum));
        // 4470 is under restaurant 2's threshold of 5000: the fee is 490.
        assertEquals(money(490), text(R.id.deliveryfee_price));
        // 2 × 790 + 2890 = 4470, plus the 490 fee, gives 4960.
        assertEquals(money(4960), text(R.id.cartSummedPrice));

        // The first tap lowers the lemonade from 2 pieces to 1; the second removes its line,
        // leaving the pizza.
        cartRow(0).findViewById(R.id.cart_item_delete).performClick();
        assertEquals("1 X", rowText(cartRow(0), R.id.cart_item_price_count));
        assertEquals(money(790 + 2890 + 490), text(R.id.cartSummedPrice));
        cartRow(0).findViewById(R.id.cart_item_delete).performClick();
        assertEquals(1, ((ListView) activity.findViewById(R.id.Cartlist_listView)).getAdapter().getCount());
        assertEquals(money(2890 + 490), text(R.id.cartSummedPrice));
    }

    @Test
    public void aWholeCartCouponLowersTheTotalAndCancellingRestoresIt() {
        startApp();
        addProduct(DRINKS, 0, 0, -1, "");            // 790
        addProduct(MAINS, 1, 0, -1, "");             // 2690
        addProduct(SOUPS, 1, 0, -1, "");             // Tomato soup, 990 less sale 5: 890
        openCart();
        // 790 + 2690 + 890 = 4370, below 5000, so the 490 fee is added.
        assertEquals(money(4370 + 490), text(R.id.cartSummedPrice));

        enterCoupon("");                          // an empty code only closes the popup
        assertNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.coupon), ((Button) activity.findViewById(R.id.coupon_button)).getText());

        enterCoupon("NOSUCHCODE");
        waitUntil(() -> activity.getString(R.string.Invalid_CouponCode).equals(ShadowToast.getTextOfLatestToast()));

        enterCoupon("WELCOME10");                 // 10 % off the items
        // 4370 less 10 % is 4370 × 0.9 = 3933.
        assertEquals(money(3933), text(R.id.cartSummedPrice));
        assertEquals("-10%", text(R.id.coupon_value_textview));
        assertEquals(activity.getString(R.string.CancelCoupon), ((Button) activity.findViewById(R.id.coupon_button)).getText());

        // Once a coupon is applied, the same button cancels it.
        activity.findViewById(R.id.coupon_button).performClick();
        assertEquals(money(4370 + 490), text(R.id.cartSummedPrice));
        assertEquals(activity.getString(R.string.coupon), ((Button) activity.findViewById(R.id.coupon_button)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_value_textview).getVisibility());
    }

    @Test
    public void includeAndExcludeCouponsDiscountOnlyTheirItems() {
        startApp();
        addProduct(DRINKS, 0, 0, -1, "");            // 790, category 12
        addProduct(MAINS, 1, 0, -1, "");             // Pizza 32 cm (subproduct 1004), 2690
        addProduct(SOUPS, 1, 0, -1, "");             // 890 (sale 5)
        openCart();

        enterCoupon("PIZZA500");                  // include, fixed 500 on the pizza only
        // Only the pizza loses 500 (2690 → 2190); the drink and the soup keep their prices.
        assertEquals(money(2190 + 790 + 890), text(R.id.cartSummedPrice));
        assertEquals("-" + money(500), text(R.id.coupon_value_textview));
        activity.findViewById(R.id.coupon_button).performClick();

        enterCoupon("NODRINKS15");                // exclude drinks, 15 % off the rest
        // (2690 + 890) × 0.85 = 3043, plus the undiscounted 790 drink.
        assertEquals(money((2690 + 890) * 0.85 + 790), text(R.id.cartSummedPrice));
        assertEquals("-15%", text(R.id.coupon_value_textview));
    }

    @Test
    public void aCartBelowTheMinimumOpensTheMinimumOrderPopupInsteadOfTheCheckout() {
        startApp();
        addProduct(DRINKS, 0, 0, -1, "");            // 790 < 1500
        openCart();
        // 790 is under the 1500 minimum, so the popup opens and the page stays on the cart.
        activity.findViewById(R.id.checkout_button).performClick();
        TextView title = popup().getContentView().findViewById(R.id.checkout_popup_title);
        // The title is the minimum-order text, a space and the formatted minimum.
        assertEquals(activity.getString(R.string.checkoutPopTitle) + " " + money(1500), title.getText().toString());
        assertEquals(3, page());
        popup().getContentView().findViewById(R.id.ok_popbutton).performClick();
        assertEquals(3, page());

        addProduct(MAINS, 1, 0, -1, "");             // + 2690: the checkout opens
        openCart();
        activity.findViewById(R.id.checkout_button).performClick();
        // 790 + 2690 reaches the minimum, so the checkout page (10) opens.
        waitUntil(() -> page() == 10);

        activity.cartlist.get(0).setPrice(749.75f);  // prices with fractions, as a percent sale gives:
        activity.cartlist.get(1).setPrice(750.25f);  // 1500 in all reaches the minimum
        openCart();
        activity.findViewById(R.id.checkout_button).performClick();
        waitUntil(() -> page() == 10);
        // 749.75 and 750.25 are exact in binary floating point, so their sum is exactly 1500, and
        // reaching the minimum exactly counts as enough.
        assertEquals(1500, activity.Summed_Cart_Price, 0);
    }
}
