/*
 * Holds one variant of a product as bean fields. The names and descriptions come in two languages,
 * and the variant has its own float price and two flags. product_id is the only link back to a
 * product, and nothing here checks it.
 */
package com.veltalio.core_functions.utils;

/**
 * Plain holder for one variant (size, portion) of a product.
 */
public class SubproductModel {
	private int id;
	/**
	 * Links the variant to a product by number. Nothing checks it against the ProductModel whose
	 * list holds this variant.
	 */
	private int product_id;
	private String name;
	private String name_sec_lang;
	/**
	 * A float price for this variant alone. Nothing here adds it to or compares it with the
	 * product's price.
	 */
	private float price;
	private String desc;
	private String desc_sec_lang;
	private String updated_at;
	private boolean active;
	/**
	 * Separate from active, with no rule between the two. Both start false.
	 */
	private boolean visible_online;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_sec_lang() {
		return name_sec_lang;
	}

	public void setName_sec_lang(String name_sec_lang) {
		this.name_sec_lang = name_sec_lang;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc_sec_lang() {
		return desc_sec_lang;
	}

	public void setDesc_sec_lang(String desc_sec_lang) {
		this.desc_sec_lang = desc_sec_lang;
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

	public boolean isVisible_online() {
		return visible_online;
	}

	public void setVisible_online(boolean visible_online) {
		this.visible_online = visible_online;
	}

}
