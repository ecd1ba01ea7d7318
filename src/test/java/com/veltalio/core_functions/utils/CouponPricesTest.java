/*
 * Splits a cart by a coupon's targets with CouponPrices.calculate_couponed_cartprices. The three
 * lines and the coupon are built so that one line matches two targets, one matches a category and
 * one matches none. The boolean argument decides whether the targeted or the untargeted lines get
 * coupon_used set. The lines are instance fields, so JUnit's new instance per test gives every
 * test fresh lines.
 */
package com.veltalio.core_functions.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltalio.core_functions.Cart;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
public class CouponPricesTest {

	private static final double EPS = 0.0001;

	/**
	 * Line totals are price times count: 2.5 x 3 = 7.5, 4 x 1 = 4 and 10 x 2 = 20.
	 */
	private final Cart subproduct11 = line("11", 1, 2.5f, 3);
	private final Cart inCategory2 = line("12", 2, 4f, 1);
	private final Cart untargeted = line("13", 3, 10f, 2);
	private final ArrayList<Cart> cart = new ArrayList<>(Arrays.asList(subproduct11, inCategory2, untargeted));

	private static Cart line(String id, int categoryId, float price, int count) {
		return new Cart(categoryId, "item " + id, price, count, "", id, 0f, null, new ArrayList<>(), 0, false);
	}

	/**
	 * Targets subproduct 11, category 2 and category 1, so line 11 matches twice; the Restaurant
	 * target (id 3, the untargeted line's category) matches nothing.
	 */
	private static JSONObject coupon() throws JSONException {
		return new JSONObject("{\"coupon\":{\"items\":["
				+ "{\"target_type\":\"Subproduct\",\"target_id\":11},"
				+ "{\"target_type\":\"ProductCategory\",\"target_id\":2},"
				+ "{\"target_type\":\"ProductCategory\",\"target_id\":1},"
				+ "{\"target_type\":\"Restaurant\",\"target_id\":3}]}}");
	}

	@Test
	public void inclusiveCouponSplitsTargetedLinesFromTheRest() throws JSONException {
		CouponPrices prices = CouponPrices.calculate_couponed_cartprices(cart, coupon(), true);

		assertEquals(Arrays.asList(subproduct11, inCategory2), prices.getIncludeItems());
		assertEquals(Arrays.asList(untargeted), prices.getExcludeItems());
		// The included total is 7.5 + 4 = 11.5, so the line that matches two targets is still
		// counted once.
		assertEquals(7.5 + 4, prices.getIncludePrice(), EPS);
		assertEquals(20, prices.getExcludePrice(), EPS);
		assertTrue(subproduct11.isCoupon_used());
		assertTrue(inCategory2.isCoupon_used());
		assertFalse(untargeted.isCoupon_used());
	}

	@Test
	public void exclusiveCouponMarksTheUntargetedLines() throws JSONException {
		CouponPrices prices = CouponPrices.calculate_couponed_cartprices(cart, coupon(), false);

		// The include list is the same as in the inclusive case; only the coupon_used flags swap.
		assertEquals(Arrays.asList(subproduct11, inCategory2), prices.getIncludeItems());
		assertFalse(subproduct11.isCoupon_used());
		assertFalse(inCategory2.isCoupon_used());
		assertTrue(untargeted.isCoupon_used());
	}

	@Test
	public void couponWithoutItemsGivesAnEmptyResult() throws JSONException {
		// With no items array nothing is classified, so even the untargeted line is missing from
		// the exclude list.
		CouponPrices prices = CouponPrices.calculate_couponed_cartprices(cart,
				new JSONObject("{\"coupon\":{}}"), true);

		assertTrue(prices.getIncludeItems().isEmpty());
		assertTrue(prices.getExcludeItems().isEmpty());
		assertEquals(0, prices.getIncludePrice() + prices.getExcludePrice(), EPS);
	}
}
