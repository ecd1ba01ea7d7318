/*
 * Holds one location row with the restaurant it belongs to. restaurant_id is the link, and the
 * name and colour fields hold that restaurant's details as strings. The selected flag is mutable
 * state that callers change.
 */
package com.veltalio.core_functions.utils;

/**
 * One row of the restaurant chooser: a location with the restaurant it belongs to.
 */
public class AddressModel {
	private int id;
	private int restaurant_id;
	private String name;
	private String restaurant_name;
	private String restaurant_color;
	/**
	 * Starts false. The class does nothing to keep only one row selected, so whoever marks a row
	 * must clear the others.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(int restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

	public String getRestaurant_color() {
		return restaurant_color;
	}

	public void setRestaurant_color(String restaurant_color) {
		this.restaurant_color = restaurant_color;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
