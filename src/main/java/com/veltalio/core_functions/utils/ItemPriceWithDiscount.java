package com.veltalio.core_functions.utils;

/**
 * Result of DiscountUtil.getDiscountPrice: the discounted price (-1 when no discount
 * applies), the price it was taken from and the id of the discount used.
 */
public class ItemPriceWithDiscount {
	private float price;
	private float base_price;
	private int discount_id;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getBase_price() {
		return base_price;
	}

	public void setBase_price(float base_price) {
		this.base_price = base_price;
	}

	public int getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(int discount_id) {
		this.discount_id = discount_id;
	}

}
