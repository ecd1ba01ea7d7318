/*
 * Checks DiscountUtil.getDiscountPrice, which picks from a list of sales the one that gives the
 * lowest price for a product or for one of its subproducts. Sales are matched on their target and
 * applied as percent or fixed_value. When none lowers the price, the result is -1 with discount id
 * 0. The fixture is a category-5 product priced 20 with an inactive subproduct 1 and an active
 * subproduct 2, rebuilt for every call.
 */
package com.veltalio.core_functions.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DiscountUtilTest {

	private static final float EPS = 0.001f;

	private static DiscountModel sale(int id, String target, int targetId, String type, int value) {
		DiscountModel d = new DiscountModel();
		d.setDiscount_ID(id);
		d.setTarget_type(target);
		d.setTarget_id(targetId);
		d.setDiscount_type(type);
		d.setDiscount_value(value);
		return d;
	}

	private static SubproductModel sub(int id, float price, boolean active) {
		SubproductModel s = new SubproductModel();
		s.setId(id);
		s.setPrice(price);
		s.setActive(active);
		return s;
	}

	/** Product of category 5 priced 20, with subproducts 1 (inactive, 20) and 2 (active, 20). */
	private static ProductModel product() {
		ProductModel p = new ProductModel();
		p.setCategory_id(5);
		p.setPrice(20f);
		p.getSubproducts().add(sub(1, 20f, false));
		p.getSubproducts().add(sub(2, 20f, true));
		return p;
	}

	/**
	 * sub and index choose what is priced: false with -1 prices the product, and true with an
	 * index prices the subproduct at that list position.
	 */
	private static ItemPriceWithDiscount price(ProductModel p, boolean sub, int index, DiscountModel... sales) {
		return DiscountUtil.getDiscountPrice(new ArrayList<>(Arrays.asList(sales)), p, sub, index);
	}

	private static void assertNoDiscount(ItemPriceWithDiscount r) {
		assertEquals(-1f, r.getPrice(), EPS);
		assertEquals(0, r.getDiscount_id());
	}

	@Test
	public void saleThatDoesNotLowerThePriceGivesMinusOne() {
		assertNoDiscount(price(product(), false, -1));
		assertNoDiscount(price(product(), false, -1, sale(7, "ProductCategory", 6, "percent", 50)));
		assertNoDiscount(price(product(), false, -1, sale(7, "Restaurant", 0, "unknown_type", 50)));
		// The Subproduct target 1 does not match, because index 1 prices subproduct 2.
		assertNoDiscount(price(product(), true, 1, sale(7, "Subproduct", 1, "percent", 50)));
	}

	@Test
	public void percentAndFixedValueSalesOnCategoryAndRestaurant() {
		// 15 percent off 20 gives 17, while the base price keeps 20.
		ItemPriceWithDiscount percent = price(product(), false, -1, sale(7, "ProductCategory", 5, "percent", 15));
		assertEquals(17f, percent.getPrice(), EPS);
		assertEquals(20f, percent.getBase_price(), EPS);
		assertEquals(7, percent.getDiscount_id());

		// The Restaurant sale matches even with target id 99: 20 - 5 = 15.
		ItemPriceWithDiscount fixed = price(product(), false, -1, sale(8, "Restaurant", 99, "fixed_value", 5));
		assertEquals(15f, fixed.getPrice(), EPS);
		assertEquals(8, fixed.getDiscount_id());
	}

	@Test
	public void lowestPriceWinsAndOnATieTheLaterSale() {
		// The three sales give 18, 15 and 16; the fixed 5 is lowest, so sale 2 wins.
		ItemPriceWithDiscount best = price(product(), false, -1,
				sale(1, "Restaurant", 0, "percent", 10),
				sale(2, "ProductCategory", 5, "fixed_value", 5),
				sale(3, "Restaurant", 0, "percent", 20));
		assertEquals(15f, best.getPrice(), EPS);
		assertEquals(2, best.getDiscount_id());

		// Both sales give 16 (20 - 4 and 20 x 0.8), and the later sale in the list is kept.
		ItemPriceWithDiscount tie = price(product(), false, -1,
				sale(1, "Restaurant", 0, "fixed_value", 4),
				sale(2, "ProductCategory", 5, "percent", 20));
		assertEquals(16f, tie.getPrice(), EPS);
		assertEquals(2, tie.getDiscount_id());
	}

	@Test
	public void fixedValueAboveThePriceGivesZero() {
		// 20 - 25 is clamped to 0, and the sale still counts as applied.
		ItemPriceWithDiscount r = price(product(), false, -1, sale(4, "Restaurant", 0, "fixed_value", 25));
		assertEquals(0f, r.getPrice(), EPS);
		assertEquals(4, r.getDiscount_id());
	}

	@Test
	public void subproductPriceIsDiscountedWhenPricingASubproduct() {
		ProductModel p = product();
		p.getSubproducts().add(sub(3, 30f, true));

		// Index 2 is the added subproduct 3 at 30, and 10 percent off gives 27.
		ItemPriceWithDiscount targeted = price(p, true, 2, sale(6, "Subproduct", 3, "percent", 10));
		assertEquals(27f, targeted.getPrice(), EPS);
		assertEquals(30f, targeted.getBase_price(), EPS);
		assertEquals(6, targeted.getDiscount_id());

		// A category sale also applies to a subproduct: 30 - 10 = 20, with a base of 30.
		ItemPriceWithDiscount byCategory = price(p, true, 2, sale(7, "ProductCategory", 5, "fixed_value", 10));
		assertEquals(20f, byCategory.getPrice(), EPS);
		assertEquals(30f, byCategory.getBase_price(), EPS);
	}

	@Test
	public void subproductSaleOnTheProductUsesItsFirstActiveSubproduct() {
		ItemPriceWithDiscount active = price(product(), false, -1, sale(9, "Subproduct", 2, "fixed_value", 3));
		assertEquals(17f, active.getPrice(), EPS);
		assertEquals(9, active.getDiscount_id());

		// Subproduct 1 is inactive, so a sale on it does not reach the product.
		assertNoDiscount(price(product(), false, -1, sale(9, "Subproduct", 1, "fixed_value", 3)));

		// A product with no subproducts has nothing for a Subproduct sale to match.
		ProductModel plain = new ProductModel();
		plain.setPrice(20f);
		assertNoDiscount(price(plain, false, -1, sale(9, "Subproduct", 2, "fixed_value", 3)));
	}
}
