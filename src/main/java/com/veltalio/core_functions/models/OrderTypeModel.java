package com.veltalio.core_functions.models;

/**
 * Plain holder for how an order is placed: orderType 0 = now, 1 = preorder, 2 = pickup.
 * expected_at is the UTC time string sent to the backend for a preorder.
 */
public class OrderTypeModel {
	private int id;
	private int orderType;
	private String expected_at;

	public void setId(int id) {
		this.id = id;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getExpected_at() {
		return expected_at;
	}

	public void setExpected_at(String expected_at) {
		this.expected_at = expected_at;
	}

}
