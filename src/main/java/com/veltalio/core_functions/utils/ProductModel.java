/*
 * Holds one product's names and descriptions in two languages, two image strings, a price, a
 * ranking and an active flag, plus its variants. Every scalar field is replaced through its
 * setter. The variant list is the one member that is filled in place, and it is shared with every
 * caller of getSubproducts.
 */
package com.veltalio.core_functions.utils;

import java.util.ArrayList;

/**
 * Plain holder for one menu product. The subproduct list is created here and never replaced,
 * so getSubproducts never returns null and callers fill it in place.
 */
public class ProductModel {
	private int id;
	/**
	 * A second int id next to id. Each is set on its own, and nothing here relates the two.
	 */
	private int prod_id;
	/**
	 * Links the product to a category by number. It is not checked against any FoodCategoryModel.
	 */
	private int category_id;
	private String namePrim;
	private String nameSec;
	private String dscPrim;
	private String dscSec;
	private String image;
	private String bigimage;
	/**
	 * The product's own float price. Each SubproductModel has its own price too, and nothing here
	 * relates the two or picks one.
	 */
	private float price;
	private String updated_at;
	private boolean active;
	private int ranking;
	private ArrayList<SubproductModel> subproducts = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProd_id() {
		return prod_id;
	}

	public void setProd_id(int prod_id) {
		this.prod_id = prod_id;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getNamePrim() {
		return namePrim;
	}

	public void setNamePrim(String namePrim) {
		this.namePrim = namePrim;
	}

	public String getNameSec() {
		return nameSec;
	}

	public void setNameSec(String nameSec) {
		this.nameSec = nameSec;
	}

	public String getDscPrim() {
		return dscPrim;
	}

	public void setDscPrim(String dscPrim) {
		this.dscPrim = dscPrim;
	}

	public String getDscSec() {
		return dscSec;
	}

	public void setDscSec(String dscSec) {
		this.dscSec = dscSec;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBigimage() {
		return bigimage;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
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

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing through it changes this product. A
	 * product with no variants gives an empty list.
	 */
	public ArrayList<SubproductModel> getSubproducts() {
		return subproducts;
	}

}
