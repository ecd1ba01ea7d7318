/*
 * Stores one saved address as independent fields, read and written through getters and setters.
 * Nothing here checks or combines the fields. Every String stays null and every number stays 0
 * until its setter runs, so a half-filled instance gives no sign of which parts were never set.
 */
package com.veltalio.core_functions.models;

/**
 * Plain holder for one saved customer address. addressPrice is the delivery fee worked out for
 * the address at checkout. regionMinPrice has no setter, so it stays 0 and never blocks an order.
 */
public class CustomerAddressModel {
	/**
	 * Primitive, so an address that has no id yet reads 0 rather than null, the same as an id set
	 * to 0.
	 */
	private int id;
	private String email;
	private String address_name;
	private String phone_1;
	private String country;
	private String state_province_county;
	private String city;
	/**
	 * An int link to a delivery region. An address built without setRegion_id reads region 0, and
	 * nothing here tells that apart from a region whose id really is 0.
	 */
	private int region_id;
	private String street;
	private String premise_number;
	private String building;
	private String floor;
	private String door_number;
	private String doorbell;
	private String address_note;
	private String postcode;
	/**
	 * An address without a street reads back as 0 here. This happens because the int field cannot
	 * hold a missing value, and no other member records whether a street was picked.
	 */
	private int street_id;
	/**
	 * A float, unlike the int prices of DeliveryStreetsModel and Options, so a fee stored here
	 * keeps any fraction. It reads 0 until setAddressPrice runs, and a reader cannot tell that
	 * apart from a free delivery.
	 */
	private float addressPrice;
	private float regionMinPrice;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public String getPhone_1() {
		return phone_1;
	}

	public void setPhone_1(String phone_1) {
		this.phone_1 = phone_1;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState_province_county() {
		return state_province_county;
	}

	public void setState_province_county(String state_province_county) {
		this.state_province_county = state_province_county;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPremise_number() {
		return premise_number;
	}

	public void setPremise_number(String premise_number) {
		this.premise_number = premise_number;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDoor_number() {
		return door_number;
	}

	public void setDoor_number(String door_number) {
		this.door_number = door_number;
	}

	public String getDoorbell() {
		return doorbell;
	}

	public void setDoorbell(String doorbell) {
		this.doorbell = doorbell;
	}

	public String getAddress_note() {
		return address_note;
	}

	public void setAddress_note(String address_note) {
		this.address_note = address_note;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public int getStreet_id() {
		return street_id;
	}

	public void setStreet_id(int street_id) {
		this.street_id = street_id;
	}

	/**
	 * Returns the fee exactly as last set. Nothing here recomputes it from region_id or street_id,
	 * so it goes stale if those change after the fee was stored.
	 */
	public float getAddressPrice() {
		return addressPrice;
	}

	public void setAddressPrice(float addressPrice) {
		this.addressPrice = addressPrice;
	}

	public float getRegionMinPrice() {
		return regionMinPrice;
	}

}
