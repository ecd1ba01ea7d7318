/*
 * Holds one delivery street as bean fields. delivery_region_id links the street to its region by
 * number, and nothing here checks that link.
 */
package com.veltalio.core_functions.utils;

/**
 * Plain holder for one delivery street of a region, with its own delivery price.
 */
public class DeliveryStreetsModel {
	private int id;
	private int delivery_region_id;
	private String name;
	private String updated_at;
	private boolean active;
	/**
	 * An int, so a street price has no fractional part. It reads 0 until setPrice runs.
	 */
	private int price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDelivery_region_id() {
		return delivery_region_id;
	}

	public void setDelivery_region_id(int delivery_region_id) {
		this.delivery_region_id = delivery_region_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}
