/*
 * Holds one sale or coupon as independent fields with getters and setters. Nothing here applies
 * the discount or checks that the type strings, the value and the target agree with each other.
 */
package com.veltalio.core_functions.utils;

/**
 * Plain holder for one sale or coupon. discount_type is "percent" or "fixed_value", and
 * target_type names what target_id points at ("Restaurant", "ProductCategory" or "Subproduct").
 */
public class DiscountModel {
	private int discount_ID;
	private String name;
	private String code;
	private String coupon_type;
	private String discount_type;
	private String target_type;
	private String platform;
	/**
	 * Stored as an int with no check against discount_type. Nothing here limits its range for
	 * either kind of discount.
	 */
	private int discount_value;
	/**
	 * Meaningful only together with target_type. The same number can point at a restaurant, a
	 * category or a subproduct depending on that string.
	 */
	private int target_id;
	/**
	 * Starts false, so a discount built without setApply_on_delivery reads as not covering
	 * delivery.
	 */
	private boolean apply_on_delivery;

	public int getDiscount_ID() {
		return discount_ID;
	}

	public void setDiscount_ID(int discount_ID) {
		this.discount_ID = discount_ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public void setDiscount_type(String discount_type) {
		this.discount_type = discount_type;
	}

	public String getTarget_type() {
		return target_type;
	}

	public void setTarget_type(String target_type) {
		this.target_type = target_type;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(int discount_value) {
		this.discount_value = discount_value;
	}

	public int getTarget_id() {
		return target_id;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public boolean isApply_on_delivery() {
		return apply_on_delivery;
	}

	public void setApply_on_delivery(boolean apply_on_delivery) {
		this.apply_on_delivery = apply_on_delivery;
	}

}
